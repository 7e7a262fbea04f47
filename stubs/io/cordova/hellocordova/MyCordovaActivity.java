// Stand-in for the Cordova host activity of the app's H5 pages (io.cordova.hellocordova, not in the
// tree): a CordovaActivity showing one page of the bundled H5 app; at most one is open at a time.
package io.cordova.hellocordova;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MyCordovaActivity extends CordovaActivity {
    public static String BaseUrl = "file:///android_asset/www/h5/index.html";
    private static MyCordovaActivity current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        String url = getIntent().getStringExtra("url");
        loadUrl(url != null ? url : BaseUrl);
    }

    @Override
    public void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Opens the intro page of a psychological test. */
    public static void openTest(Context context, String testId) {
        Intent intent = new Intent(context, MyCordovaActivity.class);
        intent.putExtra("url", BaseUrl + "#/test-intro?id=" + testId);
        context.startActivity(intent);
    }

    /** Closes the open H5 page, if any. */
    public static void closeWebView() {
        if (current != null) {
            current.finish();
        }
    }

    /** Reloads the open H5 page (after a login changed the user), if any. */
    public static void refreshWeb() {
        if (current != null && current.appView != null) {
            current.appView.loadUrl(current.appView.getUrl());
        }
    }
}

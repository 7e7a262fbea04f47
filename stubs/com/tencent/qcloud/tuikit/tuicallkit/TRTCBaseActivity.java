// Stand-in for the TRTC sample's TRTCBaseActivity (not in the tree, not served): a screen that
// asks for the microphone before a call and reports the grant through onPermissionGranted.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class TRTCBaseActivity extends AppCompatActivity {

    private static final int REQ_PERMISSION_CODE = 0x1000;

    /** True when the microphone is already granted; otherwise it is requested and false returned. */
    protected boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_PERMISSION_CODE);
        return false;
    }

    protected abstract void onPermissionGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSION_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grantResults.length > 0) {
            onPermissionGranted();
        }
    }
}

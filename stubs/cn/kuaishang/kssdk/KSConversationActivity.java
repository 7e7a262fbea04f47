// Stand-in for the Kuaishang customer-service chat screen (cn.kuaishang SDK, not served). The
// customer-service cloud is not rebuilt: the screen shows that the chat is the SDK's and nothing more.
package cn.kuaishang.kssdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class KSConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服（快商通客服服务不可用）");
        setContentView(text);
    }
}

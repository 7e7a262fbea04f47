// Stand-in for cn.kuaishang.kssdk.util.KSIntentBuilder (Kuaishang customer-service SDK, not served):
// builds the intent that opens the customer-service chat, here the stand-in's KSConversationActivity.
package cn.kuaishang.kssdk.util;

import android.content.Context;
import android.content.Intent;

import cn.kuaishang.kssdk.KSConversationActivity;

public class KSIntentBuilder {
    private final Context context;

    public KSIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, KSConversationActivity.class);
    }
}

/*
 * Redeems a coupon code: tapping submit posts the typed code to the app/coupon/exchange endpoint,
 * and a successful reply is parsed into a PraiseModel whose coupon name is shown in a dialog. From
 * that dialog the user either closes it to enter another code, or closes it and ends the screen.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.PraiseModel;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_praise_convert)
public class PraiseConvertActivity extends BaseActivity {
    @ViewInject(R.id.edit)
    private EditText editText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject field and the @Event handler, so editText stays null until this
        // call has run.
        x.view().inject(this);
    }

    @Event(R.id.submit_btn)
    private void submit(View view){
        // Returns early when XClickUtil.isValidClick() rejects the tap, so no request is sent for
        // that tap.
        if (!XClickUtil.isValidClick()){
            return;
        }
        Map<String,Object> params = new HashMap<>(1);
        // The code goes out exactly as typed, with no trimming and no empty check.
        params.put("couponNo", editText.getText().toString());
        ServerNetUtil.request(this, "app/coupon/exchange", params, new NetResponseListener(this){
            @Override
            public void onSuccess(String result) {
                // Only this success path opens the dialog; every other response callback keeps the
                // NetResponseListener base behaviour.
                super.onSuccess(result);
                PraiseModel optSucc = JsonUtil.getObjFromJsonStr(result, PraiseModel.class);
                succ(optSucc);
            }
        });

    }

    private void succ(PraiseModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_praise_convert, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();

        TextView content = (TextView) view.findViewById(R.id.content);
        TextView continue_btn = (TextView) view.findViewById(R.id.continue_btn);
        TextView finish_btn = view.findViewById(R.id.finish_btn);

        // A null couponName would print as the word null at the end of the message.
        content.setText("恭喜您,兑换了一张"+model.getCouponName());

        // Continue closes only the dialog and leaves the screen and the typed code in place for
        // another exchange.
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // 继续
                alertDialog.dismiss();
            }
        });

        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Finish also ends the activity and returns to whichever screen started it.
                PraiseConvertActivity.this.finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Starts the screen with an explicit intent that carries no extras, since the screen reads no
     * input.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PraiseConvertActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the framework and base class saved, so a recreated
        // screen restores nothing, not even the typed code.
        outState.clear();
    }
}

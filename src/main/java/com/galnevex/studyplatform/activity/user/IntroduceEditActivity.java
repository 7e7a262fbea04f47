/*
 * Edits a free-text introduction passed in the introduce extra. Tapping the top-right save button
 * returns the edited text under the same key with RESULT_OK; leaving any other way returns no
 * data.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_introduce_edit)
public class IntroduceEditActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.edit)
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        String introduce = getIntent().getStringExtra("introduce");
        editText.setText(introduce);
        // Puts the cursor after the existing text. This is skipped for null or empty text, so
        // setSelection is never given a missing string's length.
        if (!StringUtil.isEmpty(introduce)) {
            editText.setSelection(introduce.length());
        }

        TextView rightTopTextBtn = titleView.getRightTopTextBtn();
        rightTopTextBtn.setText("保存");
        rightTopTextBtn.setTextColor(0xff1677FF);
        rightTopTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                String newIntroduce = editText.getText().toString();
                data.putExtra("introduce", newIntroduce);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Opens the editor prefilled with text. The edited result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, String text) {
        Intent intent = new Intent(activity, IntroduceEditActivity.class);
        intent.putExtra("introduce", text);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //App被回收，clear清除Fragment列表
        outState.clear();
    }
}

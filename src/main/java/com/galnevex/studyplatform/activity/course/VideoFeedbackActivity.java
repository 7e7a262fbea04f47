/*
 * Collects a text report about one video and submits it through VideoFeedbackPresent, which calls
 * back onSubmitFeedback. The video id and player type come from the intent that start builds. They
 * are passed on unchanged with the text.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.present.VideoFeedbackPresent;
import com.galnevex.studyplatform.syinterface.IVideoFeedbackView;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频问题反馈：反馈的是哪个视频（videoId），由哪个播放器播放（type："cc" 或 "tc"）
 */
@ContentView(R.layout.activity_video_feedback)
public class VideoFeedbackActivity extends BaseActivity implements IVideoFeedbackView {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.input)
    private EditText inputEdit;

    private VideoFeedbackPresent present;
    private String videoId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("问题反馈");
        videoId = getIntent().getStringExtra("videoId");
        type = getIntent().getStringExtra("type");
        present = new VideoFeedbackPresent(this, this);
    }

    @Event(R.id.submit)
    private void submit(View v) {
        String content = inputEdit.getText().toString();
        // Empty input shows an error and sends nothing; the text is not trimmed before the check.
        if (StringUtil.isEmpty(content)) {
            CommonTools.alertError(this, "反馈内容不能为空");
            return;
        }
        // An empty list is passed as the last argument, and this screen starts no upload of its
        // own.
        present.submitFeedback(videoId, content, type, new ArrayList<>());
    }

    @Override
    public void onSubmitFeedback() {
        // The success message is shown first, then the screen closes.
        CommonTools.alertSucc(this, "感谢反馈，我们会继续努力哒");
        finish();
    }

    /**
     * Left empty, since this screen starts no upload that would report here.
     */
    @Override
    public void onUploadPhotoSuccess(String videoURL) {
    }

    public static void start(Context context, String videoId, String type) {
        Intent intent = new Intent(context, VideoFeedbackActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}

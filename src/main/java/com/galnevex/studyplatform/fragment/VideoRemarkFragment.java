/*
 * Fills a video detail panel with the video's HTML profile, teacher name, teacher profile and
 * teacher photo. xUtils injects the views in onCreateView. onActivityCreated then stores the
 * activity and renders whatever item setPlayItem has already stored. setPlayItem may run before or
 * after that point: before, it only records the item; after, it renders at once, so the latest
 * item is shown either way.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.model.VideoItem;
import com.aldatra.xinling.base.abstracts.BaseFragment;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_remark)
public class VideoRemarkFragment extends BaseFragment {
    CourseVideoActivity.VideoListParam param;

    /**
     * Stays null until onActivityCreated, which runs after onCreateView has injected the views, so
     * setPlayItem treats null as not yet ready to draw.
     */
    private FragmentActivity activity;

    @ViewInject(R.id.name)
    private TextView courseNameText;

    @ViewInject(R.id.teacher_photo)
    private ImageView teacherPhoto;

    @ViewInject(R.id.teacher_name)
    private TextView teacherName;

    @ViewInject(R.id.teacher_info)
    private TextView teacherInfo;

    /**
     * Latest item from setPlayItem, kept even when it cannot be drawn yet so that
     * onActivityCreated can render it.
     */
    private VideoItem currVideoItem;

    @ViewInject(R.id.remark)
    private TextView remarkText;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        initUI();
        updatePalyUI(currVideoItem);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and binds the @ViewInject fields; those fields
        // are null until this has run.
        return x.view().inject(this,inflater,container);
    }

    private void initUI(){
        if (param !=null){

        }
    }

    public void setParam(CourseVideoActivity.VideoListParam param) {
        this.param = param;
    }

    public void setPlayItem(VideoItem videoItem) {
        currVideoItem = videoItem;
        if (currVideoItem == null || activity==null){
            return;
        }
        updatePalyUI(currVideoItem);
    }

    private void updatePalyUI(VideoItem videoItem){
        if (videoItem==null){
            return;
        }

        if (videoItem.getProfile()!=null){
            // Html.fromHtml(String) is deprecated from API 24, so newer devices pass the legacy
            // mode flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                remarkText.setText(Html.fromHtml(videoItem.getProfile(),Html.FROM_HTML_MODE_LEGACY));
            }else{
                remarkText.setText(Html.fromHtml(videoItem.getProfile()));
            }
        }

        // A null field leaves the text from the previous item in place rather than clearing it.
        if (videoItem.getTeacher()!=null){
            teacherName.setText(videoItem.getTeacher());
        }

        if (videoItem.getTeacherProfile()!=null){
            teacherInfo.setText(videoItem.getTeacherProfile());
        }

        ImageOptions opts = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.ic_video_remark_teacher_default).setLoadingDrawableId(R.mipmap.ic_video_remark_teacher_default).build();
        x.image().bind(teacherPhoto,videoItem.getAvatarUrl(),opts);
    }
}

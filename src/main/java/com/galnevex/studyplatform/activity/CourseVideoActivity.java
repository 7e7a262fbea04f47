/*
 * Plays course videos in a VideoView above a pager that shows either a description page alone or a
 * video list plus description. onCreate reads an optional direct URL and an optional
 * VideoListParam from the intent. It starts the player at once on Wi-Fi, or asks the user first
 * otherwise, and picks the pager layout by whether the param has video lists. initVideo resolves
 * the URL, falling back to the first video of the first group, and registers this activity for the
 * prepared, error and completion events. onPrepared starts playback and onCompletion moves to the
 * next listed video through play, which checks for Wi-Fi or for earlier consent stored in
 * isPlayWithNoneWifi.
 */
package com.galnevex.studyplatform.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.VideoListFragment;
import com.galnevex.studyplatform.fragment.VideoRemarkFragment;
import com.galnevex.studyplatform.model.VideoItem;
import com.galnevex.studyplatform.view.MyMediaController;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_course_video)
public class CourseVideoActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Intent key for a direct video URL; when it is absent, initVideo takes the first video from
     * the list instead.
     */
    public static final String EXTRA_PLAY_URL = "play_url";
    @ViewInject(R.id.progress)
    private ProgressBar bar;
    private MyMediaController controller; // 播放控制器
    @ViewInject(R.id.divide1)
    private View divideView1;
    @ViewInject(R.id.divide2)
    private View divideView2;
    // 在全屏时不需要显示
    @ViewInject(R.id.extra_layout)
    private View extraLayout;
    /**
     * Set once the user agrees to play without Wi-Fi and never cleared. Later play calls on this
     * instance therefore skip the Wi-Fi prompt.
     */
    private boolean isPlayWithNoneWifi;
    private String playUrl;
    @ViewInject(R.id.tab1)
    private TextView tab1;
    @ViewInject(R.id.tab2)
    private TextView tab2;
    @ViewInject(R.id.tah_group)
    private View tabGroupLayout;
    @ViewInject(R.id.video_layout)
    private View videoLayout;
    /**
     * Null when the caller passes only a URL; initSimpleUI then hands null to the description
     * page.
     */
    private VideoListParam videoListParam;
    @ViewInject(R.id.video)
    private VideoView videoView;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        parseExtraData();
        // Called on the main thread, so runOnUiThread runs initVideo immediately.
        if (NetWorkUtil.isWifiAvailable(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initVideo();
                }
            });
        } else {
            // The player stays uninitialised until the user picks "play" in this dialog.
            openWifiCloseDialog();
        }
        // No param or no video groups gives the single description page; otherwise the list and
        // description tabs are shown.
        if (videoListParam == null || videoListParam.childs.isEmpty()) {
            initSimpleUI();
        } else {
            initVideoListUI();
        }
    }

    // 解析前一个activity传过来的对象
    private void parseExtraData() {
        playUrl = getIntent().getStringExtra(EXTRA_PLAY_URL);
        videoListParam = (VideoListParam) getIntent().getSerializableExtra("extra_param");
    }

    private void initSimpleUI() {
        // Tabs are hidden because the pager holds only one page here.
        tabGroupLayout.setVisibility(View.GONE);
        List<Fragment> list = new ArrayList<>(2);
        VideoRemarkFragment remarkFragment = new VideoRemarkFragment();
        remarkFragment.setParam(videoListParam);
        list.add(remarkFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
    }

    private void initVideoListUI() {
        // Highlights the first tab to match the pager's starting page.
        refreshTabUI(0);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
                initFragmentList()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab divider in step with swipes, not only with tab clicks.
                refreshTabUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void refreshTabUI(int position) {
        if (position == 0) {
            divideView1.setVisibility(View.VISIBLE);
            divideView2.setVisibility(View.INVISIBLE);
        } else {
            divideView1.setVisibility(View.INVISIBLE);
            divideView2.setVisibility(View.VISIBLE);
        }
    }

    private List<Fragment> initFragmentList() {
        List<Fragment> list = new ArrayList<>(2);
        VideoRemarkFragment remarkFragment = new VideoRemarkFragment();
        VideoListFragment listFragment = new VideoListFragment();

        remarkFragment.setParam(videoListParam);
        listFragment.setParam(videoListParam);

        // The list page sits at index 0 and the description at index 1, matching tab1 and tab2 and
        // the dividers in refreshTabUI.
        list.add(listFragment);
        list.add(remarkFragment);
        return list;
    }


    private void initVideo() {
        // 无视频的话直接不初始化播放器
        try {
            try {
                // Falls back to the first video of the first group. Any failure here, such as a
                // null param or an empty first group, hides the progress bar and skips player
                // setup entirely.
                if (playUrl == null) {
                    playUrl = videoListParam.childs.get(0).get(0)
                            .getVideoUrl();
                }
            } catch (Exception e) {
                bar.setVisibility(View.GONE);
                return;
            }
        } finally {

        }

        // A new controller is made on every call, including each call from play.
        controller = new MyMediaController(this, true);
        // The URL can still be null if the first listed video has none; in that case the listeners
        // are attached without a source.
        if (playUrl != null) {
            Uri uri = Uri.parse(playUrl);
            videoView.setVideoURI(uri);
        }
        videoView.setMediaController(controller);
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
    }

    @Event(R.id.tab1)
    private void videoListShow(View v) {
        viewPager.setCurrentItem(0);
    }

    @Event(R.id.tab2)
    private void videoRemarkShow(View v) {
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player as the activity goes away.
        videoView.stopPlayback();
    }

    // 在这里添加监听屏幕转动事件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the extra layout and lets the video fill the parent. Portrait restores
        // the extra layout and the fixed height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            extraLayout.setVisibility(View.GONE);
            // controller is still null if the device rotates before initVideo has created it, for
            // example while the Wi-Fi dialog is showing.
            if (controller != null) {
                controller
                        .setFullScreenRes(R.drawable.fullscreen_close);
            }
            videoLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            extraLayout.setVisibility(View.VISIBLE);
            if (controller != null) {
                controller
                        .setFullScreenRes(R.drawable.fullscreen_expand);
            }
            float height = getResources().getDimension(
                    R.dimen.coursevideo_video_height);
            // getDimension returns pixels as a float; the cast truncates, so 180.7 px becomes 180.
            videoLayout.getLayoutParams().height = (int) height;
        }
    }

    /**
     * A null URL is ignored. Otherwise the URL is stored and the spinner shown before the Wi-Fi
     * gate, so choosing "back" in the dialog has a spinner to hide.
     */
    public void play(String playUrl) {
        if (playUrl != null) {
            this.playUrl = playUrl;
            bar.setVisibility(View.VISIBLE);
            // 可以播放时首次播放直接播放
            if (isPlayWithNoneWifi || NetWorkUtil.isWifiAvailable(this)) {
                initVideo();
            } else {
                openWifiCloseDialog();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A null URL at the end of the list leaves playback stopped.
        String url = getNextPlayUrl();
        if (url != null) {
            play(url);
        }
    }

    /**
     * Scans every group in order and returns the video after the first one whose URL equals
     * playUrl, crossing group boundaries. With childs [[a,b],[c]], playing b gives c, and playing
     * c gives null. It also gives null when playUrl is not found.
     */
    private String getNextPlayUrl() {
        String nextUrl = null;
        if (playUrl != null && videoListParam != null && videoListParam.childs != null) {
            boolean findCurrPlayVideo = false;
            for (List<VideoItem> childList : videoListParam.childs) {
                for (VideoItem videoItem : childList) {
                    if (findCurrPlayVideo) {
                        return videoItem.getVideoUrl();
                    } else if (videoItem.getVideoUrl().equals(playUrl)) {
                        findCurrPlayVideo = true;
                    }
                }
            }
        }

        return nextUrl;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        bar.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        bar.setVisibility(View.GONE);
        // Returning false lets VideoView run its default error handling after the spinner is
        // hidden.
        return false;
    }

    private void openWifiCloseDialog() {
        // "Play" records consent and initialises the player. "Back" only hides the spinner and
        // leaves the screen open without a player.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("当前Wifi为不可用,是否继续播放")
                .setPositiveButton("播放", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isPlayWithNoneWifi = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initVideo();
                            }
                        });
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                bar.setVisibility(View.GONE);
            }
        }).create().show();
    }

    /**
     * Passed as a Serializable extra. groups holds the group titles and childs the videos of each
     * group, which getNextPlayUrl walks in order.
     */
    public static class VideoListParam extends BaseObject {
        public String detail;

        public List<String> groups = new ArrayList<>(); // 视频组标题
        public List<List<VideoItem>> childs = new ArrayList<>();
        public String title;
    }

}

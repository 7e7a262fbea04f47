/*
 * Runs the course audio player screen and a paged, two-level comment thread for the audio item
 * being played. A course, its chapter items and a start position arrive in an AudioListParam
 * intent extra; onCreate plays the chosen item and builds the UI. The base class then calls back
 * through setInitDate, setCurrentProgress and setPlayBtnState to drive the seek bar, title and the
 * two sets of play icons (main and floating). Comments go from CommentPresent into onComment,
 * which rebuilds a Node tree from every page loaded so far and hands it to the tree view. A static
 * list keeps one open instance at a time, and event-bus notifications keep the play icons in sync
 * or close the screen.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.component.coursedetail.ChapterListFragment;
import com.galnevex.studyplatform.modelx.CommentModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CommentPresent;
import com.galnevex.studyplatform.syinterface.ICommentFragment;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.AudioSeekbarView;
import com.galnevex.studyplatform.view.ScrollViewExt;
import com.galnevex.studyplatform.view.tree.AbstractTreeAdapter;
import com.galnevex.studyplatform.view.tree.TreeListNotScrollView;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set by xUtils, and the ViewInject fields below stay null until
 * x.view().inject(this) runs in onCreate, so nothing may touch them before that call.
 */
@ContentView(R.layout.activity_course_audio)
public class CourseAudioActivity extends BaseAudioActivity implements ICommentFragment {
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.sub_title)
    private TextView subTitleText;
    @ViewInject(R.id.course_img)
    private YLCircleImageView courseImg;
    @ViewInject(R.id.comment_list)
    private TreeListNotScrollView commentTreeView;
    /**
     * A new adapter is created on every onComment call; onPraise refreshes whichever adapter was
     * built last.
     */
    private AbstractTreeAdapter commentAdapter;
    @ViewInject(R.id.scrollView)
    private ScrollViewExt srollView;
    @ViewInject(R.id.float_ctrl_layout)
    private LinearLayout floatCtrlLayout;
    @ViewInject(R.id.play)
    private ImageView playImg;
    @ViewInject(R.id.play_next)
    private ImageView playNextImg;
    @ViewInject(R.id.play_pre)
    private ImageView playPreImg;
    @ViewInject(R.id.float_play)
    private ImageView floatPlayImg;
    @ViewInject(R.id.audio_seekbar)
    private AudioSeekbarView seekBar;
    @ViewInject(R.id.input_et)
    private EditText inputCommentEdit;
    private CommentPresent commentPresent;

    /**
     * Holds the comment whose praise icon was tapped last; it is set before commentPresent.praise
     * so that onPraise knows which item to flip.
     */
    private CommentModel currCommentItem;

    private ChapterListFragment chapterListFragment;
    @ViewInject(R.id.chapter_list)
    private FrameLayout chapterListView;
    @ViewInject(R.id.menu_layout)
    private ViewGroup menuLayout;
    @ViewInject(R.id.speed_layout)
    private LinearLayout speedLayout;
    @ViewInject(R.id.fold)
    private TextView foldText;
    @ViewInject(R.id.divide)
    private View divideView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.cancel_keyboard_layout)
    private LinearLayout cancelKeyboardLayout;
    @ViewInject(R.id.speed_listview)
    private ListView speedListview;

    /**
     * Message id for the delayed recheck of the floating control bar after a touch on the scroll
     * view.
     */
    private final int MSG_CHECK_SCROLL_SLIDE=0x00;

    /**
     * Holds the flat list of comments gathered across all loaded pages; it is cleared only when
     * page is 1 or less, so later pages append to it.
     */
    private List<CommentModel> commentListCache = new ArrayList<>();
    /**
     * Holds the top-level nodes made from commentListCache; the tree view gets this same list
     * instance each time.
     */
    private List<Node> commentList = new ArrayList<>();

    /**
     * Comment page counter, counted from 1. totalPage is overwritten by every onComment call and
     * caps load-more.
     */
    private int page = 1;
    private int totalPage;

    /**
     * Static list of open instances of this screen; onCreate finishes the old ones and onDestroy
     * removes this one.
     */
    private static List<CourseAudioActivity> sHistoryList = new ArrayList<>();

    /**
     * Created as a field, so it is built on the thread that builds the activity, which is the main
     * thread, and its messages run there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_CHECK_SCROLL_SLIDE:
                    checkFloatCtrlLayout();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        EventBusUtil.register(this);
        commentPresent = new CommentPresent(this, this);

        // Every earlier instance of this screen is finished before this one is added, so only the
        // newest audio screen stays open. The static list drops the instances finished here and
        // keeps only open ones.
        if (sHistoryList.size() > 0) {
            for (CourseAudioActivity activity : sHistoryList) {
                activity.finish();
            }
            sHistoryList.clear();
        }

        sHistoryList.add(this);

        // The extra is missing when the screen comes from startReopen; in that case the else
        // branch calls initMusicService(false) and does not read a list. When the extra is
        // present, currPosition has already been clamped by startCourse.
        AudioListParam param = (AudioListParam) getIntent().getSerializableExtra("extra_param");
        if (param != null) {
            audioList = param.list;
            course = param.course;
            currAudio = audioList.get(param.currPosition);
            play(currAudio);
            initUI();

            // Shows zero progress against the item's duration until playback starts reporting
            // positions.
            seekBar.setProgress(currAudio.getDuration(), 0);
        } else {
            initMusicService(false);
        }
    }

    /**
     * Called with the playback position, which is cast to int for the seek bar. Any exception, for
     * example while currAudio is unset, is printed and ignored.
     */
    @Override
    protected void setCurrentProgress(long position) {
        try {
            seekBar.setProgress(currAudio.getDuration(), (int) position);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Runs when a new item's total duration is known. It resets page to 1 so the comment reply
     * that follows replaces the cache and does not append to the previous item's comments.
     */
    @Override
    protected void setInitDate(long totalDuration) {
        seekBar.setDuration(((int) totalDuration));
        titleText.setText(currAudio.getName());
        page=1;
        commentPresent.getVideoComment(course.getPackageId(), currAudio.getId(), page);

        playImg.setImageResource(R.mipmap.ic_course_audio_stop);
        floatPlayImg.setImageResource(R.mipmap.ic_course_audio_stop);
    }

    @Override
    protected void setPlayBtnState(boolean play) {
        if(play){
            playImg.setImageResource(R.mipmap.ic_course_audio_stop);
            floatPlayImg.setImageResource(R.mipmap.ic_course_audio_stop);
        }else{
            playImg.setImageResource(R.mipmap.ic_course_audio_play);
            floatPlayImg.setImageResource(R.mipmap.ic_course_audio_play);
        }
    }

    @Override
    protected void addAudioTitle() {
        titleText.setText(currAudio.getName());
    }

    @Override
    protected void initUI() {
        // Both course and currAudio are needed for the comment request and the titles, so the UI
        // is left unbuilt when either one is missing.
        if (course == null || currAudio == null) return;

        commentPresent.getVideoComment(course.getPackageId(), String.valueOf(currAudio.getId()), 1);
        titleText.setText(currAudio.getName());
        subTitleText.setText(course.getPackageName());
        x.image().bind(courseImg, course.getApppackDetailUrlExt(), ImageUtil.getDefaultImageOptions());

        // The chapter fragment gets this course and an argument "src" set to 1, then fills the
        // chapter_list container.
        chapterListFragment = new ChapterListFragment();
        chapterListFragment.setCourse(course);
        Bundle bundle = new Bundle();
        bundle.putInt("src", 1);
        chapterListFragment.setArguments(bundle);
        replaceFragment(R.id.chapter_list, chapterListFragment);

        // The seek position passed to seekTo is the bar's progress multiplied by 1000; for
        // example, progress 90 seeks to 90000.
        seekBar.setListener(new AudioSeekbarView.OnAudioChangeListener() {
            @Override
            public void onSeekChanged(int progress) {
                if (musicController != null) {
                    long duration = progress * musicController.getDuration() / seekBar.getDuration();
                    musicController.seekTo(progress * 1000);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh goes back to page 1, so onComment clears the cache before it
                // adds the result.
                page = 1;
                commentPresent.getVideoComment(course.getPackageId(), String.valueOf(currAudio.getId()), page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised first and then checked. For example, with totalPage 3, a
                // load-more on page 3 gives 4, which is then set back to 3, and the layout is
                // marked as having no more data, so no request is sent.
                page++;
                if (page > totalPage) {
                    page = totalPage;
                    refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    return;
                }
                commentPresent.getVideoComment(course.getPackageId(), String.valueOf(currAudio.getId()), page);
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSoftKeyboard(CourseAudioActivity.this);
            }
        });
        // Every touch checks the floating bar at once and replaces any pending check with one 500
        // ms later, so the bar is also rechecked after the scroll settles once the finger lifts.
        srollView.setListener(new ScrollViewExt.HookTouchEventListener() {
            @Override
            public void hookDispatchTouchEvent(MotionEvent ev) {
                checkFloatCtrlLayout();
                handler.removeMessages(MSG_CHECK_SCROLL_SLIDE);
                handler.sendEmptyMessageDelayed(MSG_CHECK_SCROLL_SLIDE,500);
            }
        });
        // While the soft keyboard is up, a cover layout is shown, and tapping it hides the
        // keyboard; the cover is removed again when the keyboard hides.
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                cancelKeyboardLayout.setVisibility(View.VISIBLE);
                cancelKeyboardLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        KeyBoardUtil.hideSoftKeyboard(CourseAudioActivity.this);
                    }
                });
            }
            @Override
            public void keyBoardHide(int height) {
                cancelKeyboardLayout.setVisibility(View.GONE);
            }
        });

        // When a controller already exists, for example when the screen is reopened during
        // playback, the icons and seek bar copy its current state and position.
        if(musicController!=null) {
            if (musicController.isPlaying()) {
                playImg.setImageResource(R.mipmap.ic_course_audio_stop);
                floatPlayImg.setImageResource(R.mipmap.ic_course_audio_stop);
            } else {
                playImg.setImageResource(R.mipmap.ic_course_audio_play);
                floatPlayImg.setImageResource(R.mipmap.ic_course_audio_play);
            }

            seekBar.setDuration((int) musicController.getDuration());
            seekBar.setProgress((int) musicController.getDuration(), (int) musicController.getCurrentPosition());
        }
    }

    /**
     * Shows the floating bar once the scroll offset passes the divider's Y minus 30dp. For
     * example, with the divider at 800 px and a density of 3, the threshold is 800 - 90 = 710, so
     * a scrollY of 720 shows the bar and 700 hides it.
     */
    private void checkFloatCtrlLayout(){
        int height=divideView.getMeasuredHeight();
        int dis= (int) divideView.getY()- DensityUtil.dip2px(this,30);
        if(srollView.getScrollY()>dis){
            floatCtrlLayout.setVisibility(View.VISIBLE);
        }else{
            floatCtrlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the item only if an entry in audioList has an equal id. The passed item is played, not
     * the matching list entry, and the menu overlay is closed after the first match.
     */
    public void playChapterItem(ChapterTreeItem item) {
        for (ChapterTreeItem chapterItem : audioList) {
            if (chapterItem.getId().equals(item.getId())) {
                play(item);
                //切换关闭列表框
                menuLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Ends both refresh and load-more states, then rebuilds the whole tree from the full cache
     * under a new root node "0", so tree nodes are never kept between pages.
     */
    @Override
    public void onComment(int totalPage, List<CommentModel> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        this.totalPage = totalPage;
        if (page <= 1) {
            commentListCache.clear();
        }
        commentListCache.addAll(list);

        Node root = new Node("0", "root", null);
        commentPresent.buildTree(root, commentListCache);

        commentList.clear();
        commentList.addAll(root.getChildrens());

        // convertView is set to null in both branches, so each row is inflated fresh and recycled
        // views are never reused.
        commentAdapter = new AbstractTreeAdapter(this) {
            @Override
            public View getView(int position, final Node node, View convertView) {
                try {
                    final CommentModel item = (CommentModel) node.getTag();
                    // For a level-1 node (a top-level comment), the comment layout is used when
                    // the comment has a non-null first child and the _line layout when it has
                    // none.
                    if (node.getLevel() == 1) {
                        convertView = null;
                        if(item.getChildes()!=null && !item.getChildes().isEmpty() && item.getChildes().get(0)!=null) {
                            convertView = LayoutInflater.from(CourseAudioActivity.this).inflate(R.layout.adapter_list_item_comment, null);
                        }else{
                            convertView = LayoutInflater.from(CourseAudioActivity.this).inflate(R.layout.adapter_list_item_comment_line, null);
                        }
                        ViewHelper viewHelper = new ViewHelper(convertView);
                        x.image().bind(((ImageView) viewHelper.getView(R.id.photo)), item.getAvatarUrl(), ImageUtil.getUserImageOptions());
                        viewHelper.setText(R.id.user_name, item.getNickname());
                        viewHelper.setText(R.id.praise, item.getPraiseCount());
                        viewHelper.setText(R.id.content, item.getComment());
                        Calendar calendar = Calendar.getInstance();
                        // createTime is multiplied by 1000 before it is used as milliseconds; for
                        // example, 1700000000 becomes 1700000000000. The long literal keeps the
                        // product in long arithmetic.
                        calendar.setTimeInMillis(item.getCreateTime() * 1000l);
                        viewHelper.setText(R.id.date, DateUtil.getSimpDateStr(calendar.getTime()));
                        TextView praiseView = (TextView) viewHelper.getView(R.id.praise);
                        if (item.getPraiseState() == 1) {
                            praiseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_praise_red, 0);
                        } else {
                            praiseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_praise, 0);
                        }
                        praiseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap is ignored when XClickUtil.isValidClick returns false;
                                // otherwise the item is remembered for onPraise and a praise
                                // request is sent for its id.
                                if(!XClickUtil.isValidClick())return;
                                currCommentItem = item;
                                commentPresent.praise(item.getId());
                            }
                        });
                    } else if (node.getLevel() == 2) {
                        convertView = null;
                        if(node.getParent().getChildrens().indexOf(node)==node.getParent().getChildrens().size()-1){
                            convertView=LayoutInflater.from(CourseAudioActivity.this).inflate(R.layout.adapter_list_item_comment_response_line, null);
                        }else {
                            convertView = LayoutInflater.from(CourseAudioActivity.this).inflate(R.layout.adapter_list_item_comment_response, null);
                        }
                        ViewHelper viewHelper = new ViewHelper(convertView);
                        viewHelper.setVisible(R.id.response_layout, true);
                        viewHelper.setText(R.id.response_name, item.getNickname() + "   回复：");
                        viewHelper.setText(R.id.response_content, item.getComment());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(item.getCreateTime() * 1000l);
                        viewHelper.setText(R.id.response_date, DateUtil.getSimpDateStr(calendar.getTime()));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return convertView;
            }
        };
        commentTreeView.setRootNode(commentList);
        commentTreeView.getTreeModel().setExpandLevel(3);
        commentTreeView.setAdapter(commentAdapter);
        // The floating bar is rechecked 500 ms later so the divider's position reflects the new
        // comment rows once they are laid out.
        menuLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkFloatCtrlLayout();
            }
        },500);
    }

    @Override
    public void onGetFailed() {

    }

    /**
     * Updates the tapped comment in place without reloading. State 0 becomes 1 and the count goes
     * up by one, so "4" becomes "5"; any other state becomes 0 and the count goes down by one. The
     * count is stored as a string and parsed each time.
     */
    @Override
    public void onPraise() {
        if (currCommentItem.getPraiseState() == 0) {
            currCommentItem.setPraiseState(1);
            currCommentItem.setPraiseCount(String.valueOf(Integer.valueOf(currCommentItem.getPraiseCount()) + 1));
        } else {
            currCommentItem.setPraiseState(0);
            currCommentItem.setPraiseCount(String.valueOf(Integer.valueOf(currCommentItem.getPraiseCount()) - 1));
        }
        commentAdapter.notifyDataSetChanged();
    }


    @Event(R.id.fold)
    private void clickFold(View view) {
        // back() already applies the slide-down transition; the same transition is requested again
        // here.
        back();
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_top_to_bottom);
    }

    @Event({R.id.list, R.id.float_list})
    private void openList(View view) {
        // Opens the menu overlay with the chapter list shown and the speed list hidden, then asks
        // the fragment to refresh its chapters.
        menuLayout.setVisibility(View.VISIBLE);
        speedLayout.setVisibility(View.GONE);
        chapterListView.setVisibility(View.VISIBLE);
        chapterListFragment.onChapterListUpdate();
    }

    @Event(R.id.menu)
    private void openSpeed(View view) {
        menuLayout.setVisibility(View.VISIBLE);
        speedLayout.setVisibility(View.VISIBLE);
        chapterListView.setVisibility(View.GONE);
        // The six speed options are kept as strings; the same list both labels the rows and
        // supplies the value passed to setTempo on click.
        final List<String> list= Arrays.asList("0.8","1","1.25","1.5","2","2.5");
        speedListview.setAdapter(new QuickAdapter<String>(this,R.layout.adapter_list_item_menu_speed,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // The "1" row gets a fixed label; every other row shows its value followed by "X",
                // so "1.25" reads "1.25X".
                if(item.equals("1")){
                    helper.setText(R.id.info,"正常倍数");
                }else
                    helper.setText(R.id.info,item+"X");

                TextView itemTextView= ((TextView) helper.getView(R.id.info));
                // By default the 1x row is highlighted. When a controller exists, the block below
                // overwrites this so that the row equal to musicController.getSpeed() is
                // highlighted instead.
                if (1.0f == Float.parseFloat(item)) {
                    helper.setBackgroundColor(R.id.info, 0xFFFFF7F7);
                    helper.setTextColor(R.id.info, 0xFFF65948);
                    itemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    helper.setBackgroundColor(R.id.info, 0x00000000);
                    helper.setTextColor(R.id.info, 0xFF666666);
                    itemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if(musicController!=null) {
                    if (musicController.getSpeed() == Float.valueOf(item)) {
                        helper.setBackgroundColor(R.id.info, 0xFFFFF7F7);
                        helper.setTextColor(R.id.info, 0xFFF65948);
                        itemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        helper.setBackgroundColor(R.id.info, 0x00000000);
                        helper.setTextColor(R.id.info, 0xFF666666);
                        itemTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        });
        // A row tap closes the overlay and parses the row's string into the tempo; for example,
        // position 3 gives 1.5f.
        speedListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuLayout.setVisibility(View.GONE);
                if(musicController!=null){
                    musicController.setTempo(Float.parseFloat(list.get(position)));
                }
            }
        });
    }

    @Event({R.id.doc, R.id.float_doc})
    private void openDoc(View View) {
        // Hides the menu overlay, then opens the document screen for the current course and audio
        // item.
        menuLayout.setVisibility(View.GONE);
        CourseAudioDocActivity.start(this, course, currAudio);
    }

    @Event(R.id.submit)
    private void submitComment(View view) {
        // Double taps are dropped through XClickUtil. page is reset to 1 so the refreshed comment
        // list replaces the cache. course.getParentId() is the value startCourse set from its
        // parentId argument.
        if(!XClickUtil.isValidClick())return;
        String content = inputCommentEdit.getText().toString();
        if (content == null) return;

        page=1;
        commentPresent.submitComment(course.getParentId(), course.getPackageId(), String.valueOf(currAudio.getId()), content);
        // The input is cleared and the keyboard hidden right after the request is sent, before any
        // reply; an analytics event is then logged with the audio's name and id.
        inputCommentEdit.setText(null);
        KeyBoardUtil.hideSoftKeyboard(this);

        UmengUtil.eventCourseComment(this, currAudio.getName(), String.valueOf(currAudio.getId()));
    }

    /**
     * Tapping the close button or the overlay background hides the menu.
     */
    @Event({R.id.chapter_list_close, R.id.menu_layout})
    private void cancelMenu(View view) {
        menuLayout.setVisibility(View.GONE);
    }

    //音频上一首
    @Event({R.id.float_play_pre, R.id.play_pre})
    private void playPre(View view) {
        if (musicController != null){
            musicController.pre();
        }
    }

    //音频暂停播放
    @Event({R.id.float_play, R.id.play})
    private void play(View View) {
        if(musicController!=null){
            if(musicController.isPlaying()){
                musicController.pause();
                playImg.setImageResource(R.mipmap.ic_course_audio_play);
                floatPlayImg.setImageResource(R.mipmap.ic_course_audio_play);
            }else{
                musicController.start();
                playImg.setImageResource(R.mipmap.ic_course_audio_stop);
                floatPlayImg.setImageResource(R.mipmap.ic_course_audio_stop);
            }
        }
    }

    //音频下一首
    @Event({R.id.float_play_next, R.id.play_next})
    private void playNext(View view) {
        if (musicController != null) {
            musicController.next();
        }
    }

    @Override
    public void back() {
        super.back();
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_top_to_bottom);
    }

    /**
     * Logout and release notifications finish the screen. For play-state notifications, value 1
     * shows the stop icon and values 2 and 17 show the play icon. The Integer cast sits inside the
     * try, so a value of another type is printed and ignored.
     */
    public void onEventMainThread(NotificationEvent notificationEvent) {
        if (notificationEvent.getType().equals("type_logout")) {
            finish();
        } else if (notificationEvent.getType().equals("type_audio_play_state")) {
            try {
                int playState = (Integer) notificationEvent.getValue();
                switch (playState) {
                    case 1:
                        playImg.setImageResource(R.mipmap.ic_course_audio_stop);
                        floatPlayImg.setImageResource(R.mipmap.ic_course_audio_stop);
                        break;
                    case 2:
                        playImg.setImageResource(R.mipmap.ic_course_audio_play);
                        floatPlayImg.setImageResource(R.mipmap.ic_course_audio_play);
                        break;
                    case 17:
                        playImg.setImageResource(R.mipmap.ic_course_audio_play);
                        floatPlayImg.setImageResource(R.mipmap.ic_course_audio_play);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (notificationEvent.getType().equals("type_logout")) {
            finish();
        }else if(notificationEvent.getType().equals("type_audio_play_release")){
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Debug.d("CourseVideoActivity", "onPause ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Debug.d("CourseVideoActivity", "onStop ");

    }

    /**
     * Unregisters from the event bus and removes this instance from the static list, so the list
     * no longer refers to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debug.d("CourseVideoActivity", "onDestroy ");
        EventBusUtil.unRegister(this);
        sHistoryList.remove(this);
    }

    /**
     * Loads the course details for packId from the server while a wait dialog is shown. On success
     * it parses the response into a CoreCourseModel, stores parentId on it and passes it to the
     * overload below.
     */
    public static void startCourse(final BaseActivity activity, final int requestCode, final String parentId, String packId, final List<ChapterTreeItem> audioList, final int currPosition) {
        Debug.d("CourseVideoActivity", "startCourse:" + packId);

        Map<String, String> params = new HashMap<>(1);
        params.put("packId", packId);

        activity.showWaitDialog("加载中...");
        ServerNetUtil.request(activity, "app/common/course_details", params, new NetResponseListener(activity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                activity.closeWaitDialog();
                CoreCourseModel course = JsonUtil.getObjFromJsonStr(response, CoreCourseModel.class);
                course.setParentId(parentId);
                startCourse(activity, requestCode, course, audioList, currPosition);
            }
        });
    }

    /**
     * Returns without doing anything for a null activity, a null course or an empty list. A
     * position out of range is reset to 0; for example, 5 with 3 items starts at 0. The parameters
     * travel in the "extra_param" extra that onCreate reads back.
     */
    public static void startCourse(Activity activity, int requestCode, CoreCourseModel course, List<ChapterTreeItem> audioList, int currPostion) {
        if (activity == null) return;
        if (course == null) return;
        if (audioList == null || audioList.size() == 0) return;

        Debug.d("CourseAudioActivity", "startCourse:" + course.getPackageName());
        if (currPostion < 0 || currPostion >= audioList.size()) {
            currPostion = 0;
        }
        AudioListParam param = new AudioListParam();
        param.course = course;
        param.list = audioList;
        param.currPosition = currPostion;

        Intent intent = new Intent(activity, CourseAudioActivity.class);
        intent.putExtra("extra_param", param);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.anim_hold);
    }

    /**
     * Starts the screen with no extra, so onCreate takes the initMusicService(false) branch.
     */
    public static void startReopen(Activity activity, int requestCode) {
        Debug.d("CourseVideoActivity", "startReopen requestCode:" + requestCode);
        Intent intent = new Intent(activity, CourseAudioActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.anim_hold);
    }

    /**
     * Builds a course with one audio item of duration 1000 and starts it at position 0 with
     * request code 0.
     */
    public static void startDemo(Activity activity) {
        CoreCourseModel course = new CoreCourseModel();
        course.setPackageName("测试课程");
        List<ChapterTreeItem> audioList = new ArrayList<>();
        ChapterTreeItem chapterTreeItem = new ChapterTreeItem();
        chapterTreeItem.setName("testddl");
        chapterTreeItem.setDuration(1000);
        audioList.add(chapterTreeItem);
        int currPostion = 0;
        startCourse(activity, 0, course, audioList, currPostion);
    }

    /**
     * Empties the bundle after the super call, so nothing written by the framework, including
     * fragment state, is handed back if the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Holder for the course, the chapter list and the start index, passed through the intent as a
     * serializable extra.
     */
    public static class AudioListParam extends BaseObject {
        public CoreCourseModel course;
        public List<ChapterTreeItem> list = new ArrayList<>();
        public int currPosition;
    }
}

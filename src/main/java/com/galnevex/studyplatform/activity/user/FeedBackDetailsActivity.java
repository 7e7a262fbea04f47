/*
 * Shows one feedback entry with its replies, and can jump from it to a linked course video.
 * onCreate reads the feedback id and asks FeedBackDetailsPersenter for the details. The presenter
 * answers through getFeedBackDetails, which fills in the text, up to three images, the reply list
 * and the course link. Tapping the course link fetches the course details and then the chapter
 * catalog, flattens the catalog tree into a playable list with convert and treeLoop, and opens
 * TC_CourseVideoActivity at the matching video. Details are fetched again on every onRestart, so
 * getFeedBackDetails must handle repeated calls.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.CenterLayoutManager;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.exam.adapter.FeedBackDetailsQuickAdapter;
import com.galnevex.studyplatform.activity.user.interfaces.FeedBackDetailsView;
import com.galnevex.studyplatform.activity.user.presenter.FeedBackDetailsPersenter;
import com.galnevex.studyplatform.component.coursedetail.model.NestedViewModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.CourseVO;
import com.galnevex.studyplatform.modelx.FeedbackModel;
import com.galnevex.studyplatform.util.BeanUtil;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.view.CustomToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***********************************************************************************************************************
 *
 *  当前类名：     FeedBackDetailsActivity
 *  类名说明：     显示反馈详情的Activity
 *
 **********************************************************************************************************************/
@ContentView(R.layout.activity_feedbackdetailslayout)
public class FeedBackDetailsActivity extends BaseActivity implements FeedBackDetailsView {

    /**
     * Comes from the "feedbackId" intent extra in onCreate. It is sent both to the presenter and
     * to the reply screen.
     */
    String                      feedbackId = "";                                        // 反馈的Id
    FeedBackDetailsPersenter    persenter;                                              // 反馈详情的Presenter
    FeedBackDetailsQuickAdapter feedBackDetailsQuickAdapter;                            // 反馈详情Adapter

    @ViewInject(R.id.fanKuiDetailsTitle)
    private TextView fanKuiDetailsTitle;            // 反馈类型

    @ViewInject(R.id.date)
    private TextView date;                          // 反馈时间

    @ViewInject(R.id.content)
    private TextView content;                       // 反馈内容

    @ViewInject(R.id.image1)
    private ImageView image1;                       // 图片反馈第一张

    @ViewInject(R.id.image2)
    private ImageView image2;                       // 图片反馈第二张

    @ViewInject(R.id.image3)
    private ImageView image3;                       // 图片反馈第3张

    @ViewInject(R.id.image_layout)
    private LinearLayout image_layout;             // 图片反馈图片控件

    @ViewInject(R.id.video_url)
    private TextView video_url;                     // 视频链接地址

    @ViewInject(R.id.video_url_rl)
    private RelativeLayout video_url_rl;           // 视频播放图层

    @ViewInject(R.id.feedBackDetailHuiFu)
    private LinearLayout feedBackDetailHuiFu;      // 回复区域，中间那一行

    /**
     * Rebuilt on each load in the order the images are present, then handed whole to
     * BigImgActivity when an image is tapped.
     */
    ArrayList<String>   imgPaths        = new ArrayList<String>();             // 图片列表

    @ViewInject(R.id.feedBackDetailList)
    RecyclerView        feedBackDetailList;         // 反馈详情列表

    private NestedViewModel viewModel;              // 嵌套的ViewModel
    /**
     * Bound to the main looper, so work posted from network callbacks runs on the UI thread.
     */
    private Handler handler         = new Handler(Looper.getMainLooper());      // 全局的主Handler
    /**
     * Written by the catalog callback and read by the runnable it posts, so it is a field rather
     * than a local. It is reset to 0 before each catalog request.
     */
    private int     index           = 0;                                        // 当前章节课程的对应课程的课程索引
    /**
     * Scratch state for treeLoop, carried between sibling and nested nodes while the tree is
     * walked.
     */
    private String  pathName        = "";                                       // 课程的知识点名字

    private CenterLayoutManager layoutManger;                                   // 布局管理器

    /** 初始化 (Activity的生命周期开始)*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The extra must be set by whoever starts this screen. It is used unchanged for both the
        // fetch and the reply screen.
        feedbackId = getIntent().getStringExtra("feedbackId");

        persenter = new FeedBackDetailsPersenter(this,this);        // 创建反馈详情的Presenter
        getDetails();
    }

    /** 获取详情信息 */
    private void getDetails() {
        // The wait dialog stays up until the presenter calls getFeedBackDetails, which closes it
        // first.
        showWaitDialog("加载中...");
        persenter.getDetails(feedbackId);       // 调用Presenter的方法获取反馈详情的信息
    }

    /**
     * 获取反馈详情
     * @param map 详情内容
     */
    @Override
    public void getFeedBackDetails(Map<String, String> map) {
        // The dialog is closed before the empty check, so a null or empty map still dismisses it
        // while leaving the previous content on screen.
        closeWaitDialog();

        if (map != null && !map.isEmpty()) {

            // Without this clear, each reload through onRestart would append the same paths again
            // and shift the indexes passed to BigImgActivity.
            imgPaths.clear();                                                                   // 重新加载时清空旧的图片列表

            fanKuiDetailsTitle.setText(map.get("feedbackTypeStr"));                             // 获取反馈类型

            // createTime must be a numeric string of seconds; it is multiplied by 1000 because
            // Date takes milliseconds. For example, "1700000000" becomes 1700000000000 ms.
            date.setText(MyDateUtil.getTimeRange(new Date(Long.valueOf(map.get("createTime")) * 1000)));     // 创建时间

            content.setText(map.get("feedbackDesc"));                                           // 反馈内容

            if (map.get("feedbackImg") == null) {                                               // 没有传递第一张图片那么就不显示图片反馈层
                image_layout.setVisibility(View.GONE);
            } else {
                image_layout.setVisibility(View.VISIBLE);                                       // 显示第一张图片
                imgPaths.add(map.get("feedbackImg"));
                x.image().bind(image1, map.get("feedbackImg"), ImageUtil.getDefaultImageOptions());
            }

            if (map.get("feedbackImg2") != null) {                                              // 显示第二张图片
                imgPaths.add(map.get("feedbackImg2"));
                image2.setVisibility(View.VISIBLE);
                x.image().bind(image2, map.get("feedbackImg2"), ImageUtil.getDefaultImageOptions());
            } else {
                image2.setVisibility(View.GONE);
            }

            if (map.get("feedbackImg3") != null) {                                              // 显示第三张图片
                imgPaths.add(map.get("feedbackImg3"));
                image3.setVisibility(View.VISIBLE);
                x.image().bind(image3, map.get("feedbackImg3"), ImageUtil.getDefaultImageOptions());
            } else {
                image3.setVisibility(View.GONE);
            }

            List<FeedbackModel> feedbackModels = null;

            // "childes" holds the replies as a JSON array string. If the key is missing, or the
            // array parses to nothing, the list stays null or empty and the reply area is hidden.
            if (map.get("childes") != null) {        // 处理回复内容
                feedbackModels = JsonUtil.getListObjFromJsonStr(map.get("childes"), FeedbackModel.class);
            }

            if (feedbackModels != null && feedbackModels.size() > 0) {
                feedBackDetailList.setVisibility(View.VISIBLE);             //初始化回复的内容
                initView(feedbackModels);
            } else {
                feedBackDetailList.setVisibility(View.GONE);                // 没有回复内容就不显示(连同隐藏回复按钮)
                feedBackDetailHuiFu.setVisibility(View.GONE);
            }

            // Each listener passes its fixed slot (0, 1 or 2) as the start position, together with
            // the whole imgPaths list.
            image1.setOnClickListener(view -> startBigImg(0));
            image2.setOnClickListener(view -> startBigImg(1));
            image3.setOnClickListener(view -> startBigImg(2));

            // Hidden first, so a reload whose map has no usable course clears a link shown by an
            // earlier load.
            video_url_rl.setVisibility(View.GONE);

            if (map.get("courseVO") != null) {      // 处理视频视频播放
                CourseVO courseVO = JsonUtil.getObjFromJsonStr(map.get("courseVO"), CourseVO.class);
                if (courseVO == null || TextUtils.isEmpty(courseVO.getName())) {
                    video_url_rl.setVisibility(View.GONE);
                } else {
                    video_url.setText(courseVO.getName());
                    video_url.setPaintFlags(video_url.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    video_url_rl.setVisibility(View.VISIBLE);

                    video_url_rl.setOnClickListener(view -> {
                        // A packageStatus of 4 (expired) or 2 (suspended) stops the click with a
                        // toast. Any other value goes on to fetch the course.
                        if (courseVO.getPackageStatus() == 4) {
                            CustomToastUtils.showCustomToast(this, "当前课程已过期");
                            return;
                        }

                        if (courseVO.getPackageStatus() == 2) {
                            CustomToastUtils.showCustomToast(this, "当前课程休学中");
                            return;
                        }

                        Map<String, String> map1 = new HashMap<>(1);
                        // The request uses the top-level map's packId, not a field of the parsed
                        // CourseVO.
                        map1.put("packId", map.get("packId"));

                        ServerNetUtil.request(this, "app/common/course_details", map1, new NetResponseListener(this, true, false) {
                            @Override
                            public void onSuccess(String s) {
                                CoreCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(s, CoreCourseModel.class);
                                // A body that does not parse to a CoreCourseModel opens nothing.
                                if (coreCourseModel == null) return;
                                // After the course model is parsed, it gets the map's parentId.
                                // The map's parentPackId, packId and resourceId then choose the
                                // catalog and the starting video.
                                coreCourseModel.setParentId(map.get("parentId"));
                                getChapterList(map.get("parentPackId"), map.get("packId"), coreCourseModel, map.get("resourceId"));
                            }
                        });
                    });
                }
            }

        }
    }

    /**
     * Loads the chapter catalog for a package and opens the video player at the video whose
     * resource id matches. parentId is sent only when it parses to a positive integer, so a
     * non-null value must be numeric.
     */
    public void getChapterList(String parentId, String packId, CoreCourseModel coreCourseModel, String resourceId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("packId", packId);
        if (parentId != null && Integer.parseInt(parentId) > 0) {
            map.put("parentId", parentId);
        }
        index = 0;
        ServerNetUtil.request(this, "app/common/course_little_catalog", map, new NetResponseListener(this) {
            @Override
            public void onSuccess(String s) {
                // Calls only the parent's handler. The catalog is handled in onSuccessResponse
                // below.
                super.onSuccess(s);
            }

            @Override
            public void onSuccessResponse(String s) {
                super.onSuccessResponse(s);
                // The raw response is expected to carry the chapter array as a JSON string under
                // "data". That array is turned into a Node tree under a placeholder root, then
                // flattened into playable items.
                Map<String, String> m = JsonUtil.parseJsonObject(s);
                String data = m.get("data");
                String classId = m.get("classId");
                List<ChapterTreeItem> itemList = JsonUtil.getListObjFromJsonStr(data, ChapterTreeItem.class);
                Node root = new Node(null, null, null);
                convert(root, itemList);

                List<ChapterTreeItem> list = getVideoList(root.getChildrens());

                // The loop does not break, so the last match wins; if nothing matches, index stays
                // 0. For example, with resource ids [a, b, a] and resourceId a, index ends at 2.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getVideoResourceId(), resourceId)) {
                        index = i;
                    }
                }

                // ui线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TC_CourseVideoActivity.startCourse(FeedBackDetailsActivity.this
                                , 0
                                , coreCourseModel
                                , list
                                , index
                                , "课程详情父子课"
                                , coreCourseModel.getPackageName()
                                , coreCourseModel.getPackageId()
                                , coreCourseModel.getClassName()
                                , coreCourseModel.getPackageId()
                                , coreCourseModel.getClassId());
                    }
                });
            }
        });
    }

    /**
     * Searches datas and all nested children for items whose id equals node's. It copies
     * nodeState, position and learnDuration from each match onto node. node's id must be non-null
     * because equals is called on it.
     */
    private void loopUpdateItem(ChapterTreeItem node, List<ChapterTreeItem> datas) {
        if (datas == null) return;
        for (int i = 0; i < datas.size(); i++) {
            ChapterTreeItem child = datas.get(i);
            if (node != null) {
                if (node.getId().equals(child.getId())) {
                    node.setNodeState(child.getNodeState());
                    node.setPosition(child.getPosition());
                    node.setLearnDuration(child.getLearnDuration());
                }
                if (child.getChildes() != null) {
                    loopUpdateItem(node, child.getChildes());
                }
            }
        }
    }

    /**
     * Walks every non-null node of rootList and its descendants, updating each one from the
     * matching item anywhere in updateList.
     */
    private void loopUpdateTree(List<ChapterTreeItem> rootList, List<ChapterTreeItem> updateList) {
        if (rootList == null) return;
        for (int i = 0; i < rootList.size(); i++) {
            ChapterTreeItem node = rootList.get(i);
            if (node != null) {
                loopUpdateItem(node, updateList);
                if (node.getChildes() != null) {
                    loopUpdateTree(node.getChildes(), updateList);
                }
            }
        }
    }

    /**
     * Mirrors the ChapterTreeItem hierarchy as Node objects under holder, keeping each item as the
     * node's tag and skipping null items. Nodes at level 0 or 1 get an icon chosen cyclically by
     * sibling position: the sibling at i = 11 gets tree_first_leve_2.
     */
    private void convert(Node holder, List<ChapterTreeItem> list) {

        int[] imgArray = new int[]{
                R.drawable.tree_first_leve_1,
                R.drawable.tree_first_leve_2,
                R.drawable.tree_first_leve_3,
                R.drawable.tree_first_leve_4,
                R.drawable.tree_first_leve_5,
                R.drawable.tree_first_leve_6,
                R.drawable.tree_first_leve_7,
                R.drawable.tree_first_leve_8,
                R.drawable.tree_first_leve_9,
                R.drawable.tree_first_leve_10
        };

        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            ChapterTreeItem si = list.get(i);
            if (null != si) {
                Node node = new Node(si.getId(), si.getName(), si);
                holder.addChild(node);

                if (node.getLevel() == 1 || node.getLevel() == 0) {
                    node.setIcon(imgArray[i % 10]);
                }

                if (si.getChildes() != null) {
                    this.convert(node, si.getChildes());
                }
            }
        }
    }

    /**
     * Flattens the Node tree, depth first, into the list of playable items that the video activity
     * receives.
     */
    private List<ChapterTreeItem> getVideoList(List<Node> pelement) {

        List<ChapterTreeItem> itemList = new ArrayList<>();
        treeLoop(null, itemList, pelement);

        return itemList;
    }

    private void treeLoop(ChapterTreeItem parent, List<ChapterTreeItem> itemList, List<Node> loopList) {
        if (loopList == null) return;

        for (Node node : loopList) {
            // The path text is restarted at each level-1 node, so paths never carry over from one
            // top-level chapter to the next.
            if (node.getLevel() == 1) {
                pathName = "";
            }
            ChapterTreeItem tag = (ChapterTreeItem) node.getTag();
            if (tag.getChildes() != null) {
                // Only nodes that have children extend the path. Once it holds a " 〉 " separator,
                // it is cut back to the text before the first space and the new name is appended.
                // For example, "Ch1 〉 Sec1" followed by node "Sec2" gives "Ch1 〉 Sec2".
                if (pathName.equals("")) {
                    pathName = tag.getName();
                } else {
                    if (pathName.contains(" 〉 ")) {
                        String[] names = pathName.split(" ");
                        if (names != null && names.length > 0) {
                            pathName = names[0];
                        }
                    }
                    pathName += " 〉 ";
                    pathName += tag.getName();
                }
            }

            if (tag == null) return;
            try {

                // An item counts as playable when feeState is 0 and it has a txUuid. Such an item
                // is copied and added without visiting its children; any other node is searched
                // recursively, with its tag as the parent.
                if (tag.getFeeState() == 0 && tag.getTxUuid() != null) {
                    ChapterTreeItem item = BeanUtil.copy(tag, ChapterTreeItem.class);
                    // Tag and children are cleared on the copy, so the flat list does not hold the
                    // subtree.
                    item.setTag(null);
                    item.setChildes(null);
                    if (parent != null) {
                        item.setParentName(parent.getName());
                    }

                    item.setPathName(pathName);

                    itemList.add(item);

                } else {
                    treeLoop(tag, itemList, node.getChildrens());
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击显示大图
     * @param position
     */
    private void startBigImg(int position){
        Intent intent = new Intent(this, BigImgActivity.class);
        intent.putStringArrayListExtra("imgpath",imgPaths);
        intent.putExtra("position",position);
        // SINGLE_TOP makes a repeated tap reuse an existing BigImgActivity at the top of the stack
        // instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 初始化回复的内容
     * @param feedbackModels    回复的内容集合
     */
    private void initView(List<FeedbackModel> feedbackModels) {
        // The adapter and layout manager are created once. Later loads only swap in the new reply
        // list.
        if (feedBackDetailsQuickAdapter == null) {
            feedBackDetailsQuickAdapter = new FeedBackDetailsQuickAdapter(feedbackModels);

            layoutManger = new CenterLayoutManager(this){
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling is turned off, so the reply list does not scroll by
                    // itself.
                    return false;
                }
            };

            layoutManger.setOrientation(LinearLayoutManager.VERTICAL);

            feedBackDetailList.setLayoutManager(layoutManger);
            feedBackDetailList.setAdapter(feedBackDetailsQuickAdapter);
        } else {
            feedBackDetailsQuickAdapter.setFeedBackDetailsModels(feedbackModels);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this activity after it was stopped fetches the details again, which
        // rebuilds the images and the reply data.
        getDetails();
    }

    @Event(R.id.feedBackDetailHuiFu)
    private void feedBackDetailHuiFu(View view) {
        // The reply screen gets the same feedback id. The onRestart reload then refreshes this
        // screen when the user comes back.
        Intent intent = new Intent(FeedBackDetailsActivity.this, HuiFuActivity.class);
        intent.putExtra("feedbackId", feedbackId);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping all saved state, including what super stored, means a recreated activity
        // rebuilds purely from its intent extras.
        outState.clear();
    }
}

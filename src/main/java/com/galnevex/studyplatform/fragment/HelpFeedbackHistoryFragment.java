/*
 * Shows the user's feedback history as a paged list, where each row gives the feedback type, a
 * relative time, the text, up to three images, the first reply and reply-count controls. loadData
 * fetches one page and hands it to addData, and getAdapter binds each row. Tapping a linked course
 * fetches the course details, then its catalog. That catalog is turned into a Node tree by convert
 * and flattened by treeLoop into a playable video list, and the player opens at the feedback's
 * video. The fields imgPaths, index and pathName are shared scratch state that each tap flow
 * overwrites before use.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.user.BigImgActivity;
import com.galnevex.studyplatform.activity.user.FeedBackDetailsActivity;
import com.galnevex.studyplatform.activity.user.HuiFuActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.FeedbackModel;
import com.galnevex.studyplatform.util.BeanUtil;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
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
import org.xutils.x;

/**
 * The layout named here is inflated and bound by the xUtils inject call in onCreateView.
 */
@ContentView(R.layout.fragment_common_listview)
public class HelpFeedbackHistoryFragment extends AbstractListFragment<FeedbackModel> {
    /**
     * One buffer serves every row. getImgPaths or getChildesImgPaths refills it right before
     * startBigImg sends it, so it holds only the most recently tapped image set.
     */
    ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Bound to the main looper so the player activity is started on the UI thread from inside the
     * network callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Position of the feedback's video in the flattened video list. getChapterList resets it to 0,
     * so if no video matches, playback starts at the first item.
     */
    private int index = 0;
    /**
     * Breadcrumb text built up while treeLoop walks the tree. It keeps its value between nodes and
     * between calls, and is reset only at level-1 nodes.
     */
    private String pathName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout from the ContentView annotation and injects this fragment's views,
        // returning the root view.
        return x.view().inject( this, inflater, container );
    }

    /**
     * Sets the empty-state message and icon first, then returns an adapter over the base class's
     * dataList. convert runs again for every recycled row, which is why each branch below sets
     * visibility both ways.
     */
    @Override
    QuickAdapter getAdapter() {
        // 设置无数据显示样式
        setEmptyLayout("您目前还没有反馈过任何内容~",R.mipmap.ic_feedback_empty,true);

        return new QuickAdapter<FeedbackModel>(
                getActivity(),
                R.layout.adapter_feedback_history_item,
                dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FeedbackModel item) {
                helper.setText(R.id.title, item.getFeedbackTypeStr());
                // createTime holds seconds as a string and is scaled to milliseconds for Date; for
                // example "120" becomes 120000 ms. A non-numeric value makes Long.valueOf throw.
                helper.setText(R.id.date, MyDateUtil.getTimeRange(new Date(Long.valueOf(item.getCreateTime()) * 1000)));
                helper.setText(R.id.content, item.getFeedbackDesc());
                //关联课程图标
                if(item.getCourseVO() != null && !TextUtils.isEmpty(item.getCourseVO().getName())){
                    helper.setText(R.id.video_url, item.getCourseVO().getName());
                    ((TextView)helper.getView(R.id.video_url)).setPaintFlags(((TextView)helper.getView(R.id.video_url)).getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
                    helper.setVisible(R.id.video_url_rl,true);
                }else{
                    helper.setVisible(R.id.video_url_rl,false);
                }
                //关联课程点击事件
                helper.setOnClickListener(R.id.video_url_rl, v -> {
                    // Packages with status 4 or 2 only show a toast, matching the toast texts. Any
                    // other status goes on to fetch the course details.
                    if(item.getCourseVO().getPackageStatus() == 4){
                        CustomToastUtils.showCustomToast(getActivity(), "当前课程已过期");
                        return;
                    }
                    if(item.getCourseVO().getPackageStatus() == 2){
                        CustomToastUtils.showCustomToast(getActivity(), "当前课程休学中");
                        return;
                    }
                    final Map<String, String> params = new HashMap<>(1);
                    params.put("packId", item.getPackId() );
                    ServerNetUtil.request( HelpFeedbackHistoryFragment.this.getContext(), "app/common/course_details", params,
                            new NetResponseListener(getActivity(), true, false) {
                                @Override
                                public void onSuccess(String result) {
                                    // Parses the course details, gives them the feedback's
                                    // parentId, and chains the catalog request. resourceId is
                                    // passed as the video to locate in that catalog.
                                    CoreCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(result,CoreCourseModel.class);
                                    coreCourseModel.setParentId(item.getParentId());
                                    Log.i("lrf"," 000packageId  " + item.getPackId());
                                    Log.i("lrf"," 000parentId  " + item.getParentId());
                                    getChapterList(item.getParentPackId(),item.getPackId(),coreCourseModel,item.getResourceId());
                                }
                            } );
                });

                // When the first image is null, image_layout is hidden. image2 and image3 each
                // toggle only their own view.
                if (item.getFeedbackImg() != null) {
                    helper.setVisible(R.id.image_layout, true);
                    x.image().bind(((ImageView) helper.getView(R.id.image1)),
                            item.getFeedbackImg(), ImageUtil.getDefaultImageOptions());
                } else {
                    helper.setVisible(R.id.image_layout, false);
                }

                if (item.getFeedbackImg2() != null) {
                    helper.setVisible(R.id.image2, true);
                    x.image().bind(((ImageView) helper.getView(R.id.image2)),
                            item.getFeedbackImg2(), ImageUtil.getDefaultImageOptions());
                } else {
                    helper.setVisible(R.id.image2, false);
                }

                if (item.getFeedbackImg3() != null) {
                    helper.setVisible(R.id.image3, true);
                    x.image().bind(((ImageView) helper.getView(R.id.image3)),
                            item.getFeedbackImg3(), ImageUtil.getDefaultImageOptions());
                } else {
                    helper.setVisible(R.id.image3, false);
                }

                // replyCount is a string parsed on each comparison. Above 1 (e.g. "3") shows the
                // layout, the seeMore link and the divider view. Exactly 1 shows the layout
                // without seeMore. Zero or less hides the layout.
                if(Integer.valueOf(item.getReplyCount()) > 1){
                    helper.setVisible(R.id.seeMoreLayout, true);
                    helper.setVisible(R.id.seeMore, true);
                    helper.setVisible(R.id.view, true);
                }else if(Integer.valueOf(item.getReplyCount()) == 1){
                    helper.setVisible(R.id.seeMoreLayout, true);
                    helper.setVisible(R.id.seeMore, false);
                    helper.setVisible(R.id.view, false);
                }else{
                    helper.setVisible(R.id.seeMoreLayout, false);
                }

                // Only the first entry of childes is shown as the reply preview, with up to three
                // of its images, each shown or hidden on its own.
                if(item.getChildes() != null && item.getChildes().size() != 0){
                    helper.setVisible(R.id.huifuLayout, true);
                    helper.setText(R.id.huiFuContent, item.getChildes().get(0).getFeedbackDesc());
                    if (item.getChildes().get(0).getFeedbackImg() != null) {
                        helper.setVisible(R.id.huiFuimage_layout, true);
                        x.image().bind(((ImageView) helper.getView(R.id.huifuimage1)),
                                item.getChildes().get(0).getFeedbackImg(), ImageUtil.getDefaultImageOptions());
                    } else {
                        helper.setVisible(R.id.huiFuimage_layout, false);
                    }

                    if (item.getChildes().get(0).getFeedbackImg2() != null) {
                        helper.setVisible(R.id.huifuimage2, true);
                        x.image().bind(((ImageView) helper.getView(R.id.huifuimage2)),
                                item.getChildes().get(0).getFeedbackImg2(), ImageUtil.getDefaultImageOptions());
                    } else {
                        helper.setVisible(R.id.huifuimage2, false);
                    }

                    if (item.getChildes().get(0).getFeedbackImg3() != null) {
                        helper.setVisible(R.id.huifuimage3, true);
                        x.image().bind(((ImageView) helper.getView(R.id.huifuimage3)),
                                item.getChildes().get(0).getFeedbackImg3(), ImageUtil.getDefaultImageOptions());
                    } else {
                        helper.setVisible(R.id.huifuimage3, false);
                    }
                }else{
                    helper.setVisible(R.id.huifuLayout, false);
                }

                // Opens the reply screen for this feedback, keyed by its id.
                helper.setOnClickListener(R.id.huifu, v -> {
                    Intent intent = new Intent(getActivity(), HuiFuActivity.class);
                    intent.putExtra("feedbackId", item.getId());
                    getActivity().startActivity(intent);
                });

                // The seeMore link and the whole item both open the details screen with the same
                // feedbackId.
                helper.setOnClickListener(R.id.seeMore, v -> {
                    Intent intent = new Intent(getActivity(), FeedBackDetailsActivity.class);
                    intent.putExtra("feedbackId", item.getId());
                    getActivity().startActivity(intent);
                });

                helper.setOnClickListener(R.id.itemLayout, v -> {
                    Intent intent = new Intent(getActivity(), FeedBackDetailsActivity.class);
                    intent.putExtra("feedbackId", item.getId());
                    getActivity().startActivity(intent);
                });

                // Each main image rebuilds imgPaths from this item and opens the viewer at that
                // slot's position: 0, 1 or 2.
                helper.setOnClickListener(R.id.image1, v -> {
                    getImgPaths(item);
                    startBigImg(context, 0);
                });
                helper.setOnClickListener(R.id.image2, v -> {
                    getImgPaths(item);
                    startBigImg(context, 1);
                });
                helper.setOnClickListener(R.id.image3, v -> {
                    getImgPaths(item);
                    startBigImg(context, 2);
                });

                // Reply images rebuild imgPaths from the first reply instead. getChildesImgPaths
                // needs childes to be non-empty.
                helper.setOnClickListener(R.id.huifuimage1, v -> {
                    getChildesImgPaths(item);
                    startBigImg(context, 0);
                });
                helper.setOnClickListener(R.id.huifuimage2, v -> {
                    getChildesImgPaths(item);
                    startBigImg(context, 1);
                });
                helper.setOnClickListener(R.id.huifuimage3, v -> {
                    getChildesImgPaths(item);
                    startBigImg(context, 2);
                });
            }
        };
    }

    /**
     * Intentionally empty: row taps are handled by the itemLayout click listener bound in convert.
     */
    @Override
    protected void onItemClick(FeedbackModel item, int position) {
    }

    /**
     * Fetches the catalog for a course package, flattens it into playable videos, and opens the
     * player at the entry whose resource id equals videoId. coreCourseModel comes from the
     * course-details request.
     */
    public void getChapterList(String parentId,String packageId,CoreCourseModel coreCourseModel,String videoId) {
        final Map<String, String> params = new HashMap<>(2);
        params.put("packId", packageId);
        // parentId is sent only when it parses to a positive integer. A null value skips it, and a
        // non-numeric value makes parseInt throw.
        if(parentId != null && Integer.parseInt( parentId ) > 0){
            params.put("parentId", parentId);
        }
        index = 0;

        ServerNetUtil.request( getContext(), "app/common/course_little_catalog", params,
                new NetResponseListener(getContext()) {
                    @Override
                    public void onSuccess(String result) {
                        // Only defers to the base listener. The catalog is read in
                        // onSuccessResponse, which reads "data" and "classId" out of the parsed
                        // response map.
                        super.onSuccess(result);
                    }

                    @Override
                    public void onSuccessResponse(String result) {
                        super.onSuccessResponse(result);
                        Map<String, String> metaMap = JsonUtil.parseJsonObject(result);
                        String jsonData = metaMap.get( "data" );
                        String mClassId = metaMap.get( "classId" );

                        // The chapter JSON becomes a Node tree under an empty root node, so
                        // getVideoList can start from the root's children.
                        List<ChapterTreeItem> mChapterItems = JsonUtil.getListObjFromJsonStr(jsonData,ChapterTreeItem.class);
                        Node rootNode = new Node(null, null, null);
                        convert(rootNode,mChapterItems);

                        // The loop keeps the last match, so resource ids [a, b, a] with videoId a
                        // give index 2.
                        final List< ChapterTreeItem > items = getVideoList(rootNode.getChildrens());
                        for(int i = 0;i < items.size();i++){
                            if(TextUtils.equals(items.get(i).getVideoResourceId(),videoId)){
                                index = i;
                            }
                        }

                        // 跳转至课程播放页
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later on the main thread. The list, index and course
                                // metadata are passed unchanged, and the package id is passed in
                                // two argument positions.
                                TC_CourseVideoActivity.startCourse(getActivity(), 0, coreCourseModel,
                                        items, index, "课程详情父子课",coreCourseModel.getPackageName(),coreCourseModel.getPackageId(),coreCourseModel.getClassName(),coreCourseModel.getPackageId(),coreCourseModel.getClassId());
                            }
                        });
                    }
                } );
    }

    /**
     * 循环更新节点状态或数据
     * @param item
     * @param updateItems
     */
    private void loopUpdateItem(ChapterTreeItem item, List< ChapterTreeItem > updateItems){
        // Walks updateItems recursively to every depth. Each entry whose id equals item's id
        // copies its nodeState, position and learnDuration into item. A null list returns at once,
        // and a null item makes every iteration skip.
        if(updateItems == null){
            return;
        }
        ChapterTreeItem updateitem;
        for(int i = 0; i < updateItems.size(); i++){
            updateitem = updateItems.get(i);

            if(item == null){
                continue;
            }
            if(item.getId().equals(updateitem.getId())){
                // 更新节点状态
                item.setNodeState(updateitem.getNodeState());
                // 更新节点视频播放时间
                item.setPosition(updateitem.getPosition());
                item.setLearnDuration(updateitem.getLearnDuration());
            }

            if(updateitem.getChildes() != null){
                loopUpdateItem(item, updateitem.getChildes());
            }
        }
    }

    /**
     * 循环更新树
     * @param tree
     * @param updateTree
     */
    private void loopUpdateTree(List< ChapterTreeItem > tree, List< ChapterTreeItem > updateTree){
        // Visits every non-null node at every depth of tree and matches it against the whole
        // updateTree, so the work grows with tree size times update size.
        if(tree == null){
            return;
        }
        ChapterTreeItem item;
        for(int i = 0; i < tree.size(); i++){
            item = tree.get(i);

            if(item == null){
                continue;
            }
            loopUpdateItem(item, updateTree);

            if(item.getChildes() != null){
                loopUpdateTree(item.getChildes(), updateTree);
            }
        }
    }

    /**
     * Mirrors the ChapterTreeItem list under node recursively. Each Node takes the item's id and
     * name and keeps the item itself as its tag, which treeLoop later reads back.
     */
    private void convert(Node node, List< ChapterTreeItem > treeObject)
    {
        ChapterTreeItem item;
        // Icons cycle by sibling position modulo 10, so the twelfth sibling (i = 11) gets nums[1].
        // Only nodes whose Node level is 0 or 1 receive one.
        int[] nums = new int[] {
                R.drawable.tree_first_leve_1, R.drawable.tree_first_leve_2,
                R.drawable.tree_first_leve_3, R.drawable.tree_first_leve_4,
                R.drawable.tree_first_leve_5, R.drawable.tree_first_leve_6,
                R.drawable.tree_first_leve_7, R.drawable.tree_first_leve_8,
                R.drawable.tree_first_leve_9, R.drawable.tree_first_leve_10
        };
        // A null list adds nothing, and null entries are skipped without creating a node.
        if(treeObject == null){
            return;
        }
        for (int i = 0; i < treeObject.size(); i++)
        {
            item = treeObject.get( i );
            if(item == null){
                continue;
            }
            Node childNode = new Node(item.getId(), item.getName(), item);
            node.addChild( childNode );

            if (childNode.getLevel() == 1 || childNode.getLevel() == 0) {
                childNode.setIcon( nums[i % 10] );
            }

            if (item.getChildes() != null) { // 递归
                convert(childNode, item.getChildes());
            }
        }
    }

    /**
     * Starts the depth-first walk with no parent item and collects the videos in tree order.
     */
    private List<ChapterTreeItem> getVideoList(List< Node > nodes){
        List<ChapterTreeItem> videoList = new ArrayList<>();
        treeLoop(null, videoList, nodes);
        return videoList;
    }

    /**
     * A node with feeState 0 and a non-null txUuid counts as a video and is added as a copy. Its
     * children are not walked. Every other node is descended into, with its item passed as the
     * parent of its children.
     */
    private void treeLoop(ChapterTreeItem curItem, List<ChapterTreeItem> videoList, List< Node > nodes){
        if(nodes == null){
            return;
        }

        for(Node node : nodes){
            if(node.getLevel() == 1){
                // Each level-1 node starts a new breadcrumb.
                pathName = "";
            }

            ChapterTreeItem item = ((ChapterTreeItem)node.getTag());
            // Only nodes with children extend the breadcrumb. If it already holds " 〉 ", it is cut
            // back to the text before the first space, then the name is appended; for example "Ch1
            // 〉 Sec1" followed by Sec2 becomes "Ch1 〉 Sec2".
            if(item.getChildes() != null){
                if(pathName.equals("")){
                    pathName = item.getName();
                }else{
                    if(pathName.contains(" 〉 ")){
                        String[] splitstr = pathName.split(" ");
                        if(splitstr != null && splitstr.length > 0){
                            pathName = splitstr[0];
                        }
                    }
                    pathName += " 〉 " + item.getName();
                }
            }

            if(item == null){
                return;
            }
            try {
                if(item.getFeeState() == 0 && item.getTxUuid() != null){
                    // The copy has its tag and childes cleared so the list entries carry no tree
                    // references. It records the parent's name and the current breadcrumb.
                    ChapterTreeItem copyItem = BeanUtil.copy(item, ChapterTreeItem.class);
                    copyItem.setTag(null);
                    copyItem.setChildes(null);
                    if(curItem != null){
                        copyItem.setParentName(curItem.getName());
                    }
                    copyItem.setPathName(pathName);
                    videoList.add(copyItem);
                }else{
                    treeLoop(item, videoList, node.getChildrens());
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends whatever imgPaths holds right now along with the start position.
     * FLAG_ACTIVITY_SINGLE_TOP reuses the viewer if it is already on top.
     */
    final void startBigImg(Context context, int i) {
        Intent intent = new Intent(context, BigImgActivity.class);
        intent.putStringArrayListExtra("imgpath", imgPaths);
        intent.putExtra("position", i);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Clears the shared list, then appends the non-null images in slot order. For example, slots
     * (x, null, z) give [x, z].
     */
    final void getImgPaths(FeedbackModel item) {
        imgPaths.clear();
        if (item.getFeedbackImg() != null) {
            imgPaths.add(item.getFeedbackImg());
        }
        if (item.getFeedbackImg2() != null) {
            imgPaths.add(item.getFeedbackImg2());
        }
        if (item.getFeedbackImg3() != null) {
            imgPaths.add(item.getFeedbackImg3());
        }
    }

    /**
     * Same as getImgPaths but reads the first reply's images. An empty or null childes list makes
     * get(0) throw.
     */
    final void getChildesImgPaths(FeedbackModel item) {
        imgPaths.clear();
        if (item.getChildes().get(0).getFeedbackImg() != null) {
            imgPaths.add(item.getChildes().get(0).getFeedbackImg());
        }
        if (item.getChildes().get(0).getFeedbackImg2() != null) {
            imgPaths.add(item.getChildes().get(0).getFeedbackImg2());
        }
        if (item.getChildes().get(0).getFeedbackImg3() != null) {
            imgPaths.add(item.getChildes().get(0).getFeedbackImg3());
        }
    }

    /**
     * Requests one page of history by page number. On success the parsed list goes to addData.
     * When no response arrives, onGetFailed is called after the base listener's handling.
     */
    @Override
    void loadData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));

        ServerNetUtil.request(getActivity(), "app/feedback/history", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<FeedbackModel> feedBackHistory = JsonUtil.getListObjFromJsonStr(result, FeedbackModel.class);
                addData(feedBackHistory);
            }

            @Override
            public void onNoResponseError(String result) {
                super.onNoResponseError(result);
                onGetFailed();
            }
        });
    }
}

/*
 * Lists a video's comments as a tree: top-level comments at level 1 and their replies at level 2.
 * The first load needs both a presenter, made in onActivityCreated, and the pack and video ids,
 * given by setPack; the one of the two that runs second issues the request. Results come back
 * through the ICommentFragment callbacks, since the presenter is constructed with this fragment.
 * onComment folds each page into a cache and rebuilds nodes and adapter from scratch. A praise tap
 * records the comment and calls the presenter, and onPraise toggles that comment's praise state
 * and count in place before redrawing.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.CommentModel;
import com.galnevex.studyplatform.present.CommentPresent;
import com.galnevex.studyplatform.syinterface.ICommentFragment;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.tree.AbstractTreeAdapter;
import com.galnevex.studyplatform.view.tree.TreeListNotScrollView;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_comment)
public class VideoCommentTxFragment extends BaseFragment implements ICommentFragment {
    private BaseActivity activity;

    private CommentPresent        commentPresent;
    /**
     * Accumulates every page of comments; each rebuild of the tree reads this full list.
     */
    private List<CommentModel> commentListCache;
    /**
     * Filled only with the top-level nodes taken from the synthetic root; replies stay attached
     * beneath them.
     */
    private List<Node>         commentList;//评论的所有节点
    /**
     * Set by the praise click handler and read by onPraise, which has no parameter naming the
     * comment.
     */
    private CommentModel currCommentItem;

    private String videoId;
    private String packId;
    private String packageName;
    /**
     * Never changed here: values of 1 or less make onComment discard earlier pages, and larger
     * values keep them and append.
     */
    public int currPage =1;
    private AbstractTreeAdapter commentAdapter;
    @ViewInject(R.id.comment_list)
    private TreeListNotScrollView commentTreeView;
    /**
     * Set from outside through setSmartRefreshLayout; it can be null, which is why each call on it
     * is guarded.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * The lists are allocated once here and only cleared or appended to afterwards.
     */
    public VideoCommentTxFragment(){
        commentListCache =new ArrayList<>();
        commentList=new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and injects commentTreeView.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity= (BaseActivity) getActivity();
        commentPresent=new CommentPresent(getActivity(),this);
        // Loads here only if setPack already supplied both ids; otherwise setPack triggers the
        // load once it is called.
        if (packId!=null&&videoId!=null){
            commentPresent.getVideoComment(packId,videoId,1);
        }
    }

    public void setPack(String packId,String videoId,String packageName){
        this.packId=packId;
        this.videoId=videoId;
        this.packageName=packageName;
        // Without a presenter yet, the ids are just kept for onActivityCreated to use.
        if (commentPresent!=null){
            commentPresent.getVideoComment(packId,videoId,1);
        }
    }

    @Override
    public void onGetFailed() {
        // Stops both the refresh and the load-more indicator, since either kind of request may
        // have failed.
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onComment(int page, List<CommentModel> mList) {
        if (this.refreshLayout!=null){
            refreshLayout.finishRefresh();
        }
        // Example: with 6 cached comments and a response of 4, currPage 1 leaves 4 in the cache,
        // while currPage 3 would leave 10.
        if (currPage<=1){
            commentListCache.clear();
        }
        // An empty response signals there is no more data, yet the tree is still rebuilt from the
        // cache.
        if (mList.isEmpty()){
            if (refreshLayout!=null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else {
            if (refreshLayout!=null){
                refreshLayout.finishLoadMore();
            }
            commentListCache.addAll(mList);
        }
        // The root with id "0" exists only so buildTree can attach the top-level comments to it;
        // the root itself is never shown.
        Node root = new Node("0", "root", null);
        commentPresent.buildTree(root,commentListCache);
        commentList.clear();
        commentList.addAll(root.getChildrens());
        // A fresh adapter replaces the previous one on each response, and getView inflates a new
        // row every time instead of reusing convertView.
        commentAdapter = new AbstractTreeAdapter(activity) {
            @Override
            public View getView(int position, final Node node,View convertView) {
                try {
                    final CommentModel item=(CommentModel)node.getTag();
                    // A top-level comment uses the line layout when its reply list is null, empty,
                    // or starts with a null entry, and the regular layout otherwise.
                    if (node.getLevel()==1){
                        if (item.getChildes()==null||item.getChildes().isEmpty()){
                            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_list_item_comment_line, null);
                        }else {
                            if (item.getChildes().get(0)==null){
                                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_list_item_comment_line, null);
                            }else {
                                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_list_item_comment, null);
                            }
                        }
                        ViewHelper helper=new ViewHelper(convertView);
                        x.image().bind((ImageView) helper.getView(R.id.photo),item.getAvatarUrl(), ImageUtil.getUserImageOptions());
                        helper.setText(R.id.user_name,item.getNickname());
                        // Exactly the string "0" shows the bare label; any other count, such as
                        // "2", is shown as "赞 2".
                        if (item.getPraiseCount().equals("0")){
                            helper.setText(R.id.praise,"赞 ");
                        }else {
                            helper.setText(R.id.praise,"赞 "+item.getPraiseCount());
                        }
                        helper.setText(R.id.content,item.getComment());
                        Calendar calendar=Calendar.getInstance();
                        // The timestamp is in seconds; multiplying by 1000L keeps the arithmetic
                        // in long, since over about 2,147,483 seconds the int product would
                        // overflow.
                        calendar.setTimeInMillis(item.getCreateTime()*1000L);
                        helper.setText(R.id.date, DateUtil.getSimpDateStr(calendar.getTime()));
                        TextView  textView = (TextView) helper.getView(R.id.praise);
                        // The red icon marks state 1; onPraise toggles between 0 and 1.
                        if (item.getPraiseState()==1){
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_praise_red,0,0,0);
                        }else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_praise,0,0,0);
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // XClickUtil.isValidClick gates the handler, so a rejected tap
                                // logs no event and sends no request.
                                if (!XClickUtil.isValidClick()){
                                    return;
                                }
                                UmengUtil.eventObjectCourseDetailAllKey(getActivity(),packageName,packId,item.getId(),"video_favor");
                                // Recorded before the praise call so the callback knows which
                                // comment to change; the wait dialog shown next is dismissed in
                                // onPraise.
                                currCommentItem=item;
                                activity.showWaitDialog("加载中...");
                                commentPresent.praise(item.getId());
                            }
                        });
                    }
                    else if (node.getLevel()==2){
                        // Only the final reply of a parent takes the line layout; for two replies,
                        // index 1 matches size()-1.
                        if (node.getParent().getChildrens().indexOf(node)==node.getParent().getChildrens().size()-1){
                            convertView= LayoutInflater.from(activity).inflate(R.layout.adapter_list_item_comment_response_line, null);
                        }else {
                            convertView= LayoutInflater.from(activity).inflate(R.layout.adapter_list_item_comment_response, null);
                        }
                        ViewHelper helper=new ViewHelper(convertView);
                        helper.setVisible(R.id.response_layout,true);
                        helper.setText(R.id.response_name,item.getNickname()+"   回复：");
                        helper.setText(R.id.response_content,item.getComment());
                        Calendar calendar=Calendar.getInstance();
                        calendar.setTimeInMillis(item.getCreateTime()*1000L);
                        helper.setText(R.id.response_date,DateUtil.getSimpDateStr(calendar.getTime()));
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
    }

    @Override
    public void onPraise() {
        activity.closeWaitDialog();
        // Toggles the comment: state 0 goes to 1 with the count plus one, and any other state goes
        // to 0 with the count minus one. For example, "7" with state 1 becomes "6" with state 0.
        // The count must parse as an integer.
        if (currCommentItem.getPraiseState()==0){
            currCommentItem.setPraiseState(1);
            currCommentItem.setPraiseCount(String.valueOf(Integer.valueOf(currCommentItem.getPraiseCount())+1));
        }else {
            currCommentItem.setPraiseState(0);
            currCommentItem.setPraiseCount(String.valueOf(Integer.valueOf(currCommentItem.getPraiseCount())-1));
        }
        // The adapter redraws from the same models, so the updated count and icon appear.
        commentAdapter.notifyDataSetChanged();
    }

    public void submitComment(String commentType,String belongToId,String cContent,String replyToId){
        // The presenter receives packId in the second position, with commentType, cContent and
        // replyToId forwarded as given.
        commentPresent.submitComment(commentType,packId,cContent,replyToId);
    }

    /**
     * Returns null before onActivityCreated.
     */
    public CommentPresent getCommentPresent() {
        return commentPresent;
    }

    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.refreshLayout=smartRefreshLayout;
    }

}

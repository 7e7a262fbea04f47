/*
 * Shows a video's comments as a two-level tree, with top-level comments and their replies beneath.
 * Loading starts once the presenter exists (created in onActivityCreated) and the pack and video
 * ids are known (set by setPack), whichever happens last. The presenter, which is given this
 * fragment as its ICommentFragment, answers through onComment, onGetFailed and onPraise. onComment
 * merges each page into a cache, rebuilds the whole node tree from it and attaches a fresh
 * adapter. A praise tap stores the tapped comment, shows a wait dialog and calls the presenter;
 * onPraise then flips that comment's state and count locally.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
public class VideoCommentFragment extends BaseFragment implements ICommentFragment {

    @ViewInject(R.id.titleName)
    private TextView titleName;

    private BaseActivity activity;

    private CommentPresent        commentPresent;
    /**
     * Every comment received so far across pages; the tree is rebuilt from this whole list, not
     * from the latest page alone.
     */
    private List<CommentModel> commentListCache;
    /**
     * Holds only the root's children, the top-level comments; replies are reached through each
     * node's own children.
     */
    private List<Node>         commentList;//评论的所有节点
    /**
     * The comment whose praise button was last tapped; onPraise takes no arguments and updates
     * this one, so it must be set before the presenter reports back.
     */
    private CommentModel currCommentItem;

    private String videoId;
    private String packId;
    private String packageName;
    /**
     * Only read in this class: at 1 or below a response replaces the cache, and above 1 it is
     * appended.
     */
    public int currPage =1;
    private AbstractTreeAdapter commentAdapter;
    @ViewInject(R.id.comment_list)
    private TreeListNotScrollView commentTreeView;
    /**
     * Supplied by the host via setSmartRefreshLayout and may stay null, so every use is
     * null-checked.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * Both lists are created once and never replaced, so onComment clears and refills them without
     * null checks.
     */
    public VideoCommentFragment(){
        commentListCache =new ArrayList<>();
        commentList=new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields from it.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity= (BaseActivity) getActivity();
        commentPresent=new CommentPresent(getActivity(),this);
        // Covers setPack having run before the presenter existed; if setPack runs later, it starts
        // the load itself, so either order leads to a request.
        if (packId!=null&&videoId!=null){
            commentPresent.getVideoComment(packId,videoId,1);
        }
        titleName.setVisibility(View.VISIBLE);


    }

    public void setPack(String packId,String videoId,String packageName){
        this.packId=packId;
        this.videoId=videoId;
        this.packageName=packageName;
        // Before onActivityCreated the presenter is null, so the ids are only stored and the load
        // waits for it.
        if (commentPresent!=null){
            commentPresent.getVideoComment(packId,videoId,1);
        }
    }

    @Override
    public void onGetFailed() {
        // Ends both indicators because the failed request may have been a refresh or a load-more.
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
        // Example: with 8 cached comments and a response of 10, currPage 1 leaves 10 in the cache,
        // while currPage 2 would leave 18.
        if (currPage<=1){
            commentListCache.clear();
        }
        // An empty page marks the list as exhausted but still falls through, so the tree is
        // redrawn from whatever the cache holds, which is nothing if it was just cleared.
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
        // A synthetic root with id "0" collects the top-level comments; buildTree hangs the cached
        // comments under it, and only its children are handed to the view.
        Node root = new Node("0", "root", null);
        commentPresent.buildTree(root,commentListCache);
        commentList.clear();
        commentList.addAll(root.getChildrens());
        // A new adapter is built on every response; each row is inflated anew on every call, so
        // the passed convertView is not reused.
        commentAdapter = new AbstractTreeAdapter(activity) {
            @Override
            public View getView(int position, final Node node,View convertView) {
                try {
                    final CommentModel item=(CommentModel)node.getTag();
                    // Level 1 rows are top-level comments; the line layout is chosen when there
                    // are no replies, and also when the first reply entry is null.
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
                        if (item.getPraiseCount().equals("0")){
                            helper.setText(R.id.praise,"赞 ");
                        }else {
                            helper.setText(R.id.praise,"赞 "+item.getPraiseCount());
                        }
                        helper.setText(R.id.content,item.getComment());
                        Calendar calendar=Calendar.getInstance();
                        // createTime is treated as seconds; the 1000L makes the product a long, so
                        // a value above about 2,147,483 cannot overflow int here.
                        calendar.setTimeInMillis(item.getCreateTime()*1000L);
                        helper.setText(R.id.date, DateUtil.getSimpDateStr(calendar.getTime()));
                        TextView  textView = (TextView) helper.getView(R.id.praise);
                        // State 1 selects the red icon and any other value the plain one, matching
                        // the 0/1 toggle in onPraise.
                        if (item.getPraiseState()==1){
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_praise_red,0,0,0);
                        }else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_praise,0,0,0);
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps rejected by XClickUtil.isValidClick are dropped before any
                                // event is logged or request sent.
                                if (!XClickUtil.isValidClick()){
                                    return;
                                }
                                UmengUtil.eventObjectCourseDetailAllKey(getActivity(),packageName,packId,item.getId(),"video_favor");
                                // Stored before the request so onPraise can find the comment; the
                                // wait dialog opened next is closed there.
                                currCommentItem=item;
                                activity.showWaitDialog("加载中...");
                                commentPresent.praise(item.getId());
                            }
                        });
                    }
                    else if (node.getLevel()==2){
                        // The last reply under its parent gets the line layout; with three
                        // replies, only index 2 equals size()-1.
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
        // State 0 becomes 1 with the count raised by one; any other state becomes 0 with the count
        // lowered by one. For example, "4" with state 0 becomes "5" with state 1. The count is
        // parsed as an integer, so it must hold digits.
        if (currCommentItem.getPraiseState()==0){
            currCommentItem.setPraiseState(1);
            currCommentItem.setPraiseCount(String.valueOf(Integer.valueOf(currCommentItem.getPraiseCount())+1));
        }else {
            currCommentItem.setPraiseState(0);
            currCommentItem.setPraiseCount(String.valueOf(Integer.valueOf(currCommentItem.getPraiseCount())-1));
        }
        // Redraws the rows from the same node models, picking up the new praise text and icon.
        commentAdapter.notifyDataSetChanged();
    }

    public void submitComment(String commentType,String belongToId,String cContent,String replyToId){
        // packId goes to the presenter as the second argument; commentType, cContent and replyToId
        // pass through unchanged.
        commentPresent.submitComment(commentType,packId,cContent,replyToId);
    }

    /**
     * Null until onActivityCreated has run.
     */
    public CommentPresent getCommentPresent() {
        return commentPresent;
    }

    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.refreshLayout=smartRefreshLayout;
    }

}

/*
 * Shows a pack's question-and-answer threads in a RecyclerView, whose pull-to-refresh and
 * load-more are driven here through an injected refresh layout. The from argument picks feedback
 * type 41 when it is 1 and 42 otherwise for list requests. setPack starts a page-1 load through a
 * QaRequestBean that carries course, state and sort type. Pull-to-refresh and load-more use the
 * shorter getQaList call, with an empty course id and no sort type. QaPresent answers through
 * onComment, which clears or appends to commentListCache according to currPage, or through
 * onGetFailed, which steps currPage back.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.galnevex.studyplatform.activity.user.HuiFuActivity;
import com.galnevex.studyplatform.adapter.MultiTypeAdapter;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.model.QaRequestBean;
import com.galnevex.studyplatform.modelx.QaModel;
import com.galnevex.studyplatform.present.QaPresent;
import com.galnevex.studyplatform.syinterface.IQaFragment;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* “精品题目”的问答
* */
@ContentView(value = R.layout.fragment_video_qa_home_tab)
public class VideoTxQaTabHomeFragment extends BaseFragment implements IQaFragment {

    private MultiTypeAdapter adapter;
    /**
     * Rows gathered from every page since the last page-1 reply.
     */
    private List<QaModel> commentListCache = new ArrayList<>();
    private BaseActivity activity;
    private QaPresent commentPresent;
    @ViewInject(R.id.comment_list)
    private RecyclerView commentTreeView;
    @ViewInject(R.id.noDataRl)
    private RelativeLayout noDataRl;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    public int currPage = 1;
    private String packId;
    private String packageName;
    private String courseId;
    public int myState = 0;//0 全部 1 我的
    public int from = 1; //0视频,1题目


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // from falls back to 1 both when there are no arguments and when the key is missing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            from = arguments.getInt("from", 1);
        }

        commentTreeView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter == null) {
            adapter = new MultiTypeAdapter(getContext());
        }
        // Replies always go out as type 41 with an empty resource id, whatever from holds.
        adapter.setOnAskClick(new MultiTypeAdapter.OnAskClick() {
            @Override
            public void itemClick(FeedBackBean feedBackBean) {
                feedBackBean.setPackId(packId);
                feedBackBean.setResourceId("");
                feedBackBean.setFeedbackType("41");
                Intent intent = new Intent(getActivity(), HuiFuActivity.class);
                intent.putExtra("from","2");
                intent.putExtra("feedBackBean",feedBackBean);
                getActivity().startActivity(intent);


            }
        });
        commentTreeView.setAdapter(adapter);

        activity = ((BaseActivity) getActivity());

        // No list request is made here: the first load waits for setPack, and a setPack call made
        // before this point loads nothing because the presenter is still null.
        commentPresent = new QaPresent(getActivity(), this);


        // Pull-to-refresh resets paging to 1, so onComment replaces the cached rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currPage = 1;
                //评论列表数据
                commentPresent.getQaList(packId,"",  myState + "", currPage, 1== from ? "41" : "42");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // currPage advances before the request. On failure onGetFailed rolls it back, so
                // the next load-more asks for the failed page again.
                currPage++;
                commentPresent.getQaList(packId,"",  myState + "", currPage, 1== from ? "41" : "42");
            }
        });
    }


    /**
     * Every call starts again at page 1, also with the same pack, for example to change the sort,
     * so onComment clears the old rows.
     */
    public void setPack(String id, String courseId, String packageName, int state, int timeSortType) {
        currPage = 1;
        this.packId = id;
        this.courseId = courseId;
        this.packageName = packageName;
        myState = state;

        QaRequestBean qaRequestBean = new QaRequestBean();
        qaRequestBean.setPackId(id);
        qaRequestBean.setCourseId(courseId);
        qaRequestBean.setMyState(myState + "");
        qaRequestBean.setTimeSortType(timeSortType+"");
        qaRequestBean.setFeedbackType(from == 1 ? "41" : "42");
        qaRequestBean.setPage(currPage);
        //评论列表数据
        if (commentPresent != null) {
            commentPresent.getQaList(qaRequestBean);
        }
    }

    @Override
    public void onCourseState(List<CourseStateMode> models) {

    }

    @Override
    public void onGetFailed() {
        // Page 1 is never stepped below 1, so a failed first load asks for page 1 again.
        if (currPage > 1)
            currPage--;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onComment(String myState, List<QaModel> data) {
        refreshLayout.finishRefresh();

        Debug.d(TAG, "onComment " + (data == null ? "0" : data.size()) + " from " + from + " myState " + this.myState);
        // A page-1 reply replaces the rows and any later page adds to them.
        if (currPage <= 1) commentListCache.clear();
        noDataRl.setVisibility(View.GONE);
        // Shown again on every reply, because an earlier empty first page may have hidden it.
        refreshLayout.setVisibility(View.VISIBLE);
        // Any empty reply marks no more data. On page 1 the list area gives way to the no-data
        // view; for example, an empty page 3 keeps the rows of pages 1 and 2 and only stops
        // further loading.
        if (data.isEmpty()) {
            if (currPage <= 1) {
                noDataRl.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            // buildTree turns the flat page into thread rows before they join the cache.
            commentListCache.addAll(commentPresent.buildTree(data));
            adapter.setDataList(commentListCache);
            adapter.notifyDataSetChanged();
        }
    }

    public void submitComment(String mContent, String courseId, String parentId, String resourceId) {
        commentPresent.submitComment(mContent, packId, parentId, resourceId);
    }


}

/*
 * Shows a pack's question-and-answer threads in a RecyclerView, with a pair of tabs for myQaTv and
 * allQaTv and a check box that switches the course filter. Every list request goes through
 * QaPresent.getQaList with feedback type 41. The presenter answers through onComment or
 * onGetFailed, which fill commentListCache and settle a refresh layout that a host hands in. A
 * first load needs both a pack id from setPack and the presenter made in onActivityCreated, and
 * whichever of the two runs second issues the page-1 request.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.galnevex.studyplatform.activity.user.HuiFuActivity;
import com.galnevex.studyplatform.adapter.MultiTypeAdapter;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.modelx.QaModel;
import com.galnevex.studyplatform.present.QaPresent;
import com.galnevex.studyplatform.syinterface.IQaFragment;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.fragment_video_qa_tab)
public class VideoTxQaTabFragment extends BaseFragment implements IQaFragment {

    private MultiTypeAdapter adapter;
    /**
     * Rows shown by the adapter, built from every page received since the last page-1 reply;
     * onComment clears it while currPage is 1 or less and appends to it otherwise.
     */
    private List<QaModel> commentListCache = new ArrayList<>();
    private BaseActivity activity;
    private QaPresent commentPresent;
    @ViewInject(R.id.comment_list)
    private RecyclerView commentTreeView;
    @ViewInject(R.id.noDataRl)
    private RelativeLayout noDataRl;
    SmartRefreshLayout refreshLayout;
    /**
     * Page counter read by onComment to choose between clearing and appending; the tab handlers
     * reset it to 1, but getData, setPack and setClass leave it unchanged.
     */
    public int currPage = 1;
    private String packId;
    private String packageName;
    @ViewInject(R.id.cl_head)
    private ConstraintLayout cl_head;
    @ViewInject(R.id.allQaTv)
    private TextView allQaTv;
    @ViewInject(R.id.myQaTv)
    private TextView myQaTv;
    @ViewInject(R.id.curClassQaTv)
    private TextView curClassQaTv;

    @ViewInject(R.id.check)
    private CheckBox check;
    /**
     * Kept so onResume can apply a header visibility that setIsDown received before the view
     * existed.
     */
    private boolean isDown;
    private String courseId;
    /**
     * When true, requests send an empty string in place of courseId; setClass toggles it and
     * refresh mirrors it on the check box.
     */
    private boolean isCurrentClass;
    public int myState = 1;//默认查询我的

    public int from = 0; //0视频,1题目
    /**
     * 0 selects the myQaTv tab and 1 the allQaTv tab; updateTabUI derives myState from it, and
     * onComment compares the two.
     */
    private int currTab = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those views exist from here on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();

        commentTreeView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter == null) {
            adapter = new MultiTypeAdapter(getActivity());
        }
        // Replying to a row opens HuiFuActivity with the row's bean stamped with this pack,
        // courseId and feedback type 41; courseId is set here even when isCurrentClass is true.
        adapter.setOnAskClick(new MultiTypeAdapter.OnAskClick() {
            @Override
            public void itemClick(FeedBackBean feedBackBean) {
                feedBackBean.setPackId(packId);
                feedBackBean.setResourceId(courseId);
                feedBackBean.setFeedbackType("41");
                Intent intent = new Intent(getActivity(), HuiFuActivity.class);
                intent.putExtra("from","2");
                intent.putExtra("feedBackBean",feedBackBean);
                getActivity().startActivity(intent);


            }
        });
        commentTreeView.setAdapter(adapter);

        activity = ((BaseActivity) getActivity());

        commentPresent = new QaPresent(getActivity(), this);



        //评论列表数据
        if (!TextUtils.isEmpty(packId)) {
            commentPresent.getQaList(packId, isCurrentClass ? "" : courseId, myState + "", 1,"41");
        }


        // Each string posted on this bus key is sent on together with the stored TAG_GONGKAI_KEY
        // flag, as "1" when true and "0" otherwise; the view lifecycle owner stops the observer
        // when the view is destroyed.
        LiveDataBus.get().with("data_bus_gong_kai", String.class)
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String position) {
                        boolean lock = MMKVUtils.getBoolean(Constant.TAG_GONGKAI_KEY);
                        if (commentPresent != null) {
                            commentPresent.submitGongkaiState(position, lock ? "1" : "0");
                        }

                    }
                });


        // Paints the tabs for currTab and sets myState to match it before any tab click.
        updateTabUI();



        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isDown) {
            cl_head.setVisibility(View.GONE);
        } else {
            cl_head.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCourseState(List<CourseStateMode> models) {

    }

    /**
     * Stores the pack and course and, once the presenter exists, asks for page 1 of the current
     * tab; currPage is not reset, so if it is above 1 the reply is appended instead of replacing
     * the list.
     */
    public void setPack(String id, String courseId, String packageName) {
        this.packId = id;
        this.courseId = courseId;
        this.packageName = packageName;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        //评论列表数据
        if (commentPresent != null) {
            commentPresent.getQaList(id, isCurrentClass ? "" : courseId, myState + "", 1,"41");
        }
    }

    /**
     * May run before the view is injected; in that case only the flag is stored and onResume
     * applies it.
     */
    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
        if (cl_head != null) {//更新
            if (isDown) {
                cl_head.setVisibility(View.GONE);
            }else {
                cl_head.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for the given page with the current tab and filter; currPage stays as it is, so
     * onComment handles the reply by whatever currPage holds.
     */
    public void getData(int page) {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (commentPresent != null) {
            commentPresent.getQaList(packId, isCurrentClass ? "" : courseId, myState + "", page,"41");
        }
    }

    @Override
    public void onGetFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onComment(String myState, List<QaModel> data) {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();

        Debug.d(TAG, "onComment " + (data == null ? "0" : data.size()) + " currTab " + currTab);
        // Hidden before each reply and shown again only for an empty first page.
        noDataRl.setVisibility(View.GONE);
        if (currPage <= 1) commentListCache.clear();
        // An empty reply ends paging only when its state matches the tab now shown: on tab 0
        // myState is 1, so a reply tagged "1" gives finishLoadMoreWithNoMoreData, while a late
        // reply tagged "0" from the other tab only stops the spinner.
        if (data.isEmpty()) {
            if (currPage <= 1) {
                noDataRl.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(myState, this.myState + "") && this.myState != currTab) {
                if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
            // buildTree turns the flat page into thread rows before they join the cache.
            commentListCache.addAll(commentPresent.buildTree(data));
            adapter.setDataList(commentListCache);
        }
        // Runs in both branches, so the adapter is told of a change after an empty reply as well.
        adapter.notifyDataSetChanged();
    }

    public void submitComment(String mContent, String courseId, String parentId,String resourceId) {
        commentPresent.submitComment(mContent,  packId, parentId,resourceId);
    }

    /**
     * Null until onActivityCreated has run.
     */
    public QaPresent getCommentPresent() {
        return commentPresent;
    }

    /**
     * Until this is set, every refresh-layout call in this class is skipped by its null check.
     */
    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.refreshLayout = smartRefreshLayout;
    }


    /**
     * Bound by xUtils to clicks on myQaTv: selects tab 0, whose myState is 1, clears the
     * no-more-data mark and reloads page 1.
     */
    @Event({R.id.myQaTv})
    private void capterExam(View v){
        currTab = 0;
        currPage = 1;
        updateTabUI();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        //评论列表数据
        if (!TextUtils.isEmpty(packId) && commentPresent != null) {
            commentPresent.getQaList(packId, isCurrentClass ? "" : courseId, myState + "", 1,"41");
        }
    }

    /**
     * Clicks on the check box or on its row flip the filter; refresh then sets the box from the
     * flag, so both click targets leave it showing the same state.
     */
    @Event({R.id.check, R.id.cl_check})
    private void setClass(View v) {
        isCurrentClass = !isCurrentClass;
        refresh();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        //评论列表数据
        if (!TextUtils.isEmpty(packId) && commentPresent != null) {
            commentPresent.getQaList(packId, isCurrentClass ? "" : courseId, myState + "", 1,"41");
        }
    }

    /**
     * Same steps as the myQaTv handler, but for tab 1, which sends myState 0.
     */
    @Event({R.id.allQaTv})
    private void capterExam1(View v){
        currTab = 1;
        currPage = 1;
        updateTabUI();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        //评论列表数据
        if (!TextUtils.isEmpty(packId) && commentPresent != null) {
            commentPresent.getQaList(packId, isCurrentClass ? "" : courseId, myState + "", 1,"41");
        }
    }

    private void refresh() {
        check.setChecked(isCurrentClass);
    }

    /**
     * Colours the chosen tab red on a light red background and the other grey, then sets myState;
     * any other currTab value changes nothing.
     */
    private void updateTabUI(){
        switch (currTab){
            case 0:
                allQaTv.setTextColor(getResources().getColor(R.color.color_666666));
                allQaTv.setBackgroundResource(R.drawable.bg_f1f3f3_4_shape);
                myQaTv.setTextColor(getResources().getColor(R.color.color_F64943));
                myQaTv.setBackgroundResource(R.drawable.bg_fff7f7_4_shape);
                // myState is the value sent to the server: tab 0 (myQaTv) sends 1 and tab 1
                // (allQaTv) sends 0.
                myState = 1;
                break;
            case 1:
                myQaTv.setTextColor(getResources().getColor(R.color.color_666666));
                myQaTv.setBackgroundResource(R.drawable.bg_f1f3f3_4_shape);
                allQaTv.setTextColor(getResources().getColor(R.color.color_F64943));
                allQaTv.setBackgroundResource(R.drawable.bg_fff7f7_4_shape);
                myState = 0;
                break;
        }
    }


}

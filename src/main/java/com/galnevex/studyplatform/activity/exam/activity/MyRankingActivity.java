/*
 * Shows a paged ranking for one pack: avatars and names of the top three, the user's own name,
 * avatar, topic count and rank, and the full list. MyRankingPresenter.getQuestionRanking(packId,
 * pageNum) delivers each page to onGetRanking. refreshType decides whether that page replaces the
 * list (first load, pull refresh) or is appended (after any scroll state change). When scrolling
 * stops, the next page is requested while pageNum is below the count the presenter last reported.
 * A rules overlay opens from the ddl label and closes through got_It or back.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.adapter.MyRankingAdapter;
import com.galnevex.studyplatform.activity.exam.model.MyRankingModel;
import com.galnevex.studyplatform.activity.exam.presenter.MyRankingPresenter;
import com.galnevex.studyplatform.activity.exam.question_bank.IRankingView;
import com.galnevex.studyplatform.util.Drop_DownRefreshUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的排名
 */
@ContentView(R.layout.activity_myranking)
public class MyRankingActivity extends BaseActivity implements
        IRankingView, SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {


    @ViewInject(R.id.myranking_Title)
    private TextView titleView;
    @ViewInject(R.id.myrankingBack)
    private TextView myrankingBack;
    @ViewInject(R.id.first)
    private CircleImageView first;
    @ViewInject(R.id.firstName)
    private TextView firstName;
    @ViewInject(R.id.proximeAccessit)
    private CircleImageView proximeAccessit;
    @ViewInject(R.id.proximeAccessitName)
    private TextView proximeAccessitName;
    @ViewInject(R.id.third)
    private CircleImageView third;
    @ViewInject(R.id.thirdName)
    private TextView thirdName;

    @ViewInject(R.id.rankingListView)
    private ListView rankingListView;
    @ViewInject(R.id.myHander)
    private CircleImageView myHander;
    @ViewInject(R.id.myUserName)
    private TextView myUserName;
    @ViewInject(R.id.myTopicSize)
    private TextView myTopicSize;
    @ViewInject(R.id.myRanking)
    private TextView myRanking;
    @ViewInject(R.id.rankingListViewLayout)
    private RelativeLayout rankingListViewLayout;
    @ViewInject(R.id.noDateLayout)
    private RelativeLayout noDateLayout;

    @ViewInject(R.id.rankingRefresh)
    private SwipeRefreshLayout rankingRefresh;

    @ViewInject(R.id.guizeDialogLayout)
    private LinearLayout guizeDialogLayout;

    @ViewInject(R.id.ddl)
    private TextView ddl;
    private List<MyRankingModel> myRankingModels = new ArrayList<>();
    /**
     * True while the rules overlay is shown; backs() checks it so that back closes the overlay
     * before it finishes the activity.
     */
    private boolean isShowDialog = false;
    MyRankingAdapter myRankingAdapter;
    MyRankingPresenter myRankingPresenter;
    Drop_DownRefreshUtils drop_downRefreshUtils;
    /**
     * 1-based page to request. Reset to 1 by refresh and retry, and raised by one on each
     * load-more.
     */
    int pageNum = 1;
    /**
     * True makes onGetRanking replace the list; false makes it append. Only onRefresh sets it back
     * to true.
     */
    boolean refreshType = true;
    private String packId;
    /**
     * First visible row saved before a load-more and restored in onGetRanking, so appending a page
     * does not jump the list to the top.
     */
    int mPosition = 0;
    /**
     * Count reported by the presenter with each page. The scroll handlers compare it with pageNum
     * as the page limit; the onScroll parameter of the same name hides it inside that method.
     */
    private int visibleItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        packId = getIntent().getStringExtra("packId");
        myRankingPresenter = new MyRankingPresenter(this, this);
        showWaitDialog("加载中...");
        myRankingPresenter.getQuestionRanking(packId, pageNum);
        // The helper receives the SwipeRefreshLayout and this activity, which implements
        // OnRefreshListener, so a pull-down ends in onRefresh.
        drop_downRefreshUtils = new Drop_DownRefreshUtils(rankingRefresh, this);
        rankingListView.setOnScrollListener(this);

    }

    @Event(value = {R.id.ddl})
    private void rule(View view) {
        // Sets the flag together with the visibility, so backs() knows to close the overlay first.
        isShowDialog = true;
        guizeDialogLayout.setVisibility(View.VISIBLE);
    }

    @Event(value = {R.id.got_It})
    private void got_It(View view) {
        isShowDialog = false;
        guizeDialogLayout.setVisibility(View.GONE);
    }

    @Event(value = {R.id.myrankingBack})
    private void myrankingBack(View view) {
        backs();
    }

    @Event(value = {R.id.noDateImg})
    private void noDateImg(View view) {
        // Retry from the empty state always asks for page 1, without a wait dialog.
        this.pageNum = 1;
        myRankingPresenter.getQuestionRanking(packId, 1);
    }

    @Override
    public void onGetRanking(List<MyRankingModel> myRankingModels, String topicSize, String ranking, int visibleItemCount) {

        closeWaitDialog();
        // Stores the page limit before anything else, so the scroll handlers use the newest value
        // even when this page turns out empty.
        this.visibleItemCount = visibleItemCount;
        if (refreshType) {
            // In replace mode the presenter's list object itself becomes the data, and later pages
            // are appended into that same object.
            this.myRankingModels = myRankingModels;
        } else {
            this.myRankingModels.addAll(myRankingModels);
        }


        // An empty result shows the empty layout and returns before any header or adapter work, so
        // the get(0) calls below always have a first element.
        if (this.myRankingModels.isEmpty()) {
            rankingListViewLayout.setVisibility(View.GONE);
            noDateLayout.setVisibility(View.VISIBLE);
            return;
        }else{
            if(null != this.myRankingModels && this.myRankingModels.size() != 0){
                noDateLayout.setVisibility(View.GONE);
                rankingListViewLayout.setVisibility(View.VISIBLE);
            }else{
                rankingListViewLayout.setVisibility(View.GONE);
                noDateLayout.setVisibility(View.VISIBLE);
                return;
            }
        }

        myTopicSize.setText(topicSize);

        // An empty rank or "0" hides the rank view instead of showing zero.
        if (!TextUtils.isEmpty(ranking) && !"0".equals(ranking)) {
            myRanking.setText(ranking);
        } else {
            myRanking.setVisibility(View.GONE);
        }
        // Name and avatar of the current user come from values stored under "USERNAME" and
        // "USERURL", not from the ranking page.
        myUserName.setText((CharSequence) SPO_Utils.getInstance().getObject("USERNAME"));
        //头像
        setUserImg(myHander, (String) SPO_Utils.getInstance().getObject("USERURL"), this.myRankingModels.get(0).getNickname());

        //1 头像
        setUserImg(first, this.myRankingModels.get(0).getAvatarUrl(), this.myRankingModels.get(0).getNickname());
        //2 头像
        if (this.myRankingModels.size() > 1) {
            // The second and third places are filled only when the list is long enough; otherwise
            // these views keep their earlier content.
            setUserImg(proximeAccessit, this.myRankingModels.get(1).getAvatarUrl(), this.myRankingModels.get(1).getNickname());
            proximeAccessitName.setText(this.myRankingModels.get(1).getNickname());
        }
        //3 头像
        if (this.myRankingModels.size() > 2) {
            setUserImg(third, this.myRankingModels.get(2).getAvatarUrl(), this.myRankingModels.get(2).getNickname());
            thirdName.setText(this.myRankingModels.get(2).getNickname());
        }
        firstName.setText(this.myRankingModels.get(0).getNickname());
        // The adapter is created once; later results hand the merged list to the same adapter.
        if (myRankingAdapter == null) {
            myRankingAdapter = new MyRankingAdapter(this, this.myRankingModels);
            rankingListView.setAdapter(myRankingAdapter);
        } else {
            myRankingAdapter.setMyRankingModels(this.myRankingModels);
        }
        // Goes back to the row saved before the last load-more; it stays 0 until a load-more has
        // happened.
        rankingListView.setSelection(mPosition);


    }

    private void setUserImg(CircleImageView circleImageView, String url, String nickName) {
        // The nickname is not used; the avatar is loaded through the xUtils image loader with the
        // shared user-image options.
        x.image().bind(circleImageView, url, ImageUtil.getUserImageOptions());
    }

    @Override
    public void back() {
        // Routes the base class back action through backs(), so an open rules overlay is closed
        // first.
        backs();
    }

    private void backs() {
        if (isShowDialog) {
            isShowDialog = false;
            guizeDialogLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public static void startActivity(Context context, String packId) {
        Intent it = new Intent();
        it.setClass(context, MyRankingActivity.class);
        it.putExtra("packId", packId);
        context.startActivity(it);
    }


    @Override
    public void onRefresh() {
        // Pull refresh restarts at page 1 in replace mode. It stops the swipe spinner at once and
        // shows the wait dialog for the load instead.
        this.pageNum = 1;
        refreshType = true;
        if (drop_downRefreshUtils.isRefreshing()) {
            drop_downRefreshUtils.setRefreshing(false);
        }
        showWaitDialog("加载中...");
        myRankingPresenter.getQuestionRanking(packId, pageNum);

    }

    private int visibleLastIndex = 0;   //最后的可视项索引

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull refresh is enabled only while the first row is at the top, so a downward swipe in
        // the middle of the list scrolls instead of refreshing.
        rankingRefresh.setEnabled(firstVisibleItem == 0);
        // Index of the last visible row; with first 10 and 8 visible it is 17.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change switches to append mode, so the next page arrives at the end of
        // the list.
        refreshType = false;
        Log.d(TAG, "onScroll  visibleItemCount  " + visibleItemCount);
        Log.d(TAG, "onScroll  pageNum  " + pageNum);

        // The rules label is hidden unless the last row is visible. With 20 rows, index 19 counts
        // as the end, and the label then shows only when pageNum equals the reported count.
        if (visibleLastIndex < myRankingAdapter.getCount() - 1) {
            ddl.setVisibility(View.GONE);
        } else {
            if (visibleItemCount == pageNum) {
                ddl.setVisibility(View.VISIBLE);
            }
        }
        // Once the list comes to rest, the next page is requested while the reported count is
        // above pageNum, whatever the scroll position. With a count of 3 and pageNum 1, page 2 is
        // requested.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (visibleItemCount > pageNum) {
                pageNum = pageNum + 1;
                this.pageNum = pageNum;
                Log.d(TAG, "onScroll  page  " + pageNum);
                mPosition = rankingListView.getFirstVisiblePosition();    //正常的位置
                showWaitDialog("加载中...");
                myRankingPresenter.getQuestionRanking(packId, pageNum);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the state the base class saved, so recreation starts from
        // page 1 through onCreate.
        outState.clear();
    }

}

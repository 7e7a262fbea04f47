/*
 * Shows the course packages that have downloaded videos, taking the list from the host
 * DownloadCacheListActivity and refreshing each package's buy state from the server. When the
 * activity is created it builds the presenter. If the network is up and the list has items, it
 * shows a wait dialog and requests states for the joined package ids, and it draws the list at
 * once either way. The presenter answers in getCourseState, which copies the buy states onto the
 * items, saves the list through SPO_Utils and rebuilds the adapter. An empty list shows the
 * no-downloads text instead.
 */
package com.galnevex.studyplatform.activity.course.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.DownloadCacheListActivity;
import com.galnevex.studyplatform.activity.course.DownloadedVideoListActivity;
import com.galnevex.studyplatform.activity.course.interfaces.DownloadCahceView;
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.galnevex.studyplatform.activity.course.mode.DownCourseItem;
import com.galnevex.studyplatform.activity.course.present.DownloadCachePresenter;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.NetWorkUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_downloadedlistlayout)
public class DownloadedListFragment extends BaseFragment implements DownloadCahceView {

    @ViewInject(R.id.bgLayout)
    LinearLayout bgLayout;

    @ViewInject(R.id.noDownloadedInfo)
    TextView noDownloadedInfo;

    @ViewInject(R.id.downloadedLayout)
    LinearLayout downloadedLayout;

    @ViewInject(R.id.downloadedPackList)
    ListView downloadedPackList;

    public QuickAdapter<DownCourseItem> downloadedPackListAdapter;

    /**
     * The host activity. It owns the downloaded list that this fragment reads and updates in
     * place.
     */
    DownloadCacheListActivity activity;
    /**
     * True while the empty-state text is shown. showNoData sets it, and upAdapter clears it when
     * the list has items.
     */
    public boolean isShowNoData = false;
    public boolean isShowDownloadedVideoListLayout = false;
    DownloadCachePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        activity = (DownloadCacheListActivity) getActivity();
        presenter = new DownloadCachePresenter(activity, this);
        initView();
    }

    private void initView() {
        // With no network, no state request is made and the list is drawn with the buy states it
        // already holds.
        if (NetWorkUtil.isNetworkAvailable(activity)){
            if (activity != null && activity.getDownLoadedVideoList() != null && activity.getDownLoadedVideoList().size() > 0) {
                activity.showWaitDialog("加载中...");
                upList();
            } else {
                //显示脚部列表为空的文案
                showNoData();
            }
        }
        // Runs whether or not a request was sent, so stored data shows before the server answers.
        upAdapter();
    }

    public void upList() {
        String packIdStr = "";
        // Each item adds its parentId when that is non-empty, or else its packId, and the ids are
        // joined by commas. For example, items (parent 12, pack 5) and (parent empty, pack 7) give
        // 12,7. Duplicates are kept, so several items under one parent repeat its id.
        for (DownCourseItem downItem : activity.getDownLoadedVideoList()) {
            if (packIdStr.equals("")) {
                if (downItem.getParentId() != null && !downItem.getParentId().equals("")) {
                    packIdStr = downItem.getParentId();
                } else {
                    packIdStr = downItem.getPackId();
                }
            } else {
                if (downItem.getParentId() != null && !downItem.getParentId().equals("")) {//有父级 取 parentId
                    packIdStr = packIdStr + "," + downItem.getParentId();
                } else {//没有父级，就直接取 packID
                    packIdStr = packIdStr + "," + downItem.getPackId();
                }
            }
        }
        Log.i("lrf", "packIdStr  " + packIdStr);
        // The answer arrives in getCourseState, which closes the wait dialog opened in initView.
        presenter.getCourseState(packIdStr);
    }

    public void upAdapter() {
        if (activity != null && activity.getDownLoadedVideoList() != null && activity.getDownLoadedVideoList().size() > 0) {
            //设置不显示空页面
            isShowNoData = false;
            downloadedLayout.setVisibility(View.VISIBLE);
            noDownloadedInfo.setVisibility(View.GONE);
            bgLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_F8F9F9));
            downloadedPackListAdapter = new QuickAdapter<DownCourseItem>(activity, R.layout.item_downleddedpacklistlayout, activity.getDownLoadedVideoList()) {
                @Override
                protected void convert(BaseAdapterHelper helper, DownCourseItem item) {
                    x.image().bind((ImageView) helper.getView(R.id.course_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                    helper.setText(R.id.course_name, item.getPackageName());
                    // Sizes below 1024 are shown as they are with an M suffix, so 512 shows 512M.
                    // From 1024 up the size goes to NumberUtil with a divisor of 1024 and gets a G
                    // suffix.
                    if (item.getAllVideoSize() < 1024) {
                        helper.setText(R.id.course_status, item.getAllVideoSize() + "M");
                    } else {
                        helper.setText(R.id.course_status, NumberUtil.getNumberTwoDecimal(item.getAllVideoSize(), 1024) + "G");
                    }

                    // Fills one line with the counts of all videos, videos not yet learned and
                    // videos in progress.
                    helper.setText(R.id.course_valid_date,
                            String.valueOf(Html.fromHtml(" <font size=\"12\" color=\"#F64943\"> <b>" + item.getVideoQuantity() + "</b></font> 个视频 -" +
                                    "  <font size=\"12\" color=\"#F64943\"> <b>" + item.getNotLearnedQuantity() + "</b></font> 未学习 、" +
                                    " <font size=\"12\" color=\"#F64943\"> <b>" + item.getLearningQuantity() + "</b></font> 学习中")));
                }
            };
            //设置课程列表显示界面
            downloadedPackList.setAdapter(downloadedPackListAdapter);
            downloadedPackList.setOnItemClickListener((parent, view, position, id) -> {
                // A buy state of 4 blocks opening the package and shows the expiry dialog, whose
                // second button opens HelpStudyCenterActivity with 2. Any other state opens the
                // video list with this package's name and position.
                if (activity.getDownLoadedVideoList().get(position).getBuyState() == 4) {
                    DialogUtils.showTopDialog(activity, "提示", "当前课程已过期，无法继续学习，请先完成延学", "取消",
                            "去延学", v -> {
                               DialogUtils.dismissDialog();
                            }, v -> {
                                DialogUtils.dismissDialog();
                                //跳转到延期续费页面
                                HelpStudyCenterActivity.startActivity(activity, 2);
                            }).show();
                } else {
                    DownloadedVideoListActivity.startDownVideoList(activity,activity.getDownLoadedVideoList().get(position).getPackageName(),position);
                }

            });
        } else {
            //显示脚部列表为空的文案
            showNoData();
        }
    }

    /**
     * 没有数据显示
     */
    public void showNoData() {
        isShowNoData = true;
        if (downloadedLayout != null) downloadedLayout.setVisibility(View.GONE);
        if (noDownloadedInfo != null) noDownloadedInfo.setVisibility(View.VISIBLE);
        if (activity != null) {
            //显示脚部背景
            bgLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
    }


    @Override
    public void getCourseState(List<CourseStateMode> list) {
        // Closed first so the dialog goes away even when the result is dropped just below.
        activity.closeWaitDialog();
        if (activity.getDownLoadedVideoList() == null) return;
        if (list == null) {
            return;
        }
        // Matches each state to an item by the same key upList sent, which is parentId when
        // non-empty and packId otherwise. A matching state overwrites buyState, and items with no
        // match keep the state they had.
        for (int i = 0; i < activity.getDownLoadedVideoList().size(); i++) {
            for (CourseStateMode item : list) {
                if (activity.getDownLoadedVideoList().get(i).getParentId() != null && !activity.getDownLoadedVideoList().get(i).getParentId().equals("")) {
                    if (item.getPackageId().equals(activity.getDownLoadedVideoList().get(i).getParentId())) {
                        activity.getDownLoadedVideoList().get(i).setBuyState(item.getBuyState());
                    }
                } else {
                    if (item.getPackageId().equals(activity.getDownLoadedVideoList().get(i).getPackId())) {
                        activity.getDownLoadedVideoList().get(i).setBuyState(item.getBuyState());
                    }
                }
            }
        }
        //更新界面显示
        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), activity.getDownLoadedVideoList(), SPO_Utils.names);
        // The updated list has already been saved through SPO_Utils. The notify redraws the
        // current adapter, and upAdapter then replaces it with a new one.
        if (downloadedPackListAdapter != null) {
            downloadedPackListAdapter.notifyDataSetChanged();
        }
        upAdapter();
    }
}

/*
 * Shows one tab of the study center: a pull-to-refresh list of course packages whose rows and
 * button action depend on `type` (1 studying, 2 paused, 3 expired). Each time the fragment
 * resumes, or the user pulls to refresh, loadData picks the list endpoint for `type` and fetches
 * it. It then refills the shared dataList in place and redraws the adapter. Row buttons open the
 * pause or extend-time screen, or show a resume dialog. That dialog asks HelpStudyCenterPresent to
 * resume the course, and the presenter's onResumeCourse callback triggers a reload.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterAddTimeActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterPauseActivity;
import com.galnevex.studyplatform.modelx.StudyCourse;
import com.galnevex.studyplatform.present.HelpStudyCenterPresent;
import com.galnevex.studyplatform.syinterface.IHelpStudyCenterView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.ColorTextView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_study_center)
public class HelpStudyCenterFragment extends BaseFragment implements IHelpStudyCenterView {

    @ViewInject(R.id.listview)
    private ListView listView;

    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set through setType before the fragment is shown; left at its default 0 it loads pass_list,
     * and no adapter switch case matches, so row status and button keep their layout defaults.
     */
    private int type;// 1:学习中, 2:休学中, 3:已过期

    /**
     * Handed to the adapter at construction; loadData refills this same object instead of
     * assigning a new list.
     */
    private List<StudyCourse> dataList = new ArrayList<>();

    private QuickAdapter<StudyCourse> adapter;

    private HelpStudyCenterPresent present;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The xUtils injection inflates the layout from @ContentView and fills the @ViewInject
        // fields, so listView and refreshLayout are null before this call returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        present = new HelpStudyCenterPresent(getActivity(), this);

        // Only pull-down refresh is enabled, because each request returns the whole list and there
        // is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        adapter = new QuickAdapter<StudyCourse>(getContext(), R.layout.adapter_help_study_center_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final StudyCourse item) {
                x.image().bind((ImageView) helper.getView(R.id.course_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());

                helper.setText(R.id.course_name, item.getPackageName());

                // Turn-on and expiry times arrive in seconds and are multiplied by 1000 for Date,
                // which takes milliseconds; for example 1,600,000,000 s becomes 1,600,000,000,000
                // ms.
                String validDateStr = "有效期" + DateUtil.getDotDateStr(new Date(item.getTurnOnTimeExt()*1000L)) + " - " + DateUtil.getDotDateStr(new Date(item.getExpiryTimeExt()*1000L));
                helper.setText(R.id.course_valid_date, validDateStr);

                //1：在读；2：休学；3：过期
                switch (type) {
                    case 1:
                        ColorTextView colorTextView = (ColorTextView) helper.getView(R.id.status);
                        // Zero pauses gets a plain label; otherwise the count is embedded, for
                        // example 2 gives "已休学2次", with the range 3 to 4 and a red color passed to
                        // ColorTextView.
                        if (item.getPauseTimes() == 0){
                            colorTextView.setText("无休学记录");
                        }else{
                            colorTextView.setText("已休学" + item.getPauseTimes() + "次", 3, 4, 0xFFF8605A);
                        }

                        helper.setText(R.id.ok, "我要休学");
                        break;
                    // Paused rows swap the button to a red outline and red text, turning it into
                    // the resume action.
                    case 2:
                        helper.setText(R.id.status, "休学中");
                        helper.setBackgroundRes(R.id.ok, R.mipmap.btn_common_outline_red);
                        helper.setTextColor(R.id.ok, 0xFFF8655E);
                        helper.setText(R.id.ok, "我要复学");
                        break;
                    case 3:
                        // Now is taken in seconds to match getExpiryTimeExt; for example a now of
                        // 1,700,000,100 against an expiry of 1,700,000,000 is greater, so the row
                        // reads expired.
                        String nowTime = String.valueOf((new Date()).getTime()/1000);
                        if (Long.parseLong(nowTime) > item.getExpiryTimeExt()){
                            helper.setText(R.id.status, "已过期");
                        }else{
                            helper.setText(R.id.status, "学习中");
                        }

                        helper.setBackgroundRes(R.id.ok, R.drawable.btn_outline_blue);
                        helper.setTextColor(R.id.ok, 0xFF3A88FF);
                        helper.setText(R.id.ok, "我要延学");
                        break;
                }

                // The click reads `type` again when tapped, so the action always matches the tab
                // whose styling was applied above.
                helper.setOnClickListener(R.id.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case 1:
                                // Pausing needs the package id, the guide-course flag and the
                                // class state, so the pause screen can work out its terms.
                                HelpStudyCenterPauseActivity.start(getActivity(), item.getPackageId(), item.isGuideCourse(), item.getClassState());
                                break;
                            case 2:
                                if (item != null) {
                                    showRestartDialog(item);
                                }
                                break;
                            case 3:
                                HelpStudyCenterAddTimeActivity.start(getActivity(), item);
                                break;
                        }
                    }
                });
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * Builds and shows a cancelable confirmation dialog; only its confirm button calls the
     * presenter.
     */
    private void showRestartDialog(final StudyCourse item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_course_restart, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        TextView promptEd = (TextView) view.findViewById(R.id.prompt2);
        TextView tips = (TextView) view.findViewById(R.id.tips);
        promptEd.setText(Html.fromHtml("      <font size=\"4\">休学期间,学员若需要提前复学, 可以在学习中心提交复学,</font>\n" +
                        "\t\t<font size=\"4\" color=\"#ff3333\">但在办理休学时所缴纳的休学费用不予退还;</font>\n"));
        // Class state 2 gets the fee reminder without an amount; every other state names the 100
        // yuan fee.
        if (item.getClassState() == 2) {
            tips.setText("提交复学后, 再次休学仍需要支付休学休学服务费.");
        }else {
            tips.setText("提交复学后, 再次休学仍需要支付休学休学服务费100元.");
        }

        ViewHelper helper = new ViewHelper(view);

        helper.setOnClickListener(R.id.btn1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        helper.setOnClickListener(R.id.btn2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not reloaded here; the presenter reports back through
                // onResumeCourse, which reloads it.
                present.resumeCourse(item.getPackageId());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up changes made in the pause or extend screens.
        // onActivityCreated has already run by now, so the adapter and refresh layout exist.
        loadData();
    }

    void loadData(){
        Map<String, String> map = new HashMap<>();

        String url;
        // Type 2 uses the pause list and 3 the overdue list; 1 and any other value fall through to
        // pass_list.
        if (type == 2){//休学中
            url = "app/course/pause_list";
        }else if (type == 3){//已过期
            url = "app/course/overdue_list";
        } else{
            url = "app/course/pass_list";
        }

        ServerNetUtil.request(getActivity(), url, map, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                List<StudyCourse> list = JsonUtil.getListObjFromJsonStr(response, StudyCourse.class);
                // Clearing and adding into dataList keeps the list object the adapter was given,
                // so notifyDataSetChanged shows the new rows.
                dataList.clear();
                dataList.addAll(list);
                adapter.notifyDataSetChanged();

                // Ends the pull-to-refresh spinner; the error callbacks below end it too.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // Each failure path also stops the refresh spinner, so a pull gesture never stays
                // stuck spinning.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNoResponseError(String message) {
                super.onNoResponseError(message);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onDialogError(String message) {
                super.onDialogError(message);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onOtherError(String message) {
                super.onOtherError(message);
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Must be called before the first onResume, since both loadData and the row rendering read
     * this value.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onResumeCourse() {
        loadData();
    }
}

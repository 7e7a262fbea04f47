/*
 * Shows paged search results for live sessions matched by title. `query` stores the search word
 * and loads page 1. `getLiveList` posts pageNum, a page size of 10 and the title to
 * "app/live/page", then passes the parsed "list" array to the base class's `addData`. Category
 * labels come from a JSON list cached in MMKV and turned into a value-to-name map at view
 * creation. Entering a session and booking work as in the plain list, through `LivePlayPresent`
 * and `LiveListPresent`.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.LiveListPresent;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.syinterface.ILiveListActivity;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class LiveListSearchFragment extends AbstractListFragment<PubCourseModel> implements ILiveListActivity {

    /**
     * Set in onActivityCreated; the wait dialog calls depend on it.
     */
    private BaseActivity activity;


    /**
     * The item whose booking request is in flight, read by the booking success callbacks.
     */
    private PubCourseModel currItem;

    private LiveListPresent present;
    private List<AreaCodeBean> mList;

    /**
     * Maps each cached dicValue to its dicName; when a value appears twice, the later entry wins.
     */
    private HashMap<String,String> hashMap=new HashMap<String,String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        // Created with the view, so booking works as soon as rows exist.
        present = new LiveListPresent(getContext(), this);
        String codeStr = MMKVUtils.getString(Constant.MMKV_KEY_ZHIBO_CODE);
        // With nothing cached the map stays empty, and category lookups return null.
        if (!TextUtils.isEmpty(codeStr)) {
            mList = JsonUtil.getListObjFromJsonStr(codeStr,AreaCodeBean.class);
            for (AreaCodeBean bean:mList) {
                hashMap.put(bean.getDicValue(),bean.getDicName());
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }




    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<PubCourseModel>(getContext(), R.layout.adapter_list_item_live, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PubCourseModel item) {

                if (StringUtil.isEmpty(item.getLiveImgExt())) {
                    helper.setVisible(R.id.photo, false);
                } else {
                    helper.setVisible(R.id.photo, true);
                    x.image().bind((ImageView) helper.getView(R.id.photo), item.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
                }

                // A category of -1 hides the label; any other category is looked up by its decimal
                // string, so category 2 reads key "2".
                if(item.getLiveCategory() != -1){
                    helper.setVisible(R.id.live_type, true);
                    helper.setText(R.id.live_type, hashMap.get(""+item.getLiveCategory()));
                }else {
                    helper.setVisible(R.id.live_type, false);
                }



                x.image().bind((ImageView) helper.getView(R.id.teacher_photo), item.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.live_name, item.getTitle());
                helper.setText(R.id.teacher_name, item.getTeacherName());
                // A null start date becomes an empty string, so the text then starts with a space
                // before the time.
                helper.setText(R.id.live_date, (item.getStartDate() != null? item.getStartDate() : "")
                        + " " + item.getStartTime());
                helper.setText(R.id.book_number, "已有" + item.getAppointmentCount() + "人预约");
                switch (item.getState()) {
                    default:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_invalid);
                        break;
                    case 1://预约
                        if (item.isAppointmentState()) {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_cancel);
                        } else {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_book);
                        }
                        break;
                    case 2://进行中
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_living);
                        break;
                    case 3://已结束
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_back);
                        break;

                    case 4://已结束
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_finish);
                        break;
                }

                // Same rule as the plain list: state 3 enters the session, state 1 toggles the
                // booking, other states do nothing.
                helper.setOnClickListener(R.id.live_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        currItem = item;
                        if (item.getState() == 3) {
                            enterLive(item);
                        } else  if (item.getState() == 1) {
                            activity.showWaitDialog("加载中...");
                            if (item.isAppointmentState()) {
                                present.liveUnBook(String.valueOf(item.getId()));
                            } else {
                                present.liveBook(String.valueOf(item.getId()));
                            }
                        }
                    }
                });
                helper.setOnClickListener(R.id.content_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        enterLive(item);
                    }
                });

            }
        };
    }

    /**
     * Platform 1 opens the PC or H5 URL in a web view without logging in. Other platforms log in
     * and open a player; on failure the dialog is only closed and no message is shown.
     */
    private void enterLive(PubCourseModel item) {
        Debug.d("LiveListActivity", "enterLive live");
        if (item.getLivePlatform() == 1) {
            activity.closeWaitDialog();
            if (!TextUtils.isEmpty(item.getLiveUrlPc())) {
                WebViewX5Activity.startWeb(getContext(), item.getLiveUrlPc(), item.getTitle());
            } else if (!TextUtils.isEmpty(item.getLiveUrlH5())) {
                WebViewX5Activity.startWeb(getContext(), item.getLiveUrlH5(), item.getTitle());
            } else {
                ToastUtils.setToast("直播间进入异常");
            }
            return;
        }

        LivePlayPresent present = new LivePlayPresent(getContext(),
                new ILivePlayView() {

                    @Override
                    public void onLogin() {
                        activity.closeWaitDialog();
                        String nickName = User.getUser(getContext()) == null ? "游客" + StringCheckUtil.getRandonString() :
                                User.getUser(getContext()).getUserName();
                        LivePlayActivity.openActivity(
                                getContext(), false, item.getLiveId(), nickName, item.getRoomId(), new LivePlayActivity.Param(item));
                    }

                    @Override
                    public void onLiveReplay() {
                        activity.closeWaitDialog();
                        ReplayPlayActivity.openActivity(
                                getContext(), false, item.getRecordId(), new ReplayPlayActivity.Param(item));
                    }

                    @Override
                    public void onFailed(String msg) {
                        activity.closeWaitDialog();
                    }
                });
        activity.showWaitDialog("加载中...");
        // State 3 takes the replay login; every other state takes the live login.
        if (item.getState() == 3) {
            present.doReplayLogin(item);
        } else {
            present.doLiveLogin(item);
        }
    }

    @Override
    void loadData(int page) {
        // Nothing loads until query has set a word; an empty string still passes and searches with
        // an empty title.
        if(word == null){
            return;
        }
        getLiveList(page);
    }

    private String word;

    /***
     * 查询
     *
     */
    public void query(String key) {
        // The word is stored first, so a load the base class makes later uses it even when the
        // fragment was not yet attached here.
        word = key;
        if(getActivity() != null) {
            loadData(1);
        }
    }

    @Override
    public void onLiveList(List<PubCourseModel> dataList) {

    }

    @Override
    protected void onItemClick(PubCourseModel courseModel, int position) {

    }



    /**
     * 预约成功
     */
    @Override
    public void onLiveBookSucc() {
        // The count is a string, so it is parsed and written back plus one; "5" becomes "6", and
        // the refresh shows the cancel icon.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() + 1));
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消预约成功
     */
    @Override
    public void onLiveUnBookSucc() {
        // Reverses the booking update: "6" becomes "5", and the icon returns to book.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() - 1));
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * 按标题分页查询直播列表
     *
     */
    public void getLiveList(final int pageIndex) {
        // For page 2 and word "math", the request carries pageNum "2", pageSize "10" and title
        // "math".
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageIndex + "");
        map.put("pageSize", 10 + "");
        map.put("title", word);
        ServerNetUtil.request(getContext(), "app/live/page", map,
                new NetResponseListener(getContext()) {
                    @Override
                    public void onSuccess(String result) {
                        // The base listener runs first; then the "list" field of the response
                        // object is parsed into models and handed to the base class.
                        super.onSuccess(result);
                        List<PubCourseModel> liveLists = JsonUtil.getListObjFromJsonStr(
                                JsonUtil.parseJsonObject(result).get("list"), PubCourseModel.class);
                        addData(liveLists);
                    }
                });
    }

}

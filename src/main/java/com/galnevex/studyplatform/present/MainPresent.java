package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.IMainFragement;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the main screen: each method fires one request and hands the parsed result to the
 * IMainFragement view; nothing is returned to the caller.
 */
public class MainPresent {
    private Context context;
    private IMainFragement iMainFragement;
    private IAdListCallBack iAdListCallBack;
    public void setiAdListCallBack(IAdListCallBack iAdListCallBack){
        this.iAdListCallBack = iAdListCallBack;
    }
    private PushPresent pushPresent;
    public MainPresent(Context context, IMainFragement iMainFragement) {
        this.context = context;
        this.iMainFragement = iMainFragement;

        pushPresent=new PushPresent(context);
    }

    /**
     * The bannerType value is sent as given; requestData asks for type "0" as the home-page
     * banner.
     */
    public void getBannerList(String bannerType){
        Map<String, String> params = new HashMap<>();
        params.put("bannerType", bannerType);
        ServerNetUtil.request(context, "app/common/ad", params, new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<BannerModel> banners = JsonUtil.getListObjFromJsonStr(response, BannerModel.class);
                iMainFragement.onBannerList(banners);
            }
        });
    }

    public void getPromoteLive(){
        ServerNetUtil.request(context, "app/common/live", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<PubCourseModel> pubCourseModels = JsonUtil.getListObjFromJsonStr(response, PubCourseModel.class);
                iMainFragement.onGetPromoteLive(pubCourseModels);
            }
        });
    }

    public void getSysCourseList(){
        ServerNetUtil.request(context, "app/common/course_big", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<CoreCourseModel> coreCourseModels = JsonUtil.getListObjFromJsonStr(response, CoreCourseModel.class);
                iMainFragement.onSysCourseList(coreCourseModels);
            }
        });
    }

    public void getCoreCourseList(){
        ServerNetUtil.request(context, "app/common/course_little", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<CoreCourseModel> coreCourseModels = JsonUtil.getListObjFromJsonStr(response, CoreCourseModel.class);
                iMainFragement.onCoreCourseList(coreCourseModels);
            }
        });
    }

    public void getTestList(){
        ServerNetUtil.request(context, "app/common/test", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<TestModel> mockSoftModels = JsonUtil.getListObjFromJsonStr(response, TestModel.class);
                iMainFragement.onTestList(mockSoftModels);
            }
        });
    }

    /**
     * Unlike the other list calls this overrides onSuccessResponse, because it needs the "pages"
     * field next to "data" in the envelope. A missing or non-numeric "pages" makes
     * Integer.parseInt throw inside the callback.
     */
    public void getQaList(int page){
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/common/qa",params, new NetResponseListener(context,false) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String dataStr=map.get("data");
                List<QuestionModel> questionModels = JsonUtil.getListObjFromJsonStr(dataStr, QuestionModel.class);
                String pagesStr=map.get("pages");
                int pages=Integer.parseInt(pagesStr);
                iMainFragement.onQuestionList(questionModels,pages);
            }
        });
    }

    /**
     * The response is ignored; the call only reports the ad id to the server.
     */
    public void getClientAd(String adId){
        Map<String, String> params = new HashMap<>();
        params.put("adId", adId);
        ServerNetUtil.request(context, "app/common/client_ad",params, new NetResponseListener(context,false) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
            }
        });
    }

    /**
     * Fires five independent requests; they run in any order and each callback updates its own
     * part of the view, so none depends on another finishing first.
     */
    public void requestData() {
        // 获取消息IM 未读消息个数
        getTotalUnreadMessageCount();

        //首页Banner
        getBannerList("0");
        //热门直播
        getPromoteLive();
        //体系课推荐
        getSysCourseList();


        //测试软件
        getTestList();
    }

    /**
     * Skipped entirely for guests, so the view gets no callback when logged out.
     */
    public void getUnreadmessage() {

        if (!User.isLogin(context)) return;
        ServerNetUtil.request(context, "app/user/msg_unread_count", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MsgUnreadModel msgUnread = JsonUtil.getObjFromJsonStr(response, MsgUnreadModel.class);
                // Either count failing to parse leaves the stored UNREADCOUNT at its old value,
                // but the view is still notified below. A null msgUnread would throw
                // NullPointerException, which this catch does not cover.
                try {
                    MMKVUtils.putInt("UNREADCOUNT",Integer.parseInt(msgUnread.getSystemCount())+Integer.parseInt(msgUnread.getInteractCount()));
                } catch (NumberFormatException e) {
                }
                iMainFragement.OnGetUnreadMessage(msgUnread);
            }
        });
    }
    /**
     * Stores the IM total unread count for other screens to read. Errors from the SDK are dropped,
     * and the catch also swallows exceptions such as calling before the SDK is initialised.
     */
    public void getTotalUnreadMessageCount() {
        try {
            Debug.d("MainPresent","getTotalUnreadMessageCount ");
            V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
                @Override
                public void onSuccess(Long count) {
                    // The Long goes through a string into Integer.valueOf, so a count above
                    // Integer.MAX_VALUE would throw NumberFormatException.
                    MMKVUtils.putInt(Constant.UNREADMESSAGECOUNTKEY, Integer.valueOf(""+count));
                    Debug.d("MainPresent","getTotalUnreadMessageCount success"+count);
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Daily sign-in for logged-in users only; onError is overridden empty, so failures show
     * nothing.
     */
    public void sign() {
        if (!User.isLogin(context)) return;

        ServerNetUtil.requestPost(context,"app/common/sign",null,new NetResponseListener(context) {
            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Toggles the booking: an already booked live is cancelled, otherwise booked. The push tag is
     * changed before the request, so a failed request leaves the tag and the server state out of
     * step.
     */
    public void liveBook(final PubCourseModel item) {
        Map<String, String> params = new HashMap<>(1);
        params.put("liveId", String.valueOf(item.getId()));
        String url = "app/live/appointment";
        if (item.isAppointmentState()) {
            pushPresent.delPushTag("tag_live_"+ item.getId());
             url = "app/live/appointment_cancel";
        }else {
            pushPresent.addPushTag("tag_live_"+ item.getId());
            url = "app/live/appointment";
        }
        ServerNetUtil.requestPost(context, url, params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The flag is flipped only after the server confirms, so the next call picks the
                // opposite endpoint.
                item.setAppointmentState(!item.isAppointmentState());
                iMainFragement.onLiveBook();

            }
        });
    }

    public void getLiveDetail(String liveId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("liveId", liveId);

        ServerNetUtil.request(context,"app/common/live_details",params,new NetResponseListener(context){

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                PubCourseModel pubCourseModel = JsonUtil.getObjFromJsonStr(response, PubCourseModel.class);

                iMainFragement.onLiveDetail(pubCourseModel);

            }

            @Override
            public void onError(String message) {
            // Passing null tells the view the detail failed; onLiveDetail must handle null.
            iMainFragement.onLiveDetail(null);
            }
        });
    }

    public void msgDetails(String id) {
        Map<String, String> params = new HashMap<>(1);
        params.put("id", id);

        ServerNetUtil.request(context,"app/user/msg_details",params,new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // Opening a message may mark it read, so the unread counts are fetched again
                // afterwards.
                getUnreadmessage();

            }
            @Override
            public void onError(String message) {
            }
        });
    }
}

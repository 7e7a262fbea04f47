package com.galnevex.studyplatform.present;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.user.MyClassInfoActivity;
import com.galnevex.studyplatform.fragment.MainFragment;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.InitParam;
import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IMainTableActivity;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.cos.CosKeyBean;
import com.aldatra.xinling.base.cos.CosService;
import com.aldatra.xinling.base.cos.CosUtils;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.TimeSyncUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the main tab activity: startup configuration, cached dictionaries, COS credentials
 * and deep-link navigation to courses, lives and classes.
 */
public class MainTablePresent {

    Context context;
    private IMainTableActivity iMainTableActivity;
    public MainTablePresent(Context context,IMainTableActivity iMainTableActivity){
        this.context=context;
        this.iMainTableActivity=iMainTableActivity;
    }
    /**
     * forceShowClassDialog is not used here, only passed through to onGetInitParam.
     */
    public void getInitParam(final boolean forceShowClassDialog){
        ServerNetUtil.request(context, "app/common/init", new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                final InitParam initParam = JsonUtil.getObjFromJsonStr(response, InitParam.class);
                // The same talker state is written under two keys, so readers of either key see
                // the same value.
                MMKVUtils.putInt(Constant.MMKV_KEY_MAIN_CONSULT, initParam.getTalkerState());
                MMKVUtils.putInt(Constant.CONSULT_KEY, initParam.getTalkerState());

                iMainTableActivity.onGetInitParam(initParam,forceShowClassDialog);

            }
            @Override
            public void onError(String message) {
            }
        });
    }
    /**
     * Fetches temporary COS credentials. They are set on CosUtils before CosService.init() runs,
     * so init sees the new keys.
     */
    public void getCosParam(){
        Map<String, String> params = new HashMap<>();
        params.put("platform", "1");
        ServerNetUtil.request(context, "common/get_credential", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.d("haomin","getCosParam");
                CosKeyBean cosKeyBean = JsonUtil.getObjFromJsonStr(response, CosKeyBean.class);
                CosUtils.tmpSecretId = cosKeyBean.getTmpSecretId();
                CosUtils.sessionToken = cosKeyBean.getSessionToken();
                CosUtils.tmpSecretKey = cosKeyBean.getTmpSecretKey();
                // 存储开始时间
                CosUtils.startTime = System.currentTimeMillis();
                cosKeyBean.setStartTime(System.currentTimeMillis());
                Gson gson = new Gson();
                String s = gson.toJson(cosKeyBean);
                MMKVUtils.putString(Constant.COS_KEY,s);
                CosService.init();
            }
            @Override
            public void onError(String message) {
            }
        });
    }
    /**
     * getArearCode and getReleationType hit the same "app/dic" endpoint; only the type and the
     * MMKV key differ. The raw response string is cached unparsed.
     */
    public void getArearCode(String type){
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ServerNetUtil.request(context, "app/dic",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MMKVUtils.putString(Constant.MMKV_KEY_AREA_CODE,response);
            }
        });
    }
    public void getReleationType(String type){
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ServerNetUtil.request(context, "app/dic",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MMKVUtils.putString(Constant.MMKV_KEY_RELEATIONTYPE,response);
            }
        });
    }

    /**
     * Same dictionary endpoint with type fixed at "164"; the raw response is cached under the
     * live-code key.
     */
    public void getZhiboCode(){
        Map<String, String> params = new HashMap<>();
        params.put("type", "164");
        ServerNetUtil.request(context, "app/dic",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MMKVUtils.putString(Constant.MMKV_KEY_ZHIBO_CODE, response);
            }
        });
    }
    /**
     * The response is unused and errors are silenced; this only tells the server to stop showing
     * the dialog.
     */
    public void hideUserGradeDialog() {
        ServerNetUtil.requestPost(context,"app/common/star_hide",null,new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void hideClassDialog(String studentClassId) {
        Map<String, String> params = new HashMap<>();
        params.put("studentClassId", studentClassId);
        ServerNetUtil.requestPost(context, "app/common/class_hide",params, new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }
            @Override
            public void onError(String message) {

            }
        });
    }
    /**
     * A null parentId, or the literal text "null" from string concatenation, is left out of the
     * request instead of being sent.
     */
    public void getCourseDetail(String parentId,String packId) {
        Map<String, String> params = new HashMap<>(1);
        if(!(parentId == null|| parentId.equals("null")))
            params.put("parentId", parentId);
        params.put("packId", packId);

        ServerNetUtil.request(context,"app/common/course_details",params,new NetResponseListener(context){

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CoreCourseModel CourseDetails = JsonUtil.getObjFromJsonStr(response, CoreCourseModel.class);
                if (CourseDetails == null) return;

                MainFragment.gotoCourse(context, CourseDetails);

            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * The live id is stored before the request, so it is kept even when the detail fetch fails.
     */
    public void getLiveDetail(String liveId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("liveId", liveId);
        MMKVUtils.putString(Constant.CONSULT_LIVE_ID,liveId);
        ServerNetUtil.request(context,"app/common/live_details",params,new NetResponseListener(context){

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                PubCourseModel pubCourseModel = JsonUtil.getObjFromJsonStr(response, PubCourseModel.class);
                enterLive(pubCourseModel);
            }

            @Override
            public void onError(String message) {
                if(iMainTableActivity!=null){
                    iMainTableActivity.onLiveFailed(message);
                }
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
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Caches the live before the login check, so after LoginActivity returns (with NEEDCOURSE set)
     * the pending live can be resumed. live is dereferenced on the lines below, so the later null
     * check never protects them.
     */
    private void  enterLive(final PubCourseModel live){
        final PubCourseModel   finalLive = live;
        SPO_Utils.getInstance().setObject("PUBCOURSEMODEL",live);

        if(!User.isLogin(context)){
            MMKVUtils.putBoolean("NEEDCOURSE",true);
            LoginActivity.start(context,true);
            return;
        }
        // A check state of 0 means no viewing permission; the user is sent back to the main
        // activity with NEW_TASK, since context may not be an Activity.
        if(live.getCheckState()==0){
            ToastUtils.setToastss("您没有权限观看当前直播课程", context);
            Intent intent = new Intent(context, MainTableActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        LivePlayPresent  livePlayPresent;

        livePlayPresent=new LivePlayPresent(context, new ILivePlayView() {
            @Override
            public void onLogin() {
                // The cached pending live is cleared once playback actually opens, so it is not
                // resumed a second time.
                SPO_Utils.getInstance().setObject("PUBCOURSEMODEL",null);
                String name;
                if(User.getUser(context)==null){
                    // Guests get a random visitor name, because the live room needs a display
                    // name.
                    name="游客"+ StringCheckUtil.getRandonString();
                }else {
                    name=User.getUser(context).getUserName();
                }

                LivePlayActivity.openActivity(context,false,finalLive.getLiveId(), name,finalLive.getRoomId(),
                        new LivePlayActivity.Param(finalLive));
                if(iMainTableActivity!=null){
                    iMainTableActivity.onLiveLogin();
                }
            }
            @Override
            public void onLiveReplay() {
                SPO_Utils.getInstance().setObject("PUBCOURSEMODEL",null);

                ReplayPlayActivity.openActivity(context, false,finalLive.getRecordId(),
                        new ReplayPlayActivity.Param(finalLive));
                if(iMainTableActivity!=null){
                    iMainTableActivity.onLiveLogin();
                }
            }

            @Override
            public void onFailed(String message) {
                if(iMainTableActivity!=null){
                    iMainTableActivity.onLiveFailed(message);
                }
            }
        });
        if(finalLive!=null) {

            // State 3 is handled as a replay through the replay login; every other state tries the
            // live login.
            if (finalLive.getState() == 3) {
                livePlayPresent.doReplayLogin(finalLive);
            } else {
                livePlayPresent.doLiveLogin(finalLive);
            }
        }

    }
    /**
     * studentClassId is not sent; the full class list is fetched and matched locally. A parse
     * error leaves the list null and nothing opens. Each matching entry starts its own activity.
     */
    public void gotoClassInfo(String studentClassId) {
        ServerNetUtil.request(context,"app/user/class_info",new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<MyClassModel> listObjFromJsonStr = null;
                try {
                    listObjFromJsonStr = JsonUtil.getListObjFromJsonStr(response, MyClassModel.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(listObjFromJsonStr!=null){
                    for (MyClassModel myClassModel : listObjFromJsonStr) {
                        // myClassModel.getId() must be non-null, or equals throws.
                        if (myClassModel.getId().equals(studentClassId)) {
                            MyClassInfoActivity.start(context,myClassModel);
                        }
                    }
                }
            }
        });
    }

    public void hideTaskDialog() {
        ServerNetUtil.requestPost(context,"app/common/task_hide",null,new NetResponseListener(context));
    }

    /**
     * No super.onSuccess call here, unlike the other handlers. user is dereferenced before the
     * null check below, so a null parse result throws before that check is reached.
     */
    public void fetchUserInfo() {
        ServerNetUtil.request(context,"app/user/info",new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                User user = JsonUtil.getObjFromJsonStr(response, User.class);
                if (!TextUtils.isEmpty(user.getUnionid())) {
                    // commit() writes synchronously on the calling thread.
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                            .putString("login_weixin_unionid", user.getUnionid())
                            .commit();
                }
                user.save(context);
                MMKVUtils.putString("userId", user.getStudentId());
                // Keeps the log session's user id in line with the freshly fetched student id.
                if (LogUtils.INSTANCE.getSession() != null && LogUtils.INSTANCE.getSession().getUser() != null) {
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
                if (user != null) {
                    SPO_Utils.getInstance().setObject("USERURL", user.getAvatarUrlExt());
                    SPO_Utils.getInstance().setObject("USERNAME", user.getNickname());
                    SPO_Utils.getInstance().setObject("USERID", user.getUserName());
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * The userSig sits inside a nested JSON "data" string, so the envelope is parsed twice.
     * Failures call onGetFailed after the default error handling.
     */
    public void getCallConfig(){
        ServerNetUtil.request(context,"app/talker/prepare",new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String data=map.get("data");
                Map<String, String> dataMap = JsonUtil.parseJsonObject(data);
                String userSig=dataMap.get("userSig");

                iMainTableActivity.onObtainUserSign(userSig);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                iMainTableActivity.onGetFailed();
            }
        });
    }
    /**
     * The dictionary is fetched with an empty parameter map, and the tags are cached as a JSON
     * object keyed by tag id. Duplicate ids keep the last tag.
     */
    public void fetchTagInfo(){
        Map map = new HashMap();
        Debug.d("haomin","fetchTagInfo");
        ServerNetUtil.request(context,"app/dic",map,new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<TagModel> tagModels=JsonUtil.getListObjFromJsonStr(response,TagModel.class);
                iMainTableActivity.onObtainTag(tagModels);
                HashMap<String,String> map=new HashMap<>();
                // A null tag list would throw here, after onObtainTag has already received it.
                for(int i=0;i<tagModels.size();i++){
                    TagModel tagModel= tagModels.get(i);
                    map.put(tagModel.getId(), JsonUtil.getJsonStrFromComplexObj(tagModel));
                }
                MMKVUtils.putString(Constant.TAG_KEY,JsonUtil.getJsonObjectFromMap(map).toString());
            }
        });
    }

    public void getConsultInfo(){
        ServerNetUtil.request(context,"app/talker2/init",new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                Debug.d("getConsultInfo","response "+response);
                // Only the server time in cfgData is used, to align the local clock for later time
                // checks.
                PsychoChatCodeInfoModel chatCodeInfoModel = JsonUtil.getObjFromJsonStr(map.get("cfgData"),PsychoChatCodeInfoModel.class);
                if(chatCodeInfoModel!=null){
                    //同步时间
                    TimeSyncUtil.syncTimeWithServer(chatCodeInfoModel.getCurrentTime());
                }
            }
            // onDialogError is overridden empty, so startup failures here stay silent.
            @Override
            public void onDialogError(String message) {
            }
        });
    }
}

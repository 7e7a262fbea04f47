/*
 * Fetches counselor listings, the userSig, tag dictionaries and startup config from the server,
 * and passes each parsed result to the IPsychoConsultList view given to the constructor. Each
 * public method sends one asynchronous ServerNetUtil request with the stored Context. Its
 * anonymous NetResponseListener first runs the superclass handler, then parses the JSON with
 * JsonUtil and calls the matching view callback. Errors from the list, userSig and tag requests
 * all go to onGetFailed, so that callback carries no hint of which request failed. getWeiXinInfo
 * reports nothing to the view and instead writes two integer states into MMKVUtils storage.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsychoConsultListPresent {
    /**
     * Context passed to every request and every listener this presenter creates.
     */
    Context context;
    /**
     * View that receives every success and failure callback; the calls happen inside the network
     * listeners.
     */
    IPsychoConsultList iPsychoConsultList;

    public PsychoConsultListPresent(Context context,IPsychoConsultList iPsychoConsultList) {
        this.context=context;
        this.iPsychoConsultList=iPsychoConsultList;
    }

    /**
     * 获取咨询师列表
     */
    public  void getPsychoConsultList(PsychoObtainListParam psychoObtainListParam){
        // A filter is added only when it is non-empty, so an unset filter is left out instead of
        // sent as an empty string; e.g. sex "" and goodAt "2" produce just {goodAtArea=2}.
        Map<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(psychoObtainListParam.getSex())){
            params.put("sex", psychoObtainListParam.getSex());
        }
        if(!TextUtils.isEmpty(psychoObtainListParam.getGoodAt())){
            // The model's goodAt value is sent under the server key goodAtArea, not goodAt.
            params.put("goodAtArea", psychoObtainListParam.getGoodAt());
        }
        if(!TextUtils.isEmpty(psychoObtainListParam.getSortState())){
            params.put("sortState", psychoObtainListParam.getSortState());
        }
        if(!TextUtils.isEmpty(psychoObtainListParam.getServiceType())){
            params.put("serviceType", psychoObtainListParam.getServiceType());
        }
        if(!TextUtils.isEmpty(psychoObtainListParam.getAppointDate())){
            params.put("appointDate", psychoObtainListParam.getAppointDate());
        }
        if(!TextUtils.isEmpty(psychoObtainListParam.getAppointTime())){
            params.put("appointTime", psychoObtainListParam.getAppointTime());
        }
        if(!TextUtils.isEmpty(psychoObtainListParam.getPersonalName())){
            params.put("personalName", psychoObtainListParam.getPersonalName());
        }


        // The response is an envelope whose "data" field holds the counselor array as a JSON
        // string.
        ServerNetUtil.request(context, "app/talker2/list", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String jsonStrData) {
                super.onSuccessResponse(jsonStrData);
                // The "data" field is parsed a second time into the list.
                List<PsychoListModel1> list= JsonUtil.getListObjFromJsonStr(JsonUtil.parseJsonObject(jsonStrData).get("data"), PsychoListModel1.class);
                iPsychoConsultList.onObtainList(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // One shared failure callback, also used by getCallConfig and
                // getPsychoConsultTagList.
                iPsychoConsultList.onGetFailed();
            }
        });
    }
    /**
     * 获取咨询师userSign
     */
    public  void getCallConfig(){
        ServerNetUtil.request(context, "app/talker/prepare", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String jsonStrData) {
                super.onSuccessResponse(jsonStrData);
                // "data" is itself an object string, so parsing takes two steps: envelope, then
                // data, then the userSig field.
                String configStr = JsonUtil.parseJsonObject(jsonStrData).get("data");
                String userSig=JsonUtil.parseJsonObject(configStr).get("userSig");
                // Only the userSig string reaches the view; the other fields in data are not read.
                iPsychoConsultList.onObtainUserSign(userSig);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultList.onGetFailed();
            }
        });
    }
    /**
     * 按类型获取标签字典
     * @param type
     */
    public  void getPsychoConsultTagList(String type){
        // Capacity 1 because the only parameter is type.
        Map<String, String> params = new HashMap<String, String>(1);
        // type is put in as given, with no emptiness check, unlike the list filters.
        params.put("type", type);

        ServerNetUtil.request(context, "app/dic", params, new NetResponseListener(context) {

            @Override
            public void onSuccessResponse(String jsonStrData) {
                super.onSuccessResponse(jsonStrData);
                // The dictionary entries in "data" are mapped to PsychoTagDetailModel items.
                List<PsychoTagDetailModel> list= JsonUtil.getListObjFromJsonStr(JsonUtil.parseJsonObject(jsonStrData).get("data"), PsychoTagDetailModel.class);
                iPsychoConsultList.onObtainTagDetail(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultList.onGetFailed();
            }
        });
    }

    /**
     * 获取配置信息，保存咨询师等级与优惠券状态
     */
    public  void getWeiXinInfo(){
        ServerNetUtil.request(context, "app/talker2/init", new NetResponseListener(context) {
            // Overrides onSuccess instead of onSuccessResponse and reads "cfgData" from the top
            // level, not "data".
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                PsychoChatCodeInfoModel mChatCodeInfoModel = JsonUtil.getObjFromJsonStr(JsonUtil.parseJsonObject(jsonStrData).get("cfgData"), PsychoChatCodeInfoModel.class);
                // When cfgData is missing or cannot be parsed, neither state is written and the
                // values already in storage stay.
                if (mChatCodeInfoModel != null){
                    MMKVUtils.putInt(Constant.TALKERLEVELSTATE, mChatCodeInfoModel.getTalkerLevelState());
                }
                if(mChatCodeInfoModel!=null){
                    MMKVUtils.putInt(Constant.TALKERCOUPONSTATE, mChatCodeInfoModel.getTalkerCouponState());
                }
            }

            // The empty override means the superclass's onDialogError does not run for this
            // request, and the view gets no callback.
            @Override
            public void onDialogError(String error) {
            }

        });

    }
}

/*
 * Loads, edits and saves the visitor intake record tied to a consultation order, and loads the
 * city list used to pick a location. getPsychoConsultantOrderDetail fetches one order's details.
 * loadAddress fetches the city dictionary and parses it on a worker thread. sendSave posts the
 * edited form as a JSON body built from the static key names. All three report to the
 * IPsychoVisitorEditInfoDetail given to the constructor, and the last parsed province list is kept
 * in provinceBeanList.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoVisitorInfoParam;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PsychoVisitorEditInfoPresent {
    /**
     * Replaced wholesale by each loadAddress response, and written from the worker thread started
     * there.
     */
    private List<CityModel> provinceBeanList = new ArrayList<>();
    ArrayList<List<CityModel>> cityList = new ArrayList<>();

    /**
     * These public static strings are the JSON keys that sendSave writes. They are shared by every
     * instance and are not final, so reassigning one changes the key sent by all later saves.
     */
    public static String orderId = "orderId";
    public static String name = "name";
    public static String studentNickname = "studentNickname";
    public static String phone = "phone";
    public static String urgentPhone = "urgentPhone";
    public static String urgentName = "urgentName";
    public static String dateOfBirth = "dateOfBirth";
    public static String gender = "gender";
    public static String relationType = "relationType";
    public static String consultState = "consultState";
    public static String consultPlaceType = "consultPlaceType";
    public static String consultCountType = "consultCountType";
    public static String spiritState = "spiritState";
    public static String spiritDefiniteType = "spiritDefiniteType";
    public static String selfHarmState = "selfHarmState";
    public static String cityId = "cityId";
    public static String educationType = "educationType";
    public static String learnState = "learnState";
    public static String troublesType = "troublesType";
    public static String troublesDesc = "troublesDesc";
    public static String nationCode = "nationCode";
    public static String urgentNationCode = "urgentNationCode";



    private Context context;
    private IPsychoVisitorEditInfoDetail iPsychoVisitorEditInfoDetail;

    public PsychoVisitorEditInfoPresent(Context context,IPsychoVisitorEditInfoDetail iPsychoVisitorEditInfoDetail){
        this.context = context;
        this.iPsychoVisitorEditInfoDetail = iPsychoVisitorEditInfoDetail;
    }

    /**
     * The orderId parameter shadows the static key field of the same name, which is why the map
     * key is written as a literal here.
     */
    public void getPsychoConsultantOrderDetail(String orderId){
        Map<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        ServerNetUtil.request(context, "app/talker_order/details", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String data) {
                super.onSuccessResponse(data);
                // The detail object is the response's "data" field; the raw response is also
                // logged for debugging.
                String detailJson = JsonUtil.parseJsonObject(data).get("data");
                Debug.d("debuguser", "response " + data);

                // The try also catches exceptions thrown by onObtainDetail. A parse or callback
                // failure is only logged, and the view gets no call.
                try{
                    PsychoOrderDetailModel psychoOrderDetailModel = JsonUtil.getObjFromJsonStr(detailJson, PsychoOrderDetailModel.class);
                    iPsychoVisitorEditInfoDetail.onObtainDetail(psychoOrderDetailModel);
                }catch (Exception e){
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoVisitorEditInfoDetail.onGetFailed();
            }
        });
    }

    /**
     * Sends no parameters. Only a successful response reaches the view; errors are left to the
     * base listener's default handling.
     */
    public void loadAddress() {
        ServerNetUtil.request(context, "app/dic/city", new NetResponseListener(context){
            @Override
            public void onSuccess(final String data) {
                super.onSuccess(data);
                // Parse the city list off the calling thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Here the whole success data is parsed as the list, not a "data" field,
                        // and the result replaces provinceBeanList. onObtainCityDetail is then
                        // called on this new thread rather than the one that delivered the
                        // response, so any UI work in the view has to move to the main thread.
                        provinceBeanList = JsonUtil.getListObjFromJsonStr(data, CityModel.class);
                        iPsychoVisitorEditInfoDetail.onObtainCityDetail(provinceBeanList);
                    }
                }).start();


            }
        });
    }

    /**
     * Copies all 22 fields of the param into one JSON object under the static keys. org.json
     * removes a key when put is given null, so any getter returning null leaves that key out of
     * the body. Callers must handle the JSONException that put can throw.
     */
    public void sendSave(PsychoVisitorInfoParam psychoVisitorInfoParam) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(orderId, psychoVisitorInfoParam.getOrderId());
        jsonObject.put(name, psychoVisitorInfoParam.getName());
        jsonObject.put(studentNickname, psychoVisitorInfoParam.getStudentNickname());
        jsonObject.put(phone, psychoVisitorInfoParam.getPhone());
        jsonObject.put(urgentPhone, psychoVisitorInfoParam.getUrgentPhone());
        jsonObject.put(urgentName, psychoVisitorInfoParam.getUrgentName());
        jsonObject.put(dateOfBirth, psychoVisitorInfoParam.getDateOfBirth());
        jsonObject.put(gender, psychoVisitorInfoParam.getGender());
        jsonObject.put(relationType, psychoVisitorInfoParam.getRelationType());
        jsonObject.put(consultState, psychoVisitorInfoParam.getConsultState());
        jsonObject.put(consultPlaceType, psychoVisitorInfoParam.getConsultPlaceType());
        jsonObject.put(consultCountType, psychoVisitorInfoParam.getConsultCountType());
        jsonObject.put(spiritState, psychoVisitorInfoParam.getSpiritState());
        jsonObject.put(spiritDefiniteType, psychoVisitorInfoParam.getSpiritDefiniteType());
        jsonObject.put(selfHarmState, psychoVisitorInfoParam.getSelfHarmState());
        jsonObject.put(cityId, psychoVisitorInfoParam.getCityId());
        jsonObject.put(educationType, psychoVisitorInfoParam.getEducationType());
        jsonObject.put(learnState, psychoVisitorInfoParam.getLearnState());
        jsonObject.put(troublesType, psychoVisitorInfoParam.getTroublesType());
        jsonObject.put(troublesDesc, psychoVisitorInfoParam.getTroublesDesc());
        jsonObject.put(nationCode, psychoVisitorInfoParam.getNationCode());
        jsonObject.put(urgentNationCode, psychoVisitorInfoParam.getUrgentNationCode());

        Debug.d("sendSave ", " sendSave jsonString " + jsonObject.toString() );
        ServerNetUtil.requestNet(context, "app/talker/detail_save", jsonObject, new Callback() {
            // A transport-level failure, with no response at all, ends in onSendEditInfoFail.
            @Override
            public void onFailure(Call call, IOException e) {
                Debug.d("PsychoVisitorEditInfoPresent ", " onFailure " );

                iPsychoVisitorEditInfoDetail.onSendEditInfoFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Only the response line is logged, not the body, so the body is still unread when
                // the check below consumes it.
                Debug.d("PsychoVisitorEditInfoPresent ", " response url " + response.toString() );

                // Like the guardian save, success needs the body's "code" to be the string "200"
                // as well as HTTP 200, so a 200 response carrying an error code reports failure.
                if (response.code() == 200 && "200".equals(JsonUtil.parseJsonObject(response.body().string()).get("code"))){
                    iPsychoVisitorEditInfoDetail.onSendEditInfoSuccess();
                }else {
                    iPsychoVisitorEditInfoDetail.onSendEditInfoFail();
                }
            }
        });
    }
}

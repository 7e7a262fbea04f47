/*
 * Loads, saves and cancels a consultant's appointment slots on the server, reporting to the
 * IPsychoAppointmentInfo view given at construction. Loading sends a date and maps the response's
 * data field to a list of PsychoAppoint. Saving turns the slots into a JSON body and sends it with
 * a plain OkHttp Callback, so success is decided here from the HTTP status and the body's code.
 * Cancelling posts an appointment id and only logs the outcome.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PsychoConsultAppointmentInfoPresent {
    Context context;
    IPsychoAppointmentInfo iPsychoAppointmentInfo;

    public PsychoConsultAppointmentInfoPresent(Context context, IPsychoAppointmentInfo iPsychoAppointmentInfo) {
        this.context = context;
        this.iPsychoAppointmentInfo = iPsychoAppointmentInfo;

    }

    /**
     * The argument is sent as appointDate. Inside the listener, a local named data, holding the
     * response's data field, hides it.
     */
    public void getPsychoConsultantAppointmentInfo(String data) {
        Map<String, String> params = new HashMap<>(1);
        params.put("appointDate", data);
        ServerNetUtil.request(context, "app/talker/appoint", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String respond) {
                super.onSuccessResponse(respond);
                String data = JsonUtil.parseJsonObject(respond).get("data");
                // An exception from the mapping or from the view's callback is caught and logged.
                // In that case the view gets neither onObtainAppointment nor
                // onGetAppointmentFailed.
                try {
                    List<PsychoAppoint> appoint = JsonUtil.getListObjFromJsonStr(data, PsychoAppoint.class);
                    iPsychoAppointmentInfo.onObtainAppointment(appoint);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoAppointmentInfo.onGetAppointmentFailed();
            }
        });
    }

    /**
     * Each slot contributes only its date, start time and end time, and the array is wrapped as
     * appointList. An empty list still posts an empty array. A JSONException from put reaches the
     * caller before anything is sent.
     */
    public void sendSave(List<PsychoAppoint> psychoAppoints) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (PsychoAppoint psychoAppoint : psychoAppoints) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appointDate", psychoAppoint.getAppointDate());
            jsonObject.put("appointStartTime", psychoAppoint.getAppointStartTime());
            jsonObject.put("appointEndTime", psychoAppoint.getAppointEndTime());
            jsonArray.put(jsonObject);
        }
        JSONObject jsonObjectParent = new JSONObject();
        jsonObjectParent.put("appointList", jsonArray);
        // Only the array is logged, not the wrapping object that is actually sent.
        Debug.d("PsychoConsultAppointmentInfoPresent ", " sendSave jsonString " + jsonArray.toString());
        ServerNetUtil.requestNet(context, "app/talker/set_appoint", jsonObjectParent, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure with no HTTP response is reported the same way as a rejected
                // save.
                iPsychoAppointmentInfo.onSetFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Debug.d("PsychoConsultAppointmentInfoPresent ", " response url " + response.toString());
                // Only HTTP 200 with the body's "code" "200" counts as saved. Any other status,
                // including other 2xx codes, or an error code in the body is reported as a failure.
                if (response.code() == 200 && "200".equals(JsonUtil.parseJsonObject(response.body().string()).get("code"))) {
                    iPsychoAppointmentInfo.onSetSuccess();
                } else {
                    iPsychoAppointmentInfo.onSetFailed();
                }

            }
        });
    }

    /**
     * Neither outcome reaches the view; success and error only write debug logs.
     */
    public void sendCancel(String appointId) {
        Map<String, String> params = new HashMap<>();
        params.put("appointId", appointId);
        ServerNetUtil.requestPost(context, "app/talker/remove_appoint", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Debug.d("PsychoConsultAppointmentInfoPresent ", " sendCancel onSuccess ");
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Debug.d("PsychoConsultAppointmentInfoPresent ", " sendCancel onError ");
            }
        });

    }
}

/*
 * Wraps the server requests behind a consultation chat screen. Each method builds a parameter map,
 * sends it through ServerNetUtil with a NetResponseListener bound to the stored context, and
 * passes the outcome to the IPsychoConsultChat view given at construction or to a callback
 * supplied with the call. Calls use several endpoints: getCallConfig asks the prepare endpoint,
 * sendCallPre starts a call for an order id, and sendCallBegin and sendCallEnd report a room id.
 * Order change, order completion, the report-reason list and report submission answer through the
 * view. age is the only method that makes no request; it returns its result directly.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.consult.ConsultChatRecentInfoBean;
import com.galnevex.studyplatform.psychologicalcounseling.model.ReportBean;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.JsonUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PsychoChatPresent {
    private final String TALKER_ID = "talkerId";
    private final String APPOINT_ID = "appointId";
    private final String COUPON_ID = "couponId";
    private final String GOOD_AT = "goodAt";
    private final String ORDER_TYPE = "orderType";
    private final String TALK_TYPE = "talkType";
    private final String PHONE = "phone";
    private final String CODE = "code";
    private final String URGENT_NAME = "urgentName";
    private final String URGENT_PHONE = "urgentPhone";
    private final String OPEN_ID = "openid";

    private Context context;
    private String code = "app/talker_order/list";
    /**
     * The view receives the order-detail, order-change, completion and report results. It is
     * called from inside the network callbacks, so it is invoked after the calling method has
     * already returned.
     */
    private IPsychoConsultChat iPsychoConsultChat;

    public PsychoChatPresent(Context context, IPsychoConsultChat iPsychoConsultChat) {
        this.context = context;
        this.iPsychoConsultChat = iPsychoConsultChat;
    }

    /**
     * Returns 0 for an empty birthday, and also when DateUtils.dateToStamp1 throws ParseException.
     * The result counts only completed years, so someone born late in 2000 counts as 23 in 2024
     * before the birthday and 24 from the birthday on.
     */
    public int age(String birthDay) {
        //根据用户生日计算年龄
        if (TextUtils.isEmpty(birthDay)) {
            return 0;
        } else {
            Calendar cal = Calendar.getInstance();
            try {
                // The string from DateUtils.dateToStamp1 is parsed with Long.parseLong and used as
                // a millisecond time for the Calendar.
                cal.setTimeInMillis(Long.parseLong(DateUtils.dateToStamp1(birthDay)));
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                int yearBirth = cal.get(Calendar.YEAR);
                int monthBirth = cal.get(Calendar.MONTH);
                int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
                int yearNow = now.get(Calendar.YEAR);
                int monthNow = now.get(Calendar.MONTH);
                int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
                int age = yearNow - yearBirth;
                // Both dates use the zero-based Calendar.MONTH, so comparing the raw values is
                // consistent. For a birthday of 15 June 2000 checked on 14 June 2024, 2024 - 2000
                // = 24, the months match and 14 < 15, so 23 is returned.
                if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
                    age--;
                }
                return age;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * 获取最新的图文聊天的订单信息
     * @param orderId
     */
    public void getPsychoRecentChatOrderDetail(int orderId) {
        Map<String, String> params = new HashMap<>();
        // The order id is sent as its decimal string, so 42 becomes "42".
        params.put("orderId", String.valueOf(orderId));
        Debug.d("ConsultChatActivity", " 获取最新图文聊天订单信息 getPsychoRecentChatOrderDetail orderId " + orderId);
        ServerNetUtil.request(context, "app/talker_order/recently_call_info", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String respond) {
                super.onSuccess(respond);
                // A body that is exactly "{}" is not parsed. The view gets a newly constructed
                // bean instead, the same as when no response arrives below.
                if (TextUtils.equals(respond, "{}")) {
                    ConsultChatRecentInfoBean consultChatRecentInfoBean = new ConsultChatRecentInfoBean();
                    iPsychoConsultChat.onObtainRecentInfoOrderDetail(consultChatRecentInfoBean);
                    return;
                }
                ConsultChatRecentInfoBean consultChatRecentInfoBean = JsonUtil.getObjFromJsonStr(respond, ConsultChatRecentInfoBean.class);
                iPsychoConsultChat.onObtainRecentInfoOrderDetail(consultChatRecentInfoBean);
            }

            @Override
            public void onNoResponseError(String message) {
                super.onNoResponseError(message);
                // With no response the view still gets a new empty bean, so it is notified on this
                // path too. Other error kinds are left to the base listener.
                ConsultChatRecentInfoBean consultChatRecentInfoBean = new ConsultChatRecentInfoBean();
                iPsychoConsultChat.onObtainRecentInfoOrderDetail(consultChatRecentInfoBean);
            }
        });
    }

    /**
     * Reports the preparation outcome as an int: 1 after the response's data has been parsed, and
     * 0 on error. A null callback is allowed, and the request is still sent.
     */
    public void getCallConfig(IPsychoCallStateCallBack iPsychoCallStateCallBack) {
        ServerNetUtil.request(context, "app/talker/prepare", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String respond) {
                super.onSuccessResponse(respond);
                // The response's "data" field is parsed again as JSON.
                String data = JsonUtil.parseJsonObject(respond).get("data");
                String userSig = JsonUtil.parseJsonObject(data).get("userSig");
                if (null != iPsychoCallStateCallBack) {
                    iPsychoCallStateCallBack.onObtainCallState(1);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (null != iPsychoCallStateCallBack) {
                    //失败处理
                    iPsychoCallStateCallBack.onObtainCallState(0);
                }
            }
        });
    }

    /**
     * 通话开始
     *
     * @param roomID
     */
    public void sendCallBegin(String roomID) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null roomID into the text "null" rather than failing.
        params.put("roomId", "" + roomID);
        Debug.d("PsychoChatPresent ", "通话开始 roomId " + roomID);
        // Both outcomes are handled only by the base listener, so the caller gets no result from
        // this request.
        ServerNetUtil.requestPost(context, "app/talker/start_after", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

            }

            @Override
            public void onError(String error) {
                super.onError(error);

            }
        });
    }

    /**
     * 通话准备
     */
    public void sendCallPre(int orderId, CallCallBack mCallCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        Debug.d("PsychoChatPresent ", "通话准备 orderId " + orderId);
        ServerNetUtil.requestPost(context, "app/talker/start", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JsonUtil.parseJsonObject(result);
                PsychoCallPreModel psychoCallPreModel = JsonUtil.getObjFromJsonStr(result, PsychoCallPreModel.class);
                // If the mapping yields null, the caller gets onFail with a fixed message and
                // onSuccess is not called.
                if (psychoCallPreModel == null) {
                    if (mCallCallBack != null) {
                        mCallCallBack.onFail("返回参数有问题");
                    }
                    return;
                }
                Debug.d("PsychoChatPresent ", "通话准备 " + psychoCallPreModel);
                if (mCallCallBack != null) {
                    mCallCallBack.onSuccess(psychoCallPreModel);
                }
            }

            @Override
            public void onError(String error) {
                // The error text goes to the callback unchanged. The base listener's onError is
                // not invoked on this path.
                if (mCallCallBack != null) {
                    mCallCallBack.onFail(error);
                }
            }
        });

    }

    /**
     * 通话停止
     *
     * @param roomID
     */
    public void sendCallEnd(String roomID, long totalTime) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + roomID);
        // totalTime is sent as its decimal string next to the room id. Both values use
        // concatenation, so a null roomID is sent as "null".
        params.put("totalTime", "" + totalTime);
        Debug.d("PsychoChatPresent ", "通话停止 roomId " + roomID);
        ServerNetUtil.requestPost(context, "app/talker/stop", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

            }

            @Override
            public void onError(String error) {
                super.onError(error);

            }
        });
    }

    /**
     * Posts the order id to app/talker/done and calls onObtainOrderChange on success. On error
     * only the base listener reacts.
     */
    public void sendOrderChange(int orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        ServerNetUtil.requestPost(context, "app/talker/done", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iPsychoConsultChat.onObtainOrderChange();
            }

            @Override
            public void onError(String error) {
                super.onError(error);

            }
        });
    }

    /**
     * Differs from sendOrderChange in its endpoint, app/talker_order/done, and in taking the id as
     * a String. Both outcomes reach the view, as onSetCompleteSuccess or onSetCompleteFailed.
     */
    public void sendOrderComplete(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        ServerNetUtil.requestPost(context, "app/talker_order/done", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iPsychoConsultChat.onSetCompleteSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultChat.onSetCompleteFailed();
            }
        });
    }

    /**
     * Fetches the report reasons from the dictionary endpoint with a fixed typeName. The whole
     * string given to onSuccess is parsed as a list of ReportBean, and the list is handed to the
     * view through onAreaCodeSuccess. Errors reach only the base listener.
     */
    public void getReportCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("typeName", "zi_xun_ju_bao_li_you");
        ServerNetUtil.request(context, "app/dic", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String respond) {
                super.onSuccess(respond);
                List<ReportBean> reportList = JsonUtil.getListObjFromJsonStr(respond, ReportBean.class);
                iPsychoConsultChat.onAreaCodeSuccess(reportList);
            }
        });
    }

    //举报
    public void sendReport(String feedbackType, String feedbackDesc) throws JSONException {
        // The capacity of 2 matches the two keys put below. Type and description are posted as
        // given, without checks.
        Map<String, String> params = new HashMap<>(2);
        params.put("feedbackType", feedbackType);
        params.put("feedbackDesc", feedbackDesc);
        // Success and failure reach the view as onSendReportSuccess and onSendReportFailed.
        ServerNetUtil.requestPost(context, "app/feedback/talker_submit", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iPsychoConsultChat.onSendReportSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultChat.onSendReportFailed();
            }
        });
    }

}

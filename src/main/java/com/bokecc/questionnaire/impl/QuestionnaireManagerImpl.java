/*
 * Wraps the interactive-messaging connection and a set of HTTP-style form requests so that a
 * caller can receive pushed questionnaires, query their details and completion state, get STS
 * credentials and submit answers. init() must come first: it stores the token, user and room,
 * registers for the "form_push" event and reports success to the listener. Every request method
 * builds a request with the stored token and forwards its outcome to an IBaseCallBack. Pushed
 * events arrive in onResult, which fetches the form's details and hands them to the listener.
 * release() unregisters the event and cancels the most recent request of each kind.
 */
package com.bokecc.questionnaire.impl;

import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.IQuestionnaireManager;
import com.bokecc.questionnaire.request.FormContentSubmitRequest;
import com.bokecc.questionnaire.request.FormExistenceRequest;
import com.bokecc.questionnaire.request.FormQueryRequest;
import com.bokecc.questionnaire.request.PushQueryRequest;
import com.bokecc.questionnaire.request.StsTokenRequest;
import com.bokecc.questionnaire.request.UserCodeRequest;
import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.pojo.ExistenceResponse;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.pojo.UserCodeResponse;

import org.json.JSONObject;


/**
 * Acts both as the connection listener (onConnect, onReConnect, onConnectFailure) and as the model
 * callback (onResult) that the shared InteractManagerImpl calls back into.
 */
public class QuestionnaireManagerImpl extends InteractListener implements IQuestionnaireManager, ModelCallBack {

    public final String TAG = "QuestionnaireManagerImpl";

    private String userId;
    private String roomId;
    /**
     * Read by every request method, so it is null until init() has run and requests built earlier
     * carry no token.
     */
    private String interactToken;
    private BaseQuestionnaireListener mListener;
    /**
     * Event name used both to register in init() and to unregister in release(); onResult ignores
     * any other event.
     */
    private final String pushEvent = "form_push";
    /**
     * Each request field keeps only the latest request of its kind, so a second call before the
     * first completes replaces the reference and release() can cancel only the newer one.
     */
    private StsTokenRequest stsRequest;
    private FormQueryRequest detailRequest;
    private PushQueryRequest pushListRequest;
    private FormContentSubmitRequest submitRequest;
    private UserCodeRequest userCodeRequest;
    private FormExistenceRequest isCompleteRequest;


    /**
     * 初始化失败处理
     */
    private void handleFailed() {
        if (mListener != null) {
            mListener.onInitFailure();
        }
    }

    /**
     * 初始化成功处理
     */
    private void handleSuccess() {
        // Called at the end of init() right after event registration, so success here means
        // registration was issued, not that the connection is up.
        if (mListener != null) {
            mListener.onInitSuccess();
        }
    }


    @Override
    public void getQuestionnaireDetail(String userCode, String formCode, final IBaseCallBack<QuestionnaireListBean.DataDTO> callBack) {
        LogUtils.i(TAG, "[getQuestionnaireDetail]  [userCode=" + userCode + ", formCode=" + formCode + ", callBack]");
        // Failures reach the caller with code -1 and the request's message; the request's own
        // string code is not passed on.
        detailRequest = new FormQueryRequest(interactToken, userCode, formCode, new InteractRequestCallback<QuestionnaireListBean.DataDTO>() {

            @Override
            public void onFailure(String code, String message) {
                if (callBack != null) {
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onSuccess(QuestionnaireListBean.DataDTO model) {
                if (callBack != null) {
                    callBack.onSuccess(model);
                }
            }
        });
    }

    @Override
    public void getQuestionnaireIsComplete(String userCode, final IBaseCallBack<Integer> callBack) {
        // The Integer handed to onSuccess is the response's existence value, unboxed from
        // ExistenceResponse.
        isCompleteRequest = new FormExistenceRequest(interactToken, userCode, new InteractRequestCallback<ExistenceResponse>() {

            @Override
            public void onFailure(String code, String message) {
                if (callBack != null) {
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onSuccess(ExistenceResponse model) {
                if (callBack != null) {
                    callBack.onSuccess(model.getExistence());
                }
            }
        });
    }

    @Override
    public void getQuestionnaireList(final IBaseCallBack<QuestionnaireListBean> callBack) {
        LogUtils.i(TAG, "[getQuestionnaireList]");
        pushListRequest = new PushQueryRequest(interactToken, new InteractRequestCallback<QuestionnaireListBean>() {

            @Override
            public void onFailure(String code, String message) {
                if (callBack != null) {
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onSuccess(QuestionnaireListBean model) {
                if (callBack != null) {
                    callBack.onSuccess(model);
                }
            }
        });
    }

    @Override
    public void getSts(String userCode, final IBaseCallBack<StsBean> callBack) {
        // Works like the other request methods: the userCode selects whose temporary storage
        // credentials are fetched, and errors surface as -1 with the message.
        stsRequest = new StsTokenRequest(interactToken, userCode, new InteractRequestCallback<StsBean>() {

            @Override
            public void onFailure(String code, String message) {
                if (callBack != null) {
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onSuccess(StsBean model) {
                if (callBack != null) {
                    callBack.onSuccess(model);
                }
            }
        });
    }

    @Override
    public void getUserCodeByToken(final IBaseCallBack<UserCodeResponse> callBack) {
        userCodeRequest = new UserCodeRequest(interactToken, new InteractRequestCallback<UserCodeResponse>() {

            @Override
            public void onFailure(String code, String message) {
                if (callBack != null) {
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onSuccess(UserCodeResponse model) {
                if (callBack != null) {
                    callBack.onSuccess(model);
                }
            }
        });
    }


    @Override
    public void init(BaseQuestionnaireListener listener, String userId, String roomId, String interactToken) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = listener;
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userId + ", roomId=" + roomId + ", interactToken=" + interactToken + "]");
        // Passes this twice, once as the connection listener and once as the callback that
        // receives event results, so both onConnect-style calls and onResult come back to this
        // object.
        InteractManagerImpl.getInstance().registEvent(pushEvent, interactToken, userId, roomId, this, this);
        handleSuccess();
    }

    @Override
    public void onConnect() {
        LogUtils.e(TAG, "onConnect");
        if (mListener != null) {
            mListener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (mListener != null) {
            mListener.onConnectFailure();
        }
    }

    @Override
    public void onReConnect() {
        LogUtils.e(TAG, "onReConnect");
        if (mListener != null) {
            // A successful reconnection is reported to the listener through the same onConnect
            // call as a first connection.
            mListener.onConnect();
        }
    }

    @Override
    public void onResult(String event, String result) {
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + result + "]");
        // Only the form push event is handled; results for any other event are logged and dropped.
        if (event.equals(pushEvent)) {
            try {
                // A pushed form carries userCode and formCode in its "data" JSON; fetch its details
                JSONObject jsonObject = new JSONObject(result);
                // optString returns the "data" member as text whether it is a nested object or a
                // JSON string, so both shapes parse here; if "data" is absent the parse throws and
                // the catch below swallows it.
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                String userCode = dataObject.optString("userCode");
                String formCode = dataObject.optString("formCode");
                // Both codes are needed to query a form; for example data
                // {"userCode":"u1","formCode":"f1"} triggers a detail query for u1/f1, while a
                // missing formCode ends handling with no request.
                if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(formCode)) {
                    getQuestionnaireDetail(userCode, formCode, new IBaseCallBack<QuestionnaireListBean.DataDTO>() {
                        @Override
                        public void onSuccess(QuestionnaireListBean.DataDTO questionnaireListBean) {
                            // The listener learns of a pushed questionnaire only after its details
                            // load; a failed detail query produces no notification.
                            if (questionnaireListBean!=null){
                                if (mListener!=null){
                                    mListener.onQuestionnaireStart(questionnaireListBean);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String desc) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        // Unregisters the push event first so no new onResult can start a detail query while
        // pending requests are being cancelled.
        InteractManagerImpl.getInstance().release(pushEvent);
        if (pushListRequest != null) {
            pushListRequest.cancleRequest();
        }
        if (detailRequest != null) {
            detailRequest.cancleRequest();
        }

        if (stsRequest != null) {
            stsRequest.cancleRequest();
        }

        if (submitRequest != null) {
            submitRequest.cancleRequest();
        }

        if (userCodeRequest != null) {
            userCodeRequest.cancleRequest();
        }

        if (isCompleteRequest != null) {
            isCompleteRequest.cancleRequest();
        }
    }


    @Override
    public void submit(String userCode, String content, IBaseCallBack<Object> callBack) {
        // The response is typed as StsBean but delivered to the caller as a plain Object, and, as
        // elsewhere, failures carry -1 with the message.
        submitRequest = new FormContentSubmitRequest(interactToken, userCode, content, new InteractRequestCallback<StsBean>() {

            @Override
            public void onFailure(String code, String message) {
                if (callBack != null) {
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onSuccess(StsBean model) {
                if (callBack != null) {
                    callBack.onSuccess(model);
                }
            }
        });
    }
}

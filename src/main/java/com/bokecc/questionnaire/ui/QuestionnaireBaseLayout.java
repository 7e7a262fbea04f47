/*
 * An abstract Android layout that hosts questionnaire screens: the constructor inflates the
 * subclass's layout, and initialize() builds a QuestionnaireManagerImpl and registers a listener
 * for init, push and socket events. Once the manager reports init success, the request methods
 * (list, detail, linked questionnaire, sts, submit) go through the manager, and most results are
 * posted onto the abstract hooks on the UI thread. The calls must come in order: construct, then
 * initialize with a valid config, wait for onBusinessInit, then make requests, and finally
 * release. isInit, questionnaireManager, questionnaireConfig and liveQuestionnaireDetail are
 * shared between these methods and the manager callbacks.
 */
package com.bokecc.questionnaire.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.IQuestionnaireManager;
import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.impl.QuestionnaireManagerImpl;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.pojo.UserCodeResponse;
import com.bokecc.questionnaire.ui.utils.TimeUtils;

/**
 * Subclasses supply the layout id and the UI hooks, and every hook reached through post() runs on
 * the UI thread.
 */
public abstract class QuestionnaireBaseLayout extends RelativeLayout {

    private static final String TAG = "QuestionnaireBaseLayout";

    protected Context mContext;
    protected IQuestionnaireManager questionnaireManager;
    private View rootView;
    /**
     * Set to true only by onInitSuccess and to false by onInitFailure; each request method checks
     * it first, so any call made before init succeeds is logged and dropped.
     */
    private boolean isInit = false;
    /**
     * When non-null, getSts hands this cached value to the callback instead of calling the
     * manager.
     */
    private StsBean stsBean = null;
    protected QuestionnaireConfig questionnaireConfig;
    /**
     * Filled by getRelationQuestionnaire with the configured form's detail; submitData sets its
     * existence to 1 after a successful submit of the same formCode.
     */
    protected QuestionnaireListBean.DataDTO liveQuestionnaireDetail;

    public QuestionnaireBaseLayout(Context context) {
        this(context, null, 0);
    }

    public QuestionnaireBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the super-constructor chain, so getLayoutId and onViewInit run before
     * the subclass's own field initializers have run.
     */
    public QuestionnaireBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LogUtils.i(TAG, "[initView]");
        // With this layout as root, inflate attaches the layout to it and returns the root, so
        // rootView is this layout itself.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        onViewInit(rootView);
    }

    /**
     * Synchronized, and only the first valid call takes effect; the config must have a non-empty
     * userId, roomId and interactToken.
     */
    public synchronized void initialize(QuestionnaireConfig config) {
        LogUtils.i(TAG, "[initialize]  [config=" + (config == null ? "" : config.toString()) + "]");
        if (config == null || config.invalid()) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }
        if (mContext == null || rootView == null) {
            LogUtils.e(TAG, "mContext is null or rootView is null");

            return;
        }
        // Once a manager exists, any later call returns here even if init failed, so a failed init
        // is not retried through this method.
        if (questionnaireManager != null) {
            LogUtils.e(TAG, "warning initialize call again");
            return;
        }
        questionnaireConfig = config;
        questionnaireManager = new QuestionnaireManagerImpl();
        String userId = config.getUserId();
        String roomId = config.getRoomId();
        String interactToken = config.getInteractToken();

        // Manager callbacks may arrive off the UI thread, which is why each hook is reached
        // through post().
        questionnaireManager.init(new BaseQuestionnaireListener() {
            @Override
            public void onInitSuccess() {
                // Set before posting onBusinessInit, so request methods called from that hook pass
                // the isInit check.
                isInit = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        onBusinessInit();
                    }
                });
            }

            @Override
            public void onInitFailure() {
                isInit = false;
            }

            @Override
            public void onQuestionnaireStart(QuestionnaireListBean.DataDTO dataDTO) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Both hooks run in the same runnable, so the detail is shown before
                        // onReceiveQuestionnairePush is called.
                        onShowDetail(dataDTO);
                        onReceiveQuestionnairePush();
                    }
                });
            }

            @Override
            public void onConnectFailure() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A socket failure reaches subclasses as error code -1.
                        onError(-1, "socket connect failed");
                    }
                });
            }

        }, userId, roomId,interactToken);
    }

    public abstract int getLayoutId();

    public abstract void onViewInit(View rootView);

    public abstract void onBusinessInit();

    public abstract void onSubmitSuccess();

    public abstract void onSubmitFailed(int code, String msg);

    public abstract void onShowDetail(QuestionnaireListBean.DataDTO dataDTO);

    public abstract void onShowRelationDetail(QuestionnaireListBean.DataDTO dataDTO);

    public abstract void onShowList(QuestionnaireListBean listBean);

    public abstract void onError(int code, String msg);

    public abstract void onReceiveQuestionnairePush();

    /**
     * questionnaireManager is not cleared, so calling initialize after release returns at the
     * repeat-call check.
     */
    public void release() {
        LogUtils.i(TAG, "[release]");
        if (questionnaireManager != null) {
            questionnaireManager.release();
        }
    }

    /**
     * 主动获得 绑定问卷
     */
    public void showRelationQuestionnaire() {
        // Passing true treats the live broadcast as stopped, so a linked questionnaire with
        // sendMode 2 is shown and one with sendMode 1 is not.
        getRelationQuestionnaire(true);
    }


    /**
     * 获取 问卷填写所需 sts 数据
     *
     * @param userCode 用户userCode
     */
    public void getSts(String userCode, IBaseCallBack<StsBean> stsBeanBaseCallBack) {
        LogUtils.i(TAG, "[getSts]");
        if (!isInit) {
            LogUtils.e(TAG, "getSts failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getSts failed, manager = null");
            return;
        }
        // The manager is only asked when nothing is cached; on that path the thread the callback
        // runs on depends on the manager.
        if (stsBean == null) {
            questionnaireManager.getSts(userCode, stsBeanBaseCallBack);
        } else if (stsBeanBaseCallBack != null) {
            // The cached path calls back synchronously on the caller's thread, with no post().
            stsBeanBaseCallBack.onSuccess(stsBean);
        }
    }

    /**
     * 获取问卷列表
     */
    public void getQuestionnaireList() {
        LogUtils.i(TAG, "[getQuestionnaireList]");
        if (!isInit) {
            LogUtils.e(TAG, "getQuestionnaireList failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getQuestionnaireList failed, manager = null");
            return;
        }
        // A success is posted to onShowList and a failure to onError, both on the UI thread.
        questionnaireManager.getQuestionnaireList(new IBaseCallBack<QuestionnaireListBean>() {
            @Override
            public void onSuccess(QuestionnaireListBean questionnaireListBean) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowList(questionnaireListBean);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, msg);
                    }
                });
            }
        });
    }


    /**
     * 获取问卷详情
     *
     * @param userCode 用户userCode
     * @param formCode 问卷formCode
     */
    public void getQuestionnaireDetail(String userCode, String formCode) {
        LogUtils.i(TAG, "[getQuestionnaireDetail]  [userCode=" + userCode + ", formCode=" + formCode + "]");
        if (!isInit) {
            LogUtils.e(TAG, "getQuestionnaireDetail failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getQuestionnaireDetail failed, manager = null");
            return;
        }

        // The fetched detail goes to onShowDetail and is not stored in liveQuestionnaireDetail.
        questionnaireManager.getQuestionnaireDetail(userCode, formCode, new IBaseCallBack<QuestionnaireListBean.DataDTO>() {
            @Override
            public void onSuccess(QuestionnaireListBean.DataDTO questionnaireListBean) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowDetail(questionnaireListBean);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, msg);
                    }
                });
            }
        });
    }

    /**
     * 获取绑定问卷
     * post方法：触发回调在主线程，其他情况触发在子线程
     *
     * @param isLiveStop 直播是否已结束
     */
    public void getRelationQuestionnaire(boolean isLiveStop) {
        // Chains three manager calls: it resolves the userCode from the token, fetches the detail
        // of the configured formCode, then checks whether that form is complete and decides
        // whether to show it.
        LogUtils.i(TAG, "[getRelationQuestionnaire]  []");
        if (!isInit) {
            LogUtils.e(TAG, "getRelationQuestionnaire failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getRelationQuestionnaire failed, manager = null");
            return;
        }
        questionnaireManager.getUserCodeByToken(new IBaseCallBack<UserCodeResponse>() {
            @Override
            public void onSuccess(UserCodeResponse response) {
                // If the userCode or the configured formCode is null, the chain stops here with no
                // onError and no hook.
                if (response != null && response.getUserCode() != null
                        && questionnaireConfig != null && questionnaireConfig.getFormCode() != null) {
                    questionnaireManager.getQuestionnaireDetail(response.getUserCode(), questionnaireConfig.getFormCode(), new IBaseCallBack<QuestionnaireListBean.DataDTO>() {
                        @Override
                        public void onSuccess(QuestionnaireListBean.DataDTO questionnaireListBean) {
                            // Stored before the completion check so that a later submitData can
                            // mark this same object as answered.
                            liveQuestionnaireDetail = questionnaireListBean;
                            questionnaireManager.getQuestionnaireIsComplete(questionnaireConfig.getFormCode(), new IBaseCallBack<Integer>() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    // The completion result is written onto the detail, along with
                                    // the current time as its push date.
                                    liveQuestionnaireDetail.setExistence(integer);
                                    liveQuestionnaireDetail.setFormPushDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                    // A result of 0 is the only case that can show the form. For
                                    // example, sendMode 1 with isLiveStop false shows it, sendMode
                                    // 2 from showRelationQuestionnaire (isLiveStop true) shows it,
                                    // and any other combination, including the default sendMode 0,
                                    // shows nothing.
                                    if (integer == 0) {
                                        // sendMode=1 时直播未结束才展示，sendMode=2 时直播结束后才展示
                                        if (questionnaireConfig.getSendMode() == 1 && !isLiveStop) {
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onShowRelationDetail(questionnaireListBean);
                                                }
                                            });
                                        } else if (questionnaireConfig.getSendMode() == 2 && isLiveStop) {
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onShowRelationDetail(questionnaireListBean);
                                                }
                                            });
                                        }
                                    }
                                    // The list is refreshed after every successful completion
                                    // check, whether or not the form was shown.
                                    getQuestionnaireList();
                                }

                                // A failed completion check is dropped: no hook runs and the list
                                // is not refreshed.
                                @Override
                                public void onFailed(int code, String msg) {

                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // A detail failure here reaches onError, just like a failure of the
                            // token lookup below.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    onError(code, msg);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, msg);
                    }
                });
            }
        });
    }

    /**
     * 提交数据
     *
     * @param formCode    问卷formCode
     * @param formContent 问卷答案json字符串
     */
    public void submitData(String formCode, String formContent) {
        // The full formContent answer string is written to the log.
        LogUtils.i(TAG, "[submitData]  [formCode=" + formCode + ", formContent=" + formContent + "]");
        if (!isInit) {
            LogUtils.e(TAG, "submitData failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "submitData failed, manager = null");
            return;
        }

        questionnaireManager.submit(formCode, formContent, new IBaseCallBack<Object>() {
            @Override
            public void onFailed(int code, String msg) {
                // Posted so onSubmitFailed runs on the UI thread, like onSubmitSuccess.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSubmitFailed(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                // Runs on the callback thread before the post, and marks the cached detail as
                // answered only when the submitted formCode matches its formCode.
                if (null != liveQuestionnaireDetail && formCode.equals(liveQuestionnaireDetail.getFormCode())){
                    liveQuestionnaireDetail.setExistence(1);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSubmitSuccess();
                    }
                });

            }
        });
    }

    /**
     * A fluent holder whose setters return this so they can be chained, for example new
     * QuestionnaireConfig().setUserId(u).setRoomId(r).setInteractToken(t). sendMode defaults to 0,
     * which matches neither display branch, and formCode is needed only for the
     * linked-questionnaire flow.
     */
    public static class QuestionnaireConfig {
        private String userId;
        private String roomId;
        private String interactToken;
        private int sendMode;
        private String formCode;

        private String activityId;

        public String getActivityId() {
            return activityId;
        }

        public String getFormCode() {
            return formCode;
        }

        public String getInteractToken() {
            return interactToken;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getSendMode() {
            return sendMode;
        }

        public String getUserId() {
            return userId;
        }

        public QuestionnaireConfig setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public QuestionnaireConfig setFormCode(String formCode) {
            this.formCode = formCode;
            return this;
        }

        public QuestionnaireConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public QuestionnaireConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public QuestionnaireConfig setSendMode(int sendMode) {
            this.sendMode = sendMode;
            return this;
        }

        public QuestionnaireConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Returns true when any of userId, roomId or interactToken is null or empty, which makes
         * initialize refuse the config; formCode, sendMode and activityId are not checked.
         */
        public boolean invalid() {
            return TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(interactToken);
        }

        @Override
        public String toString() {
            // The returned text includes interactToken, and initialize writes it to the log.
            return "QuestionnaireConfig{" +
                    "userId='" + userId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", interactToken='" + interactToken + '\'' +
                    ", sendMode=" + sendMode +
                    ", formCode='" + formCode + '\'' +
                    ", activityId='" + activityId + '\'' +
                    '}';
        }
    }
}

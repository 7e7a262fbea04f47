/*
 * Drives a questionnaire panel that switches between a scrollable list of questionnaires and a
 * detail form. The inherited base layout supplies the context, the config and the pushed
 * questionnaire, makes the requests, and reports results through the onShow, onSubmit and onError
 * callbacks overridden here. Tapping a list item asks for that questionnaire's detail. A detail
 * result hides the list, resets the form and fills it once an StsBean for the questionnaire's user
 * code arrives. The flags isDirectShow and isListOpened decide whether closing the form only
 * returns to the list or also tells the host listener to dismiss the panel.
 */
package com.bokecc.questionnaire.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.ui.adapter.OnItemClickListener;
import com.bokecc.questionnaire.ui.adapter.QuestionnaireListAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireMainLayout extends QuestionnaireBaseLayout {

    private final static String TAG = "QuestionnaireMainLayout";
    private LinearLayout llQuestionnaireListCon;
    private RelativeLayout rlQuestionnaireDetail;
    private TextView tvQuestionnaireListTitle;
    private ImageView ivQuestionnaireListClose;
    private RecyclerView rvQuestionnaireList;
    private QuestionnaireListAdapter questionnaireListAdapter;

    /**
     * Embedded form view that shows one questionnaire; it reports close and submit back through
     * the listener set in initClickEvent.
     */
    private QuestionnaireFormLayout layoutQuestionnaireForm;
    /**
     * Host callback; when it is null, the list close button does nothing at all.
     */
    private IQuestionnaireMainListener questionnaireMainListener;

    /**
     * Emptied whenever the detail panel is hidden.
     */
    private List<Integer> optionIdList = new ArrayList<>();

    public QuestionnaireMainLayout(Context context) {
        super(context);
    }

    public QuestionnaireMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionnaireMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set to true only by the public showDetailPanel(); cleared by showListPanel and by a form
     * close that dismisses the panel.
     */
    boolean isDirectShow = false;  // 是否是直接显示问卷表单（非列表）
    /**
     * Set to true by showListPanel; cleared by the list close button and by hidePanel.
     */
    boolean isListOpened = false;  // 列表是否已打开

    private int getColor(int colorId) {
        return mContext.getResources().getColor(colorId);
    }

    @Override
    public void onViewInit(View view) {
        LogUtils.i(TAG, "[onViewInit]");
        llQuestionnaireListCon = view.findViewById(R.id.ll_questionnaire_list_con);
        rlQuestionnaireDetail = view.findViewById(R.id.rl_questionnaire_detail);
        tvQuestionnaireListTitle = view.findViewById(R.id.tv_questionnaire_list_title);
        ivQuestionnaireListClose = view.findViewById(R.id.iv_questionnaire_list_close);
        rvQuestionnaireList = view.findViewById(R.id.rv_questionnaire_list);
        layoutQuestionnaireForm = view.findViewById(R.id.layout_questionnaire_form);

        // Both setup steps dereference the views looked up above, so they must run after the
        // lookups.
        initAdapter();
        initClickEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_questionnaire_detail_interactive;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        LogUtils.i(TAG, "[initAdapter]");
        // Starts with an empty list; onShowList and refreshList replace the contents later.
        questionnaireListAdapter = new QuestionnaireListAdapter(mContext, new ArrayList<>());
        questionnaireListAdapter.setOnItemClickListener(new OnItemClickListener<QuestionnaireListBean.DataDTO>() {

            @Override
            public void onItemClick(QuestionnaireListBean.DataDTO dataDTO) {
                // A tap only requests the detail; the form opens later through onShowDetail when
                // the request answers.
                if (dataDTO != null) {
                    getQuestionnaireDetail(dataDTO.getUserCode(), dataDTO.getFormCode());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvQuestionnaireList.setLayoutManager(layoutManager);
        rvQuestionnaireList.setAdapter(questionnaireListAdapter);
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvent() {
        LogUtils.i(TAG, "[initClickEvent]");
        ivQuestionnaireListClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionnaireMainListener != null) {
                    // Hides the detail panel and clears the opened flag before the host is told to
                    // close, so a later reopen starts from the list state.
                    hideDetailPanel();
                    isListOpened = false;
                    questionnaireMainListener.onCloseClick();
                }
            }
        });
        layoutQuestionnaireForm.setListener(new QuestionnaireFormLayout.Listener() {
            @Override
            public void onClose() {
                hideDetailPanel();
                // Closing the form always brings the list back, even when the form was shown on
                // its own.
                llQuestionnaireListCon.setVisibility(VISIBLE);
                layoutQuestionnaireForm.resetView();
                // For example, a pushed questionnaire opened through showDetailPanel() without the
                // list ever being opened gives isDirectShow true and isListOpened false, so the
                // host closes the whole panel. If showListPanel had run, the user just lands back
                // on the list.
                if (isDirectShow && !isListOpened && questionnaireMainListener != null) {
                    questionnaireMainListener.onCloseClick();
                    isDirectShow = false;
                }
            }

            @Override
            public void onSubmitData(String userCode, String formCode) {
                // Submission goes through the inherited request logic, which answers with
                // onSubmitSuccess or onSubmitFailed.
                submitData(userCode, formCode);
            }
        });
    }

    public void setQuestionnaireMainListener(IQuestionnaireMainListener questionnaireMainListener) {
        this.questionnaireMainListener = questionnaireMainListener;
    }

    /**
     * 加载数据
     */
    @Override
    public void onBusinessInit() {
        LogUtils.i(TAG, "[onBusinessInit]");
        // 获取问卷列表
        getQuestionnaireList();
        if (questionnaireConfig != null) {
            if (!TextUtils.isEmpty(questionnaireConfig.getFormCode())) {
                // 获取关联问卷
                getRelationQuestionnaire(false);
            } else {
                getQuestionnaireList();
            }
        }
    }

    /**
     * 显示问卷列表
     *
     * @param questionnaireListBean
     */
    @Override
    public void onShowList(QuestionnaireListBean questionnaireListBean) {
        LogUtils.i(TAG, "[onShowList]  [questionnaireListBean]");
        // The adapter gets the new data first. refreshList then reads that same list back and may
        // add the pushed questionnaire to it. A null getData() is passed on as an empty list, so
        // refreshList still does the merge.
        if (questionnaireListAdapter != null) {
            questionnaireListAdapter.setList(questionnaireListBean.getData() != null
                    ? questionnaireListBean.getData() : new ArrayList<QuestionnaireListBean.DataDTO>());
        }
        refreshList();
    }

    @Override
    public void onShowRelationDetail(QuestionnaireListBean.DataDTO dataDTO) {
        LogUtils.i(TAG, "[onShowRelationDetail]  [dataDTO]");
        // A related questionnaire opens the form straight away and also tells the host, as a push
        // would.
        showDetailPanel(dataDTO);
        if (questionnaireMainListener != null) {
            questionnaireMainListener.onQuestionnairePush();
        }
    }

    /**
     * 显示问卷详情
     *
     * @param dataDTO
     */
    @Override
    public void onShowDetail(QuestionnaireListBean.DataDTO dataDTO) {
        LogUtils.i(TAG, "[onShowDetail]  [dataDTO]");
        showDetailPanel(dataDTO);
    }

    /**
     * 提交成功
     */
    @Override
    public void onSubmitSuccess() {
        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
        hideDetailPanel();
        // After a successful submit the view goes back to the list, and the list is fetched again.
        llQuestionnaireListCon.setVisibility(VISIBLE);
        getQuestionnaireList();
    }

    /**
     * 提交失败
     *
     * @param errorCode
     * @param msg
     */
    @Override
    public void onSubmitFailed(int errorCode, String msg) {
        Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏列表面板
     */
    private void hideListPanel() {
        llQuestionnaireListCon.setVisibility(GONE);
    }

    /**
     * 隐藏详情面板
     */
    private void hideDetailPanel() {
        LogUtils.i(TAG, "[hideDetailPanel]");
        // Leaving the detail view always empties optionIdList, so the next questionnaire starts
        // with no options kept.
        optionIdList.clear();
        rlQuestionnaireDetail.setVisibility(GONE);
    }

    /**
     * 刷新列表，将直接推送的问卷压入数组
     */
    private void refreshList() {
        if (questionnaireListAdapter != null) {
            List<QuestionnaireListBean.DataDTO> dataDTOList = questionnaireListAdapter.getmList();
            if (dataDTOList != null) {
                // The equals check and the loop below both guard against duplicates. The loop
                // matches by form code, so a separate object for the same form is not added twice.
                if (liveQuestionnaireDetail != null && !dataDTOList.contains(liveQuestionnaireDetail)) {
                    // 判断列表里是否有被直接推送的问卷
                    boolean isNeedAdd = true;
                    for (QuestionnaireListBean.DataDTO dto : dataDTOList) {
                        if (dto.getFormCode().equals(liveQuestionnaireDetail.getFormCode())) {
                            isNeedAdd = false;
                        }
                    }
                    if (isNeedAdd) {
                        // Example: with a list of [A(form f1), B(form f2)] and a pushed
                        // questionnaire with form f3, the list becomes [pushed, A, B]. If the
                        // pushed one had form f1, the list is left unchanged.
                        dataDTOList.add(0, liveQuestionnaireDetail);
                    }
                }
                // 刷新列表
                if (questionnaireListAdapter != null) {
                    // The adapter's own list was changed in place above, so it is passed back to
                    // make the adapter show the insertion.
                    questionnaireListAdapter.setList(dataDTOList);
                }
            }
        }
    }

    /**
     * 显示问卷列表面板
     */
    public void showListPanel() {
        isDirectShow = false;
        isListOpened = true;
        setVisibility(VISIBLE);
        llQuestionnaireListCon.setVisibility(VISIBLE);
        // Opening the list always closes any open form and empties optionIdList.
        hideDetailPanel();
    }

    /**
     * 显示详情面板
     */
    private void showDetailPanel(QuestionnaireListBean.DataDTO dataDTO) {
        hideListPanel();
        rlQuestionnaireDetail.setVisibility(VISIBLE);
        // The form is reset before the StsBean request, so content from an earlier questionnaire
        // is not shown while this one loads.
        layoutQuestionnaireForm.resetView();
        getSts(dataDTO.getUserCode(), new IBaseCallBack<StsBean>() {
            @Override
            public void onSuccess(StsBean voteBean) {
                // The user code is copied onto the StsBean so the form receives it together with
                // the questionnaire.
                voteBean.setUserCode(dataDTO.getUserCode());
                LogUtils.i(TAG, "[showDetailPanel]  [voteBean]");
                layoutQuestionnaireForm.setData(dataDTO, voteBean);
                rlQuestionnaireDetail.setVisibility(VISIBLE);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
            }
        });
    }

    /**
     * 直接显示问卷详情面板
     */
    public void showDetailPanel() {
        // Only hides the list and shows this layout; the form content comes later through
        // onShowRelationDetail or onShowDetail.
        isDirectShow = true;
        setVisibility(VISIBLE);
        hideListPanel();
    }

    public void hidePanel() {
        // Clears only the opened flag and changes no visibility; hiding the view is left to the
        // caller.
        isListOpened = false;
    }

    @Override
    public void onReceiveQuestionnairePush() {
        if (questionnaireMainListener != null) {
            questionnaireMainListener.onQuestionnairePush();
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null check because a result can be forwarded before onViewInit has found the form view.
        if (layoutQuestionnaireForm != null) {
            layoutQuestionnaireForm.onActivityResult(requestCode, resultCode, data);
        }
    }
}

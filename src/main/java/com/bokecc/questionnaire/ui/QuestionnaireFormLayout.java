/*
 * Shows one form as a panel. setData reads the form's title, HTML description and formStyle JSON,
 * turns each question into a title view and an input view, then swaps the progress bar for the
 * scroll view. On submit, checkInput tests each question's value against its pattern and required
 * flag, reading the same bean objects the element views were built from. submitData then
 * serializes that list without regexStr and hands it, with the form code, to the Listener.
 * resetView clears the panel and brings back the progress bar, and the host must forward
 * onActivityResult so image pickers get their results; most methods first let PatchProxy take the
 * call and return early if it does.
 */
package com.bokecc.questionnaire.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.common.base.GsonConverterFactory;
import com.bokecc.questionnaire.common.base.SuperTypeToken;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.ui.element.ElementFactory;
import com.bokecc.questionnaire.ui.element.IFormElement;
import com.bokecc.questionnaire.ui.element.QFImagePicker;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;
import java.util.List;

public class QuestionnaireFormLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QuestionnaireFormLayout";
    private View rootView;
    private LinearLayout llQuestionnaireFormCon;
    private TextView tvQuestionnaireFormTitle;
    private TextView tvQuestionnaireFormDesc;
    private TextView tvQuestionnaireFormSubmit;
    private WebView webviewDesc;
    private ScrollView scrollViewQuestionnaireForm;
    private ProgressBar progressQuestionnaire;
    private ImageView ivQuestionnaireClose;
    private Context mContext;

    /**
     * Questions parsed by setData, null until then. These are the same objects handed to
     * ElementFactory, so their values are what checkInput and submitData read.
     */
    List<FormContentBean> mList = null;
    /**
     * The form last passed to setData. submitData needs its form code and skips the callback while
     * it is null.
     */
    private QuestionnaireListBean.DataDTO dataDTO;
    private Listener listener;

    public QuestionnaireFormLayout(Context context) {
        this(context, null, 0);
    }

    public QuestionnaireFormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * A type of 0 shows the progress bar and hides the form; any other number does the reverse.
     * resetView passes 0, and setData passes 1 once the views are built.
     */
    private void changePanel(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 343, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (type == 0) {
            progressQuestionnaire.setVisibility(View.VISIBLE);
            scrollViewQuestionnaireForm.setVisibility(View.GONE);
        } else {
            progressQuestionnaire.setVisibility(View.GONE);
            scrollViewQuestionnaireForm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the questions and fails on the first bad one. A non-empty value must fully match
     * regexStr when a pattern is set, and an empty value fails only when required is true. For
     * example, the value "abc" with the pattern "^\\d+$" returns false, while an empty question
     * that is not required is skipped.
     */
    private boolean checkInput() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (FormContentBean formContentBean : this.mList) {
            if (!TextUtils.isEmpty(formContentBean.getValue())) {
                // TextUtils.isEmpty lets a null or empty pattern skip the format test.
                if (!TextUtils.isEmpty(formContentBean.getRegexStr()) && !formContentBean.getValue().matches(formContentBean.getRegexStr())) {
                    return false;
                }
            } else if (formContentBean.getRequired().booleanValue()) {
                return false;
            }
        }
        return true;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[initView]");
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search its children.
        this.rootView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_questionnaire_form, this);
        this.llQuestionnaireFormCon = (LinearLayout) this.rootView.findViewById(R.id.ll_questionnaire_form_con);
        this.tvQuestionnaireFormTitle = (TextView) this.rootView.findViewById(R.id.tv_questionnaire_form_title);
        this.tvQuestionnaireFormDesc = (TextView) this.rootView.findViewById(R.id.tv_questionnaire_form_desc);
        this.scrollViewQuestionnaireForm = (ScrollView) this.rootView.findViewById(R.id.scrollView_questionnaire_form);
        this.progressQuestionnaire = (ProgressBar) this.rootView.findViewById(R.id.progress_questionnaire);
        this.ivQuestionnaireClose = (ImageView) this.rootView.findViewById(R.id.iv_questionnaire_close);
        this.tvQuestionnaireFormSubmit = (TextView) this.rootView.findViewById(R.id.tv_questionnaire_form_submit);
        this.webviewDesc = (WebView) this.rootView.findViewById(R.id.webview_desc);
        // Close does nothing until a Listener is set.
        this.ivQuestionnaireClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 347, new Class[]{View.class}, Void.TYPE).isSupported || QuestionnaireFormLayout.this.listener == null) {
                    return;
                }
                QuestionnaireFormLayout.this.listener.onClose();
            }
        });
        // Submit runs validation first. Only a passing form reaches submitData; otherwise a short
        // toast asks the user to check the inputs.
        this.tvQuestionnaireFormSubmit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 348, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (QuestionnaireFormLayout.this.checkInput()) {
                    LogUtils.i(QuestionnaireFormLayout.TAG, "[checkInput]  [input=true]");
                    QuestionnaireFormLayout.this.submitData();
                    return;
                }
                LogUtils.i(QuestionnaireFormLayout.TAG, "[checkInput]  [input=false]");
                Toast.makeText(QuestionnaireFormLayout.this.mContext, "请检查输入项", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Serializes the whole question list with Gson, including values and option check flags, and
     * passes the result to the listener with the form code. It returns without a callback when no
     * form list is loaded, no listener is set or dataDTO is null. Any error during serialization
     * or the callback is printed and swallowed.
     */
    private void submitData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[submitData]");
        if (this.mList == null) {
            return;
        }
        // regexStr is only used for local validation and is not submitted
        ExclusionStrategy notSerializationStrategy = new ExclusionStrategy() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 349, new Class[]{FieldAttributes.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Fields are skipped by name, so a field called regexStr is dropped in every
                // serialized class, nested ones included.
                return f.getName().equals("regexStr");
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        };
        try {
            // The JSON is built before the listener check, so the serialization work is done even
            // when nobody receives it.
            String json = new GsonBuilder().setExclusionStrategies(notSerializationStrategy).create().toJson(this.mList);
            if (this.listener == null || this.dataDTO == null) {
                return;
            }
            this.listener.onSubmitData(this.dataDTO.getFormCode(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an activity result to each direct child of the question container that is a
     * QFImagePicker. A picker nested deeper is not reached. An exception from one picker is
     * printed, and the loop goes on to the rest.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] params = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class intType = Integer.TYPE;
        if (PatchProxy.proxy(params, this, redirect, false, 345, new Class[]{intType, intType, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int index = 0; index < this.llQuestionnaireFormCon.getChildCount(); index++) {
            View childAt = this.llQuestionnaireFormCon.getChildAt(index);
            if (childAt instanceof QFImagePicker) {
                try {
                    ((QFImagePicker) childAt).onActivityResult(requestCode, resultCode, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the title, the description and the question views, then shows the progress bar, ready
     * for the next setData. mList and dataDTO keep their old values until that call.
     */
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.tvQuestionnaireFormTitle.setText("");
        this.webviewDesc.loadData("", "text/html", null);
        this.llQuestionnaireFormCon.removeAllViews();
        changePanel(0);
    }

    /**
     * Fills the panel from one form; dataDTO must not be null, since its getters are called
     * directly. The title and description are replaced only when non-empty, so an empty one leaves
     * the earlier text in place unless resetView ran. If formStyle parsing throws an IOException,
     * mList keeps its old value and the container stays empty.
     */
    public void setData(QuestionnaireListBean.DataDTO dataDTO, StsBean stsBean) {
        if (PatchProxy.proxy(new Object[]{dataDTO, stsBean}, this, changeQuickRedirect, false, 344, new Class[]{QuestionnaireListBean.DataDTO.class, StsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[setData]  [bean, stsBean]");
        this.dataDTO = dataDTO;
        if (!TextUtils.isEmpty(dataDTO.getFormName())) {
            this.tvQuestionnaireFormTitle.setText(dataDTO.getFormName());
        }
        if (!TextUtils.isEmpty(dataDTO.getFormDescribe())) {
            // Wraps the description in a page with a viewport tag and CSS that caps image width at
            // the screen width, so embedded images scale down.
            this.webviewDesc.loadDataWithBaseURL(null, "<html><head><meta name='viewport' content=width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0><style type='text/css' >img{height: auto;max-width: 100%;max-height: 100%;}</style></head><body>"
                    + dataDTO.getFormDescribe() + "</body></html>", "text/html", "UTF-8", null);
        }
        this.llQuestionnaireFormCon.removeAllViews();
        try {
            // The anonymous SuperTypeToken subclass supplies List<FormContentBean> as mType, so
            // the converter knows what to build from formStyle.
            this.mList = (List) GsonConverterFactory.createDefault().converterFor(new SuperTypeToken<List<FormContentBean>>() {
            }.mType).convert(dataDTO.getFormStyle());
            for (int i = 0; i < this.mList.size(); i++) {
                FormContentBean formContentBean = this.mList.get(i);
                IFormElement element = new ElementFactory().create(this.mContext, formContentBean, stsBean, false, i);
                // A question whose input element is null gets no views at all, not even a title.
                if (element != null) {
                    // title element is placed above its input element
                    IFormElement titleElement = new ElementFactory().create(this.mContext, formContentBean, stsBean, true, i);
                    if (titleElement != null) {
                        this.llQuestionnaireFormCon.addView(titleElement.getView());
                    }
                    this.llQuestionnaireFormCon.addView(element.getView());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This also runs after an IOException, so the form view replaces the progress bar even
        // when no questions were built.
        changePanel(1);
    }

    /**
     * Replaces any earlier listener. Passing null turns off the close and submit callbacks.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onSubmitData receives the form code and the question list as JSON with the regexStr fields
     * left out.
     */
    public interface Listener {
        void onClose();

        void onSubmitData(String formCode, String formJson);
    }
}

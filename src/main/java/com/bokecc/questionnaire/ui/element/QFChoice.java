/*
 * A form field that shows the bean's options as a vertical list in single- or multi-select mode.
 * The adapter reports each change as a string, which is stored as the bean's value.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.ui.element.adapter.QFChoiceAdapter;

import java.util.ArrayList;

public class QFChoice extends RelativeLayout implements IFormElement {


    private Context mContext;

    private View rootView;

    private RecyclerView rvElementChoiceList;

    private FormContentBean formContentBean;

    private QFChoiceAdapter qfChoiceAdapter;

    /**
     * 是否是多选
     */
    private boolean isMulti = false;

    public QFChoice(Context context) {
        this(context, null);
    }

    public QFChoice(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the bean constructor inflates children; the view constructors leave the layout empty.
     */
    public QFChoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {

        rootView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.element_questionniare_choice, this);

        rvElementChoiceList = rootView.findViewById(R.id.rv_element_choice_list);

        rvElementChoiceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // isMulti and the bean are passed in here, so both must be assigned before initView runs.
        qfChoiceAdapter = new QFChoiceAdapter(mContext, new ArrayList<>(), formContentBean, isMulti, new QFChoiceAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange(String value) {
                // Overwrites the previous answer with the adapter's latest value.
                formContentBean.setValue(value);
            }
        });

        rvElementChoiceList.setAdapter(qfChoiceAdapter);

        // Without options the list stays empty.
        if(formContentBean.getOption() != null) {
            qfChoiceAdapter.setList(formContentBean.getOption());
        }
    }



    /**
     * Sets all three fields first, then builds the view, since initView reads them.
     */
    public QFChoice(Context context, FormContentBean formContentBean, boolean isMulti) {
        this(context, null);
        this.mContext = context;
        this.formContentBean = formContentBean;
        this.isMulti = isMulti;
        initView();
    }
    @Override
    public View getView() {
        return this;
    }
}

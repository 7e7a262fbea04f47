/*
 * A form field that lets the user pick a province, city and district. Tapping the row asks
 * AreaDataHolder for the lists, posts back to the view's thread and opens a three-column picker.
 * The chosen names, joined with " / ", become both the shown text and the bean's value.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.AreaBean;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.widget.pickerview.builder.OptionsPickerBuilder;
import com.bokecc.widget.pickerview.listener.OnOptionsSelectListener;
import com.bokecc.widget.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class QFAreaSelect extends RelativeLayout implements IFormElement {

    private Context mContext;

    private View rootView;

    private TextView tvElementAreaSelect;

    private LinearLayout llElementAreaSelect;

    private TextView tv_element_area_select;

    /**
     * The answer is written into this shared bean, not kept in the view.
     */
    private FormContentBean formContentBean;


    public QFAreaSelect(Context context) {
        this(context, null, 0);
    }

    public QFAreaSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view constructors only set up the layout base; no children are inflated and mContext
     * stays null unless the bean constructor is used.
     */
    public QFAreaSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {

        // Passing this as root attaches the inflated layout to this view.
        rootView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.element_questionniare_area_select, this);

        llElementAreaSelect = rootView.findViewById(R.id.ll_element_area_select);

        tvElementAreaSelect = rootView.findViewById(R.id.tv_element_area_select);

        llElementAreaSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests the data again; after the first load it is served from the
                // cache.
                AreaDataHolder.getInstance().getAreaData(mContext, new AreaDataHolder.Callback() {
                    @Override
                    public void onSuccess(List<AreaBean> option1Items, ArrayList<ArrayList<String>> option2Items, ArrayList<ArrayList<ArrayList<String>>> option3Items) {
                        // The callback may arrive on a worker thread, so the picker is created
                        // through post on the UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showPickerView(option1Items, option2Items, option3Items);
                            }
                        });
                    }
                });
            }
        });

    }

    private void showPickerView(List<AreaBean> option1Items, ArrayList<ArrayList<String>> option2Items, ArrayList<ArrayList<ArrayList<String>>> option3Items) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (option1Items.size() > 0 ? option1Items.get(options1).getPickerViewText() : "") + " / "
                                + (option2Items.size() > 0 && option2Items.get(options1).size() > 0 ? option2Items.get(options1).get(options2) : "") + " / "
                                + (option2Items.size() > 0 && option3Items.get(options1).size() > 0
                                && option3Items.get(options1).get(options2).size() > 0 ? option3Items.get(options1).get(options2).get(options3) : "");
                // The indices pick one entry per level, with an empty string for an empty level;
                // e.g. provinces [P], cities [[C1, C2]], districts [[[A], [""]]] and selection (0,
                // 1, 0) give "P / C2 / ".
                tvElementAreaSelect.setText(tx);
                formContentBean.setValue(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The three lists must stay index-aligned as AreaDataHolder builds them.
        pvOptions.setPicker(option1Items, option2Items, option3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * mContext and the bean must be set before initView, which inflates with mContext and whose
     * click handler writes to the bean.
     */
    public QFAreaSelect(Context context, FormContentBean formContentBean) {
        this(context, null, 0);
        this.mContext = context;
        this.formContentBean = formContentBean;
        initView();
    }

    @Override
    public View getView() {
        return this;
    }
}

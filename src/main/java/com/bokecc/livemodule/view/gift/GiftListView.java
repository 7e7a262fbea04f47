/*
 * A gift picker panel that shows a three-column grid of gifts, a count field capped at 99 and a
 * running total price, and hands the chosen gift, count and total to a listener when the send
 * button is pressed. Selecting a grid item stores the gift and puts its unit price as a BigDecimal
 * tag on the send button, which getGiftPrice later reads. The count text watcher, the preset-count
 * dropdown and setVisibility(VISIBLE) all change the count field, and each change recomputes the
 * total label. The panel's bottom margin follows the keyboard height.
 */
package com.bokecc.livemodule.view.gift;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.gift.pojo.GiftInfo;
import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.chat.KeyboardHeightObserver;
import com.bokecc.livemodule.view.SelectGiftNumAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GiftListView extends LinearLayout implements KeyboardHeightObserver {

    /**
     * Label prefix placed before every computed total in tv_gift_sum_price.
     */
    public static final String price_des_header = "合计：￥";
    /**
     * Text written back into the count field when a typed count exceeds 99.
     */
    public static final String MAX_GIFT_COUNT = "99";
    /**
     * Preset counts shown in the dropdown; the clicked row's index picks the text put into the
     * count field.
     */
    public final static String[] popwindowString = {"1", "2", "3", "4", "5"};

    private View view;

    private Button btn_send_gift;
    private EditText et_num;
    private TextView tv_gift_sum_price;
    private GiftListAdapter giftListAdapter;
    private ListView lv_select_gift_num;

    private RecyclerView rv_gift_list;
    /**
     * Passed to the adapter at construction; later data arrives through giftListAdapter.updateData
     * rather than by changing this list here.
     */
    private ArrayList<GiftInfo> giftList = new ArrayList<>();


    /**
     * Last gift tapped in the grid; stays null until the first tap, and sending is skipped while
     * it is null.
     */
    private GiftInfo giftInfo;
    private OnClickGiftListListener onClickGiftListListener;

    public GiftListView(Context context) {
        super(context);
        initView(context);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added to this LinearLayout, so its layout params are
        // LinearLayout params, which onKeyboardHeightChanged relies on.
        view = View.inflate(context, R.layout.view_gift_list, null);
        addView(view);
        // Tapping the panel background reopens the preset-count dropdown if it is hidden.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lv_select_gift_num.getVisibility() == View.GONE) {
                    lv_select_gift_num.setVisibility(View.VISIBLE);
                }
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the whole panel through the overridden setVisibility; only VISIBLE resets
                // the count, so closing leaves it as is.
                setVisibility(View.GONE);
            }
        });
        et_num = (EditText) view.findViewById(R.id.et_num);
        et_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lv_select_gift_num.setVisibility(View.VISIBLE);
            }
        });

        //  限制礼物数量最大为99，并刷新合计价格
        et_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone, so the total keeps its last value until digits are
                // typed.
                if (!TextUtils.isEmpty(s.toString())) {
                    int number;
                    try {
                        number = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // Digits too long for an int are treated as the largest int so the clamp
                        // below still catches them.
                        number = Integer.MAX_VALUE;
                    }
                    String currentNumStr = s.toString();
                    // Input above 99, including digits that overflow int, is replaced by
                    // MAX_GIFT_COUNT.
                    if (number > 99) {
                        currentNumStr = MAX_GIFT_COUNT;
                    }
                    // The listener is detached while the text is rewritten, because setText would
                    // otherwise call afterTextChanged again and loop.
                    et_num.removeTextChangedListener(this);
                    et_num.setText(currentNumStr);
                    // Puts the cursor after the last character so further typing appends.
                    Selection.setSelection(et_num.getText(), et_num.getText().toString().trim().length());
                    // Example: with a unit price of 2.50, typing 150 becomes 99 and the label
                    // shows the prefix plus 247.50.
                    String price = getGiftPrice();
                    tv_gift_sum_price.setText(price_des_header + price);
                    et_num.addTextChangedListener(this);
                }


            }


        });
        tv_gift_sum_price = (TextView) view.findViewById(R.id.tv_gift_sum_price);
        btn_send_gift = (Button) view.findViewById(R.id.btn_send_gift);
        btn_send_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送礼物
                String price = getGiftPrice();
                // Sending needs a listener, a selected gift and a non-empty count; otherwise the
                // tap does nothing.
                if (onClickGiftListListener != null && giftInfo != null && !TextUtils.isEmpty(et_num.getText().toString().trim())) {

                    onClickGiftListListener.onClickSendGift(price, giftInfo, Integer.parseInt(et_num.getText().toString().trim()));
                }
            }
        });


        rv_gift_list = (RecyclerView) view.findViewById(R.id.rv_gift_list);
        // Lays the gift items out three per row.
        rv_gift_list.setLayoutManager(new GridLayoutManager(context, 3));


        giftListAdapter = new GiftListAdapter(context, giftList, new GiftListAdapter.OnClickOnItemClickListener() {

            // 选择礼物
            @Override
            public void onClickItem(GiftInfo giftInfo) {
                GiftListView.this.giftInfo = giftInfo;
                // The unit price is kept as a BigDecimal tag on the send button; getGiftPrice
                // reads it back from there.
                BigDecimal price = new BigDecimal(giftInfo.getGiftPrice());
                btn_send_gift.setTag(price);
                String price_description = getGiftPrice();

                tv_gift_sum_price.setText(price_des_header + price_description);

                // Picking a gift closes the count dropdown if it is open.
                if (lv_select_gift_num.getVisibility() == View.VISIBLE) {
                    lv_select_gift_num.setVisibility(View.GONE);
                }

            }
        });
        rv_gift_list.setAdapter(giftListAdapter);

        lv_select_gift_num = (ListView) view.findViewById(R.id.lv_select_gift_num);
        SelectGiftNumAdapter sgn = new SelectGiftNumAdapter(getContext(), popwindowString);
        lv_select_gift_num.setAdapter(sgn);
        // The dropdown starts hidden and opens from a tap on the count field or the panel
        // background.
        lv_select_gift_num.setVisibility(View.GONE);
        lv_select_gift_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//通过这个方法实现点击ListView中的item项执行指定操作
                // Setting the text fires the count watcher, which recomputes the total.
                et_num.setText(popwindowString[i]);
                lv_select_gift_num.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Multiplies the count by the unit price stored on the send button's tag; returns "0.00" when
     * the field is empty, the count is 0 or no gift has been selected. Example: count 3 and price
     * 2.50 give "7.50".
     */
    public String getGiftPrice() {
        String price = "0.00";
        if (!TextUtils.isEmpty(et_num.getText().toString().trim())) {
            int num = Integer.parseInt(et_num.getText().toString().trim());

            BigDecimal priceInfo = (BigDecimal) btn_send_gift.getTag();
            if (num > 0 && priceInfo != null) {
                price = priceInfo.multiply(new BigDecimal(num)).toString();
            }
        }
        return price;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        //按键盘高度调整布局底部边距
        LinearLayout.LayoutParams linearParams =
                (LayoutParams) view.getLayoutParams();
        // The bottom margin equals the keyboard height, so the panel sits above the keyboard and
        // drops back when the height is 0.
        linearParams.bottomMargin = height;
        view.setLayoutParams(linearParams);
    }

    public interface OnClickGiftListListener {

        /**
         * 发送礼物
         *
         */
        void onClickSendGift(String price, GiftInfo giftInfo, int num);
    }

    public void setOnClickGiftListListener(OnClickGiftListListener onClickGiftListListener) {
        this.onClickGiftListListener = onClickGiftListListener;
    }

    public void setGiftListData(List<GiftInfo> list) {
        // The adapter receives the new list and the grid is redrawn.
        giftListAdapter.updateData(list);
        giftListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each time the panel is shown the count resets to 1, and the watcher refreshes the
            // total for the selected gift.
            et_num.setText("1");
        }
    }
}

/*
 * Attaches text and focus listeners to EditTexts and forwards each event to one of two callback
 * interfaces. Each constructor sets only one of them and leaves the other null, so an instance
 * built with TextChangedLisener may use getTextChangedChange, getGuide_PriceTextChangedChange,
 * isEdittextFocus and edittextFocusFalse, while one built with TextChangedchangeLisener may use
 * only the phone, real name and distributor name watchers. Watchers report the field's new length
 * on every edit, and the focus hooks tag their event with a caller-supplied type string.
 */
package com.galnevex.studyplatform.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.syinterface.TextChangedLisener;
import com.galnevex.studyplatform.syinterface.TextChangedchangeLisener;

public class TextChangedListenerUtils {

    TextChangedLisener textChangedLisener;
    TextChangedchangeLisener textChangedchangeLisener;

    public TextChangedListenerUtils(TextChangedchangeLisener textChangedchangeLisener) {
        this.textChangedchangeLisener = textChangedchangeLisener;
    }

    public TextChangedListenerUtils(TextChangedLisener textChangedLisener) {
        this.textChangedLisener = textChangedLisener;
    }

    /**
     * 获取Approved_Amount TextChanged
     * @param editText 监听的输入框
     */
    public void getTextChangedChange(EditText editText) {
        // addTextChangedListener adds rather than replaces, so calling this twice on one field
        // reports each edit twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the full length after the edit, not the change: typing "12" into an
                // empty field reports 1 then 2, and deleting one character then reports 1.
                textChangedLisener.onApproved_AmountTextChanged(s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 获取Guide_Price TextChanged
     * @param editText 监听的输入框
     */
    public void getGuide_PriceTextChangedChange(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs the TextChangedLisener constructor, like getTextChangedChange.
                textChangedLisener.onGuide_PriceTextChanged(s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 获取Phone TextChanged
     * @param editText 监听的输入框
     */
    public void getPhoneTextChangedChange(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs the TextChangedchangeLisener constructor, like the real name and
                // distributor name watchers below.
                textChangedchangeLisener.onPhoneTextChanged(s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 获取RealName TextChanged
     * @param editText 监听的输入框
     */
    public void getRealNameTextChangedChange(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangedchangeLisener.onRealNameTextChanged(s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 获取DistributorName TextChanged
     * @param editText 监听的输入框
     */
    public void getDistributorNameTextChangedChange(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChangedchangeLisener.onDistributorNameTextChanged(s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * 判断edittext是否失去焦点
     * @param isedittextType 确定是那个edittext
     */
    public void isEdittextFocus(EditText editType ,String isedittextType ){
        // Copied into a final local so the anonymous listener can capture it.
        final String editTypes = isedittextType;
        // Replaces any earlier focus listener on this view; the callback fires both when focus is
        // gained and when it is lost.
        editType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.d("ka","焦点hasFocus "+hasFocus+ "  editType  "+editTypes);
                textChangedLisener.onFocusChange(hasFocus,editTypes);
            }
        });
    }

    /**
     * 触摸view时让其获取焦点并通知
     * @param isedittextType 确定是那个edittext
     */
    public void edittextFocusFalse(View  view ,String isedittextType ){
        final String editTypes = isedittextType;
        // Replaces any earlier touch listener; on every touch event, including down, move and up,
        // the view is made focusable in touch mode and asked for focus before the one-argument
        // onFocusChange is called.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("aa","失去焦点");
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                textChangedLisener.onFocusChange(editTypes);
                // Returning false leaves the touch unconsumed, so the view's own click and focus
                // handling still run.
                return false;
            }
        });

    }

}

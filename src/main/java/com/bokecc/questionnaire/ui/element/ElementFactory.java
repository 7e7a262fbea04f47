/*
 * Maps a form field's type string to the view that collects its answer. In read-only mode every
 * field becomes a plain text view whatever its type. Some types reuse a generic widget after
 * editing the passed bean: the sex choice gets two fixed options, and email and phone get a
 * validation pattern. Types with no matching case yield null.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;

import com.google.gson.Gson;
import com.bokecc.questionnaire.common.base.SuperTypeToken;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.StsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ElementFactory extends IFormElement.Factory {
    /**
     * Matched case-sensitively against FormContentBean.getType(), so the spelling must agree
     * exactly.
     */
    public static final String TYPE_INPUT = "Input";
    public static final String TYPE_TEXTAREA = "Textarea";
    public static final String TYPE_CHECKBOX = "Checkbox";
    public static final String TYPE_RADIO = "Radio";
    public static final String TYPE_SEX_RADIO = "sexRadio";
    public static final String TYPE_NAME_INPUT = "NameInput";
    public static final String TYPE_EMAIL_INPUT = "EmailInput";
    public static final String TYPE_PHONE_INPUT = "PhoneInput";
    public static final String TYPE_IMAGE_INPUT = "ImageInput";
    public static final String TYPE_DATA_PICKER = "DatePicker";
    public static final String TYPE_TIME_PICKER = "Timepicker";
    public static final String TYPE_REGION = "RegionInput";
    public static final String TYPE_QUESTION_INPUT = "QuestionInput";
    public static final String TYPE_POSITION_INPUT = "PositionInput";

    @Override
    public IFormElement create(Context context, FormContentBean formContentBean, StsBean stsBean, boolean readOnly,int galleryType) {
        // Read-only takes precedence over type, so no type-specific widget is built.
        if (readOnly) {
            return new QFTextView(context, formContentBean);
        }
        // A null type makes the String switch throw a NullPointerException.
        switch (formContentBean.getType()) {
            case TYPE_INPUT:
                // 短文本
                return new QFEditText(context, formContentBean);
            case TYPE_TEXTAREA:
                // 长文本
                return new QFTextArea(context, formContentBean);
            case TYPE_CHECKBOX:
                // 多选
                return new QFChoice(context, formContentBean, true);
            case TYPE_RADIO:
                // 单选
                return new QFChoice(context, formContentBean, false);
            case TYPE_SEX_RADIO:
                // 性别单选
                List<FormContentBean.OptionsDTO> option = new ArrayList<>();
                String sexJsonArray = "[{ value: \"男\",label: \"男\" }, { value: \"女\",label: \"女\" }]";
                // option stays the empty list if parsing throws, so the choice is still built,
                // just with no options.
                try {
                    Type listType = new SuperTypeToken<List<FormContentBean.OptionsDTO>>() {
                    }.mType;
                    option = new Gson().fromJson(sexJsonArray, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Overwrites whatever options the bean already had.
                formContentBean.setOption(option);
                return new QFChoice(context, formContentBean, false);
            case TYPE_NAME_INPUT:
                // 姓名
                return new QFEditText(context, formContentBean);
            // The pattern accepts any text containing an at sign, e.g. "a@b" or just "@".
            case TYPE_EMAIL_INPUT:
                // 邮箱
                formContentBean.setRegexStr("^.*@.*$");
                return new QFEditText(context, formContentBean);
            // The pattern requires exactly eleven digits: "13800000000" passes, while
            // "+8613800000000" or a number with spaces fails.
            case TYPE_PHONE_INPUT:
                // 手机
                formContentBean.setRegexStr("^\\d{11}$");
                return new QFEditText(context, formContentBean);
            // Only the image picker receives the STS data and the gallery type.
            case TYPE_IMAGE_INPUT:
                // 图片
                return new QFImagePicker(context, formContentBean, stsBean,galleryType);
            case TYPE_TIME_PICKER:
                // 时间选择
                return new QFTimePicker(context, formContentBean);
            case TYPE_REGION:
                // 地区选择
                return new QFAreaSelect(context, formContentBean);
            case TYPE_QUESTION_INPUT:
                // 问答
                return new QFTextArea(context, formContentBean);
            case TYPE_POSITION_INPUT:
                // 职位
                return new QFEditText(context, formContentBean);
        }
        // Reached for types without a case, so callers must handle null.
        return null;
    }
}

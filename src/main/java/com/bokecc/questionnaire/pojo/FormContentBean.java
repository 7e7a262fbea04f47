/*
 * Describes one question of a form: it is parsed from a form's style JSON and later written back
 * out carrying the user's answer in value. A question has a type, an order number, a label, a
 * placeholder, a default value, a required flag, a date type and an optional list of OptionsDTO
 * choices, each choice with its own checked flag. regexStr defaults to a pattern that accepts any
 * text without line breaks, so a question with no pattern of its own passes the format check.
 */
package com.bokecc.questionnaire.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.List;

public class FormContentBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * name : 班级
     * value : 忙聊
     * placeholder : 请输入
     * required : true
     * No : 2
     * type : input
     */
    private int No;
    private String name;
    private String value;
    private String defaultValue; //默认值
    private String placeholder;
    /**
     * This is a boxed Boolean, so it stays null when the source JSON leaves it out.
     * QuestionnaireFormLayout.checkInput reads it only for questions whose value is empty.
     */
    private Boolean required;
    private String type;
    private String datetype;
    private String id;
    /**
     * Held as a string at question level, unlike the boolean isCheck on each option.
     */
    private String isCheck;
    /**
     * This default is kept when the JSON gives no regexStr. String.matches needs the whole value
     * to fit the pattern, and '.' does not match line breaks, so a multi-line answer fails even
     * this default.
     */
    private String regexStr = "^.*$";
    private List<OptionsDTO> option;

    public static class OptionsDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String label;
        private String value;
        /**
         * Starts unchecked and changes only through setCheck.
         */
        private boolean isCheck = false;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public String getDatetype() {
        return datetype;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getId() {
        return id;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return No;
    }

    public List<OptionsDTO> getOption() {
        return option;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getRegexStr() {
        return regexStr;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setDatetype(String datetype) {
        this.datetype = datetype;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        No = no;
    }

    public void setOption(List<OptionsDTO> option) {
        this.option = option;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setRegexStr(String regexStr) {
        this.regexStr = regexStr;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

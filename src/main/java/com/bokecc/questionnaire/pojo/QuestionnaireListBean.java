/*
 * Holds a list of published forms: a total count beside a data list of DataDTO entries. Each
 * DataDTO carries a form's code, name, description, push date, user code, an existence number and
 * formStyle. formStyle is a JSON string that QuestionnaireFormLayout parses into FormContentBean
 * questions. formCode identifies the form when answers are submitted, and formDescribe is shown as
 * HTML.
 */
package com.bokecc.questionnaire.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 表单数据
 */
public class QuestionnaireListBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int total;
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String formCode;
        /**
         * Loaded into a WebView as the body of an HTML page, so it may contain markup such as
         * images.
         */
        private String formDescribe;
        private String formName;
        private String formPushDate;
        /**
         * This is JSON text, not an object. QuestionnaireFormLayout.setData converts it to a list
         * of FormContentBean and builds one title and input view pair for each question.
         */
        private String formStyle;
        private int existence;
        private String userCode;

        public int getExistence() {
            return existence;
        }

        public String getFormCode() {
            return formCode;
        }

        public String getFormDescribe() {
            return formDescribe;
        }

        public String getFormName() {
            return formName;
        }

        public String getFormPushDate() {
            return formPushDate;
        }

        public String getFormStyle() {
            return formStyle;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setExistence(int existence) {
            this.existence = existence;
        }

        public void setFormCode(String formCode) {
            this.formCode = formCode;
        }

        public void setFormDescribe(String formDescribe) {
            this.formDescribe = formDescribe;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public void setFormPushDate(String formPushDate) {
            this.formPushDate = formPushDate;
        }

        public void setFormStyle(String formStyle) {
            this.formStyle = formStyle;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }

}

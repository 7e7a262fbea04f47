/*
 * Contract for a form input widget: it exposes its view, and an abstract factory builds one from a
 * field description, optional STS data, a read-only flag and a gallery type.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.view.View;

import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.StsBean;

/**
 * 支持输入的表单元素
 */
public interface IFormElement {

    /**
     * In the widgets here, this is the element itself.
     */
    View getView();

    /**
     * 元素创建工厂
     */
    abstract class Factory {
        /**
         * 创建一个表单元素
         *
         * @param formContentBean       form
         * @param readOnly          是否只读
         * @return                  输入元素
         */
        public abstract IFormElement create(Context context, FormContentBean formContentBean, StsBean stsBean, boolean readOnly, int galleryType);

    }
}

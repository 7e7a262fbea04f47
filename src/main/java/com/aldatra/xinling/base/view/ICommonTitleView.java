/*
 * The contract for a title bar: it exposes its top-right image button and takes title text.
 */
package com.aldatra.xinling.base.view;

import android.widget.ImageView;

public interface ICommonTitleView {
    ImageView getRightTopBtn();

    void setTitle(String titleText);;
}

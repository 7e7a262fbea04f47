/*
 * Deprecated phone-number form element. The bean constructor stores the bean and inflates the
 * phone-input layout into the element. No listeners are attached, so nothing in this class writes
 * a value to FormContentBean.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

@Deprecated
public class QFPhoneInput extends RelativeLayout implements IFormElement {

  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;

  private View rootView;

  private FormContentBean formContentBean;

  public QFPhoneInput(Context context) {
    this(context, null, 0);
  }

  public QFPhoneInput(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QFPhoneInput(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor inflates content; the framework constructors leave the element empty and
   * mContext null.
   */
  public QFPhoneInput(Context context, FormContentBean formContentBean) {
    this(context, null, 0);
    mContext = context;
    this.formContentBean = formContentBean;
    initView();
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 403, new Class[0], Void.TYPE).isSupported) return;
    // Passing this as the root attaches the inflated children directly to the element, which
    // getView then returns.
    rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_phone_input, this);
  }

  @Override
  public View getView() {
    return this;
  }
}

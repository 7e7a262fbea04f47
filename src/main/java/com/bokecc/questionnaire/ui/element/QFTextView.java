/*
 * Read-only title row for a question. The bean constructor inflates a text view and fills it from
 * FormContentBean with a red asterisk when the question is required, then the question number and
 * name.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class QFTextView extends RelativeLayout implements IFormElement {

  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;

  private View rootView;

  private TextView tvElementTextView;

  private FormContentBean formContentBean;

  public QFTextView(Context context) {
    this(context, null, 0);
  }

  public QFTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * All content is built once here from the bean; later changes to the bean's number, name or
   * required flag are not shown.
   */
  public QFTextView(Context context, FormContentBean formContentBean) {
    this(context, null, 0);
    mContext = context;
    this.formContentBean = formContentBean;
    initView();
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 407, new Class[0], Void.TYPE).isSupported) return;
    rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_text_view, this);
    tvElementTextView = rootView.findViewById(R.id.tv_element_text_view);

    SpannableStringBuilder sb = new SpannableStringBuilder();
    if (formContentBean.getRequired()) {
      sb.append("*");
      // After appending "*" the length is 1, so end is 0 and start is 1 and the span covers
      // exactly the asterisk; despite their names, end is the lower bound.
      int end = sb.length() - 1;
      int start = sb.length();
      // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the asterisk from taking on its red
      // color.
      sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // A required question numbered 3 and named Age renders as "*3. Age"; an optional one as "3.
    // Age".
    sb.append(formContentBean.getNo()+". ");
    sb.append(formContentBean.getName());

    tvElementTextView.setText(sb);
  }

  @Override
  public View getView() {
    return this;
  }
}

/*
 * Single-line text form element for a questionnaire. The bean constructor inflates an edit text
 * and a counter label, then attaches a text watcher. On every change the watcher copies the
 * field's whole text into the shared FormContentBean and rewrites the counter, so after the first
 * edit the bean's value follows the field.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class QFEditText extends RelativeLayout implements IFormElement {

  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;

  private View rootView;

  private EditText etElementEditText;
  private TextView tvElementMultiTextCount;

  private FormContentBean formContentBean;

  public QFEditText(Context context) {
    this(context, null, 0);
  }

  public QFEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QFEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor inflates the layout and sets mContext and the bean; the framework
   * constructors skip initView, leaving the element empty and mContext null.
   */
  public QFEditText(Context context, FormContentBean formContentBean) {
    this(context, null, 0);
    mContext = context;
    this.formContentBean = formContentBean;
    initView();
  }

  private void initView() {
    // When PatchProxy reports the call as supported, the body is skipped; the same early return
    // recurs in the methods below.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], Void.TYPE).isSupported) return;
    // Inflating with this as the root attaches the layout's children to this RelativeLayout and
    // returns it, so rootView is the element itself.
    rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_edit_text, this);
    etElementEditText = rootView.findViewById(R.id.et_element_edit_text);
    tvElementMultiTextCount = rootView.findViewById(R.id.tv_element_multi_text_count);

    etElementEditText.addTextChangedListener(new TextWatcher() {

      public static ChangeQuickRedirect changeQuickRedirect;
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 393, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) return;
        // Stores the full current text rather than the changed range, so typing a third letter
        // leaves the bean holding "abc"; clearing the field stores an empty string.
        formContentBean.setValue(s.toString());
        updateCount(s);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void updateCount(CharSequence s) {
    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 392, new Class[]{CharSequence.class}, Void.TYPE).isSupported) return;
    // Shows the character count over a fixed 50, e.g. seven characters gives "7/50"; the label is
    // only refreshed from the watcher above.
    tvElementMultiTextCount.setText(s.length() + "/50");
  }

  @Override
  public View getView() {
    return this;
  }
}

/*
 * Multi-line text form element. The bean constructor inflates an edit text and a counter label and
 * adds a text watcher. On every change the watcher writes the whole text into the shared
 * FormContentBean and rewrites the counter.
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

public class QFTextArea extends RelativeLayout implements IFormElement {

  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;

  private View rootView;

  private EditText etElementMultiText;
  private TextView tvElementMultiTextCount;

  private FormContentBean formContentBean;

  public QFTextArea(Context context) {
    this(context, null, 0);
  }

  public QFTextArea(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QFTextArea(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor sets mContext and the bean and builds the view; the framework
   * constructors leave both null and inflate nothing.
   */
  public QFTextArea(Context context, FormContentBean formContentBean) {
    this(context, null, 0);
    mContext = context;
    this.formContentBean = formContentBean;
    initView();
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 404, new Class[0], Void.TYPE).isSupported) return;
    // The layout is attached to this element, so the two findViewById lookups search this
    // element's own children.
    rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_multi_edit, this);
    etElementMultiText = rootView.findViewById(R.id.et_element_multi_text);
    tvElementMultiTextCount = rootView.findViewById(R.id.tv_element_multi_text_count);

    etElementMultiText.addTextChangedListener(new TextWatcher() {

      public static ChangeQuickRedirect changeQuickRedirect;
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 406, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) return;
        // Copies the complete current text, so the bean always holds the latest full answer;
        // deleting everything stores an empty string.
        formContentBean.setValue(s.toString());
        updateCount(s);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void updateCount(CharSequence s) {
    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 405, new Class[]{CharSequence.class}, Void.TYPE).isSupported) return;
    // Shows the length over a fixed 200, e.g. 35 characters gives "35/200"; only the watcher above
    // refreshes this label.
    tvElementMultiTextCount.setText(s.length() + "/200");
  }

  @Override
  public View getView() {
    return this;
  }
}

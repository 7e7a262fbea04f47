/*
 * Date form element. The bean constructor inflates a label, builds a time picker dialog once and
 * opens it when the label is tapped. When the user confirms a date, it is formatted as
 * year-month-day and written both to the label and to FormContentBean. The dialog is styled to sit
 * full width at the bottom of the screen with a slide animation and a light dim.
 */
package com.bokecc.questionnaire.ui.element;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.ui.utils.TimeUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.widget.pickerview.builder.TimePickerBuilder;
import com.bokecc.widget.pickerview.listener.OnTimeSelectChangeListener;
import com.bokecc.widget.pickerview.listener.OnTimeSelectListener;
import com.bokecc.widget.pickerview.view.TimePickerView;

import java.util.Date;

public class QFTimePicker extends RelativeLayout implements IFormElement {

  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;

  private View rootView;

  private TextView tvElementTimeSelect;

  private FormContentBean formContentBean;

  /**
   * Built once in initTimePicker and reused for every tap, so the picker keeps its last scrolled
   * position between openings.
   */
  private TimePickerView pvTime;

  public QFTimePicker(Context context) {
    this(context, null, 0);
  }

  public QFTimePicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QFTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor builds the label and picker; with the framework constructors pvTime
   * stays null and showTimePicker does nothing.
   */
  public QFTimePicker(Context context, FormContentBean formContentBean) {
    this(context, null, 0);
    mContext = context;
    this.formContentBean = formContentBean;
    initView();
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 408, new Class[0], Void.TYPE).isSupported) return;
    rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_time_select, this);
    tvElementTimeSelect = rootView.findViewById(R.id.tv_element_time_select);
    // The picker is built before the click listener is attached, so pvTime already exists when the
    // first tap reaches showTimePicker.
    initTimePicker();

    tvElementTimeSelect.setOnClickListener(new OnClickListener() {

      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 411, new Class[]{View.class}, Void.TYPE).isSupported) return;
        showTimePicker();
      }
    });
  }

  private void initTimePicker() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 410, new Class[0], Void.TYPE).isSupported) return;
    // Configures a dialog-mode picker that enables the first three of its six columns and shows
    // five rows with doubled line spacing and alpha fading; the scroll-change and cancel listeners
    // do nothing, so only a confirmed date reaches the bean.
    pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onTimeSelect(Date date, View v) {
        if (PatchProxy.proxy(new Object[]{date, v}, this, changeQuickRedirect, false, 412, new Class[]{Date.class, View.class}, Void.TYPE).isSupported) return;
        // Only the date part is kept, e.g. the fifth of March is written as a zero-padded
        // "yyyy-MM-dd" string; the label and the bean always receive the same string.
        String time = "" + TimeUtils.millis2String(date.getTime(), "yyyy-MM-dd");
        tvElementTimeSelect.setText(time);
        formContentBean.setValue(time);
      }
    })
            .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
              public static ChangeQuickRedirect changeQuickRedirect;
              @Override
              public void onTimeSelectChanged(Date date) {
              }
            })
            .setType(new boolean[]{true, true, true, false, false, false})
            .isDialog(true)
            .addOnCancelClickListener(new View.OnClickListener() {
              public static ChangeQuickRedirect changeQuickRedirect;
              @Override
              public void onClick(View view) {
              }
            })
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build();

    // The dialog is null when the picker is not in dialog mode, so the layout and window tweaks
    // below are applied only when one exists.
    Dialog mDialog = pvTime.getDialog();
    if (mDialog != null) {
      // Full width, wrap-content height and bottom gravity, with zero side margins, stretch the
      // picker across the bottom edge of the dialog.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT,
              Gravity.BOTTOM);
      params.leftMargin = 0;
      params.rightMargin = 0;
      pvTime.getDialogContainerLayout().setLayoutParams(params);
      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        // Uses the slide animation style, pins the window to the bottom and dims the content
        // behind it to 30 percent.
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setDimAmount(0.3f);
      }
    }
  }

  private void showTimePicker() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 409, new Class[0], Void.TYPE).isSupported) return;
    // The null check keeps a tap from failing when the picker was never built.
    if (pvTime != null) {
      pvTime.show();
    }
  }

  @Override
  public View getView() {
    return this;
  }
}

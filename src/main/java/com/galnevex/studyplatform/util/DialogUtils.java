/*
 * Builds the app's dialogs: two-button prompts, single-button notices, an image pop-up, a report
 * list, and screens that must be accepted before going on. Each public method that builds a dialog
 * inflates a layout into a Dialog with the edit_AlertDialog_style theme, fills its texts, attaches
 * the caller's listeners or callbacks, edits the window offset and returns the dialog without
 * showing it, so the caller must call show(). Most of them store the result in the static dia,
 * which dismissDialog closes. Six others share the single static CertificationDialog, which they
 * build only while that field is null and which disCertificationDialog releases together with the
 * countdown timer. Three private helpers turn fixed text into spans whose taps open web pages.
 */
package com.galnevex.studyplatform.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewActivityTime;
import com.galnevex.studyplatform.activity.common.WebViewActivitys;
import com.galnevex.studyplatform.activity.course.interfaces.AgreementCallBack;
import com.galnevex.studyplatform.activity.main.BackInterface;
import com.galnevex.studyplatform.psychologicalcounseling.model.ReportBean;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.ConsultReportAdapter;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.List;

/**
 * All members are static, so the two dialog fields are shared by every caller, and only the latest
 * dialog of each kind can be reached through them.
 */
public class DialogUtils {


    /**
     * Holds the dialog from the latest call of any method that writes it; each new call overwrites
     * it without closing the earlier dialog, so dismissDialog only reaches the latest one.
     */
    private static Dialog dia;
    /**
     * Single shared instance for the six methods that check it for null first. While it is
     * non-null, those methods return it unchanged and ignore their new arguments, so
     * disCertificationDialog must run before any of them can build new content.
     */
    public static Dialog CertificationDialog;
    /**
     * Agreement checkbox state, kept in a static field. A new agreement dialog sets it back to
     * unticked, as the layout draws its box.
     */
    static boolean chackStata = false;
    /**
     * Set only by showLiveAgreementDialog and kept here so disCertificationDialog can cancel it,
     * which stops its ticks from updating the button of a dialog that has been released.
     */
    private static CountDownTimer time;//按钮倒计时

    /**
     * cancel() runs any cancel listener and then dismisses the dialog; clearing the field
     * afterwards makes a second call do nothing. CertificationDialog is left untouched.
     */
    public static void dismissDialog() {
        if (dia != null) {
            dia.cancel();
            dia = null;
        }
    }


    /**
     * Returns the latest dia, or null after dismissDialog; the back key and button paths leave the
     * field set, so the dialog it returns may already be dismissed.
     */
    public static Dialog getDia(){
        return dia;
    }


    /**
     * Dismisses only when the dialog is showing, but always clears the field so the next guarded
     * show method builds a fresh dialog; the timer is cancelled and cleared whichever dialog
     * started it.
     */
    public static void disCertificationDialog() {
        if (CertificationDialog != null) {
            if (CertificationDialog.isShowing()) { CertificationDialog.dismiss(); }
            CertificationDialog=null;
        }
        if(time!=null){
            time.cancel();
            time=null;
        }
    }


    /**
     * Two-button notice from topsdialoglayout. In the parameter list yesonClickListener comes
     * before noonClickListener, the reverse of showTopDialog; no must be non-null because equals
     * is called on it.
     */
    public static Dialog showTopsDialog(Context context, String title, String context2, String no, String yes,
                                        View.OnClickListener yesonClickListener,
                                        View.OnClickListener noonClickListener) {
        // Storing the dialog in the static dia first is what lets dismissDialog close it later.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.topsdialoglayout);
        TextView addbank_hint = dia.findViewById(R.id.topsTitle);
        TextView context1 = dia.findViewById(R.id.topscontext);
        TextView clickFirst = dia.findViewById(R.id.no);
        TextView clickclickyes = dia.findViewById(R.id.yes);
        clickFirst.setText(no);
        clickclickyes.setText(yes);
        // Only an exact match with this label restyles the buttons: the no button gets white text
        // on bg_fb7c74_f54640_22_shape and the yes button gets color_474747 text on
        // bg_ededed_22_shape. Any other label keeps the layout's styling.
        if (no.equals("继续考试")) {
            clickFirst.setTextColor(context.getResources().getColor(R.color.white));
            clickclickyes.setTextColor(context.getResources().getColor(R.color.color_474747));
            clickFirst.setBackgroundResource(R.drawable.bg_fb7c74_f54640_22_shape);
            clickclickyes.setBackgroundResource(R.drawable.bg_ededed_22_shape);
        }
        addbank_hint.setText(title);
        context1.setText(context2);

        // Touches outside the dialog do not close it, but the back key still does, since this
        // method neither sets a key listener nor calls setCancelable(false).
        dia.setCanceledOnTouchOutside(false);
        Window window = dia.getWindow();
        // getAttributes returns the window's own parameters object, so the edits below change it
        // directly; onWindowAttributesChanged then passes that same object back to the dialog.
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        dia.onWindowAttributesChanged(wl);
        // Listeners are attached exactly as given, and none of them dismisses the dialog, so the
        // caller must close it, for example through dismissDialog.
        clickFirst.setOnClickListener(noonClickListener);
        clickclickyes.setOnClickListener(yesonClickListener);

        return dia;
    }



    /**
     * Builds the same dialog as showTopsDialog, with the same layout, parameter order, label check
     * and offset.
     */
    public static Dialog showTopsLeftDialog(Context context, String title, String context2, String no, String yes,
                                         View.OnClickListener yesonClickListener,
                                         View.OnClickListener noonClickListener) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.topsdialoglayout);
        TextView addbank_hint = dia.findViewById(R.id.topsTitle);
        TextView context1 = dia.findViewById(R.id.topscontext);
        TextView clickFirst = dia.findViewById(R.id.no);
        TextView clickclickyes = dia.findViewById(R.id.yes);
        clickFirst.setText(no);
        clickclickyes.setText(yes);
        if (no.equals("继续考试")) {
            clickFirst.setTextColor(context.getResources().getColor(R.color.white));
            clickclickyes.setTextColor(context.getResources().getColor(R.color.color_474747));
            clickFirst.setBackgroundResource(R.drawable.bg_fb7c74_f54640_22_shape);
            clickclickyes.setBackgroundResource(R.drawable.bg_ededed_22_shape);
        }
        addbank_hint.setText(title);
        context1.setText(context2);

        dia.setCanceledOnTouchOutside(false);
        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;

        dia.onWindowAttributesChanged(wl);
        clickFirst.setOnClickListener(noonClickListener);
        clickclickyes.setOnClickListener(yesonClickListener);



        return dia;
    }

    /**
     * Uses the same layout as showTopsDialog but takes noonClickListener before yesonClickListener
     * and never restyles the buttons, whatever their labels.
     */
    public static Dialog showTopDialog(Context context, String title, String context2, String cancelName, String comfirmName,
                                       View.OnClickListener noonClickListener,
                                       View.OnClickListener yesonClickListener) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.topsdialoglayout);
        TextView addbank_hint = dia.findViewById(R.id.topsTitle);
        TextView context1 = dia.findViewById(R.id.topscontext);
        TextView clickFirst = dia.findViewById(R.id.no);
        TextView clickclickyes = dia.findViewById(R.id.yes);
        clickFirst.setText(cancelName);
        clickclickyes.setText(comfirmName);
        addbank_hint.setText(title);
        context1.setText(context2);

        dia.setCanceledOnTouchOutside(false);
        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        dia.onWindowAttributesChanged(wl);
        clickFirst.setOnClickListener(noonClickListener);
        clickclickyes.setOnClickListener(yesonClickListener);



        return dia;
    }



    /**
     * Shows an image loaded from imagePath with a close button. Taps on the image and on the close
     * button go to the caller's listeners; the dialog's key listener handles the back key.
     */
    public static Dialog shwoAddBankDialog(Context context, String imagePath,
                                           View.OnClickListener imageClickListener,
                                           View.OnClickListener backclose) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.imgdialoglayout);
        ImageView mPopupImage = (ImageView) dia.findViewById(R.id.imgDialog);
        ImageView mPopupClose = (ImageView) dia.findViewById(R.id.popup_close);
        // Glide loads the image asynchronously into the view and ties the request to context's
        // lifecycle. CenterInside first scales a larger bitmap down to fit without cropping, then
        // RoundedCorners rounds it with a 50-pixel radius.
        Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .apply(new RequestOptions()
                        .transforms(new CenterInside(), new RoundedCorners(50)))
                .into(mPopupImage);
        dia.setCanceledOnTouchOutside(false);
        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        dia.onWindowAttributesChanged(wl);
        mPopupClose.setOnClickListener(backclose);
        mPopupImage.setOnClickListener(imageClickListener);
        // Dismisses only when the back key event is not a repeat; a plain press gives both its
        // down and its up events a repeat count of zero, and repeats from a held key are skipped.
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dialog.dismiss();
            }
            // Returning false leaves the event unconsumed, so the dialog's own back handling also
            // runs.
            return false;//默认返回 false
        });


        return dia;
    }


    /**
     * Notice with a single iGotIt area bound to onClickListener. Its key listener closes the
     * static dia rather than the dialog passed to the lambda.
     */
    public static Dialog showSaleDialog(Context context,
                                        View.OnClickListener onClickListener) {

        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_salelayout);
        LinearLayout gotIt = (LinearLayout) dia.findViewById(R.id.iGotIt);
        dia.setCanceledOnTouchOutside(false);
        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        dia.onWindowAttributesChanged(wl);

        gotIt.setOnClickListener(onClickListener);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;//默认返回 false
        });



        return dia;
    }

    /**
     * Two-button prompt from dialog_quanxianlayout that shows content as plain text; no goes to
     * bt_no and yes goes to bt_yes.
     */
    public static Dialog showquanxianDialog(Context context,
                                            View.OnClickListener no,
                                            View.OnClickListener yes,
                                            String content) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_quanxianlayout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView tv_content = dia.findViewById(R.id.content);
        tv_content.setText(content);
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }


    /**
     * Overload chosen when the content is a SpannableStringBuilder; setText keeps its spans, such
     * as colors, which a String could not carry.
     */
    public static Dialog showquanxianDialog(Context context,
                                            View.OnClickListener no,
                                            View.OnClickListener yes,
                                            SpannableStringBuilder content) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_quanxianlayout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView tv_content = dia.findViewById(R.id.content);
        tv_content.setText(content);
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }

    /**
     * Two-button prompt from dialog_consultlayout using the layout's own texts;
     * showConsultDialogWithContent uses the same layout but replaces the content and the yes
     * label.
     */
    public static Dialog showConsultDialog(Context context,
                                           View.OnClickListener no,
                                           View.OnClickListener yes) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consultlayout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }

    /**
     * 绑定检护人弹框
     * @param context
     * @param no
     * @param yes
     * @return
     */
    public static Dialog showJianhurenDialogWithContent(Context context,
                                                        View.OnClickListener no,
                                                        View.OnClickListener yes) {
        // Two-button prompt from dialog_bind_jianhuren with fixed layout texts; no goes to bt_no
        // and yes goes to bt_yes.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_bind_jianhuren);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }



    public static Dialog showDebugWithContent(Context context,
                                             View.OnClickListener no,
                                             View.OnClickListener yes) {
        // Same pattern with dialog_bind_debug. The dialog closes itself only on the back key, so
        // any other outcome is up to the caller's listeners.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_bind_debug);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }


    public static Dialog showDebugTipDialog(Context context,
                                              View.OnClickListener onClickListener) {
        // Single-button variant: onClickListener goes to bt_yes, and bt_no is never looked up.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_debug_tip_layout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(onClickListener);

        return dia;
    }


    public static Dialog showConsultDialogWithContent(Context context,
                                                      View.OnClickListener no,
                                                      View.OnClickListener yes,
                                                      String content) {
        // Reuses dialog_consultlayout but sets the yes label in code and fills content, so one
        // layout serves both the fixed text of showConsultDialog and caller-supplied text.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consultlayout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        bt_yes.setText("确认");
        TextView bt_no = dia.findViewById(R.id.bt_no);
        TextView c = dia.findViewById(R.id.content);
        c.setText(content);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }

    public static Dialog showConsultDialogLog(Context context,
                                              View.OnClickListener no,
                                              View.OnClickListener yes) {
        // Two-button prompt from dialog_upload_log whose texts all come from the layout.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_upload_log);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }


    public static Dialog showConsultDialogWithContent1(Context context,
                                                       View.OnClickListener no,
                                                       View.OnClickListener yes,
                                                       String content) {
        // Like showConsultDialogWithContent, but uses dialog_consultlayout1 and a different fixed
        // yes label; content is the caller's text.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consultlayout1);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        bt_yes.setText("确认结束");
        TextView bt_no = dia.findViewById(R.id.bt_no);
        TextView c = dia.findViewById(R.id.content);
        c.setText(content);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }


    public static Dialog showConsultRefundDialog(Context context,
                                                 View.OnClickListener no

                                                 ) {
        // One-button notice: the listener parameter is named no but is attached to bt_yes, the
        // only view looked up.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consult_refund_layout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(no);
        return dia;
    }

    //纠错
    public static Dialog showCuoTiDialog(Context context,
                                         View.OnClickListener no

    ) {
        // Same one-button pattern with dialog_consult_cuoti_layout; the single listener goes to
        // bt_yes.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consult_cuoti_layout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(no);
        return dia;
    }

    public static Dialog showCourseDownDialog(Context context,
                                         View.OnClickListener no
    ) {
        // One-button notice from dialog_course_down_layout, wired the same way as the refund
        // notice.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_course_down_layout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(no);
        return dia;
    }

    public static Dialog showConsultRefundSuccessDialog(Context context,
                                                        View.OnClickListener no

    ) {
        // One-button notice from dialog_consult_refund_success_layout, also with its only listener
        // on bt_yes.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consult_refund_success_layout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(no);
        return dia;
    }

    public static Dialog showQaGongkaiStateDialog(Context context,
                                                        View.OnClickListener no,boolean isState) {
        // Offers two check boxes meant to exclude each other and writes the choice to MMKV under
        // Constant.TAG_GONGKAI_KEY on every click. isState only sets which box starts checked, no
        // is bound to bt_yes, and im_close just dismisses.
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_qa_gongkai_layout);
        dia.setCanceledOnTouchOutside(false);
        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(no);
        TextView gongkaiTv = dia.findViewById(R.id.gongkaiTv);
        TextView no_gongkaiTv = dia.findViewById(R.id.no_gongkaiTv);

        CheckBox gongkaiCheck=dia.findViewById(R.id.gongkai_check) ;
        CheckBox no_gongkaiCheck=dia.findViewById(R.id.no_gongkai_check) ;
        // With isState true, gongkaiCheck starts checked; with false, no_gongkaiCheck does. Either
        // way exactly one box starts checked.
        if(isState){
            gongkaiCheck.setChecked(true);
            no_gongkaiCheck.setChecked(false);
        }else{
            gongkaiCheck.setChecked(false);
            no_gongkaiCheck.setChecked(true);
        }
        // A CheckBox has already toggled itself when onClick runs, so this listener only stores
        // true and clears the other box to keep the pair exclusive.
        gongkaiCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMKVUtils.putBoolean(Constant.TAG_GONGKAI_KEY,true);
                no_gongkaiCheck.setChecked(false);
            }
        });
        ImageView im_close = dia.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });

        no_gongkaiCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMKVUtils.putBoolean(Constant.TAG_GONGKAI_KEY,false);
                gongkaiCheck.setChecked(false);
            }
        });
        // Tapping a text label does not toggle a box by itself, so this handler toggles
        // gongkaiCheck in code, clears the other box and stores true.
        gongkaiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMKVUtils.putBoolean(Constant.TAG_GONGKAI_KEY,true);
                gongkaiCheck.toggle();
                no_gongkaiCheck.setChecked(false);
            }
        });
        // Mirrors the handler above for the other label: it stores false, clears gongkaiCheck,
        // then toggles no_gongkaiCheck.
        no_gongkaiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMKVUtils.putBoolean(Constant.TAG_GONGKAI_KEY,false);
                gongkaiCheck.setChecked(false);
                no_gongkaiCheck.toggle();
            }
        });
        return dia;
    }

    public static Dialog showOrderBackDialog(Context context, String course, String amount,
                                             View.OnClickListener noclickListener,
                                             View.OnClickListener yesonclickListener) {

        // Built only while the shared field is null. Otherwise the existing dialog comes back with
        // its old course and amount, and the new arguments are ignored.
        if (CertificationDialog == null) {
            CertificationDialog = new Dialog(context, R.style.edit_AlertDialog_style);
            CertificationDialog.setContentView(R.layout.dialog_orderbacklayout);
            TextView tittle = (TextView) CertificationDialog.findViewById(R.id.tittle);
            TextView courseName = (TextView) CertificationDialog.findViewById(R.id.courseName);
            TextView bt_yes = (TextView) CertificationDialog.findViewById(R.id.bt_yes);
            TextView bt_no = (TextView) CertificationDialog.findViewById(R.id.bt_no);
            TextView couponNum = (TextView) CertificationDialog.findViewById(R.id.couponNum);
            tittle.setTypeface(Typeface.DEFAULT_BOLD);
            bt_yes.setTypeface(Typeface.DEFAULT_BOLD);
            bt_no.setTypeface(Typeface.DEFAULT_BOLD);
            // Removes a trailing all-zero fraction from the amount text, for example "30.0" or
            // "30.00" becomes "30". Other amounts, such as "10.05", are shown as given.
            String a = amount.replaceAll("\\.0+$", "");
            courseName.setText(course);
            // Adds a minus sign and a yen sign before the trimmed amount. For example, "12.50"
            // does not match the regex, because its fraction is not all zeros, so the text reads
            // -¥12.50. A null amount would throw at replaceAll.
            couponNum.setText("-¥" + a);
            CertificationDialog.setCanceledOnTouchOutside(false);    // 点击区域，不能取消对话框的显示
            // setCancelable(false) also blocks the back key, unlike the dia dialogs, so the
            // caller's button listeners must close this dialog, typically through
            // disCertificationDialog.
            CertificationDialog.setCancelable(false);

            Window window = CertificationDialog.getWindow();
            // Overrides the theme's dim amount so what lies behind the window is dimmed at 0.8.
            window.setDimAmount(0.8f);
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置位置
            // x,y表示相对于原始位置的偏移.
            wl.x = 0;
            // Uses a negative y offset, the opposite direction to the 40 used by the dia dialogs.
            // The width is four fifths of SystemUtil.getScreenWidths() using integer math, so a
            // width of 1080 gives 1080 * 4 / 5 = 864.
            wl.y = -450;
            wl.width = SystemUtil.getScreenWidths() * 4 / 5;
            CertificationDialog.onWindowAttributesChanged(wl);


            bt_no.setOnClickListener(noclickListener);
            bt_yes.setOnClickListener(yesonclickListener);


            return CertificationDialog;
        }

        return CertificationDialog;
    }


    /**
     * The text carries a tappable span that opens the page at path with id; tapping checkboxLayout
     * flips the tick, and bt_yes goes on only once the box is ticked.
     */
    public static Dialog showCurriculumAgreementDialog(Context context, String path, AgreementCallBack back,String id) {
        if (CertificationDialog == null) {
            CertificationDialog = new Dialog(context, R.style.edit_AlertDialog_style);
            CertificationDialog.setContentView(R.layout.dialog_curriculumagreementlayout);
            TextView contents = (TextView) CertificationDialog.findViewById(R.id.content);
            TextView bt_yes = CertificationDialog.findViewById(R.id.bt_yes);
            TextView bt_no = (TextView) CertificationDialog.findViewById(R.id.bt_no);

            TextView chackbox = CertificationDialog.findViewById(R.id.chackbox);
            LinearLayout checkboxLayout = CertificationDialog.findViewById(R.id.checkboxLayout);
            chackStata = false;
            CertificationDialog.setCanceledOnTouchOutside(false);    // 点击区域，不能取消对话框的显示
            CertificationDialog.setCancelable(false);
            Window window = CertificationDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置位置
            // x,y表示相对于原始位置的偏移.
            wl.x = 0;
            wl.y = 0;
            CertificationDialog.onWindowAttributesChanged(wl);
            // getClickableHtml0 places its span at fixed character offsets 19 to 28 of this text
            // after HTML parsing, so any wording change before or inside that range means
            // recounting those offsets.
            contents.setText(getClickableHtml0(context, "为了保障您的权益，请您认真阅读并接受本《用户课程服务协议》&#12288;&#12288;&#12288;&#12288;", path,id));
            contents.setLinksClickable(true);
            // LinkMovementMethod is what sends taps to ClickableSpan.onClick; without it the span
            // would be drawn but would not react to taps.
            contents.setMovementMethod(LinkMovementMethod.getInstance());
            contents.setHighlightColor(30463);
            // Reads the state before flipping it, so each branch draws the new state: from
            // unticked the box shows cells_editing_select, and from ticked it goes back to
            // bg_d8d8d8_line_10_shape.
            checkboxLayout.setOnClickListener(view -> {
                if (chackStata) {
                    chackbox.setBackgroundResource(R.drawable.bg_d8d8d8_line_10_shape);
                } else {
                    chackbox.setBackgroundResource(R.mipmap.cells_editing_select);
                }
                chackStata = !chackStata;
            });

            bt_no.setOnClickListener(view -> {
                DialogUtils.disCertificationDialog();
            });

            // disCertificationDialog runs before onSubmit, so the field is already null and any
            // guarded dialog requested inside onSubmit is built fresh. If the box is unticked, a
            // toast appears and the dialog stays open.
            bt_yes.setOnClickListener(view -> {
                if (chackStata) {
                    DialogUtils.disCertificationDialog();
                    back.onSubmit();
                } else {
                    ToastUtils.setToast("请先同意协议");
                }
            });
            return CertificationDialog;
        }

        return CertificationDialog;
    }

    /**
     * Full-width dialog that shows htmlData in a WebView with f as a label, plus a confirm button
     * held back by a six-second countdown. clickFirst goes to that button and clickclickyes goes
     * to closeLayout.
     */
    public static Dialog showLiveAgreementDialog(Context context,String htmlData, View.OnClickListener clickFirst, View.OnClickListener clickclickyes,String f) {
        if (CertificationDialog == null) {
            CertificationDialog = new Dialog(context, R.style.edit_AlertDialog_style);
            CertificationDialog.setContentView(R.layout.dialog_liveagreementlayout);
            LinearLayout closeLayout = (LinearLayout) CertificationDialog.findViewById(R.id.closeLayout);
            TextView butText = CertificationDialog.findViewById(R.id.butText);
            TextView baomixieyi = (TextView) CertificationDialog.findViewById(R.id.baomixieyi);
            WebView webview = CertificationDialog.findViewById(R.id.webviews);
            baomixieyi.setText(f);
            // The long-click listener returns true, which consumes the press so the WebView's own
            // long-press handling does not run.
            webview.setLongClickable(true);
            webview.setOnLongClickListener(v -> true);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            // With a null base URL, relative URLs inside htmlData have nothing to resolve against.
            // The mime string names UTF-8, and the encoding argument repeats it.
            webview.loadDataWithBaseURL(null, htmlData, "text/html;charset=UTF-8", "UTF-8", null);
            CertificationDialog.setCanceledOnTouchOutside(false);    // 点击区域，不能取消对话框的显示
            CertificationDialog.setCancelable(false);
            WindowManager.LayoutParams wl = CertificationDialog.getWindow().getAttributes();
            // 设置位置
            // x,y表示相对于原始位置的偏移.
            wl.x = 0;
            wl.y = 0;
            wl.width = SystemUtil.getScreenWidths();
            CertificationDialog.onWindowAttributesChanged(wl);
            // Counts down 6000 ms in 1000 ms steps. A tick with more than a second left disables
            // the button and shows the whole seconds remaining, for example 3400 ms gives 3400 /
            // 1000 = 3. A tick under one second enables it with the accept text, and onFinish sets
            // the same final state.
            time = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished < 1000) {
                        butText.setEnabled(true);//设置可操作
                        butText.setBackgroundResource(R.drawable.bg_2a83ff_22_shape);
                        butText.setTextColor(context.getResources().getColor(R.color.white));
                        butText.setText("我已阅读，并同意协议");
                    } else {
                        butText.setEnabled(false);//不可操作
                        butText.setText("请阅读(" + (millisUntilFinished / 1000) + ")秒");
                    }
                }

                @Override
                public void onFinish() {
                    butText.setEnabled(true);
                    butText.setBackgroundResource(R.drawable.bg_2a83ff_22_shape);
                    butText.setTextColor(context.getResources().getColor(R.color.white));//设置文字颜色为白色
                    butText.setText("我已阅读，并同意协议");
                }
            };
            // Starts while the dialog is not yet shown, so the six seconds run from this call. The
            // static field lets disCertificationDialog stop the countdown.
            time.start();

            butText.setOnClickListener(clickFirst);
            closeLayout.setOnClickListener(clickclickyes);
            return CertificationDialog;
        }

        return CertificationDialog;
    }


    /**
     * Two-stage consent dialog. The first tap on no rewrites the text and labels, the second calls
     * mFlagBi.noClick, and yes always calls mFlagBi.onBack. Neither path closes the dialog itself.
     */
    public static Dialog showPrivacyAgreementDialog(Context context, BackInterface mFlagBi) {
        if (CertificationDialog == null) {
            CertificationDialog = new Dialog(context, R.style.edit_AlertDialog_style);
            CertificationDialog.setContentView(R.layout.dialog_privacyagreementlayout);
            TextView tv_contract_tittle = (TextView) CertificationDialog.findViewById(R.id.tv_contract_tittle);
            TextView titleText = (TextView) CertificationDialog.findViewById(R.id.titleText);
            TextView contents = (TextView) CertificationDialog.findViewById(R.id.content);
            TextView bt_yes = CertificationDialog.findViewById(R.id.bt_yes);
            tv_contract_tittle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);//设置系列字体并加粗
            TextView bt_no = (TextView) CertificationDialog.findViewById(R.id.bt_no);
            // One-element array holding the stage: 0 at first and 1 after the first tap on no. A
            // lambda can only capture effectively final locals, but it can still change an array
            // element.
            int[] type = {0};
            CertificationDialog.setCanceledOnTouchOutside(false);    // 点击区域，不能取消对话框的显示
            CertificationDialog.setCancelable(false);
            Window window = CertificationDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置位置
            // x,y表示相对于原始位置的偏移.
            wl.x = 0;
            wl.y = 0;
            CertificationDialog.onWindowAttributesChanged(wl);
            // getClickableHtml1 places its two spans at fixed offsets 20 to 28 and 29 to 35 of
            // this sentence, so changing the wording means recounting them.
            contents.setText(getClickableHtml1(context, "为了更好的保障您的权益，请您认真阅读青禾《用户服务协议》和《隐私政策》的全部内容， 如果您同意并接受全部条款，请点击下方“同意”按钮，开始使用我们的产品和服务。"));
            contents.setLinksClickable(true);
            contents.setMovementMethod(LinkMovementMethod.getInstance());
            contents.setHighlightColor(30463);
            titleText.setText("我们非常重视您的个人信息及隐私保护。");
            bt_no.setOnClickListener(view -> {
                // Worked trace: the first tap on no sees 0, sets 1 and swaps in the
                // getClickableHtml2 sentence, the second title and the new yes label. The next tap
                // sees 1 and calls noClick. Nothing sets it back to 0.
                if (type[0] == 0) {
                    type[0] = 1;
                    contents.setText(getClickableHtml2(context, "我们深知个人信息对您的重要性，我们将按法律法规要求，采取相应的安全保护措施，尽力保护您的个人信息安全可控。请您认真阅读青禾《用户服务协议》和《隐私政策》，若您仍不同意，很遗憾我们将无法给您提供服务。"));
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText("您的信任对我们非常重要。");
                    bt_yes.setText("同意并继续");
                } else if (type[0] == 1) {
                    mFlagBi.noClick();
                }
            });

            bt_yes.setOnClickListener(view -> {
                mFlagBi.onBack();
            });
            return CertificationDialog;
        }

        return CertificationDialog;
    }

    /**
     * Simpler consent dialog. The protol and zhengce views open Constant.PROTOCOL_URL and
     * Constant.PRIVACY_URL through WebViewActivitys, and the two buttons call noClick and onBack
     * without closing the dialog.
     */
    public static Dialog showPrivacyAgreementDialogs(Context context, BackInterface mFlagBi) {
        if (CertificationDialog == null) {
            CertificationDialog = new Dialog(context, R.style.edit_AlertDialog_style);
            CertificationDialog.setContentView(R.layout.dialog_privacyagreementslayout);
            TextView className1 = (TextView) CertificationDialog.findViewById(R.id.protol);
            TextView className2 = (TextView) CertificationDialog.findViewById(R.id.zhengce);
            TextView bt_yes = (TextView) CertificationDialog.findViewById(R.id.bt_yes);
            TextView bt_no = (TextView) CertificationDialog.findViewById(R.id.bt_no);
            CertificationDialog.setCanceledOnTouchOutside(false);    // 点击区域，不能取消对话框的显示
            CertificationDialog.setCancelable(false);
            Window window = CertificationDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置位置
            // x,y表示相对于原始位置的偏移.
            wl.x = 0;
            wl.y = 0;
            CertificationDialog.onWindowAttributesChanged(wl);
            className1.setOnClickListener(view -> {
                WebViewActivitys.startWeb(context, Constant.PROTOCOL_URL, "");
            });
            className2.setOnClickListener(view -> {
                WebViewActivitys.startWeb(context, Constant.PRIVACY_URL, "");
            });
            bt_no.setOnClickListener(view -> {
                mFlagBi.noClick();
            });

            bt_yes.setOnClickListener(view -> {
                mFlagBi.onBack();
            });
            return CertificationDialog;
        }

        return CertificationDialog;
    }


    /**
     * Two-button dialog from dialog_sharewxlayout whose buttons call mFlagBi.noClick and onBack.
     * Like the other guarded dialogs, it is built only while CertificationDialog is null.
     */
    public static Dialog showShareWXDialog(Context context, BackInterface mFlagBi) {
        if (CertificationDialog == null) {
            CertificationDialog = new Dialog(context, R.style.edit_AlertDialog_style);
            CertificationDialog.setContentView(R.layout.dialog_sharewxlayout);
            TextView bt_yes = (TextView) CertificationDialog.findViewById(R.id.bt_yes);
            TextView bt_no = (TextView) CertificationDialog.findViewById(R.id.bt_no);
            CertificationDialog.setCanceledOnTouchOutside(false);    // 点击区域，不能取消对话框的显示
            CertificationDialog.setCancelable(false);
            Window window = CertificationDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置位置
            // x,y表示相对于原始位置的偏移.
            wl.x = 0;
            wl.y = 0;
            CertificationDialog.onWindowAttributesChanged(wl);
            bt_no.setOnClickListener(view -> {
                mFlagBi.noClick();
            });

            bt_yes.setOnClickListener(view -> {
                mFlagBi.onBack();
            });
            return CertificationDialog;
        }

        return CertificationDialog;
    }


    /**
     * Parses html and adds one ClickableSpan over characters 19 to 28 of the parsed text. The
     * offsets count the output of Html.fromHtml, where each numeric entity becomes one character,
     * not the raw string; setSpan throws IndexOutOfBoundsException if that text is shorter than
     * 28.
     */
    private static CharSequence getClickableHtml0(Context context, String html, String path,String agreementId) {
        Spanned spannedHtml;
        spannedHtml = Html.fromHtml(html);
        SpannableString clickableHtmlBuilder = new SpannableString(spannedHtml);

        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Clears StudyApplication.isAgreen before opening the page, then passes path, a
                // fixed title and agreementId to WebViewActivityTime.
                StudyApplication.isAgreen=false;
                WebViewActivityTime.startWeb(context,path, "用户课程服务协议",agreementId);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFF1A67FA);
                ds.clearShadowLayer();
            }
        }, 19, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickableHtmlBuilder;
    }


    /**
     * Same span scheme for the second-stage sentence: 61 to 69 opens Constant.PROTOCOL_URL and 70
     * to 76 opens Constant.PRIVACY_URL. The end offsets are exclusive, so the character at 69
     * belongs to neither span.
     */
    private static CharSequence getClickableHtml2(Context context, String html) {
        Spanned spannedHtml;
        spannedHtml = Html.fromHtml(html);
        SpannableString clickableHtmlBuilder = new SpannableString(spannedHtml);

        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivitys.startWeb(context, Constant.PROTOCOL_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFFF54640);
                ds.clearShadowLayer();
            }
        }, 61, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivitys.startWeb(context, Constant.PRIVACY_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFF54640);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 70, 76, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickableHtmlBuilder;
    }


    /**
     * Counterpart for the first-stage sentence, with ranges 20 to 28 and 29 to 35 that open the
     * same two URLs and are drawn in the same fixed color.
     */
    private static CharSequence getClickableHtml1(Context context, String html) {
        Spanned spannedHtml;
        spannedHtml = Html.fromHtml(html);
        SpannableString clickableHtmlBuilder = new SpannableString(spannedHtml);

        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivitys.startWeb(context, Constant.PROTOCOL_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFFF54640);
                ds.clearShadowLayer();
            }
        }, 20, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivitys.startWeb(context, Constant.PRIVACY_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFF54640);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickableHtmlBuilder;
    }


    /**
     * Two-button dialog listing reports in a RecyclerView; the adapter receives the list through
     * setList before it is attached.
     */
    public static Dialog showConsultReportDialog(Context context,
                                                 View.OnClickListener no,
                                                 View.OnClickListener yes, List<ReportBean> reports) {
        dia = new Dialog(context, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_consultreport_layout);
        dia.setCanceledOnTouchOutside(false);

        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置位置
        // x,y表示相对于原始位置的偏移.
        wl.x = 0;
        wl.y = 40;
        TextView bt_yes = dia.findViewById(R.id.bt_yes);
        TextView bt_no = dia.findViewById(R.id.bt_no);
        RecyclerView rlList=dia.findViewById(R.id.rlList);
        // A RecyclerView lays out no items without a layout manager; LinearLayoutManager(context)
        // gives a vertical list.
        rlList.setLayoutManager(new LinearLayoutManager(context));
        ConsultReportAdapter reportAdapter = new ConsultReportAdapter(context);
        reportAdapter.setList(reports);
        rlList.setAdapter(reportAdapter);
        dia.onWindowAttributesChanged(wl);
        dia.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dia.dismiss();
            }
            return false;
        });
        bt_yes.setOnClickListener(yes);
        bt_no.setOnClickListener(no);
        return dia;
    }

}

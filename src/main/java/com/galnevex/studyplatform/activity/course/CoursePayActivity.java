/*
 * Runs the checkout screen for three flows: buying a course package, paying for a study
 * suspension, or paying to extend study time. The "payType" extra selects the flow. onCreate reads
 * the intent extras and asks CoursePayPresent for an order. The order callbacks store it in
 * orderModel and fill the price, coupon and button views. Submitting runs payOrdler, which picks a
 * presenter payment call from the flow and the checked payment radio. Results come back through
 * the presenter callbacks or a NotificationEvent, and each success sets RESULT_OK and finishes the
 * screen. Coupons go through a separate round trip to CoursePraiseActivity under request code 12.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.WalletRechargeActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.OrderModel;
import com.galnevex.studyplatform.modelx.PraiseModel;
import com.galnevex.studyplatform.modelx.StudyCourse;
import com.galnevex.studyplatform.present.CoursePayPresent;
import com.galnevex.studyplatform.syinterface.ICoursePayActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_pay)
public class CoursePayActivity extends BaseActivity implements ICoursePayActivity {
    /**
     * The three flow codes are carried in the "payType" extra, and a missing extra defaults to
     * PAY_COURSE.
     */
    private static final int PAY_COURSE = 1;
    private static final int PAY_PAUSE = 2;
    private static final int PAY_ADD_TIME = 3;
    /**
     * Comes from the "course" extra, which only startActivityPayCourse sets, so it is null in the
     * pause and add-time flows.
     */
    private CoreCourseModel course;
    /**
     * Comes from the "studyCourse" extra, which only the pause and add-time starters set.
     */
    private StudyCourse studyCourse;
    private CoursePayPresent present;
    /**
     * Any other value creates no order, and the switch in payOrdler then does nothing.
     */
    private int payType;//PAY_COURSE，PAY_PAUSE，PAY_ADD_TIME
    @ViewInject(R.id.course_img)
    ImageView courseImg;

    @ViewInject(R.id.course_name)
    TextView courseNameText;

    @ViewInject(R.id.course_valid_date)
    TextView validDateText;

    @ViewInject(R.id.time)
    TextView timeText;

    @ViewInject(R.id.course_price)
    TextView priceText;

    @ViewInject(R.id.pay_price)
    TextView payPriceText;

    @ViewInject(R.id.pay_card)
    TextView payCardText;

    @ViewInject(R.id.pay_card_layout)
    LinearLayout payCardLayout;

    @ViewInject(R.id.add_time_layout)
    LinearLayout addTimeLayout;

    @ViewInject(R.id.wallet)
    RadioButton walletRadio;

    @ViewInject(R.id.wallet_text)
    TextView walletText;

    @ViewInject(R.id.zfb)
    RadioButton zfbRadio;

    @ViewInject(R.id.zfb_text)
    TextView zfbText;

    @ViewInject(R.id.wx)
    RadioButton wxRadio;

    @ViewInject(R.id.wx_text)
    TextView wxText;

    @ViewInject(R.id.pay_submit)
    TextView paySubmit;

    @ViewInject(R.id.pay_type)
    TextView payTypeText;


    /**
     * Stays null until an order callback stores it, which is why payOrdler and back() check it
     * before using it.
     */
    private OrderModel orderModel;
    /**
     * Holds the coupon picked in CoursePraiseActivity, and null means the user chose no coupon.
     */
    private PraiseModel currPraiseModel;
    /**
     * Set to "不使用优惠券" after the user turns down a coupon, and null otherwise. A coupon-free order
     * shows it instead of "暂无可用", and back() uses it to offer the remembered coupon again.
     */
    private String payCardStr;

    /**
     * Defaults to 0 when the extra is absent, and is only sent to createStudyOrer.
     */
    private int suspendId;
    /**
     * Built when the activity is constructed on the main thread, so the delayed finish() calls run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initUI and the order request, because both touch injected views.
        x.view().inject(this);
        // Registered here and unregistered in onDestroy, so payment NotificationEvents reach
        // onEventMainThread only while the screen exists.
        EventBusUtil.register(this);
        course = (CoreCourseModel) getIntent().getSerializableExtra("course");
        studyCourse = (StudyCourse) getIntent().getSerializableExtra("studyCourse");
        payType = getIntent().getIntExtra("payType", PAY_COURSE);
        suspendId = getIntent().getIntExtra("suspendId", 0);
        present = new CoursePayPresent(this,this);
        initUI();
        // If the course flow has no course, no order is requested, orderModel stays null and
        // submitting does nothing.
        if (payType == PAY_COURSE && course != null) {
            present.createOrder(course.getPackageId());
        } else if (payType == PAY_PAUSE || payType == PAY_ADD_TIME) {
            // Both pause and add-time build their order from suspendId alone.
            present.createStudyOrer(suspendId);
        }
        // Records which page opened checkout: the course detail, suspension or extension page.
        switch (payType) {
            case PAY_COURSE:
                UmengUtil.eventObjectOrderEnter(this, "page", "课程详情页");
                break;
            case PAY_PAUSE:
                UmengUtil.eventObjectOrderEnter(this, "page", "休学处理页");
                break;
            case PAY_ADD_TIME:
                UmengUtil.eventObjectOrderEnter(this, "page", "延学处理页");
                break;
        }
    }

    private void initUI() {
        // The course flow hides the add-time row. The other flows hide the coupon row and take
        // their title from studyCourse.
        if (payType == PAY_COURSE) {
            addTimeLayout.setVisibility(View.GONE);
        } else {
            payCardLayout.setVisibility(View.GONE);
            if (studyCourse != null) {
                courseNameText.setText(studyCourse.getPackageName());
            }
            // Only the pause flow relabels the pay type, and add-time keeps the layout's label.
            if (payType == PAY_PAUSE) {
                payCardLayout.setVisibility(View.GONE);
                payTypeText.setText("休学");
            }
        }

        // Tapping a label toggles its radio. RadioButton.toggle() never unchecks, so tapping the
        // label of a checked method changes nothing. Tapping an unchecked one also fires that
        // radio's change listener, which logs the payment-way event a second time.
        walletText.setOnClickListener((view) -> {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(CoursePayActivity.this, "零钱支付", User.getUser(CoursePayActivity.this).getStudentId());
            }
            walletRadio.toggle();
        });
        zfbText.setOnClickListener((view) -> {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(CoursePayActivity.this, "支付宝", User.getUser(CoursePayActivity.this).getStudentId());
            }
            zfbRadio.toggle();
        });
        wxText.setOnClickListener((view) -> {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(CoursePayActivity.this, "微信支付", User.getUser(CoursePayActivity.this).getStudentId());
            }
            wxRadio.toggle();
        });

        // The three listeners keep the radios mutually exclusive by hand. For example, checking wx
        // while wallet is checked logs "微信支付", then unchecks wallet, whose listener runs with
        // false and logs "零钱支付". A radio that is already false is not re-notified. If none is
        // checked, payOrdler falls through to WeChat.
        walletRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            walletRadio.setChecked(isChecked);
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(CoursePayActivity.this, "零钱支付", User.getUser(CoursePayActivity.this).getStudentId());
            }
            if (isChecked) {
                wxRadio.setChecked(!isChecked);
                zfbRadio.setChecked(!isChecked);
            }
        });
        wxRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            wxRadio.setChecked(isChecked);
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(CoursePayActivity.this, "微信支付", User.getUser(CoursePayActivity.this).getStudentId());
            }
            if (isChecked) {
                zfbRadio.setChecked(!isChecked);
                walletRadio.setChecked(!isChecked);
            }
        });
        zfbRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            zfbRadio.setChecked(isChecked);
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(CoursePayActivity.this, "支付宝", User.getUser(CoursePayActivity.this).getStudentId());
            }
            if (isChecked) {
                wxRadio.setChecked(!isChecked);
                walletRadio.setChecked(!isChecked);
            }
        });
    }

    /**
     * Fetches the coupons for the course package. The reply arrives in onGetPraiseList, which
     * closes the wait dialog opened here.
     */
    @Event(R.id.look_youhuiquan)
    private void selectPraise(View view) {
        // Skips the tap when XClickUtil.isValidClick returns false.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // The coupon analytics tag is "有优惠券" when jmFee parses above 0, and "无优惠券" otherwise.
        // packId "-1" is logged as "通用", and any other value as "专业".
        if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null&&
                orderModel!=null&&orderModel.getJmFee()!=null&&orderModel.getCouponName()!=null) {
            UmengUtil.eventObjectOrderCoupon(CoursePayActivity.this,Double.valueOf(orderModel.getJmFee())>0?"有优惠券":"无优惠券",orderModel.getCouponName(),orderModel.getJmFee(),
                    orderModel.getPackId().equals("-1")?"通用":"专业",User.getUser(CoursePayActivity.this).getStudentId());
        }
        showWaitDialog("加载中...");
        // Needs course to be non-null, so this only works in the course flow, the only one that
        // shows the coupon row.
        this.present.getPraiseList(course.getPackageId());

    }

    /**
     * The pause and add-time flows leave at once as cancelled. The course flow also leaves when no
     * coupon was available, or finishes plainly when no order ever loaded, keeping the default
     * cancelled result. Otherwise it shows a dialog with a coupon to keep the user in checkout.
     */
    @Override
    public void back() {
        if (payType == PAY_PAUSE || payType == PAY_ADD_TIME) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (payCardText.getText().toString().equals("暂无可用")) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (orderModel != null) {
                // The user turned the coupon down, so the dialog shows the remembered first
                // coupon, and "continue" re-applies it through usePraiseSecondary instead of
                // paying the current order.
                if(payCardStr!=null&&payCardStr.equals("不使用优惠券")){
                    DialogUtils.showOrderBackDialog(CoursePayActivity.this, maxCouponName, maxCoupon, (v) -> {
                        DialogUtils.disCertificationDialog();
                        if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null&&
                                course!=null&&course.getPackageId()!=null ) {
                            UmengUtil.eventSecondaryOrderPay(CoursePayActivity.this, course.getPackageName(),
                                    User.getUser(CoursePayActivity.this).getStudentId(),course.getPackageId(),
                                    "order_confirm_cancel");
                        }
                        // Inside the lambda, super refers to the activity's superclass, so this
                        // runs BaseActivity.back() and does not re-enter this override.
                        super.back();
                    }, (v1) -> {
                        DialogUtils.disCertificationDialog();
                        if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null&&
                                course!=null&&course.getPackageId()!=null) {
                            UmengUtil.eventSecondaryOrderPay(CoursePayActivity.this, course.getPackageName(),
                                    User.getUser(CoursePayActivity.this).getStudentId(),course.getPackageId(),
                                    "order_confirm_continue");
                        }
                        present.usePraiseSecondary(maxCouponID, orderModel);
                    }).show();
                }else {
                    // A coupon, or no choice yet, is in effect, so the dialog shows the current
                    // order's coupon and "continue" pays that order directly.
                    DialogUtils.showOrderBackDialog(CoursePayActivity.this, orderModel.getCouponName(), orderModel.getJmFee(), (v) -> {
                        DialogUtils.disCertificationDialog();
                        if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null&&
                                course!=null&&course.getPackageId()!=null ) {
                            UmengUtil.eventSecondaryOrderPay(CoursePayActivity.this, course.getPackageName(),
                                    User.getUser(CoursePayActivity.this).getStudentId(),course.getPackageId(),
                                    "order_confirm_cancel");
                        }
                        super.back();
                    }, (v1) -> {
                        DialogUtils.disCertificationDialog();
                        if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null&&
                                course!=null&&course.getPackageId()!=null) {
                            UmengUtil.eventSecondaryOrderPay(CoursePayActivity.this, course.getPackageName(),
                                    User.getUser(CoursePayActivity.this).getStudentId(),course.getPackageId(),
                                    "order_confirm_continue");
                        }
                        payOrdler();
                    }).show();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Logs the confirm event against course, or studyCourse when there is no course, and then
     * dispatches by flow.
     */
    private void payOrdler(){
        if (course != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, course.getPackageName(), course.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), "", "order_confirm");
            }
        } else if (studyCourse != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, studyCourse.getPackageName(), studyCourse.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), "", "order_confirm");
            }
        }
        switch (payType) {
            case PAY_COURSE:
                if (orderModel != null) {
                    // The real fee string is parsed as a float. "0.00" gives 0.0, which passes the
                    // 1e-7 test, so the order settles through zeroPay whatever method is checked.
                    // "0.01" goes on to the checked method.
                    if (Float.valueOf(orderModel.getRealFee()) <= 0.0000001) {
                        present.zeroPay(orderModel.getOrderId());
                        return;
                    }
                    // The checks run in order, Alipay and then wallet, with WeChat as the fallback
                    // when neither is checked.
                    if (zfbRadio.isChecked()) {
                        //支付宝
                        present.payZfb(course.getPackageId(), orderModel.getOrderId());
                    } else if (walletRadio.isChecked()) {
                        //钱包
                        if (orderModel.getBalance() >= Float.valueOf(orderModel.getRealFee())) {
                            present.payWallet(orderModel.getOrderId());
                        } else {
                            showWalletDialog();
                        }
                    } else {
                        //微信支付
                        present.payWx(course.getPackageId(), orderModel.getOrderId());
                    }
                }
                break;
            case PAY_PAUSE:
            case PAY_ADD_TIME:
                // In these flows orderModel comes from createStudyOrer. Nothing is paid until it
                // has loaded.
                if (orderModel == null) {
                    break;
                }
                // These flows send studyCourse's package id, and the wallet check compares against
                // getOrderFee rather than getRealFee.
                if (zfbRadio.isChecked()) {
                    present.payZfbCourseTime(studyCourse.getPackageId(), orderModel.getOrderId());
                } else if (walletRadio.isChecked()) {
                    if (orderModel.getBalance() >= Float.valueOf(orderModel.getOrderFee())) {
                        present.payWalletCourseTime(orderModel.getOrderId());
                    } else {
                        showWalletDialog();
                    }
                } else {
                    if (orderModel != null && orderModel.getOrderId() != null)
                        present.payWxCourseTime(studyCourse.getPackageId(), orderModel.getOrderId());
                }
                break;
        }
    }

    /**
     * Debounced like the other taps, and it only hands off to payOrdler.
     */
    @Event(R.id.pay_submit)
    private void submit(View view) {
       if (!XClickUtil.isValidClick()) {
           return;
       }

       payOrdler();
    }

    /**
     * Shown when the wallet balance is too low. btn1 passes WalletRechargeActivity to go and
     * closes the dialog, and btn2 only closes it. The order stays loaded, so the user can submit
     * again.
     */
    private void showWalletDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wallet_prompt, null);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        btn1.setOnClickListener((v) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            go(WalletRechargeActivity.class);
            dialog.dismiss();
        });
        btn2.setOnClickListener((v) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            dialog.dismiss();
        });
        dialog.show();
    }



    /**
     * Only a status of 9000 takes the success branch, which sets RESULT_OK and finishes after 500
     * ms so the toast can be seen. Any other status logs msg and shows it, and the screen stays
     * open for another try. A non-numeric status throws from Integer.valueOf.
     */
    @Override
    public void onPayZfb(String resultStatus, String msg) {
        if (Integer.valueOf(resultStatus) == 9000) {
            if (course != null) {
                if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                    UmengUtil.eventObjectOrderPay(CoursePayActivity.this, course.getPackageName(), course.getPackageId(),
                            User.getUser(CoursePayActivity.this).getStudentId(), "", "order_payment_sucess");
                }
            } else if (studyCourse != null) {
                if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                    UmengUtil.eventObjectOrderPay(CoursePayActivity.this, studyCourse.getPackageName(), studyCourse.getPackageId(),
                            User.getUser(CoursePayActivity.this).getStudentId(), "", "order_payment_sucess");
                }
            }
            setResult(RESULT_OK);
            CommonTools.alerts(this, "支付成功", 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        } else {
            if (course != null) {
                if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                    UmengUtil.eventObjectOrderPay(CoursePayActivity.this, course.getPackageName(), course.getPackageId(),
                            User.getUser(CoursePayActivity.this).getStudentId(), msg, "order_payment_fail");
                }
            } else if (studyCourse != null) {
                if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                    UmengUtil.eventObjectOrderPay(CoursePayActivity.this, studyCourse.getPackageName(), studyCourse.getPackageId(),
                            User.getUser(CoursePayActivity.this).getStudentId(), msg, "order_payment_fail");
                }
            }
            CommonTools.alertError(this, msg);
        }
    }


    /**
     * A non-empty list opens CoursePraiseActivity under request code 12, which onActivityResult
     * matches. An empty list only shows a notice.
     */
    @Override
    public void onGetPraiseList(List<PraiseModel> result) {
        closeWaitDialog();
        if (result.size() > 0) {
            CoursePraiseActivity.startForResult(this, 12, result);
        } else {
            CommonTools.alertSucc(this, "本课程没有可用优惠券");
        }
    }

    /**
     * Handled like a payment success, but the closing message is "参加成功".
     */
    @Override
    public void onAddFreeCourse() {
        setResult(RESULT_OK);
        if (course != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, course.getPackageName(), course.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), "", "order_payment_sucess");
            }
        } else if (studyCourse != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, studyCourse.getPackageName(), studyCourse.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), "", "order_payment_sucess");
            }
        }
        closeDelayed("参加成功");
    }

    /**
     * Logs the success against whichever course model is present, then closes after the toast.
     */
    @Override
    public void onPaySucc() {
        setResult(RESULT_OK);
        if (course != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, course.getPackageName(), course.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), "", "order_payment_sucess");
            }
        } else if (studyCourse != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, studyCourse.getPackageName(), studyCourse.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), "", "order_payment_sucess");
            }
        }
        closeDelayed("支付成功");
    }

    /**
     * Logs the failure with msg and closes the screen after showing "支付失败".
     */
    @Override
    public void onPayError(String msg) {
        setResult(RESULT_OK);
        if (course != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, course.getPackageName(), course.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), msg, "order_payment_fail");
            }
        } else if (studyCourse != null) {
            if (User.getUser(CoursePayActivity.this) != null && User.getUser(CoursePayActivity.this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(CoursePayActivity.this, studyCourse.getPackageName(), studyCourse.getPackageId(),
                        User.getUser(CoursePayActivity.this).getStudentId(), msg, "order_payment_fail");
            }
        }
        closeDelayed("支付失败");
    }

    /**
     * Stores the order and fills every price view, trimming zeros from the amounts.
     */
    @Override
    public void onCreateOrder(OrderModel orderModel) {
        closeWaitDialog();

        this.orderModel = orderModel;
        x.image().bind(courseImg, orderModel.getApppackBigUrlExt(), new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                .setFailureDrawableId(R.mipmap.ic_common_icon_default).setImageScaleType(ImageView.ScaleType.CENTER_INSIDE).build());
        courseNameText.setText(orderModel.getName());
        // A missing deadline or "0" leaves the validity line blank, and any other value is shown
        // in days. A non-numeric deadline throws.
        if (orderModel.getDeadline() != null && Integer.valueOf(orderModel.getDeadline()) != 0) {
            validDateText.setText("课程有效期限：" + orderModel.getDeadline() + "天");
        } else {
            validDateText.setText("");
        }

        timeText.setText(String.valueOf(orderModel.getNumber()));
        // The display drops trailing zeros from the two-decimal string. "12.00" shows as "¥ 12",
        // and "12.50" shows as "¥ 12.5". "12.05" contains ".0", so it is kept as "12.05". A
        // fraction with no zero, such as "12.34", is shown as it is.
        String priceText1 = NumberUtil.getNumberTwoDecimalo(Double.parseDouble(orderModel.getOrderFee()));
        String priceLast = priceText1.replace(".", "#");
        if(priceLast.contains("#")) {
            String[] articlePriceArray = priceLast.split("#");
            if (articlePriceArray.length == 2) {
                if (articlePriceArray[1].contains("00")) {
                    priceText.setText("¥ " + articlePriceArray[0]);
                } else if(articlePriceArray[1].contains("0")) {
                    if (priceText1.contains(".0")) {
                        priceText.setText("¥ " + priceText1);
                    } else {
                        priceText.setText("¥ " + articlePriceArray[0] + "." + articlePriceArray[1].replace("0", ""));
                    }
                } else {
                    priceText.setText("¥ " + priceText1);
                }
            }

        }

        // Same zero-trimming as the list price. paySubmit gets the same amount so the button
        // always matches the payable total, with the "立即支付" prefix.
        String payPriceText1 = NumberUtil.getNumberTwoDecimalo(Double.parseDouble(orderModel.getRealFee()));
        String payPriceLastText = payPriceText1.replace(".", "#");
        if(payPriceLastText.contains("#")) {
            String[] realPriceArray = payPriceLastText.split("#");
            if (realPriceArray.length == 2) {
                if (realPriceArray[1].contains("00")) {
                    payPriceText.setText("¥ " + realPriceArray[0]);
                    paySubmit.setText("立即支付  ¥ " + realPriceArray[0]);
                } else if(realPriceArray[1].contains("0")) {
                    if (payPriceText1.contains(".0")) {
                        payPriceText.setText("¥ " + payPriceText1);
                        paySubmit.setText("立即支付  ¥ " + payPriceText1);
                    } else {
                        payPriceText.setText("¥ " + realPriceArray[0] + "." + realPriceArray[1].replace("0", ""));
                        paySubmit.setText("立即支付  ¥ " + realPriceArray[0] + "." + realPriceArray[1].replace("0", ""));
                    }
                } else {
                    payPriceText.setText("¥ " + payPriceText1);
                    paySubmit.setText("立即支付  ¥ " + payPriceText1);
                }
            }
        }

        // With no coupon, the row is grey and reads "暂无可用", or payCardStr after the user turned a
        // coupon down. With a coupon, it is red and shows jmFee with a trailing run of zeros after
        // the dot removed. "5.00" becomes "5", while "5.50" is unchanged because the regex needs
        // only zeros after the dot.
        if(StringUtil.isEmpty(orderModel.getCouponName())){
            if(payCardStr==null){
                payCardText.setText("暂无可用");
            }else {
                payCardText.setText(payCardStr);
            }
            payCardText.setTextColor(0xff999999);
        }else {
            payCardText.setText("-¥"+orderModel.getJmFee().replaceAll("\\.0+$",""));
            payCardText.setTextColor(0xffff0000);
            // Because these are only filled while maxCoupon is empty, they keep the first coupon
            // any order carried. Later orders with other coupons don't replace it, which lets
            // back() offer that first coupon again after the user drops it.
            if(TextUtils.isEmpty(maxCoupon)){
                maxCoupon = orderModel.getJmFee();
                maxCouponName = orderModel.getCouponName();
                maxCouponID = orderModel.getCouponId();
            }

        }
    }

    /**
     * These initialisers run at construction, before onCreate, so the empty check above sees ""
     * until a coupon-bearing order arrives.
     */
    private String maxCoupon = "";
    private String maxCouponName = "";
    private String maxCouponID = "";

    /**
     * Fills the same views as onCreateOrder, but shows the fee strings raw with no zero-trimming
     * and a slightly different button label. It then calls payOrdler at once, so payment starts
     * with the checked method and no further tap.
     */
    @Override
    public void onCreateOrderSecondary(OrderModel orderModel) {
        closeWaitDialog();
        this.orderModel = orderModel;
        x.image().bind(courseImg, orderModel.getApppackBigUrlExt(), new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                .setFailureDrawableId(R.mipmap.ic_common_icon_default).setImageScaleType(ImageView.ScaleType.CENTER_INSIDE).build());
        courseNameText.setText(orderModel.getName());
        if (orderModel.getDeadline() != null && Integer.valueOf(orderModel.getDeadline()) != 0) {
            validDateText.setText("课程有效期限：" + orderModel.getDeadline() + "天");
        } else {
            validDateText.setText("");
        }

        timeText.setText(String.valueOf(orderModel.getNumber()));
        priceText.setText("¥ " + orderModel.getOrderFee());
        payPriceText.setText("¥ " + orderModel.getRealFee());
        paySubmit.setText("立即支付 ¥" + orderModel.getRealFee());
        if(StringUtil.isEmpty(orderModel.getCouponName())){
            if(payCardStr==null){
                payCardText.setText("暂无可用");
            }else {
                payCardText.setText(payCardStr);
            }
            payCardText.setTextColor(0xff999999);
        }else {
            payCardText.setText("-¥"+orderModel.getJmFee());
            payCardText.setTextColor(0xffff0000);
        }
        payOrdler();
    }

    /**
     * Handles three event types. "type_pay_succ" closes with RESULT_OK. "type_pay_error" cancels,
     * shows a toast and, in the course flow only, requests a fresh order so the screen shows
     * current data. "type_logout" just finishes.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_pay_succ")) {
            setResult(RESULT_OK);
            closeDelayed("支付成功");
        } else if (event.getType().equals("type_pay_error")) {
            setResult(RESULT_CANCELED);
            ToastUtils.setToast("支付失败");
            if (course != null) {
                present.createOrder(course.getPackageId());
            }
        } else if (event.getType().equals("type_logout")) {
            finish();
        }
    }

    /**
     * The 500 ms delay keeps the toast on screen briefly before the activity finishes.
     */
    private void closeDelayed(String msg) {
        CommonTools.alerts(this, msg, 1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ss = false;
                finish();
            }
        }, 500);
    }
    boolean ss = true;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBusUtil.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 is the coupon picker started in onGetPraiseList, and only a RESULT_OK reply
        // is applied.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                PraiseModel result = (PraiseModel) data.getSerializableExtra("result_param");
                currPraiseModel = result;
                // A null pick means "no coupon". payCardStr is set so the row reads "不使用优惠券" and
                // back() offers the remembered coupon, and the order is re-priced without a
                // coupon. A real pick clears payCardStr and applies its id.
                if (currPraiseModel == null) {
                    payCardStr ="不使用优惠券";
                    present.usePraise(null, orderModel);
                } else {
                    payCardStr = null;
                    present.usePraise(currPraiseModel.getId(), orderModel);
                }
            }
        }
    }

    /**
     * The caller gets RESULT_OK after a course purchase and cancellation otherwise. There is no
     * suspendId, so createOrder uses the package id.
     */
    public static void startActivityPayCourse(Activity context, CoreCourseModel course, int REQUEST_CODE) {
        Intent i = new Intent(context, CoursePayActivity.class);
        i.putExtra("course", course);
        i.putExtra("payType", PAY_COURSE);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * Opens the suspension payment, which createStudyOrer bills by suspendId.
     */
    public static void startActivityPayPause(Activity context, StudyCourse course, int REQUEST_CODE, int suspendId) {
        Intent i = new Intent(context, CoursePayActivity.class);
        i.putExtra("studyCourse", course);
        i.putExtra("payType", PAY_PAUSE);
        i.putExtra("suspendId", suspendId);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * Opens the study-time extension payment. It uses the same order path as suspension and
     * differs only in the flow code.
     */
    public static void startActivityPayAddTime(Activity context, StudyCourse course, int REQUEST_CODE, int suspendId) {
        Intent i = new Intent(context, CoursePayActivity.class);
        i.putExtra("studyCourse", course);
        i.putExtra("payType", PAY_ADD_TIME);
        i.putExtra("suspendId", suspendId);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * Clearing the bundle after super means nothing is restored on recreation. onCreate re-reads
     * the intent extras and requests a new order, and widget states such as the checked radio come
     * back at their layout defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}

/*
 * Lets a visitor book and pay for a counseling session (type 1) or a confide session (type 2) with
 * one counselor. The counselor's detail model either arrives serialized in the launching intent
 * or, when a fromPage extra is present, is fetched by the presenter and delivered to
 * onObtainDetail; either way setView fills the form and getPsychoDiscount fetches coupons, whose
 * callback preselects the first coupon and recomputes the shown price. The buy click first checks
 * identity verification using the visitor info refreshed in onResume, then the time slot, contact
 * fields, SMS code and agreement, and doBuy sends the order. A zero-fee order goes through zeroPay
 * and a paid one through payWx; onZeroPaySuccess and a type_pay_succ bus event both open a result
 * page and finish this screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.face.FaceVerifyActivity;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsyCreateChoOrderModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoFaceIAuthInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.TalkerGuardianRespVO;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsyChoAppointmentBottomDialog;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsyDiscountBottomDialogAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychoDiscountBottomDialog;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychoPayBottomDialog;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsyDiscountAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfidePayOrderSuccessActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.underage.PsyUnderAgeCheckDetailActivity;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_consultant_reserve_layout)
public class PsychologyConsultantReserveActivity extends BaseActivity implements IPsychoConsultOrderDetail {
    @ViewInject(R.id.psycho_consultant_order_name_tv)
    TextView nameTV;
    /**
     * Agreement checkbox; submit only proceeds while it is checked, and it is kept unchecked until
     * the agreement dialog is accepted (see isAgree).
     */
    @ViewInject(R.id.check_info1)
    CheckBox check_info;
    @ViewInject(R.id.psycho_consultant_order_time_tv)
    TextView orderTimeTV;
    @ViewInject(R.id.consultant_validity_period_tv)
    TextView periodTimeTV;
    @ViewInject(R.id.psycho_consultant_order_direction_tv)
    TextView psycho_consultant_order_direction_tv;
    @ViewInject(R.id.psycho_consultant_avater)
    ImageView avater;
    @ViewInject(R.id.phone_input)
    EditText phoneET;
    @ViewInject(R.id.urgent_name)
    EditText urgentNameET;
    @ViewInject(R.id.urgent_number)
    EditText urgentPhoneET;
    @ViewInject(R.id.psycho_verify)
    EditText psychoVerifyET;
    @ViewInject(R.id.do_buy_tv)
    TextView butTv;
    @ViewInject(R.id.tag_advantage)
    FlowTagLayout advantageFlowTagLayout;
    /**
     * Slot chosen in the appointment dialog; null until one is picked or after the picked slot is
     * cleared, and required by submit for type 1.
     */
    private PsychoAppoint currentPsychoAppoint;
    @ViewInject(R.id.verify_btn)
    TextView verifyBtn;
    @ViewInject(R.id.cl_contact_edit)
    ConstraintLayout cl_contact_edit;
    @ViewInject(R.id.cl_contact_info)
    ConstraintLayout cl_contact_info;
    /**
     * Shown only in read-only contact mode; tapping it switches the form to editable contact
     * fields.
     */
    @ViewInject(R.id.edit_btn)
    LinearLayout edit_btn;
    @ViewInject(R.id.buy_balance)
    TextView buy_balance;//咨询服务价格
    /**
     * Shows either the coupon count or, once a coupon is applied, the discount as a negative
     * amount.
     */
    @ViewInject(R.id.psycho_available_tv)
    TextView psychoAvailableTV;//可用优惠卷
    @ViewInject(R.id.psycho_discount_list)
    RecyclerView psycho_discount_list;//优惠券列表
    @ViewInject(R.id.psycho_cl_discount)
    ConstraintLayout psycho_cl_discount;// 优惠券整体布局
    /**
     * Adapter for the inline horizontal coupon list, built only when onObtainOrderDiscount has a
     * non-empty list to show.
     */
    PsyDiscountAdapter psyDiscountAdapter;

    /**
     * When true, submit validates and doBuy sends the typed phone, code and urgent contact; when
     * false both use the values stored in psychoDetailModel.
     */
    private boolean isShowEdit = false;//是否手动编辑电话

    @ViewInject(R.id.psycho_contact_tv2)
    TextView psycho_contact_tv2;
    @ViewInject(R.id.psycho_contact_name_tv1)
    TextView psycho_contact_name_tv1;
    @ViewInject(R.id.psycho_contact_urgent_tv1)
    TextView psycho_contact_urgent_tv1;
    /**
     * Holds the visitor's area code with a leading "+"; refreshVerify strips the "+" before
     * comparing or sending it.
     */
    @ViewInject(R.id.area_code)
    TextView area_code;
    @ViewInject(R.id.urgent_area_code)
    TextView urgent_area_code;
    /**
     * Area code entries parsed from the MMKV cache each time an area dialog opens; stays null when
     * the cache is empty, in which case the dialog falls back to a fixed list.
     */
    List<AreaCodeBean> mList;

    /**
     * The only message the handler reacts to; each one advances the SMS resend countdown by one
     * second.
     */
    private final int Msg_Fresh_Verify_btn = 1;
    private int waitTime;//等待时间

    /**
     * Default shared preferences, read by setView to prefill the phone field with the logged-in
     * user's phone.
     */
    private SharedPreferences sp;
    PsychoDetailModel psychoDetailModel;
    private PsychoConsultOrderDetailPresent psychoConsultOrderDetailPresent;
    /**
     * Coupon that doBuy sends; null means no coupon and an empty coupon id.
     */
    private PsychoOrderDiscountModel mPsychoOrderDiscountModel;
    /**
     * Coupons returned for this counselor and price; null before the reply or after
     * onObtainOrderDiscountFailed, which makes the coupon area report that none are available.
     */
    private List<PsychoOrderDiscountModel> mPsychoOrderDiscountModelList;

    /**
     * 1 咨询（需预约）
     * 2 倾诉
     */
    private int type = -1;
    /**
     * -1 means the intent carried a serialized PsychoDetailModel; any other value means the detail
     * must be fetched by talkerId.
     */
    private int fromPage = -1;

    /**
     * Runs the SMS resend countdown: onSmsSend sets waitTime to 60 and posts the first message.
     * Each message while waitTime is positive decrements it, disables the button, shows the
     * remaining seconds and posts itself again one second later, so the first tick shows 59 and
     * after 60 ticks the button is re-enabled. closeDelayed also uses this handler to post its
     * delayed finish.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Msg_Fresh_Verify_btn) {
                if (waitTime > 0) {
                    --waitTime;
                    verifyBtn.setText("重新发送(" + waitTime + ")");
                    verifyBtn.setEnabled(false);
                    verifyBtn.setTextColor(0xffAAAAAA);
                    handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
                } else {
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText("重新发送");
                    verifyBtn.setTextColor(0xFFFE6553);
                }
            }
        }
    };

    /**
     * Order returned by onCreateOrderSuccess; its id takes precedence over psychoDetailModel's
     * order id when a result page is opened.
     */
    PsyCreateChoOrderModel psyCreateChoOrderModel;
    /**
     * Holds the face_result extra returned by the verification screen and is passed to
     * getPsychoFaceAuth.
     */
    private String orderNo = "";
    /**
     * Verification state: -1 until known, then copied from the visitor info in submit or from
     * onObtainFace; submit treats 1 as verified.
     */
    private int authState = -1;
    private PsychoConsultUserInfo mPsychoConsultUserInfo;
    /**
     * Selected good-at tag and its position; the index picks the area that doBuy sends and
     * defaults to the first tag.
     */
    private TagModel checkedAdvantageTags = null;
    private int checkedAdvantageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, because setView writes into the injected views; the
        // preferences and presenter are also set up before initData for the same reason.
        x.view().inject(this);
        // Registration lets onEventMainThread receive the payment and logout events; onDestroy
        // unregisters it.
        EventBusUtil.register(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        psychoConsultOrderDetailPresent = new PsychoConsultOrderDetailPresent(this, this);
        initData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // A fromPage extra selects the fetch path: the detail is loaded by talkerId, and
        // onObtainDetail then runs setView and the coupon request.
        fromPage = bundle.getInt("fromPage", -1);
        if (fromPage != -1) {
            type = bundle.getInt("detail_type");
            int talkerId = bundle.getInt("talkerId");
            psychoConsultOrderDetailPresent.getPsychoConsultantDetail(talkerId + "");
        } else {
            try {
                // Without fromPage the model comes serialized in the extras; any failure here is
                // only printed, leaving the form unfilled.
                psychoDetailModel = (PsychoDetailModel) bundle.getSerializable("PsychoDetailModel");
                type = bundle.getInt("detail_type");
                if (type == 1) {
                    // Each branch sends the price charged for its type as the amount to look
                    // coupons up against: the consult service price for type 1, and
                    // getServicePrice for type 2.
                    psychoConsultOrderDetailPresent.getPsychoDiscount("1", psychoDetailModel.getConsultServicePrice() + "", psychoDetailModel.getStudentId() + "");
                } else {
                    psychoConsultOrderDetailPresent.getPsychoDiscount("2", psychoDetailModel.getServicePrice() + "", psychoDetailModel.getStudentId() + "");
                }
                // psychoDetailModel is already assigned at this point, so onObtainOrderDiscount
                // can read its couponState whenever the coupon reply arrives.
                setView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the visitor info on every resume, including the return from face verification,
        // so submit sees the current verification and guardian state.
        psychoConsultOrderDetailPresent.getPsychoVisitorInfo();
    }

    /**
     * Fills the form from psychoDetailModel and wires its listeners; it returns early when the
     * model is null, and it is called from initData or from onObtainDetail.
     */
    private void setView() {
        if (psychoDetailModel == null) {
            return;
        }
        nameTV.setText(psychoDetailModel.getPersonalName());
        orderTimeTV.setText("请选择预约时间段");
        orderTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
        initAdavtageFilter();
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        phoneET.addTextChangedListener(mTextWatcher);
        psychoVerifyET.addTextChangedListener(mTextWatcher);

        // The stored login phone is only a default; it is overwritten below when the model carries
        // its own phone.
        phoneET.setText(sp.getString(Constant.SP_LOGIN_USER_PHONE, null));
        phoneET.setSelection(phoneET.getText().length());

        YWImageLoader.loadCircleCrop(avater, psychoDetailModel.getPersonalAvatarUrl());

        // Type 2 shows servicePrice and any other type shows consultServicePrice; the coupon
        // handlers use the same rule.
        if (type == 2) {
            buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
        } else {
            buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
        }

        // 倾诉且有擅长领域时显示
        if (type == 2 && psychoDetailModel.getGoodAtAreaList() != null
                && psychoDetailModel.getGoodAtAreaList().size() > 0) {
            psycho_consultant_order_direction_tv.setVisibility(View.VISIBLE);
            advantageFlowTagLayout.setVisibility(View.VISIBLE);
        }
        // A stored phone switches the contact area to read-only mode. Whitespace is stripped only
        // for display, so a phone of "123 4567 8901" with nation code "86" is shown as
        // "+86-12345678901".
        if (!TextUtils.isEmpty(psychoDetailModel.getPhone())) {
            isShowEdit = false;
            cl_contact_edit.setVisibility(View.GONE);
            cl_contact_info.setVisibility(View.VISIBLE);
            edit_btn.setVisibility(View.VISIBLE);
            phoneET.setText(psychoDetailModel.getPhone());
            String phone = psychoDetailModel.getPhone().replaceAll("\\s", "");
            psycho_contact_tv2.setText("+" + psychoDetailModel.getNationCode() + "-" + phone);
        } else {
            isShowEdit = true;
            cl_contact_edit.setVisibility(View.VISIBLE);
            cl_contact_info.setVisibility(View.GONE);
            edit_btn.setVisibility(View.GONE);
        }

        // 过滤所有空格的方法
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Replacing the text re-triggers afterTextChanged; the second pass finds no
            // whitespace, so the equals check ends the loop. The cursor is moved to the end after
            // the replace.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String s1 = s.toString();
                    String s2 = s1.replaceAll("\\s+", "");
                    if (!s2.equals(s1)) {
                        s.replace(0, s.length(), s2);
                        Selection.setSelection(s, s.length());
                    }
                }
            }
        });
        urgentPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String s1 = s.toString();
                    String s2 = s1.replaceAll("\\s+", "");
                    if (!s2.equals(s1)) {
                        s.replace(0, s.length(), s2);
                        Selection.setSelection(s, s.length());
                    }
                }
            }
        });

        // Switching to edit mode sets isShowEdit, so submit starts validating the typed fields and
        // doBuy sends them in place of the stored ones.
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowEdit = true;
                cl_contact_edit.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(psychoDetailModel.getNationCode())) {
                    area_code.setText("+" + psychoDetailModel.getNationCode());
                }
                if (!TextUtils.isEmpty(psychoDetailModel.getUrgentNationCode())) {
                    urgent_area_code.setText("+" + psychoDetailModel.getUrgentNationCode());
                }
                if (!TextUtils.isEmpty(psychoDetailModel.getPhone())) {
                    phoneET.setText(psychoDetailModel.getPhone());
                }
                if (!TextUtils.isEmpty(psychoDetailModel.getUrgentPhone())) {
                    urgentPhoneET.setText(psychoDetailModel.getUrgentPhone());
                }
                if (!TextUtils.isEmpty(psychoDetailModel.getUrgentName())) {
                    psycho_contact_name_tv1.setText(psychoDetailModel.getUrgentName());
                }
                cl_contact_info.setVisibility(View.GONE);
                edit_btn.setVisibility(View.GONE);
            }
        });
        if (!TextUtils.isEmpty(psychoDetailModel.getUrgentName())) {
            urgentNameET.setText(psychoDetailModel.getUrgentName());
        }
        if (!TextUtils.isEmpty(psychoDetailModel.getUrgentPhone())) {
            urgentPhoneET.setText(psychoDetailModel.getUrgentPhone());
            String urgentPhone = psychoDetailModel.getUrgentPhone().replaceAll("\\s", "");
            psycho_contact_urgent_tv1.setText("+"+psychoDetailModel.getUrgentNationCode() + "-" + urgentPhone);
        }

        // The checkbox toggles itself on click; until the agreement is accepted, the dialog opens
        // and its dismiss listener unchecks the box again.
        check_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    showBuyInfo();
                }
            }
        });
    }

    /**
     * Set only by accepting the agreement dialog, and never reset afterwards, so later taps just
     * toggle the checkbox.
     */
    private boolean isAgree = false;

    /**
     * Bound by xUtils to the two listed view ids; opens the area code picker for the visitor's own
     * phone.
     */
    @Event({2131296428, 2131297884})
    private void selectAreaCode(View view) {
        showAreaDialog1(false);
    }

    /**
     * Same as selectAreaCode, but the picker writes into the urgent contact's area code.
     */
    @Event({2131300079, 2131297888})
    private void selectUrgentAreaCode(View view) {
        showAreaDialog1(true);
    }

    /**
     * Builds the picker from the cached area code list, or from five fixed entries when the cache
     * is missing or empty, and marks the code currently shown as selected. The flag chooses the
     * target label: true writes the picked "+code" into urgent_area_code, false into area_code.
     */
    private void showAreaDialog1(boolean is) {
        List<DialogBtnData> btnList = new ArrayList<>();
        String json = MMKVUtils.getString(Constant.MMKV_KEY_AREA_CODE);
        if (!TextUtils.isEmpty(json)) {
            mList = JsonUtil.getListObjFromJsonStr(json, AreaCodeBean.class);
        }
        if (mList != null && mList.size() > 0) {
            for (AreaCodeBean areaCodeBean : mList) {
                btnList.add(new DialogBtnData(1, areaCodeBean.getDicName(), "+" + areaCodeBean.getDicValue()));
            }
        } else {
            btnList.add(new DialogBtnData(1, "中国大陆", "+86"));
            btnList.add(new DialogBtnData(2, "韩国", "+82"));
            btnList.add(new DialogBtnData(3, "日本", "+81"));
            btnList.add(new DialogBtnData(4, "美国 ", "+1"));
            btnList.add(new DialogBtnData(5, "澳大利亚", "+61"));
        }
        BottomDialog btnsBottomDialog = new BottomDialog(this, btnList);
        btnsBottomDialog.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (is) {
                    urgent_area_code.setText(btnList.get(position).getContent2());
                } else {
                    area_code.setText(btnList.get(position).getContent2());
                }
            }
        });
        if (is) {
            String trim = urgent_area_code.getText().toString().trim();
            btnsBottomDialog.setCurrentNumber(trim);
        } else {
            String trim = area_code.getText().toString().trim();
            btnsBottomDialog.setCurrentNumber(trim);
        }
        btnsBottomDialog.show();
    }

    /**
     * A tap before the agreement is accepted only opens the agreement dialog; after that each tap
     * flips the checkbox.
     */
    @Event(value = R.id.do_check)
    private void doCheck(View view) {
        if (!isAgree) {
            showBuyInfo();
            return;
        }
        if (check_info.isChecked()) {
            check_info.setChecked(false);
        } else {
            check_info.setChecked(true);
        }
    }

    /**
     * The visitor line uses the logged-in user's real name, or the model's nickname when there is
     * no user; the role label depends on type.
     */
    private void showBuyInfo() {
        PsychoPayBottomDialog btnsBottomDialog = new PsychoPayBottomDialog(this);
        if (User.getUser(this) != null) {
            btnsBottomDialog.setVisiTv("来访者：" + User.getUser(this).getRealName());
        } else {
            btnsBottomDialog.setVisiTv("来访者：" + psychoDetailModel.getNickname());
        }
        if (type == 1) {
            btnsBottomDialog.setConsultant("咨询师：" + psychoDetailModel.getPersonalName());
        } else {
            btnsBottomDialog.setConsultant("倾诉师：" + psychoDetailModel.getPersonalName());
        }
        btnsBottomDialog.setOnBtnClickListener(new PsychoPayBottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                isAgree = true;
                check_info.setChecked(true);
            }

            @Override
            public void onRightBtnClick(View view) {
            }
        });
        // Dismissing without accepting clears the checkbox that the user's tap had just ticked.
        btnsBottomDialog.setDismissListener(dialog -> {
            if (!isAgree) {
                check_info.setChecked(false);
            }
        });

        btnsBottomDialog.show();
    }

    /**
     * Requests an SMS code for the typed phone. Only a code of "86" with fewer than 10 digits is
     * rejected locally; for example, 9 digits under "86" shows an error and sends nothing, while 9
     * digits under "82" is sent.
     */
    @Event(R.id.verify_btn)
    private void refreshVerify(View view) {
        String trim = phoneET.getText().toString();
        String trim3 = area_code.getText().toString().replace("+", "");
        if (trim.length() < 10 && "86".equals(trim3)) {
            CommonTools.alertError(this, "请输入正确的手机号");
            return;
        }
        showWaitDialog("加载中...");

        // In edit mode the code comes from the area code label without its "+"; otherwise the
        // model's stored nation code is used.
        if (isShowEdit) {
            String trim2 = area_code.getText().toString().replace("+", "");
            psychoConsultOrderDetailPresent.smsSend(trim, trim2);
        } else {
            psychoConsultOrderDetailPresent.smsSend(trim, psychoDetailModel.getNationCode());
        }
    }

    @Event(value = R.id.psycho_cl_discount)
    private void availableDiscount(View view) {
        // Reached when the coupon list is null or empty; the tap only shows a toast.
        if (mPsychoOrderDiscountModelList == null || mPsychoOrderDiscountModelList.size() == 0) {
            ToastUtils.setToast("没有可用优惠券");
            return;
        }
        // Debounces repeated taps so only one coupon dialog opens.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        PsychoDiscountBottomDialog psychoDiscountBottomDialog = new PsychoDiscountBottomDialog(this, mPsychoOrderDiscountModelList, mPsychoOrderDiscountModel, type);
        psychoDiscountBottomDialog.setOnItemClickListener(new PsyDiscountBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, boolean ischecked) {
                if (mPsychoOrderDiscountModelList == null)
                    return;
                // Unchecking clears the coupon, which restores the full price and the coupon count
                // text.
                if (ischecked) {
                    mPsychoOrderDiscountModel = mPsychoOrderDiscountModelList.get(position);
                } else {
                    mPsychoOrderDiscountModel = null;
                }

                psychoDiscountBottomDialog.dismiss();
                if (mPsychoOrderDiscountModel == null) {
                    if (type == 2) {
                        buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                    } else {
                        buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                    }
                    psychoAvailableTV.setText(mPsychoOrderDiscountModelList.size() + "张优惠卷");
                } else {
                    psychoAvailableTV.setText("-￥" + mPsychoOrderDiscountModel.getCouponFee());
                    double pay = 0.0;
                    if (type == 2) {
                        buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                        pay = psychoDetailModel.getServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                    } else {
                        buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                        pay = psychoDetailModel.getConsultServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                    }
                    if (pay < 0) {
                        pay = 0;
                    }
                    String s = String.format("%.2f", pay);
                    buy_balance.setText("￥" + s);
                }
            }
        });
        psychoDiscountBottomDialog.show();
    }

    /**
     * Opens the slot picker for this counselor; a returned slot counts only if it is non-null and
     * marked selected, otherwise the choice is cleared.
     */
    private void selectTime() {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        PsyChoAppointmentBottomDialog psyChoAppointmentBottomDialog = new PsyChoAppointmentBottomDialog(this, psychoDetailModel);
        psyChoAppointmentBottomDialog.setOnBottomClickListener(new PsyChoAppointmentBottomDialog.OnBottomClickListener() {
            @Override
            public void onBottomBtnClick(PsychoAppoint psychoAppoint) {
                if (psychoAppoint != null && psychoAppoint.isSelect()) {
                    currentPsychoAppoint = psychoAppoint;
                    // A date 7 or more days away gets the "下" prefix before the weekday, so the
                    // label reads date, the bracketed weekday, then the start and end times.
                    String day = (DateUtils.getDayDiffDay(psychoAppoint.getAppointDate()) >= 7) ? "(" + "下" + DateUtils.week(psychoAppoint.getAppointDate()) + ")" :
                            "(" + DateUtils.week(psychoAppoint.getAppointDate()) + ")";
                    orderTimeTV.setText(psychoAppoint.getAppointDate() + day + " "
                            + psychoAppoint.getAppointStartTime() + "-" + psychoAppoint.getAppointEndTime());
                } else {
                    currentPsychoAppoint = null;
                    orderTimeTV.setText("请选择预约时间段");
                }
            }
        });
        psyChoAppointmentBottomDialog.show();
    }

    /**
     * Turns the model's good-at areas into tags and preselects the first one; with no areas the
     * adapter gets an empty list and the selection stays at index 0.
     */
    private void initAdavtageFilter() {
        if (psychoDetailModel == null) {
            return;
        }
        final List<TagModel> tagModelList = new ArrayList<>();
        List<PsychoDetailModel.GoodAtAreaList> goodAtAreaLists = psychoDetailModel.getGoodAtAreaList();
        if (goodAtAreaLists != null && goodAtAreaLists.size() > 0) {
            for (int i = 0; i < goodAtAreaLists.size(); i++) {
                PsychoDetailModel.GoodAtAreaList goodAtAreaList = goodAtAreaLists.get(i);
                tagModelList.add(new TagModel(goodAtAreaList.getK(), goodAtAreaList.getV()));
            }
            checkedAdvantageTags = tagModelList.get(0);
            checkedAdvantageIndex = 0;
            checkedAdvantageTags.setChecked(true);
        }
        QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_adatange_detail_filter_item, tagModelList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_consult_filter_check);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.bg_f4f4f4_4_shape);
                    helper.setTextColor(R.id.psycho_title, 0xff666666);
                }
            }
        };
        advantageFlowTagLayout.setAdapter(adapter);
        // Single choice is enforced by hand: every tag is unchecked, the tapped one is checked,
        // and its position is stored for doBuy.
        advantageFlowTagLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel model = tagModelList.get(position);
            for (TagModel bean : tagModelList) {
                bean.setChecked(false);
            }
            model.setChecked(true);
            checkedAdvantageTags = model;
            checkedAdvantageIndex = position;
            adapter.notifyDataSetChanged();
        });
        advantageFlowTagLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order and each failure returns: identity verification, then the time slot for
     * type 1, then contact fields and SMS code in edit mode, then the agreement, and only after
     * all of them doBuy.
     */
    @Event(value = R.id.do_buy_tv)
    private void submit(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // With no guardian record, or a guardian whose authState is 1, the visitor must have
        // authState 1. A guardian with auditState 1 but not yet authed is sent to face
        // verification with the guardian's name and id number. Any other guardian state opens the
        // underage check page and does not wait for a result.
        if (mPsychoConsultUserInfo != null) {
            TalkerGuardianRespVO guardianVO = mPsychoConsultUserInfo.getGuardianVO();
            if (guardianVO == null || guardianVO.getAuthState() == 1) {
                authState = mPsychoConsultUserInfo.getAuthState();
                if (authState != 1) {
                    Intent face = new Intent(PsychologyConsultantReserveActivity.this, FaceVerifyActivity.class);
                    startActivityForResult(face, 1001);
                    return;
                }
            } else if (guardianVO.getAuditState() == 1 && guardianVO.getAuthState() != 1) {
                Intent face = new Intent(PsychologyConsultantReserveActivity.this, FaceVerifyActivity.class);
                face.putExtra("isJianhuRen", true);
                face.putExtra("jianhurenName", guardianVO.getRealName());
                face.putExtra("jianhurenIdCord", guardianVO.getIdCard());
                startActivityForResult(face, 1001);
                return;
            } else {
                Intent face = new Intent(PsychologyConsultantReserveActivity.this, PsyUnderAgeCheckDetailActivity.class);
                startActivity(face);
                return;
            }
        } else if (authState == -1) {
            Intent face = new Intent(PsychologyConsultantReserveActivity.this, FaceVerifyActivity.class);
            startActivityForResult(face, 1001);
            return;
        }

        if (type == 1) {
            if (currentPsychoAppoint == null) {
                ToastUtils.setToast("请选择预约时间");
                return;
            }
        }

        // Runs only in edit mode. The urgent phone must differ from the visitor's phone, and the
        // code must be at least 6 characters, so "12345" is rejected.
        if (isShowEdit) {
            if (TextUtils.isEmpty(urgentPhoneET.getText().toString()) || TextUtils.isEmpty(phoneET.getText().toString())) {
                ToastUtils.setToast("联系人电话不能为空");
                return;
            }

            if (TextUtils.isEmpty(urgentNameET.getText().toString()) || TextUtils.isEmpty(phoneET.getText().toString())) {
                ToastUtils.setToast("联系人不能为空");
                return;
            }

            if (TextUtils.equals(urgentPhoneET.getText().toString(), phoneET.getText().toString())) {
                ToastUtils.setToast("联系人不能相同");
                return;
            }

            if (TextUtils.isEmpty(psychoVerifyET.getText().toString())) {
                ToastUtils.setToast("验证码不能为空");
                return;
            }

            if (psychoVerifyET.getText().toString().length() < 6) {
                ToastUtils.setToast("验证码不正确");
                return;
            }
        }

        if (!check_info.isChecked()) {
            ToastUtils.setToast("请同意协议");
            return;
        }
        if (check_info.isChecked()) {
            doBuy();
        }
    }

    @Override
    public void onSmsSend() {
        closeWaitDialog();
        CommonTools.alertError(this, "发送成功");
        waitTime = 60;
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onGetDetailFailed() {

    }

    /**
     * Closes the wait dialog opened by refreshVerify before showing the error text.
     */
    @Override
    public void onDialogError(String error) {
        closeWaitDialog();
        showAlertDialog(this, "提示", error, true);
    }

    @Override
    public void onObtainOrderDetail(PsychoOrderDetailModel model) {

    }

    /**
     * A null reply hides the coupon area. An empty list, or couponState 0 on the loaded model,
     * also hides it while keeping the list. Otherwise the first coupon is preselected and applied,
     * so the price first shown is already discounted.
     */
    @Override
    public void onObtainOrderDiscount(List<PsychoOrderDiscountModel> models) {
        if (models == null) {
            psycho_cl_discount.setVisibility(View.GONE);
            return;
        }
        psychoAvailableTV.setText(models.size() + "张优惠卷");
        mPsychoOrderDiscountModelList = models;
        if (mPsychoOrderDiscountModelList.size() == 0 || (psychoDetailModel != null && psychoDetailModel.getCouponState() == 0)) {
            psycho_cl_discount.setVisibility(View.GONE);
        } else {
            psycho_cl_discount.setVisibility(View.VISIBLE);
            mPsychoOrderDiscountModelList.get(0).setSelect(true);
            mPsychoOrderDiscountModel = mPsychoOrderDiscountModelList.get(0);
            PsychoOrderDiscountModel model = mPsychoOrderDiscountModelList.get(0);
            if (model == null) {
                if (type == 2) {
                    buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                } else {
                    buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                }
            } else {
                double pay = 0.0;
                if (type == 2) {
                    buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                    pay = psychoDetailModel.getServicePrice() - model.getCouponFee();
                } else {
                    buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                    pay = psychoDetailModel.getConsultServicePrice() - model.getCouponFee();
                }
                if (pay < 0) {
                    pay = 0;
                }
                String s = String.format("%.2f", pay);
                buy_balance.setText("￥" + s);
            }
            // The inline list shares mPsychoOrderDiscountModel with the coupon dialog, so a choice
            // made in either place is what doBuy sends; it uses the same clamped two-decimal price
            // rule.
            psyDiscountAdapter = new PsyDiscountAdapter(this, mPsychoOrderDiscountModelList);
            psyDiscountAdapter.setOnItemClickListener(new PsyDiscountAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position, boolean ischecked) {
                    if (mPsychoOrderDiscountModelList == null)
                        return;
                    if (ischecked) {
                        mPsychoOrderDiscountModel = mPsychoOrderDiscountModelList.get(position);
                    } else {
                        mPsychoOrderDiscountModel = null;
                    }

                    if (mPsychoOrderDiscountModel == null) {
                        if (type == 2) {
                            buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                        } else {
                            buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                        }
                    } else {
                        double pay = 0.0;
                        if (type == 2) {
                            buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                            pay = psychoDetailModel.getServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                        } else {
                            buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                            pay = psychoDetailModel.getConsultServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                        }
                        if (pay < 0) {
                            pay = 0;
                        }
                        String s = String.format("%.2f", pay);
                        buy_balance.setText("￥" + s);
                    }

                    psyDiscountAdapter.notifyDataSetChanged();
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            psycho_discount_list.setLayoutManager(manager);
            psycho_discount_list.setAdapter(psyDiscountAdapter);
        }
    }

    @Override
    public void onObtainOrderDiscountFailed() {
        // Clearing the list makes a tap on the coupon area show the toast that no coupon is
        // available.
        mPsychoOrderDiscountModelList = null;
    }

    /**
     * Builds the order request from the selected slot, coupon and good-at area. The detail type is
     * mapped to the server order type: 1 becomes "2" and anything else becomes "1". In edit mode
     * the area codes are sent as shown in their labels, leading "+" included.
     */
    private void doBuy() {
        PsychoOrderParam param = new PsychoOrderParam();
        param.setTalkerId(psychoDetailModel.getStudentId() + "");
        if (currentPsychoAppoint != null) {
            param.setAppointId(currentPsychoAppoint.getId() + "");
        }
        if (mPsychoOrderDiscountModel == null) {
            param.setCouponId("");
        } else {
            param.setCouponId(mPsychoOrderDiscountModel.getId() + "");
        }

        // The good-at area sent is the one at the position of the tag the user picked in the flow
        // layout (checkedAdvantageTags), the first one by default.
        if (psychoDetailModel.getGoodAtAreaList() != null && psychoDetailModel.getGoodAtAreaList().size() > checkedAdvantageIndex) {
            param.setGoodAt(psychoDetailModel.getGoodAtAreaList().get(checkedAdvantageIndex).getK() + "");
        }
        if (type == 1) {
            param.setOrderType("2");
        } else {
            param.setOrderType("1");
        }

        if (isShowEdit) {
            param.setPhone(phoneET.getText().toString());
            param.setCode(psychoVerifyET.getText().toString());
            param.setUrgentPhone(urgentPhoneET.getText().toString());
            param.setUrgentName(urgentNameET.getText().toString());
            param.setNationCode(area_code.getText().toString());
            param.setUrgentNationCode(urgent_area_code.getText().toString());
            param.setOpenid("");
            param.setTalkType("0");
        } else {
            param.setPhone(psychoDetailModel.getPhone());
            param.setUrgentPhone(psychoDetailModel.getUrgentPhone());
            param.setUrgentName(psychoDetailModel.getUrgentName());
            param.setNationCode(psychoDetailModel.getNationCode());
            param.setUrgentNationCode(psychoDetailModel.getUrgentNationCode());
            param.setOpenid("");
            param.setTalkType("0");
        }
        // The reply arrives in onCreateOrderSuccess or onCreateOrderFail.
        psychoConsultOrderDetailPresent.sentCreateOrderDetail(param);
    }

    @Override
    public void onCreateOrderFail() {
    }

    @Override
    public void onCreateOrderSuccess(PsyCreateChoOrderModel model) {
        if (model == null) {
            ToastUtils.setToast("获取订单失败");
            return;
        }

        psyCreateChoOrderModel = model;

        // Real fees at or below 0.0000001 count as zero, so a rounded free order goes through
        // zeroPay and no payment is started.
        if (model.getRealFee() <= 0.0000001) {
            psychoConsultOrderDetailPresent.zeroPay(model.getId() + "");
        } else {
            psychoConsultOrderDetailPresent.payWx(model.getId() + "");
        }
    }

    @Override
    public void onPostOrderDetailSuccess() {

    }

    @Override
    public void onPostOrderDetailFail() {

    }

    @Override
    public void onObtainChatCodeInfoFail() {

    }

    @Override
    public void onObtainChatCodeInfo(PsychoChatCodeInfoModel info) {

    }

    /**
     * Type 1 opens the visitor order detail page and other types open the confide success page;
     * the created order's id is preferred over the model's order id. The screen then finishes
     * after a short delay.
     */
    @Override
    public void onZeroPaySuccess() {
        setResult(RESULT_OK);
        if (type == 1) {
            Intent intent = new Intent(this, VisitorOrderInfoDetailActivity.class);
            if (psyCreateChoOrderModel != null) {
                intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
            } else if (psychoDetailModel != null) {
                intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PsychologyConfidePayOrderSuccessActivity.class);
            if (psyCreateChoOrderModel != null) {
                intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
            } else if (psychoDetailModel != null) {
                intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
            }
            startActivity(intent);
        }
        closeDelayed("支付成功");
    }

    @Override
    public void onZeroPayFailed() {
        setResult(RESULT_CANCELED);
        ToastUtils.setToast("支付失败");
    }

    /**
     * Used on the fetch path: stores the model, fills the form, then requests coupons for the
     * price that matches the type, as initData does.
     */
    @Override
    public void onObtainDetail(PsychoDetailModel model) {
        if (model == null)
            return;
        psychoDetailModel = model;
        setView();
        if (type == 1) {
            psychoConsultOrderDetailPresent.getPsychoDiscount("1", psychoDetailModel.getConsultServicePrice() + "", psychoDetailModel.getStudentId() + "");//获取优惠券
        } else {
            psychoConsultOrderDetailPresent.getPsychoDiscount("2", psychoDetailModel.getServicePrice() + "", psychoDetailModel.getStudentId() + "");//获取优惠券
        }
    }

    @Override
    public void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo info) {
        mPsychoConsultUserInfo = info;
    }

    @Override
    public void onGetPsychoConsultUserInfoFailed() {

    }

    /**
     * authState is only updated when the face auth reply is non-null; submit reads it when there
     * is no visitor info.
     */
    @Override
    public void onObtainFace(PsychoFaceIAuthInfo info) {
        if (info != null) {
            authState = info.getAuthState();
        }
    }

    @Override
    public void onObtainFaceFailed() {

    }

    /**
     * Handles bus events on the main thread: type_pay_succ runs the same result-page flow as
     * onZeroPaySuccess, type_pay_error reports failure, and type_logout finishes the screen.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_pay_succ")) {
            setResult(RESULT_OK);
            if (type == 1) {
                Intent intent = new Intent(this, VisitorOrderInfoDetailActivity.class);
                if (psyCreateChoOrderModel != null) {
                    intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
                } else if (psychoDetailModel != null) {
                    intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PsychologyConfidePayOrderSuccessActivity.class);
                if (psyCreateChoOrderModel != null) {
                    intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
                } else if (psychoDetailModel != null) {
                    intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
                }
                startActivity(intent);
            }
            closeDelayed("支付成功");
        } else if (event.getType().equals("type_pay_error")) {
            setResult(RESULT_CANCELED);
            ToastUtils.setToast("支付失败");
        } else if (event.getType().equals("type_logout")) {
            finish();
        }
    }

    /**
     * Shows a long toast and finishes after 500 ms through the handler, so the result page opened
     * just before stays on top.
     */
    private void closeDelayed(String msg) {
        CommonTools.alerts(this, msg, Toast.LENGTH_LONG);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PsychologyConsultantReserveActivity.this.finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销事件监听
        EventBusUtil.unRegister(this);
    }

    /**
     * Only result code 11 is handled; its face_result extra is kept in orderNo and, when
     * non-empty, sent to getPsychoFaceAuth, whose reply sets authState in onObtainFace.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.d("haomin", "onActivityResult " + resultCode);
        if (resultCode == 11) {
            if (data != null) {
                orderNo = data.getStringExtra("face_result");
                if (!TextUtils.isEmpty(orderNo)) {
                    psychoConsultOrderDetailPresent.getPsychoFaceAuth(orderNo);
                }
            }

        }
    }
}

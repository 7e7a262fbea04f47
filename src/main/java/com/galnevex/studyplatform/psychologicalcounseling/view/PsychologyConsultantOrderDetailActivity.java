/*
 * Runs the order screen for booking a paid session with one counselor, either a consultation (type
 * 1) or a confide session (type 2). initData reads the intent extras and either takes a serialized
 * PsychoDetailModel or asks the presenter to fetch one by talkerId; both paths end in setView
 * filling the form and a coupon request for the type's price. The user picks a time slot (type 1
 * only), a coupon, a talk mode and contact details, which may need an SMS code; submit validates
 * these, shows a confirmation dialog the first time, and doBuy packs everything into a
 * PsychoOrderParam for the presenter. The presenter answers through the IPsychoConsultOrderDetail
 * callbacks. A created order goes to zero-pay or payWx, and success, from onZeroPaySuccess or an
 * EventBus pay event, opens the matching success screen and closes this one. The fields
 * psychoDetailModel, type, talkType, isShowEdit, currentPsychoAppoint and
 * mPsychoOrderDiscountModel carry the state shared between these steps.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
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
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsyDiscountAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfidePayOrderSuccessActivity;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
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

@ContentView(R.layout.activity_psycho_consultant_order_detail_layout)
public class PsychologyConsultantOrderDetailActivity extends BaseActivity implements IPsychoConsultOrderDetail {

    /**
     * Default SharedPreferences, read once in setView to prefill the phone box with the stored
     * login phone.
     */
    private SharedPreferences sp;
    @ViewInject(R.id.psycho_consultant_order_name_tv)
    TextView nameTV;
    @ViewInject(R.id.psycho_consultant_order_time_tv)
    TextView orderTimeTV;
    @ViewInject(R.id.psycho_consultant_order_way_tv)
    TextView psycho_consultant_order_way_tv;

    @ViewInject(R.id.psycho_consultant_time_tv)
    TextView psycho_consultant_time_tv;

    @ViewInject(R.id.psycho_consultant_order_call_tv)
    TextView psycho_consultant_order_call_tv;
    @ViewInject(R.id.confide_order_image_text_tv)
    TextView confide_order_image_text_tv;

    @ViewInject(R.id.phone_input)
    EditText phoneET;
    @ViewInject(R.id.psycho_verify)
    EditText psychoVerifyET;
    //紧急联系人
    @ViewInject(R.id.urgent_number)
    EditText urgentPhoneET;
    @ViewInject(R.id.urgent_name)
    EditText urgentNameET;

    @ViewInject(R.id.psycho_consultant_avater)
    ImageView avater;
    @ViewInject(R.id.verify_btn)
    TextView verifyBtn;
    /**
     * Seconds left in the SMS resend countdown; onSmsSend sets it to 60 and each handler tick
     * lowers it by one.
     */
    private int waitTime;
    //刷新验证码按钮的消息
    private final int Msg_Fresh_Verify_btn = 1;

    //是否已弹出过支付确认框
    private boolean isShow;

    @ViewInject(R.id.psycho_available_tv)
    TextView psychoAvailableTV;
    @ViewInject(R.id.buy_balance)
    TextView buy_balance;
    @ViewInject(R.id.consultant_start1)
    TextView consultant_start1;
    @ViewInject(R.id.tag_advantage)
    FlowTagLayout advantageFlowTagLayout;
    @ViewInject(R.id.consultant_validity_period_tv)
    TextView periodTimeTV;
    @ViewInject(R.id.do_buy_tv)
    TextView butTv;
    @ViewInject(R.id.psy_order_process)
    TextView psy_order_process;
    @ViewInject(R.id.urgent_area_code)
    TextView urgent_area_code;
    @ViewInject(R.id.area_code)
    TextView area_code;
    @ViewInject(R.id.cl_contact_edit)
    ConstraintLayout cl_contact_edit;
    @ViewInject(R.id.cl_contact_info)
    ConstraintLayout cl_contact_info;
    @ViewInject(R.id.edit_btn)
    LinearLayout edit_btn;
    //紧急联系人
    @ViewInject(R.id.psycho_contact_name_tv1)
    TextView psycho_contact_name_tv1;
    @ViewInject(R.id.psycho_contact_urgent_tv1)
    TextView psycho_contact_urgent_tv1;
    @ViewInject(R.id.psycho_contact_tv2)
    TextView psycho_contact_tv2;


    @ViewInject(R.id.psycho_cl_discount)
    ConstraintLayout psycho_cl_discount;
    @ViewInject(R.id.psycho_discount_list)
    RecyclerView psycho_discount_list;
    /**
     * Area-code entries parsed from the MMKV cache in showAreaDialog1; if a later read finds no
     * cached JSON, the list from the previous parse is kept.
     */
    List<AreaCodeBean> mList;

    /**
     * True while the editable contact form is visible; submit validates the form fields only when
     * it is set, and doBuy then reads contacts from the form rather than from psychoDetailModel.
     */
    private boolean isShowEdit = false;

    //咨询类型 text=1,电话=0
    private int talkType = 0;

    /**
     * Created with the no-argument Handler constructor on the main thread, so its messages and
     * posted runnables run on the UI thread; it drives both the SMS countdown and the delayed
     * finish in closeDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick reschedules itself one second later while time remains. From waitTime 60,
            // the first tick shows "(59)" and the sixtieth shows "(0)"; the sixty-first finds 0
            // and takes the else branch to re-enable the button.
            if (msg.what == Msg_Fresh_Verify_btn) {
                if (waitTime > 0) {
                    waitTime--;
                    verifyBtn.setText("重新发送(" + waitTime + ")");
                    verifyBtn.setEnabled(false);
                    verifyBtn.setTextColor(0xffaaaaaa);
                    handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
                } else {
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText("重新发送");
                    verifyBtn.setTextColor(0xfffe6553);
                }
            }
        }
    };

    /**
     * Branches test either type == 1 or type == 2, so any other value, including the initial -1,
     * falls to the else side of each test.
     */
    private int type = -1;//跳转类型 咨询=1 倾诉=2
    /**
     * Any value other than -1 means the caller passed only a talkerId, and the detail model has to
     * be fetched.
     */
    private int fromPage = -1;
    /**
     * Built with this activity as both context and callback target; every network request on this
     * screen goes through it.
     */
    private PsychoConsultOrderDetailPresent psychoConsultOrderDetailPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is touched; switchTalkType on the next lines already
        // styles injected views.
        x.view().inject(this);
        // Registration lets onEventMainThread receive the pay result and logout events; onDestroy
        // removes it.
        EventBusUtil.register(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        psychoConsultOrderDetailPresent = new PsychoConsultOrderDetailPresent(this, this);
        // Applies the highlight for the initial talkType of 0, the phone option.
        switchTalkType(talkType == 1);
        initData();
    }


    /**
     * Chooses between the two ways this screen gets its counselor model. Only the serialized path
     * fills the form here; the talkerId path does it later, in onObtainDetail.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is read without a null check, so the starting intent is expected to carry
        // extras.
        fromPage = bundle.getInt("fromPage", -1);

        if (fromPage != -1) {
            type = bundle.getInt("detail_type");
            int talkerId = bundle.getInt("talkerId");
            // The request is asynchronous; setView and the coupon request both run from
            // onObtainDetail once the model arrives.
            psychoConsultOrderDetailPresent.getPsychoConsultantDetail("" + talkerId);
        } else {
            try {
                // A missing extra leaves the model null, and the price getter below then throws.
                // That exception, like a failed cast, is caught at the end of this block, so the
                // screen stays unfilled.
                psychoDetailModel = (PsychoDetailModel) bundle.getSerializable("PsychoDetailModel");
                type = bundle.getInt("detail_type");
                //1,代表在线咨询，2,代表在线倾诉
                if(type==1){
                    // Each branch passes the price charged for its type: the consult service price
                    // for type 1, and getServicePrice for type 2.
                    psychoConsultOrderDetailPresent.getPsychoDiscount("1", "" + psychoDetailModel.getConsultServicePrice(), "" + psychoDetailModel.getStudentId());
                }else {
                    psychoConsultOrderDetailPresent.getPsychoDiscount("2", "" + psychoDetailModel.getServicePrice(), "" + psychoDetailModel.getStudentId());
                }

                // psychoDetailModel is already assigned at this point, so the coupon callback can
                // read its couponState whenever it arrives.
                setView();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Only swaps the highlighted and plain styles between the two option views; callers set
     * talkType themselves.
     */
    private void switchTalkType(Boolean type) {
        if (type) {
            // 图文咨询
            confide_order_image_text_tv.setBackground(getResources().getDrawable(R.drawable.bg_f95249_4_shape));
            confide_order_image_text_tv.setTextColor(getResources().getColor(R.color.white));
            psycho_consultant_order_call_tv.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            psycho_consultant_order_call_tv.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            // 电话咨询
            psycho_consultant_order_call_tv.setBackground(getResources().getDrawable(R.drawable.bg_f95249_4_shape));
            psycho_consultant_order_call_tv.setTextColor(getResources().getColor(R.color.white));
            confide_order_image_text_tv.setBackground(getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            confide_order_image_text_tv.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * Chooses the text mode, stored as talkType 1.
     */
    @Event(value = {R.id.confide_order_image_text_tv})
    private void goImageText(View view) {
        switchTalkType(true);
        talkType = 1;
    }

    /**
     * Chooses the phone mode, stored as talkType 0.
     */
    @Event(value = {R.id.psycho_consultant_order_call_tv})
    private void goCall(View view) {
        switchTalkType(false);
        talkType = 0;
    }

    /**
     * Fills every part of the form from psychoDetailModel and attaches the text and click
     * listeners; it returns early when no model is loaded.
     */
    private void setView() {

        if (psychoDetailModel == null) return;
        nameTV.setText(psychoDetailModel.getPersonalName());

        // A confide session has a fixed 30-minute length and its own labels, so no time slot is
        // picked. A consultation instead opens selectTime when the time row is tapped.
        if (type == 2) {
            orderTimeTV.setText("30分钟");
            consultant_start1.setText("开始倾诉");
            psy_order_process.setText("倾诉流程");
            psycho_consultant_time_tv.setText("倾诉时长");
            psycho_consultant_order_way_tv.setText("倾诉方式");

        } else {
            orderTimeTV.setText("请选择预约时间段");
            orderTimeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTime();
                }
            });
        }


        // Builds the good-at tags and preselects the first, so checkedAdvantagePosition is valid
        // before any tap.
        initAdavtageFilter();

        TextWatcher textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneET.addTextChangedListener(textWatcher1);
        psychoVerifyET.addTextChangedListener(textWatcher1);

        // Prefills with the stored login phone; when the model has its own phone, the block
        // further down overwrites this.
        phoneET.setText(sp.getString(Constant.SP_LOGIN_USER_PHONE, null));
        phoneET.setSelection(phoneET.getText().length());
        YWImageLoader.loadCircleCrop(avater, psychoDetailModel.getPersonalAvatarUrl());

        //显示价格
        if (type == 2) {
            buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
        } else {
            buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
        }


        // Only confide orders reveal the good-at label and tags, and only when there is at least
        // one area. Otherwise their visibility stays as the layout sets it, although the tags are
        // still built and doBuy still sends the selected key.
        if (type == 2) {
            if (psychoDetailModel.getGoodAtAreaList() != null && psychoDetailModel.getGoodAtAreaList().size() > 0) {
                psycho_consultant_order_direction_tv.setVisibility(View.VISIBLE);
                advantageFlowTagLayout.setVisibility(View.VISIBLE);

            }

        }

        // Strips whitespace as it is typed. For example, "138 0013" becomes "1380013" with the
        // cursor at the end. The replace fires this watcher again, but that pass finds nothing to
        // strip and stops.
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    String input = s.toString();
                    String newStr = input.replaceAll("\\s+", "");
                    if (!newStr.equals(input)) { // 如果过滤后的字符串和原始字符串不同，说明有空格被去掉了
                        s.replace(0, s.length(), newStr); // 替换成没有空格的字符串
                        Selection.setSelection(s, s.length()); // 将光标移动到字符串末尾
                    }
                }
            }
        });

        //紧急联系人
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
                    String input = s.toString();
                    String newStr = input.replaceAll("\\s+", "");
                    if (!newStr.equals(input)) { // 如果过滤后的字符串和原始字符串不同，说明有空格被去掉了
                        s.replace(0, s.length(), newStr); // 替换成没有空格的字符串
                        Selection.setSelection(s, s.length()); // 将光标移动到字符串末尾
                    }
                }
            }
        });

        // A model that already has a phone shows the read-only summary card with an edit button.
        // Without one, the form is shown and isShowEdit makes submit demand every field plus the
        // SMS code.
        if (!TextUtils.isEmpty(psychoDetailModel.getPhone())) {
            isShowEdit = false;
            cl_contact_edit.setVisibility(View.GONE);
            cl_contact_info.setVisibility(View.VISIBLE);
            edit_btn.setVisibility(View.VISIBLE);
            phoneET.setText(psychoDetailModel.getPhone());
            // Builds the summary as "+code-number", for example "+86-13800000000" from a nation
            // code "86" and that phone.
            psycho_contact_tv2.setText("+" + psychoDetailModel.getNationCode() + "-" + psychoDetailModel.getPhone());
        } else {
            isShowEdit = true;
            cl_contact_edit.setVisibility(View.VISIBLE);
            cl_contact_info.setVisibility(View.GONE);
            edit_btn.setVisibility(View.GONE);
        }

        // Switches from the summary card to the form and prefills it from the model. The area-code
        // views get a "+" prepended to the stored codes.
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Saved emergency contact details go both into the form fields and into the summary card,
        // so either view is populated.
        if (!TextUtils.isEmpty(psychoDetailModel.getUrgentName())) {
            urgentNameET.setText(psychoDetailModel.getUrgentName());
            psycho_contact_name_tv1.setText(psychoDetailModel.getUrgentName());
        }
        if (!TextUtils.isEmpty(psychoDetailModel.getUrgentPhone())) {
            urgentPhoneET.setText(psychoDetailModel.getUrgentPhone());
            psycho_contact_urgent_tv1.setText("+" + psychoDetailModel.getUrgentNationCode() + "-" + psychoDetailModel.getUrgentPhone());

        }

    }

    /**
     * Opens the coupon picker dialog, marked with the coupon chosen so far. An empty or missing
     * list only shows a toast, and XClickUtil drops rapid repeat taps.
     */
    @Event(value = {R.id.psycho_available_tv})
    private void availableDiscount(View view) {
        if (mPsychoOrderDiscountModelList == null || mPsychoOrderDiscountModelList.size() == 0) {
            ToastUtils.setToast("没有可用优惠券");
            return;
        }
        if (!XClickUtil.isValidClick()) {
            return;
        }

        PsychoDiscountBottomDialog psychoDiscountBottomDialog = new PsychoDiscountBottomDialog(this, mPsychoOrderDiscountModelList, mPsychoOrderDiscountModel, type);
        psychoDiscountBottomDialog.setOnItemClickListener(new PsyDiscountBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, boolean isSelect) {
                if (mPsychoOrderDiscountModelList == null) {
                    return;
                }

                // Tapping the selected coupon again arrives with isSelect false and clears the
                // choice.
                if (isSelect == true) {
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

                    // With no coupon chosen, the label goes back to the count and the price to the
                    // full amount.
                    psychoAvailableTV.setText(mPsychoOrderDiscountModelList.size() + "张优惠卷");

                } else {
                    psychoAvailableTV.setText("-" + "￥" + mPsychoOrderDiscountModel.getCouponFee());
                    if (type == 2) {
                        buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                        // The coupon is subtracted and the result clamped at zero. For example, 99
                        // minus a 20 coupon shows "￥79.00", and a 120 coupon shows "￥0.00". The
                        // amount charged is still computed by the server from the coupon id sent
                        // in doBuy.
                        double realFee = psychoDetailModel.getServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                        if (realFee < 0) {
                            realFee = 0;
                        }
                        String formattedNumber = String.format("%.2f", realFee);
                        buy_balance.setText("￥" + formattedNumber);

                    } else {
                        buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());
                        double realFee = psychoDetailModel.getConsultServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                        if (realFee < 0) {
                            realFee = 0;
                        }
                        String formattedNumber = String.format("%.2f", realFee);
                        buy_balance.setText("￥" + formattedNumber);
                    }

                }


            }
        });
        psychoDiscountBottomDialog.show();

    }

    /**
     * The counselor and order model that every step reads. It stays null until initData or
     * onObtainDetail sets it.
     */
    PsychoDetailModel psychoDetailModel;

    /**
     * Null until the coupon callback arrives, and reset to null when the coupon request fails;
     * both the dialog and the inline list index into it.
     */
    private List<PsychoOrderDiscountModel> mPsychoOrderDiscountModelList;


    /**
     * Opens the appointment dialog for this counselor. The chosen slot is kept in
     * currentPsychoAppoint, which submit requires for type 1 orders.
     */
    private void selectTime() {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        PsyChoAppointmentBottomDialog dialog = new PsyChoAppointmentBottomDialog(this, psychoDetailModel);
        dialog.setOnBottomClickListener(new PsyChoAppointmentBottomDialog.OnBottomClickListener() {
            @Override
            public void onBottomBtnClick(PsychoAppoint appoint) {
                // A null or unselected result clears the slot, so submit blocks again until a new
                // slot is chosen.
                if (appoint != null && appoint.isSelect()) {
                    currentPsychoAppoint = appoint;
                    orderTimeTV.setText(appoint.getAppointDate() + " " + appoint.getAppointStartTime() + "-" + appoint.getAppointEndTime());
                } else {
                    currentPsychoAppoint = null;
                    orderTimeTV.setText("请选择预约时间段");
                }
            }
        });
        dialog.show();
    }

    @ViewInject(R.id.psycho_consultant_order_direction_tv)
    TextView psycho_consultant_order_direction_tv;

    /**
     * Turns the counselor's good-at areas into tags and checks the first one by default. The tag
     * click handler keeps exactly one tag checked. doBuy sends the key of the area whose tag is
     * checked.
     */
    private void initAdavtageFilter() {
        if (psychoDetailModel == null) return;
        final List<TagModel> dataList = new ArrayList<>();
        List<PsychoDetailModel.GoodAtAreaList> goodAtAreaList = psychoDetailModel.getGoodAtAreaList();
        if (goodAtAreaList != null && goodAtAreaList.size() > 0) {
            for (int i = 0; i < goodAtAreaList.size(); i++) {
                PsychoDetailModel.GoodAtAreaList model = goodAtAreaList.get(i);
                // Tags are added in the same order as goodAtAreaList, which lets doBuy use the tag
                // position as an index into that list.
                dataList.add(new TagModel(model.getK(), model.getV()));
            }
            checkedAdvantageTags = dataList.get(0);
            checkedAdvantagePosition = 0;
            checkedAdvantageTags.setChecked(true);
        }

        final QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_adatange_detail_filter_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
                // The checked tag gets the highlight background and red text, and the others get
                // the plain grey style.
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_consult_filter_check);
                    helper.setTextColor(R.id.psycho_title, 0xfff54c46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.bg_f4f4f4_4_shape);
                    helper.setTextColor(R.id.psycho_title, 0xff666666);
                }
            }
        };
        advantageFlowTagLayout.setAdapter(adapter);
        advantageFlowTagLayout.setOnTagClickListener((parent, view, position) -> {

            TagModel model = dataList.get(position);
            for (TagModel model2 : dataList) {
                model2.setChecked(false);
            }
            model.setChecked(true);
            checkedAdvantageTags = model;
            checkedAdvantagePosition = position;
            // Redraws all tags so that only the newly checked one keeps the highlight.
            adapter.notifyDataSetChanged();

        });
        advantageFlowTagLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();


    }

    /**
     * The selected tag model; doBuy reads checkedAdvantagePosition rather than this field.
     */
    private TagModel checkedAdvantageTags = null;
    /**
     * Starts at 0 and is only changed by a tag tap.
     */
    private int checkedAdvantagePosition = 0;


    /**
     * 发送验证码
     */
    @Override
    public void onSmsSend() {
        closeWaitDialog();
        CommonTools.alertError(PsychologyConsultantOrderDetailActivity.this, "发送成功");
        waitTime = 60;
        this.handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    @Override
    public void onDialogError(String s) {
        closeWaitDialog();
        PsychologyConsultantOrderDetailActivity.this.showAlertDialog(PsychologyConsultantOrderDetailActivity.this, "提示", s, true);
    }

    @Override
    public void onObtainOrderDiscount(List<PsychoOrderDiscountModel> mPsychoOrderDiscountModelList) {
        if (mPsychoOrderDiscountModelList == null) {
            psycho_cl_discount.setVisibility(View.GONE);
            return;
        }


        psychoAvailableTV.setText(mPsychoOrderDiscountModelList.size() + "张优惠卷");
        // The parameter has the same name as the field, so this. is needed to store it.
        this.mPsychoOrderDiscountModelList = mPsychoOrderDiscountModelList;
        if (mPsychoOrderDiscountModelList.size() != 0) {
            // With couponState 0 the inline list is skipped and the row is hidden below, but the
            // list stays stored for the dialog opened from psychoAvailableTV.
            if (psychoDetailModel != null && psychoDetailModel.getCouponState() == 0) {
                //couponState 为 0 时不享受优惠
            } else {
                psyDiscountAdapter = new PsyDiscountAdapter(PsychologyConsultantOrderDetailActivity.this, this.mPsychoOrderDiscountModelList);
                psyDiscountAdapter.setOnItemClickListener(new PsyDiscountAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position, boolean isSelect) {
                        if (PsychologyConsultantOrderDetailActivity.this.mPsychoOrderDiscountModelList == null) {
                            return;
                        }

                        if (isSelect == true) {
                            // Selecting here sets the same mPsychoOrderDiscountModel as the
                            // dialog, so doBuy sends whichever coupon was chosen last in either
                            // place.
                            mPsychoOrderDiscountModel = PsychologyConsultantOrderDetailActivity.this.mPsychoOrderDiscountModelList.get(position);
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
                            if (type == 2) {
                                buy_balance.setText("￥" + psychoDetailModel.getServicePrice());
                                double realFee = psychoDetailModel.getServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                                // Clamps at zero inline, giving the same figures as the dialog
                                // path, for example "￥0.00" for a coupon larger than the price.
                                String formattedNumber = String.format("%.2f", realFee < 0 ? 0 : realFee);
                                buy_balance.setText("￥" + formattedNumber);

                            } else {
                                buy_balance.setText("￥" + psychoDetailModel.getConsultServicePrice());

                                double realFee = psychoDetailModel.getConsultServicePrice() - mPsychoOrderDiscountModel.getCouponFee();
                                String formattedNumber = String.format("%.2f", realFee < 0 ? 0 : realFee);
                                buy_balance.setText("￥" + formattedNumber);
                            }
                        }

                        // Redraws the list so that the adapter's selection state shows.
                        psyDiscountAdapter.notifyDataSetChanged();
                    }
                });
                LinearLayoutManager pythonLayoutManager = new LinearLayoutManager(PsychologyConsultantOrderDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                psycho_discount_list.setLayoutManager(pythonLayoutManager);
                psycho_discount_list.setAdapter(psyDiscountAdapter);
                psycho_cl_discount.setVisibility(View.VISIBLE);
                return;
            }

        }
        // Reached for an empty list, and for a non-empty list when couponState is 0.
        psycho_cl_discount.setVisibility(View.GONE);
    }

    @Override
    public void onObtainOrderDiscountFailed() {
        mPsychoOrderDiscountModelList = null;
    }

    //生成订单
    PsyCreateChoOrderModel psyCreateChoOrderModel;
    PsyDiscountAdapter psyDiscountAdapter;

    @Override
    public void onCreateOrderFail() {
    }

    @Override
    public void onCreateOrderSuccess(PsyCreateChoOrderModel psyCreateChoOrderModel) {
        if (psyCreateChoOrderModel == null) {
            ToastUtils.setToast("获取订单失败");
            return;
        }
        this.psyCreateChoOrderModel = psyCreateChoOrderModel;
        // The tiny threshold treats floating-point amounts at or near zero as free. For example,
        // 0.0 goes to zeroPay and 0.01 goes to payWx.
        if (psyCreateChoOrderModel.getRealFee() <= 0.0000001) {
            //如果需要支付的金额为0，调用免支付接口
            psychoConsultOrderDetailPresent.zeroPay(psyCreateChoOrderModel.getId() + "");
        } else {
            //调用微信接口
            psychoConsultOrderDetailPresent.payWx(psyCreateChoOrderModel.getId() + "");
        }
    }

    @Override
    public void onZeroPaySuccess() {
        setResult(Activity.RESULT_OK);
        if (type == 1) {
            Intent intent = new Intent(PsychologyConsultantOrderDetailActivity.this, PsychologyPayOrderSuccessActivity.class);
            if (psyCreateChoOrderModel != null) {
                intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
            } else if (psychoDetailModel != null) {
                intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
            }
            startActivity(intent);

        } else {
            Intent intent = new Intent(PsychologyConsultantOrderDetailActivity.this, PsychologyConfidePayOrderSuccessActivity.class);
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
        setResult(Activity.RESULT_CANCELED);
        ToastUtils.setToast("支付失败");

    }

    @Override
    public void onGetDetailFailed() {
    }

    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetailModel) {
        if (psychoDetailModel == null) {
            return;
        }
        this.psychoDetailModel = psychoDetailModel;
        setView();

        // The coupon request runs after setView so that the discount row sees the loaded model. As
        // in initData, each branch sends the price charged for its type.
        if (type == 1) {
            psychoConsultOrderDetailPresent.getPsychoDiscount("1", "" + psychoDetailModel.getConsultServicePrice(), "" + psychoDetailModel.getStudentId());
        } else {
            psychoConsultOrderDetailPresent.getPsychoDiscount("2", "" + psychoDetailModel.getServicePrice(), "" + psychoDetailModel.getStudentId());
        }

    }

    /**
     * This and the following callbacks belong to the shared presenter interface and have no work
     * on this screen.
     */
    @Override
    public void onGetFailed() {

    }

    @Override
    public void onObtainChatCodeInfo(PsychoChatCodeInfoModel psychoChatCodeInfoModel) {

    }

    @Override
    public void onObtainChatCodeInfoFail() {

    }

    @Override
    public void onGetPsychoConsultUserInfoFailed() {

    }

    @Override
    public void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo psychoConsultUserInfo) {

    }

    @Override
    public void onObtainOrderDetail(PsychoOrderDetailModel psychoOrderDetailModel) {

    }

    @Override
    public void onObtainFace(PsychoFaceIAuthInfo psychoFaceIAuthInfo) {

    }

    @Override
    public void onObtainFaceFailed() {

    }

    @Override
    public void onPostOrderDetailSuccess() {

    }

    @Override
    public void onPostOrderDetailFail() {

    }


    /**
     * 获取验证码
     */
    @Event(value = {R.id.verify_btn})
    private void refreshVerify(View view) {
        String phone = phoneET.getText().toString();
        String notCode = area_code.getText().toString();
        // Length is checked only for "+86": 10 or more characters pass there, and any other area
        // code skips the check.
        if (phone.length() < 10 && "+86".equals(notCode)) {
            CommonTools.alertError(PsychologyConsultantOrderDetailActivity.this, "请输入正确的手机号");
            return;
        }
        showWaitDialog("加载中...");
        // The server gets the code without its plus sign, for example "86" from "+86".
        String nationCode = notCode.replace("+", "");
        psychoConsultOrderDetailPresent.smsSend(phone, nationCode);

    }

    /**
     * 导航返回
     */
    @Event(value = {R.id.back_btn})
    private void back(View view) {
        finish();
    }

    /**
     * 立即购买
     */
    @Event(value = {R.id.do_buy_tv})
    private void submit(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (psychoDetailModel == null) {
            return;
        }
        if (type == 1 && currentPsychoAppoint == null) {
            ToastUtils.setToast("请选择预约时间");
            return;
        }

        if (isShowEdit) {
            // phoneET is tested in both of the first two checks, so an empty own phone always gets
            // the phone message first.
            if (TextUtils.isEmpty(urgentPhoneET.getText().toString()) || TextUtils.isEmpty(phoneET.getText().toString())) {
                ToastUtils.setToast("联系人电话不能为空");
                return;
            }
            if (TextUtils.isEmpty(urgentNameET.getText().toString()) || TextUtils.isEmpty(phoneET.getText().toString())) {
                ToastUtils.setToast("联系人不能为空");
                return;
            }

            // The emergency number must differ from the user's own; the comparison is exact text
            // after whitespace stripping.
            if (TextUtils.equals(urgentPhoneET.getText().toString(), phoneET.getText().toString())) {
                ToastUtils.setToast("联系人不能相同");
                return;
            }

            if (TextUtils.isEmpty(psychoVerifyET.getText().toString())) {
                ToastUtils.setToast("验证码不能为空");
                return;
            } else if (psychoVerifyET.getText().toString().length() < 6) {
                ToastUtils.setToast("验证码不正确");
                return;
            }
        }

        if (isShow) {
            doBuy();
        } else {
            //购买弹出框提示
            if (type == 1) {
                PsychoPayBottomDialog dialog = new PsychoPayBottomDialog(this);

                // The visitor line uses the logged-in user's real name, or the counselor model's
                // nickname when no user is stored.
                if (User.getUser(this)!=null) {
                    dialog.setVisiTv("来访者：" + User.getUser(this).getRealName());
                }else {
                    dialog.setVisiTv("来访者：" + psychoDetailModel.getNickname());
                }

                dialog.setConsultant("咨询师：" + psychoDetailModel.getPersonalName());
                dialog.setOnBtnClickListener(new PsychoPayBottomDialog.OnBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View view) {
                        // Only the left button places the order; the right button does nothing,
                        // and the dialog code decides whether it closes.
                        doBuy();
                    }

                    @Override
                    public void onRightBtnClick(View view) {

                    }
                });
                // Set before showing, so later taps skip this dialog regardless of how it was
                // closed.
                isShow = true;
                dialog.show();
            } else {
                // Every type other than 1 uses the confide dialog, which labels the counselor role
                // differently.
                PsychoPayConfideBottomDialog dialog = new PsychoPayConfideBottomDialog(this);
                if (User.getUser(this)!=null) {
                    dialog.setVisiTv("来访者：" + User.getUser(this).getRealName());
                }else {
                    dialog.setVisiTv("来访者：" + psychoDetailModel.getNickname());
                }
                dialog.setConsultant("倾诉师：" + psychoDetailModel.getPersonalName());

                dialog.setOnBtnClickListener(new PsychoPayConfideBottomDialog.OnBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View view) {
                        doBuy();
                    }

                    @Override
                    public void onRightBtnClick(View view) {

                    }
                });
                isShow = true;
                dialog.show();
            }
        }


    }

    /**
     * The emergency contact's area code is chosen from either its form view or its summary-card
     * view.
     */
    @Event(value = {R.id.urgent_area_code, R.id.psycho_contact_tv1})
    private void selectUrgentAreaCode(View view) {
        showAreaDialog1(true);
    }

    /**
     * The user's own area code is chosen the same way.
     */
    @Event(value = {R.id.area_code, R.id.psycho_contact_tv3})
    private void selectAreaCode(View view) {
        showAreaDialog1(false);
    }

    /**
     * Offers area codes from the cached list, or five built-in ones when nothing has been cached.
     * The picked "+code" text goes into the emergency or own area-code view, and the current text
     * is passed so the dialog can mark it.
     */
    private void showAreaDialog1(boolean isUrgent) {
        List<DialogBtnData> btnList = new ArrayList<>();

        String mobileCodeListJson = MMKVUtils.getString(Constant.MMKV_KEY_AREA_CODE);
        if (!TextUtils.isEmpty(mobileCodeListJson)) {
            mList = JsonUtil.getListObjFromJsonStr(mobileCodeListJson, AreaCodeBean.class);
        }

        if (mList != null && mList.size() > 0) {
            for (AreaCodeBean bean : mList) {
                // Every cached entry gets id 1; only the position is used when one is picked.
                btnList.add(new DialogBtnData(1, bean.getDicName(), "+" + bean.getDicValue()));
            }
        } else {
            btnList.add(new DialogBtnData(1, "中国大陆", "+86"));
            btnList.add(new DialogBtnData(2, "韩国", "+82"));
            btnList.add(new DialogBtnData(3, "日本", "+81"));
            btnList.add(new DialogBtnData(4, "美国 ", "+1"));
            btnList.add(new DialogBtnData(5, "澳大利亚", "+61"));
        }

        BottomDialog dialog = new BottomDialog(this, btnList);
        dialog.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (isUrgent) {
                    urgent_area_code.setText(btnList.get(position).getContent2());
                } else {
                    area_code.setText(btnList.get(position).getContent2());
                }
            }
        });
        if (isUrgent) {
            // Trimmed so that padding in the view text does not stop the dialog from matching its
            // entry.
            dialog.setCurrentNumber(urgent_area_code.getText().toString().trim());
        } else {
            dialog.setCurrentNumber(area_code.getText().toString().trim());
        }
        dialog.show();
    }

    /**
     * The chosen time slot; null until picked and cleared again if the picker returns nothing
     * selected.
     */
    private PsychoAppoint currentPsychoAppoint;
    /**
     * The chosen coupon, shared by the dialog and the inline list; null means the order is sent
     * without one.
     */
    private PsychoOrderDiscountModel mPsychoOrderDiscountModel;

    /**
     * Builds the order request from the current screen state and sends it. Its preconditions, a
     * loaded model and a slot for consultations, are enforced by submit.
     */
    private void doBuy() {
        PsychoOrderParam psychoOrderParam = new PsychoOrderParam();
        psychoOrderParam.setTalkerId("" + psychoDetailModel.getStudentId());
        if (currentPsychoAppoint != null) {
            // Confide orders never pick a slot, so they are sent without an appointment id.
            psychoOrderParam.setAppointId(currentPsychoAppoint.getId() + "");
        }
        if (mPsychoOrderDiscountModel == null) {
            // An empty coupon id stands for no coupon.
            psychoOrderParam.setCouponId("");
        } else {
            psychoOrderParam.setCouponId(mPsychoOrderDiscountModel.getId() + "");
        }
        if (psychoDetailModel.getGoodAtAreaList() != null && psychoDetailModel.getGoodAtAreaList().size() > 0) {
            // Assumes checkedAdvantagePosition is within goodAtAreaList; it comes from the tag
            // list, which is built from this list in the same order.
            psychoOrderParam.setGoodAt(psychoDetailModel.getGoodAtAreaList().get(checkedAdvantagePosition).getK() + "");
        }
        // Maps the screen type to the server's order type the other way round: consultation (1)
        // sends "2", and any other type sends "1".
        if (type == 1) {
            psychoOrderParam.setOrderType("2");
        } else {
            psychoOrderParam.setOrderType("1");
        }

        // With the form open, the typed values and the SMS code are sent, and the area codes are
        // the view texts with their "+". Otherwise the model's saved contacts are sent as stored,
        // with no code.
        if (isShowEdit) {
            psychoOrderParam.setPhone(phoneET.getText().toString());
            psychoOrderParam.setCode(psychoVerifyET.getText().toString());
            psychoOrderParam.setUrgentPhone(urgentPhoneET.getText().toString());
            psychoOrderParam.setUrgentName(urgentNameET.getText().toString());
            psychoOrderParam.setNationCode(area_code.getText().toString());
            psychoOrderParam.setUrgentNationCode(urgent_area_code.getText().toString());
            psychoOrderParam.setOpenid("");
            psychoOrderParam.setTalkType(talkType + "");
        } else {
            psychoOrderParam.setPhone(psychoDetailModel.getPhone());
            psychoOrderParam.setUrgentPhone(psychoDetailModel.getUrgentPhone());
            psychoOrderParam.setUrgentName(psychoDetailModel.getUrgentName());
            psychoOrderParam.setNationCode(psychoDetailModel.getNationCode());
            psychoOrderParam.setUrgentNationCode(psychoDetailModel.getUrgentNationCode());
            psychoOrderParam.setOpenid("");
            psychoOrderParam.setTalkType(talkType + "");
        }

        // Asynchronous; the reply arrives in onCreateOrderSuccess or onCreateOrderFail.
        psychoConsultOrderDetailPresent.sentCreateOrderDetail(psychoOrderParam);

    }


    /**
     * 事件总线
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_pay_succ")) {
            setResult(Activity.RESULT_OK);
            if (type == 1) {
                Intent intent = new Intent(PsychologyConsultantOrderDetailActivity.this, PsychologyPayOrderSuccessActivity.class);
                if (psyCreateChoOrderModel != null) {
                    intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
                } else if (psychoDetailModel != null) {
                    intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
                }

                startActivity(intent);
            } else {
                Intent intent = new Intent(PsychologyConsultantOrderDetailActivity.this, PsychologyConfidePayOrderSuccessActivity.class);
                if (psyCreateChoOrderModel != null) {
                    intent.putExtra("orderId", psyCreateChoOrderModel.getId() + "");
                } else if (psychoDetailModel != null) {
                    intent.putExtra("orderId", psychoDetailModel.getOrderId() + "");
                }

                startActivity(intent);
            }
            closeDelayed("支付成功");
        } else if (event.getType().equals("type_pay_error")) {
            setResult(Activity.RESULT_CANCELED);
            ToastUtils.setToast("支付失败");
        } else if (event.getType().equals("type_logout")) {
            finish();
        }
    }

    /**
     * Shows the message, then finishes half a second later through the same handler, so the
     * message is visible before the screen closes.
     */
    private void closeDelayed(String success) {
        CommonTools.alerts(this, success, 1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PsychologyConsultantOrderDetailActivity.this.finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }


}

/*
 * Shows a counseling visitor's intake form for one order, read-only when the order_info_type extra
 * is 1 and editable otherwise. onCreate asks PsychoVisitorEditInfoPresent for the order detail
 * and, through loadAddress, for the city list. The presenter answers through onObtainDetail, which
 * fills the form with setInfo, and onObtainCityDetail, which builds the city picker with
 * initPlaceData. Dictionary choices come from a tag map cached in MMKV, and each choice is held as
 * a string id field in which "-1" means nothing picked. On submit, checkSubmit validates the form
 * and ReservationNow packs the views and id fields into a PsychoVisitorInfoParam for the
 * presenter, whose success callback closes the screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.JsonBean;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoVisitorInfoParam;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoVisitorEditInfoDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoVisitorEditInfoPresent;
import com.galnevex.studyplatform.util.TagConstant;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_visitor_detail_layout)
public class PsychologyVisitorDetailInfoActivity extends BaseActivity implements IPsychoVisitorEditInfoDetail {
    /**
     * Read from the order_info_visitor_id extra in onCreate, 0 when that extra is absent.
     */
    private int visitorId;
    @ViewInject(R.id.psycho_consultant_avater)
    ImageView imageView;
    @ViewInject(R.id.psycho_consultant_order_name_tv)
    TextView orderNameTv;
    @ViewInject(R.id.psycho_appellation_ev)
    EditText appellationNameEv;
    @ViewInject(R.id.psycho_birth_info_tv)
    TextView birthTv;
    @ViewInject(R.id.psycho_relation_info_tv)
    TextView psychoRelationInfoTv;
    @ViewInject(R.id.psycho_urgent_name_ev)
    EditText psychoUrgentNameEt;
    @ViewInject(R.id.phone_input_urgent)
    EditText psychoUrgentContactEt;
    @ViewInject(R.id.psycho_consulted_history_info_tv)
    TextView psycho_consulted_history_info_tv;
    @ViewInject(R.id.psycho_consulted_history_count_info_tv)
    TextView psycho_consulted_history_count_info_tv;
    @ViewInject(R.id.psycho_consulted_history_diagnosis_info_tv)
    TextView psycho_consulted_history_diagnosis_info_tv;
    @ViewInject(R.id.psycho_city_info_tv)
    TextView psycho_city_info_tv;
    @ViewInject(R.id.psycho_question_type_info_tv)
    TextView psycho_question_type_info_tv;
    @ViewInject(R.id.psycho_info1_tv)
    TextView psycho_info1_tv;
    @ViewInject(R.id.psycho_learn_state_info_tv)
    TextView psycho_learn_state_info_tv;
    @ViewInject(R.id.psycho_educational_info_tv)
    TextView psycho_educational_info_tv;

    @ViewInject(R.id.psycho_consulted_history_group)
    Group psycho_consulted_history_group;
    @ViewInject(R.id.psycho_consulted_history_diagnosis_group)
    Group psycho_consulted_history_diagnosis_group;

    @ViewInject(R.id.phone_input)
    EditText contactEv;

    @ViewInject(R.id.area_code)
    TextView area_code;
    @ViewInject(R.id.area_code_urgent)
    TextView area_code_urgent;
    @ViewInject(R.id.iv_select_code)
    ImageView iv_select_code;
    @ViewInject(R.id.iv_select_urgent_code)
    ImageView iv_select_urgent_code;

    @ViewInject(R.id.et_info)
    EditText psycho_et_info;

    @ViewInject(R.id.check_male)
    CheckBox check_male;
    @ViewInject(R.id.check_female)
    CheckBox check_female;

    @ViewInject(R.id.check_consulted_yes)
    CheckBox check_consulted_yes;
    @ViewInject(R.id.check_consulted_no)
    CheckBox check_consulted_no;
    @ViewInject(R.id.check_consulted_treat_yes)
    CheckBox check_consulted_treat_yes;
    @ViewInject(R.id.check_consulted_treat_no)
    CheckBox check_consulted_treat_no;
    /**
     * Tag dictionary filled by getTagInfo; each value is a JSON string that getTagChildList parses
     * into a TagModel on demand. It stays null until getTagInfo has run.
     */
    private Map<String, String> hashMap;
    /**
     * Area codes last parsed from MMKV. It is a field, so a later dialog opened while the cache is
     * empty reuses the list parsed earlier.
     */
    List<AreaCodeBean> mList;

    @ViewInject(R.id.check_psycho_behavior_think)
    CheckBox check_psycho_behavior_think;
    @ViewInject(R.id.check_behavior_action)
    CheckBox check_behavior_action;
    @ViewInject(R.id.check_behavior_no)
    CheckBox check_behavior_no;
    @ViewInject(R.id.check_behavior_not_sure)
    CheckBox check_behavior_not_sure;

    @ViewInject(R.id.psycho_service_im)
    View psycho_service_im;
    @ViewInject(R.id.psycho_urgent_im)
    View psycho_urgent_im;
    @ViewInject(R.id.psycho_medical_history_im)
    View psycho_medical_history_im;
    @ViewInject(R.id.psycho_other_im)
    View psycho_other_im;


    @ViewInject(R.id.service_group)
    Group service_group;
    @ViewInject(R.id.urgent_group)
    Group urgent_group;
    @ViewInject(R.id.medical_history_group)
    Group medical_history_group;
    @ViewInject(R.id.medical_other_group)
    Group medical_other_group;

    @ViewInject(R.id.bottom_group)
    Group bottom_group;

    @ViewInject(R.id.reservation_tv)
    private TextView saveTv;

    /**
     * Created in onCreate with this activity as its callback target, so every on* method below is
     * reached through it.
     */
    private PsychoVisitorEditInfoPresent psychoVisitorEditInfoPresent;
    /**
     * Set from the order_info_type extra, defaulting to 1 when the extra is missing. 1 means
     * view-only; any other value makes the form editable, and 2 also makes a successful submit
     * return result code 1007.
     */
    private int type = -1;
    private String orderId = "";
    private PsychoOrderDetailModel psychoOrderDetailModel;
    /**
     * Bound to the main looper; the submit callbacks post through it so toasts and finish run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @ViewInject(R.id.title)
    CommonTitleView title;
    /**
     * Dictionary ids chosen in the form, kept as strings with "-1" meaning no choice. setInfo and
     * the pickers write them, checkSubmit rejects some while still "-1", and ReservationNow leaves
     * several out of the request while they are "-1".
     */
    private String consultPlaceType = "-1";//咨询地点
    private String consultCountType = "-1";
    private String spiritDefiniteType = "-1";
    private String selfHarmState = "-1";
    private String educationType = "-1";
    private String troublesType = "-1";
    private String cityTypeId = "-1";
    private String birdDayTypeId = "-1";
    private String relationType = "-1";
    private String learnType = "-1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the layout from @ContentView and binds every @ViewInject field and @Event method;
        // all view access below depends on this running first.
        x.view().inject(this);
        Bundle bundle = getIntent().getExtras();
        psychoVisitorEditInfoPresent = new PsychoVisitorEditInfoPresent(this, this);
        // The extras decide the mode and the order; the detail request below uses orderId as read
        // here.
        visitorId = bundle.getInt("order_info_visitor_id", 0);
        type = bundle.getInt("order_info_type", 1);
        orderId = bundle.getString("order_id");
        // The reply arrives through onObtainDetail, which stores the model and calls setInfo.
        psychoVisitorEditInfoPresent.getPsychoConsultantOrderDetail(orderId);
        // Loads the tag map and requests the city list; the tag map is needed by every dictionary
        // lookup in setInfo and the pickers.
        initData();

        // Read-only mode: checkboxes stop taking clicks so they keep the loaded answers, the arrow
        // drawables are stripped from picker rows, and setViewListener is never called, so no
        // picker or date dialog can open. The history groups are shown here, but setInfo may hide
        // them again from the stored answers. Area code views are hidden because setInfo shows
        // phones as "+code-phone" in one field.
        if (type == 1) {
            check_male.setClickable(false);
            check_female.setClickable(false);
            check_consulted_yes.setClickable(false);
            check_consulted_no.setClickable(false);
            check_consulted_treat_yes.setClickable(false);
            check_consulted_treat_no.setClickable(false);
            check_psycho_behavior_think.setClickable(false);
            check_behavior_action.setClickable(false);
            check_behavior_no.setClickable(false);
            check_behavior_not_sure.setClickable(false);
            birthTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psychoRelationInfoTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_consulted_history_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_consulted_history_count_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_consulted_history_diagnosis_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_question_type_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_city_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_learn_state_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            psycho_educational_info_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            setProhibitEdit(appellationNameEv);
            setProhibitEdit(contactEv);
            setProhibitEdit(psychoUrgentNameEt);
            setProhibitEdit(psychoUrgentContactEt);
            setProhibitEdit(psycho_et_info);
            bottom_group.setVisibility(View.GONE);
            psycho_consulted_history_group.setVisibility(View.VISIBLE);
            psycho_consulted_history_diagnosis_group.setVisibility(View.VISIBLE);
            area_code.setVisibility(View.GONE);
            area_code_urgent.setVisibility(View.GONE);
            iv_select_code.setVisibility(View.GONE);
            iv_select_urgent_code.setVisibility(View.GONE);

        } else {
            // Edit mode: pvTime must exist before birthTv's listener can show it, so the picker is
            // built before listeners attach. The history groups start hidden and only appear when
            // the matching "yes" box is checked.
            initTimePicker();
            setViewListener();
            psycho_consulted_history_group.setVisibility(View.GONE);
            psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
            bottom_group.setVisibility(View.VISIBLE);

        }
    }

    //紧急联系人区号
    @Event(value = {R.id.area_code_urgent, R.id.iv_select_urgent_code})
    private void selectUrgentAreaCode(View u) {
        showAreaDialog1(true);
    }

    //联系电话区号
    @Event(value = {R.id.area_code, R.id.iv_select_code})
    private void selectAreaCode(View u) {
        showAreaDialog1(false);
    }


    /**
     * Shows the area code list for either phone field. It parses the cached list from MMKV when
     * present, falls back to five built-in codes when no list is available, and writes the picked
     * code into area_code_urgent when isUrgent is true, otherwise into area_code.
     */
    private void showAreaDialog1(boolean isUrgent) {

        final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
        // An empty cache leaves mList as it was, so a list from an earlier call is still used.
        String json = MMKVUtils.getString(Constant.MMKV_KEY_AREA_CODE);
        if (!TextUtils.isEmpty(json)) {
            mList = JsonUtil.getListObjFromJsonStr(json, AreaCodeBean.class);
        }
        // Each dialog entry keeps the dictionary name as its label and "+" plus the value as
        // content2; for example an entry with dicValue 86 becomes "+86", which is what lands in
        // the area code view.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                AreaCodeBean data = mList.get(i);
                btnList.add(new DialogBtnData(1, data.getDicName(), "+" + data.getDicValue()));
            }
        } else {
            // Used only when no cached list has ever been parsed or the parsed list is empty.
            btnList.add(new DialogBtnData(1, "中国大陆", "+86"));
            btnList.add(new DialogBtnData(2, "韩国", "+82"));
            btnList.add(new DialogBtnData(3, "日本", "+81"));
            btnList.add(new DialogBtnData(4, "美国 ", "+1"));
            btnList.add(new DialogBtnData(5, "澳大利亚", "+61"));
        }
        final BottomDialog bc = new BottomDialog(PsychologyVisitorDetailInfoActivity.this, btnList);
        bc.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isUrgent is the method parameter captured by this listener; it selects which of
                // the two area code views receives the pick.
                if (isUrgent) {
                    area_code_urgent.setText(btnList.get(position).getContent2());
                } else {
                    area_code.setText(btnList.get(position).getContent2());
                }
            }
        });

        //选中状态
        if (isUrgent) {
            // The current text, such as "+86", is handed to the dialog as its selected state, so
            // it must match a content2 string exactly to be marked.
            bc.setCurrentNumber(area_code_urgent.getText().toString().trim());
        } else {
            bc.setCurrentNumber(area_code.getText().toString().trim());
        }

        bc.show();
    }

    /**
     * Copies the loaded order detail into the form and into the id fields; without a model or its
     * OrderDetail it returns and changes nothing. Each dictionary lookup compares every entry's
     * dicValue with the stored int, with no break, so the last match wins and an unmatched value
     * leaves both text and field unchanged. In read-only mode several empty values show "无"
     * instead of a blank.
     */
    private void setInfo() {
        if (psychoOrderDetailModel == null || psychoOrderDetailModel.getOrderDetail() == null) {
            return;
        }
        PsychoOrderDetailModel.OrderDetail orderDetail = psychoOrderDetailModel.getOrderDetail();
        orderNameTv.setText(psychoOrderDetailModel.getRealName());
        if (!TextUtils.isEmpty(orderDetail.getStudentNickname())) {
            appellationNameEv.setText(orderDetail.getStudentNickname());
        } else {
            // In edit mode an empty nickname stays empty, so checkSubmit will ask for it.
            if (type == 1) {
                appellationNameEv.setText("无");
            }
        }
        if (!TextUtils.isEmpty(orderDetail.getDateOfBirth())) {
            birthTv.setText(orderDetail.getDateOfBirth());
            // A stored birth date counts as picked, so checkSubmit accepts it without using
            // pvTime.
            birdDayTypeId = "1";
        }
        // Gender code 1 checks male and 2 checks female; any other value leaves both unchecked.
        if (orderDetail.getGender() == 1) {
            check_male.setChecked(true);
            check_female.setChecked(false);
        } else if (orderDetail.getGender() == 2) {
            check_male.setChecked(false);
            check_female.setChecked(true);
        }
        // Read-only mode joins code and number into one field, for example nation code 86 and
        // phone 12345 give "+86-12345". Edit mode puts only the number here, because the code has
        // its own view.
        if (type == 1) {//只看时
            contactEv.setText("+" + orderDetail.getNationCode() + "-" + orderDetail.getPhone());
        } else {//编辑时
            contactEv.setText(orderDetail.getPhone());
        }

        // The "+" prefix stays in these views, so ReservationNow sends nation codes such as "+86".
        area_code.setText("+" + orderDetail.getNationCode());
        area_code_urgent.setText("+" + orderDetail.getUrgentNationCode());
        if (!TextUtils.isEmpty(orderDetail.getUrgentName())) {
            psychoUrgentNameEt.setText(orderDetail.getUrgentName());
        }
        if (!TextUtils.isEmpty(orderDetail.getUrgentPhone())) {
            if (type == 1) {
                psychoUrgentContactEt.setText("+" + orderDetail.getUrgentNationCode() + "-" + orderDetail.getUrgentPhone());
            } else {
                psychoUrgentContactEt.setText(orderDetail.getUrgentPhone());
            }
        }
        // This local shadows the relationType field; the loop below writes the field through
        // this.relationType.
        int relationType = orderDetail.getRelationType();
        List<TagModel.ChildList> releationList = getTagChildList(TagConstant.URGENTRELEATIONID);//与你关系
        if (releationList != null) {
            for (TagModel.ChildList data : releationList) {
                if (data.getDicValue() == relationType) {
                    this.relationType = "" + relationType;
                    psychoRelationInfoTv.setText(data.getDicName());
                }
            }
        }

        // Consult state 1 checks yes and shows the place and count rows, 0 checks no and hides
        // them; any other value leaves both boxes unchecked and the visibility set in onCreate.
        if (orderDetail.getConsultState() == 1) {
            check_consulted_yes.setChecked(true);
            check_consulted_no.setChecked(false);
            psycho_consulted_history_group.setVisibility(View.VISIBLE);
        } else if (orderDetail.getConsultState() == 0) {
            check_consulted_yes.setChecked(false);
            check_consulted_no.setChecked(true);
            psycho_consulted_history_group.setVisibility(View.GONE);
        }

        // Same pattern for the diagnosis answer, driving the diagnosis type row's visibility.
        if (orderDetail.getSpiritState() == 1) {//yes 诊断
            check_consulted_treat_yes.setChecked(true);
            check_consulted_treat_no.setChecked(false);
            psycho_consulted_history_diagnosis_group.setVisibility(View.VISIBLE);
        } else if (orderDetail.getSpiritState() == 0) {//no 诊断
            check_consulted_treat_yes.setChecked(false);
            check_consulted_treat_no.setChecked(true);
            psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
        }

        // Self-harm codes 1 to 4 map to thought, action, no and not sure; the code is also stored
        // in selfHarmState so an untouched form submits the loaded value.
        if (orderDetail.getSelfHarmState() == 1) {//自残意念
            check_psycho_behavior_think.setChecked(true);
            check_behavior_action.setChecked(false);
            check_behavior_no.setChecked(false);
            check_behavior_not_sure.setChecked(false);
            selfHarmState = "1";
        } else if (orderDetail.getSelfHarmState() == 2) {//自残行为
            check_psycho_behavior_think.setChecked(false);
            check_behavior_action.setChecked(true);
            check_behavior_no.setChecked(false);
            check_behavior_not_sure.setChecked(false);
            selfHarmState = "2";
        } else if (orderDetail.getSelfHarmState() == 3) {//否
            check_psycho_behavior_think.setChecked(false);
            check_behavior_action.setChecked(false);
            check_behavior_no.setChecked(true);
            check_behavior_not_sure.setChecked(false);
            selfHarmState = "3";
        } else if (orderDetail.getSelfHarmState() == 4) {//不确定
            check_psycho_behavior_think.setChecked(false);
            check_behavior_action.setChecked(false);
            check_behavior_no.setChecked(false);
            check_behavior_not_sure.setChecked(true);
            selfHarmState = "4";
        }

        // Same lookup as the relation: for example a stored place type 2 matching an entry with
        // dicValue 2 sets the text to that entry's name and consultPlaceType to "2".
        int consultPlaceType = orderDetail.getConsultPlaceType();
        List<TagModel.ChildList> consultPlaceList = getTagChildList(TagConstant.CONSULTPLACEID);
        if (consultPlaceList != null) {
            for (TagModel.ChildList data : consultPlaceList) {
                if (data.getDicValue() == consultPlaceType) {
                    this.consultPlaceType = "" + consultPlaceType;
                    psycho_consulted_history_info_tv.setText(data.getDicName());
                }
            }
        }

        int consultCountType = orderDetail.getConsultCountType();
        List<TagModel.ChildList> consultCountList = getTagChildList(TagConstant.CONSULTCOUNTID);
        if (consultCountList != null) {
            for (TagModel.ChildList data : consultCountList) {
                if (data.getDicValue() == consultCountType) {
                    this.consultCountType = "" + consultCountType;
                    psycho_consulted_history_count_info_tv.setText(data.getDicName());
                }
            }
        }

        int spiritDefiniteType = orderDetail.getSpiritDefiniteType();
        List<TagModel.ChildList> spiritDefiniteList = getTagChildList(TagConstant.PROBLEMTYPEID);
        if (spiritDefiniteList != null) {
            for (TagModel.ChildList data : spiritDefiniteList) {
                if (data.getDicValue() == spiritDefiniteType) {
                    this.spiritDefiniteType = "" + spiritDefiniteType;
                    psycho_consulted_history_diagnosis_info_tv.setText(data.getDicName());
                }
            }
        }

        int troublesType = orderDetail.getTroublesType();
        List<TagModel.ChildList> troublesList = getTagChildList(TagConstant.ADATAGEMENTAREAID);
        if (troublesList != null) {
            for (TagModel.ChildList data : troublesList) {
                if (data.getDicValue() == troublesType) {
                    this.troublesType = "" + troublesType;
                    psycho_question_type_info_tv.setText(data.getDicName());
                }
            }
        }

        // An empty description is left as is, so the field keeps any text already present.
        if (!TextUtils.isEmpty(orderDetail.getTroublesDesc())) {
            psycho_et_info.setText(orderDetail.getTroublesDesc());
        }

        int learnType = orderDetail.getLearnState();
        List<TagModel.ChildList> learnTypeList = getTagChildList(TagConstant.LEARNSTATEID);
        // "无" is written first and replaced only when a dictionary entry matches, so read-only
        // mode never shows a blank learn state.
        if (type == 1) {
            psycho_learn_state_info_tv.setText("无");

        }
        if (learnTypeList != null) {
            for (TagModel.ChildList data : learnTypeList) {
                if (data.getDicValue() == learnType) {
                    psycho_learn_state_info_tv.setText(data.getDicName());
                }
            }
        }

        // Same default-then-match order as learn state above.
        int educationType = orderDetail.getEducationType();
        List<TagModel.ChildList> educationList = getTagChildList(TagConstant.EDUCATIONALID);
        if (type == 1) {
            psycho_educational_info_tv.setText("无");

        }
        if (educationList != null) {
            for (TagModel.ChildList data : educationList) {
                if (data.getDicValue() == educationType) {
                    psycho_educational_info_tv.setText(data.getDicName());
                }
            }
        }

        // cityHashMap is filled only by initPlaceData. If the city list has not arrived or the id
        // is unknown, get returns null, the chained call throws, and the catch shows "无" in
        // read-only mode. initPlaceData repeats this lookup for read-only mode once the list
        // arrives.
        int cityId = orderDetail.getCityId();
        String cityStr = "" + cityId;

        try {
            psycho_city_info_tv.setText(cityHashMap.get(cityStr).getProvinceName() + cityHashMap.get(cityStr).getCityName());
        } catch (Exception e) {
            if (type == 1) {
                psycho_city_info_tv.setText("无");
            }
        }

    }

    /**
     * Returns true when the form is incomplete, after toasting the message for the first failed
     * check, so callers stop on true. Checks run top to bottom and stop at the first failure, so
     * only one message shows at a time.
     */
    private boolean checkSubmit() {
        if (TextUtils.isEmpty(appellationNameEv.getText().toString()) || TextUtils.isEmpty(contactEv.getText().toString())) {
            ToastUtils.setToast("请完善咨询人基本信息");
            return true;
        }
        // birdDayTypeId becomes "1" when a date is picked in pvTime or a birth date is loaded
        // from the server.
        if (birdDayTypeId.equals("-1")) {
            ToastUtils.setToast("请完善咨询人基本信息");
            return true;
        }
        // Both boxes can end up unchecked because clicking a checked box unticks it, so this check
        // is still needed.
        if (!check_male.isChecked() && !check_female.isChecked()) {
            ToastUtils.setToast("请完善咨询人基本信息");
            return true;
        }
        // The number is required here, but the area code is not checked, since its view always has
        // some text once setInfo or the dialog has run.
        if (TextUtils.isEmpty(psychoUrgentNameEt.getText().toString()) || TextUtils.isEmpty(psychoUrgentContactEt.getText().toString())) {
            ToastUtils.setToast("请完善紧急联系人信息");
            return true;
        }
        // The type requirements apply only while their group is visible. A group is visible when
        // its "yes" box is checked and the medical history section is expanded. For example, yes
        // checked with a place picked but consultCountType still "-1" fails here with the medical
        // history message.
        if (psycho_consulted_history_diagnosis_group.getVisibility() == View.VISIBLE && spiritDefiniteType.equals("-1")) {
            ToastUtils.setToast("请完善过往病史");
            return true;
        }
        if (psycho_consulted_history_group.getVisibility() == View.VISIBLE
                && (consultPlaceType.equals("-1") || consultCountType.equals("-1"))) {
            ToastUtils.setToast("请完善过往病史");
            return true;
        }
        if (!check_consulted_yes.isChecked() && !check_consulted_no.isChecked()) {
            ToastUtils.setToast("请完善过往病史");
            return true;
        }
        if (!check_consulted_treat_yes.isChecked() && !check_consulted_treat_no.isChecked()) {
            ToastUtils.setToast("请完善过往病史");
            return true;
        }
        if (!check_psycho_behavior_think.isChecked() && !check_behavior_action.isChecked() && !check_behavior_no.isChecked() && !check_behavior_not_sure.isChecked()) {
            ToastUtils.setToast("请完善过往病史");
            return true;
        }
        // The description and the trouble type are both required; either one missing gives the
        // same message.
        if (TextUtils.isEmpty(psycho_et_info.getText().toString()) || troublesType.equals("-1")) {
            ToastUtils.setToast("请完善其他信息");
            return true;
        }

        return false;
    }

    /**
     * Loads the cached tag dictionary JSON into hashMap, keyed by TagConstant ids. On a parse
     * failure hashMap is left empty, and lookups find no entry.
     */
    private void getTagInfo() {
        //标签
        String info = MMKVUtils.getString(Constant.TAG_KEY);
        try {
            JSONObject object = new JSONObject(info == null ? "" : info);
            hashMap = JsonUtil.parseJsonObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
            hashMap = new HashMap<>();
        }
    }

    /**
     * Returns null when hashMap is not loaded, the key is missing or maps to an empty string, or
     * the JSON does not parse into a TagModel. Callers treat null as "no options" and skip the
     * lookup or return without opening a dialog.
     */
    private List<TagModel.ChildList> getTagChildList(String key) {
        String json = hashMap == null ? null : hashMap.get(key);
        TagModel tagModel = TextUtils.isEmpty(json) ? null : JsonUtil.getObjFromJsonStr(json, TagModel.class);
        return tagModel == null ? null : tagModel.getChildList();
    }


    /**
     * Without focus the field shows no cursor or keyboard, but setText still works, so setInfo can
     * fill it in read-only mode.
     */
    private void setProhibitEdit(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }


    /**
     * The tag map is read from MMKV right away; the city list comes back later through
     * onObtainCityDetail.
     */
    private void initData() {
        getTagInfo();
        psychoVisitorEditInfoPresent.loadAddress();
    }

    /**
     * Attached only in edit mode. Each CheckBox has already toggled itself when onClick runs, so
     * the handlers read the new state and adjust the partner boxes and groups around it.
     */
    private void setViewListener() {
        // Gender pair: checking one unchecks the other, so at most one stays checked.
        check_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_female.isChecked()) {
                    check_female.setChecked(false);
                }
            }
        });
        check_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_male.isChecked()) {
                    check_male.setChecked(false);
                }
            }
        });
        birthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show(v);
            }
        });
        // Dictionary picker pattern used by every row below: entries carry id = dicValue and the
        // name as both labels. A pick writes the name into the row and the id into its field, for
        // example an entry with dicValue 3 sets relationType to "3".
        psychoRelationInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.URGENTRELEATIONID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psychoRelationInfoTv.setText(btnList.get(position).getContent2());
                        relationType = "" + btnList.get(position).getId();
                    }
                }, "与你的关系", psychoRelationInfoTv);
            }
        });
        // After the toggle, checked yes clears no and shows the place and count rows; unchecked
        // yes hides them. For example, clicking yes while no is checked leaves only yes checked
        // and shows the group.
        check_consulted_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_consulted_no.isChecked()) {
                    check_consulted_no.setChecked(false);
                }
                if (check_consulted_yes.isChecked()) {
                    psycho_consulted_history_group.setVisibility(View.VISIBLE);
                } else
                    psycho_consulted_history_group.setVisibility(View.GONE);
                if (check_consulted_no.isChecked()) {
                    psycho_consulted_history_group.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the yes handler: checked no clears yes and hides the rows, and an unchecked no
        // leaves both boxes unchecked with the group state unchanged from before.
        check_consulted_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_consulted_yes.isChecked()) {
                    check_consulted_yes.setChecked(false);
                }
                if (check_consulted_no.isChecked()) {
                    psycho_consulted_history_group.setVisibility(View.GONE);
                }
                if (check_consulted_yes.isChecked()) {
                    psycho_consulted_history_group.setVisibility(View.VISIBLE);
                }
            }
        });
        // Picks where the visitor consulted before; the id feeds consultPlaceType, which
        // checkSubmit requires while the group is visible.
        psycho_consulted_history_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.CONSULTPLACEID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psycho_consulted_history_info_tv.setText(btnList.get(position).getContent2());
                        consultPlaceType = "" + btnList.get(position).getId();
                    }
                }, "咨询地方", psycho_consulted_history_info_tv);
            }
        });
        // Picks the number of previous consultations into consultCountType, checked alongside the
        // place.
        psycho_consulted_history_count_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.CONSULTCOUNTID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psycho_consulted_history_count_info_tv.setText(btnList.get(position).getContent2());
                        consultCountType = "" + btnList.get(position).getId();
                    }
                }, "咨询次数", psycho_consulted_history_count_info_tv);
            }
        });

        // Unlike the consult pair, yes always clears no, whether this click checked or unchecked
        // yes.
        check_consulted_treat_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_consulted_treat_no.setChecked(false);
                if (check_consulted_treat_yes.isChecked()) {
                    psycho_consulted_history_diagnosis_group.setVisibility(View.VISIBLE);
                } else
                    psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
                if (check_consulted_treat_no.isChecked()) {
                    psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
                }
            }
        });
        // Likewise, no always clears yes before the visibility checks.
        check_consulted_treat_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_consulted_treat_yes.setChecked(false);
                if (check_consulted_treat_no.isChecked()) {
                    psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
                }
                if (check_consulted_treat_yes.isChecked()) {
                    psycho_consulted_history_diagnosis_group.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picks the diagnosis type into spiritDefiniteType, required while the diagnosis group is
        // visible.
        psycho_consulted_history_diagnosis_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.PROBLEMTYPEID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psycho_consulted_history_diagnosis_info_tv.setText(btnList.get(position).getContent2());
                        spiritDefiniteType = "" + btnList.get(position).getId();
                    }
                }, "诊断", psycho_consulted_history_diagnosis_info_tv);
            }
        });

        // Four-way group: each click clears the other three and stores its code 1 to 4, even when
        // the click unticked the box itself. checkSubmit then rejects the form because no box is
        // checked, although selfHarmState still holds the code.
        check_psycho_behavior_think.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_behavior_action.setChecked(false);
                check_behavior_no.setChecked(false);
                check_behavior_not_sure.setChecked(false);
                selfHarmState = "1";
            }
        });
        check_behavior_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_psycho_behavior_think.setChecked(false);
                check_behavior_no.setChecked(false);
                check_behavior_not_sure.setChecked(false);
                selfHarmState = "2";
            }
        });
        check_behavior_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_behavior_action.setChecked(false);
                check_psycho_behavior_think.setChecked(false);
                check_behavior_not_sure.setChecked(false);
                selfHarmState = "3";
            }
        });
        check_behavior_not_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_behavior_action.setChecked(false);
                check_psycho_behavior_think.setChecked(false);
                check_behavior_no.setChecked(false);
                selfHarmState = "4";
            }
        });

        // Picks the trouble type; checkSubmit requires it together with the description.
        psycho_question_type_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.ADATAGEMENTAREAID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psycho_question_type_info_tv.setText(btnList.get(position).getContent2());
                        troublesType = "" + btnList.get(position).getId();
                    }
                }, "困扰类型", psycho_question_type_info_tv);
            }
        });

        // The picker reads options1Items and options2Items, which stay empty until initPlaceData
        // has run.
        psycho_city_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });
        // The learn state and education pickers fill learnType and educationType, which
        // ReservationNow sends only when not "-1".
        psycho_learn_state_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.LEARNSTATEID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psycho_learn_state_info_tv.setText(btnList.get(position).getContent2());
                        learnType = "" + btnList.get(position).getId();
                    }
                }, "学习状态", psycho_learn_state_info_tv);
            }
        });
        psycho_educational_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DialogBtnData> btnList = new ArrayList<DialogBtnData>();
                List<TagModel.ChildList> childList = getTagChildList(TagConstant.EDUCATIONALID);
                if (childList == null) {
                    return;
                }
                for (TagModel.ChildList data : childList) {
                    btnList.add(new DialogBtnData(data.getDicValue(), data.getDicName(), data.getDicName()));
                }
                showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        psycho_educational_info_tv.setText(btnList.get(position).getContent2());
                        educationType = "" + btnList.get(position).getId();
                    }
                }, "文化水平", psycho_educational_info_tv);
            }
        });
    }

    //带标题的选择弹窗
    private void showAreaDialog(List<DialogBtnData> list, CalcelBottomDialogAdapter.OnItemClickListener listener, String title, TextView textView) {
        // Titled variant of the option dialog, shared by the dictionary pickers. The row's current
        // text is passed as the selected state, so a row still showing its hint or "无" matches no
        // entry.
        CancelBottomDialog bc = new CancelBottomDialog(PsychologyVisitorDetailInfoActivity.this, list);
        bc.setOnItemClickListener(listener);
        bc.setTitle(title);
        //选中状态
        bc.setCurrentContent(textView.getText().toString().trim());
        bc.show();
    }

    /**
     * A null model leaves the form untouched. Otherwise the counselor's avatar and a greeting with
     * the counselor's nickname are shown, then setInfo fills the fields.
     */
    @Override
    public void onObtainDetail(PsychoOrderDetailModel psychoOrderDetailModel) {
        this.psychoOrderDetailModel = psychoOrderDetailModel;
        if (psychoOrderDetailModel != null) {
            YWImageLoader.loadCircleCrop(imageView, psychoOrderDetailModel.getTalkerAvatarUrl());
            psycho_info1_tv.setText("你好，我是咨询师" + this.psychoOrderDetailModel.getTalkerNickName() + ",为提升咨询效率和咨询效果，需要你尽快完善咨询信息，接下来我才能受理你的预约。期待我们的咨询！");
            setInfo();
        }
    }

    @Override
    public void onGetFailed() {

    }


    /**
     * Presenter callbacks may come from any thread, so the toast and finish are posted to the main
     * looper. Only type 2 sets result 1007 before the screen closes.
     */
    @Override
    public void onSendEditInfoSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("提交成功");
                if (type == 2) {
                    PsychologyVisitorDetailInfoActivity.this.setResult(1007);
                }
                finish();
            }
        });

    }

    /**
     * On failure the screen stays open with the user's input kept, so the user can submit again.
     */
    @Override
    public void onSendEditInfoFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("提交失败");
            }
        });
    }


    /**
     * The list is stored even when null, but only a non-null list builds the picker data and the
     * city map.
     */
    @Override
    public void onObtainCityDetail(List<CityModel> cityModel) {
        provinceBeanList = cityModel;
        if (cityModel != null) {
            initPlaceData();
        }
    }


    /**
     * Submits the form: checkSubmit returning true stops here, otherwise every field is read from
     * its view or id field into the parameter object.
     */
    @Event(R.id.reservation_tv)
    private void ReservationNow(View v) {
        if (checkSubmit()) {
            return;
        }
        PsychoVisitorInfoParam psychoVisitorInfoParam = new PsychoVisitorInfoParam();

        psychoVisitorInfoParam.setOrderId(orderId);
        // The area code text still has its "+" prefix, for example "+86".
        psychoVisitorInfoParam.setNationCode(area_code.getText().toString());
        psychoVisitorInfoParam.setUrgentNationCode(area_code_urgent.getText().toString());
        psychoVisitorInfoParam.setStudentNickname(appellationNameEv.getText().toString());
        psychoVisitorInfoParam.setDateOfBirth(birthTv.getText().toString());
        // checkSubmit has ensured one gender box is checked, so "1" here means male was checked.
        psychoVisitorInfoParam.setGender(check_female.isChecked() ? "2" : "1");
        psychoVisitorInfoParam.setPhone(contactEv.getText().toString());
        psychoVisitorInfoParam.setUrgentName(psychoUrgentNameEt.getText().toString());
        psychoVisitorInfoParam.setUrgentPhone(psychoUrgentContactEt.getText().toString());
        // Relation, city, education, learn state and trouble type are set only when picked; an
        // unpicked one is not set on the parameter object at all.
        if (!"-1".equals(relationType))
            psychoVisitorInfoParam.setRelationType(relationType);

        // checkSubmit has ensured one consult box is checked, so "1" means yes.
        psychoVisitorInfoParam.setConsultState(check_consulted_no.isChecked() ? "0" : "1");
        // These three are always sent as is, so "-1" goes out when the visitor answered no and
        // never picked a value.
        psychoVisitorInfoParam.setConsultPlaceType(consultPlaceType);
        psychoVisitorInfoParam.setConsultCountType(consultCountType);
        psychoVisitorInfoParam.setSpiritState(check_consulted_treat_yes.isChecked() ? "1" : "0");
        psychoVisitorInfoParam.setSpiritDefiniteType(spiritDefiniteType);

        psychoVisitorInfoParam.setSelfHarmState(selfHarmState);

        if (!"-1".equals(cityTypeId))
            psychoVisitorInfoParam.setCityId(cityTypeId);
        if (!"-1".equals(educationType))
            psychoVisitorInfoParam.setEducationType(educationType);
        if (!"-1".equals(learnType))
            psychoVisitorInfoParam.setLearnState(learnType);

        if (!"-1".equals(troublesType)) {
            psychoVisitorInfoParam.setTroublesType(troublesType);
        }


        psychoVisitorInfoParam.setTroublesDesc(psycho_et_info.getText().toString());

        // sendSave declares JSONException; it is only logged here, with no toast, and the screen
        // stays open.
        try {
            psychoVisitorEditInfoPresent.sendSave(psychoVisitorInfoParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapsible section: the click flips the group's visibility and swaps the arrow icon between
     * down and up.
     */
    @Event(R.id.psycho_service_info_ll)
    private void showServiceInfo(View v) {
        if (service_group.getVisibility() == View.VISIBLE) {
            service_group.setVisibility(View.GONE);
            psycho_service_im.setBackgroundResource(R.drawable.icon_down_array);
        } else {
            service_group.setVisibility(View.VISIBLE);
            psycho_service_im.setBackgroundResource(R.drawable.icon_up_array_grey);
        }
    }

    @Event(R.id.psycho_urgent_ll)
    private void showUrgentInfo(View v) {
        if (urgent_group.getVisibility() == View.VISIBLE) {
            urgent_group.setVisibility(View.GONE);
            psycho_urgent_im.setBackgroundResource(R.drawable.icon_down_array);
        } else {
            urgent_group.setVisibility(View.VISIBLE);
            psycho_urgent_im.setBackgroundResource(R.drawable.icon_up_array_grey);
        }
    }

    /**
     * Collapsing also hides the two history subgroups, so checkSubmit's visibility-gated checks do
     * not apply while this section is closed. Expanding rebuilds their visibility from the yes
     * boxes instead of restoring the previous state.
     */
    @Event(R.id.psycho_medical_history_ll)
    private void showMedicalHistory(View v) {

        if (medical_history_group.getVisibility() == View.VISIBLE) {
            medical_history_group.setVisibility(View.GONE);
            psycho_consulted_history_group.setVisibility(View.GONE);
            psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
            psycho_medical_history_im.setBackgroundResource(R.drawable.icon_down_array);
        } else {
            if (check_consulted_treat_yes.isChecked()) {
                psycho_consulted_history_diagnosis_group.setVisibility(View.VISIBLE);
            } else
                psycho_consulted_history_diagnosis_group.setVisibility(View.GONE);
            if (check_consulted_yes.isChecked()) {
                psycho_consulted_history_group.setVisibility(View.VISIBLE);
            } else
                psycho_consulted_history_group.setVisibility(View.GONE);
            medical_history_group.setVisibility(View.VISIBLE);
            psycho_medical_history_im.setBackgroundResource(R.drawable.icon_up_array_grey);
        }
    }

    /**
     * Same toggle as the service section, for the other-information group.
     */
    @Event(R.id.psycho_other_ll)
    private void showOther(View v) {
        if (medical_other_group.getVisibility() == View.VISIBLE) {
            medical_other_group.setVisibility(View.GONE);
            psycho_other_im.setBackgroundResource(R.drawable.icon_down_array);
        } else {
            medical_other_group.setVisibility(View.VISIBLE);
            psycho_other_im.setBackgroundResource(R.drawable.icon_up_array_grey);
        }
    }

    private TimePickerView pvTime;
    private TimePickerView pvCustomTime, pvCustomLunar;

    /**
     * Builds the birth date picker once, in edit mode only: dates from 1 January 1900 to now,
     * opening on 1 January 1980, showing year, month and day only.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so (1900, 0, 1) is 1 January 1900; the time of day keeps the
        // current clock value.
        startDate.set(1900, 0, 1);
        // The end of the range is the moment of building, so future dates cannot be chosen.
        Calendar endDate = Calendar.getInstance();

        Calendar defaultDate = Calendar.getInstance();
        defaultDate.set(1980, 0, 1);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                // Picking a date sets birdDayTypeId, which checkSubmit requires.
                birdDayTypeId = "1";
                birthTv.setText(getTime(date));

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setRangDate(startDate, endDate)
                .setDate(defaultDate)
                .build();

        // In dialog mode the picker lives in a Dialog; its container is made full width at the
        // bottom, and the window gets a slide animation and a 0.3 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Formats with the default locale and time zone as "yyyy-MM-dd"; for example a pick of 1
     * January 1980 gives "1980-01-01", which ReservationNow sends unchanged as the birth date.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Province list from the presenter; each province's children are its cities.
     */
    private List<CityModel> provinceBeanList = new ArrayList<>();
    //选项1
    private List<CityModel> options1Items = new ArrayList<>();
    //选项2
    private ArrayList<ArrayList<CityModel>> options2Items = new ArrayList<>();
    /**
     * 城市id 与 CityModel 的映射
     */
    private Map<String, CityModel> cityHashMap = new HashMap<>();

    /**
     * Builds the two-level city picker data from provinceBeanList and fills cityHashMap, keyed by
     * city id, for id-to-name lookups. It runs only when onObtainCityDetail receives a non-null
     * list. options2Items gets one entry per province, empty when its child list is null, so
     * options2Items.get(options1) matches options1Items.get(options1).
     */
    private void initPlaceData() {
        // options1Items refers to the same list object as provinceBeanList, so province order and
        // picker order match.
        options1Items = provinceBeanList;

        for (int i = 0; i < provinceBeanList.size(); i++) {//遍历省份
            ArrayList<CityModel> CityList = new ArrayList<>();//该省的城市列表（第二级）
            //遍历该省份的所有城市
            if (provinceBeanList.get(i).getChildes() != null) {
                for (int j = 0; j < provinceBeanList.get(i).getChildes().size(); j++) {
                    CityList.add(provinceBeanList.get(i).getChildes().get(j));//添加城市
                    // Each city remembers its province name so setInfo can show province plus city
                    // from the city alone.
                    provinceBeanList.get(i).getChildes().get(j).setProvinceName(provinceBeanList.get(i).getCityName());
                    // Keyed by the city's id string, the same form setInfo builds from the stored
                    // int, for example id 110 looks up "110".
                    cityHashMap.put(provinceBeanList.get(i).getChildes().get(j).getId(), provinceBeanList.get(i).getChildes().get(j));
                    //key=城市id  value=CityModel对象
                    String cityJson = new JSONObject(hashMap).toString();
                    MMKVUtils.putString("city_info", cityJson);
                }
            }
            // One entry per province, empty when it has no cities, keeps options2Items.get(i)
            // aligned with options1Items.get(i).
            options2Items.add(CityList);

        }
        // The city text is set on the UI thread. In read-only mode the lookup runs again because
        // setInfo may have run before cityHashMap was filled and shown "无".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (psychoOrderDetailModel == null || psychoOrderDetailModel.getOrderDetail() == null) {
                        return;
                    }
                    int cityId = psychoOrderDetailModel.getOrderDetail().getCityId();
                    String cityStr = "" + cityId;
                    try {
                        String provinceName = cityHashMap.get(cityStr).getProvinceName();
                        String cityName = cityHashMap.get(cityStr).getCityName();
                        psycho_city_info_tv.setText(provinceName + cityName);
                    } catch (Exception e) {
                        if (type == 1) {
                            psycho_city_info_tv.setText("无");
                        }
                    }
                }
            }
        });


    }

    /**
     * Parses a JSON array with one Gson call per element. Any failure ends the loop and returns
     * the entries parsed so far, which is an empty list when the input is not a JSON array.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * Builds a new two-level picker on each click from the current province and city lists.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(PsychologyVisitorDetailInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        (options1Items.get(options1)).getPickerViewText() : "")
                        +
                        (options2Items.size() > 0
                                &&
                                options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(option2).getCityName() : "");
                // The text joins the province's picker text with the city name; for example
                // options1 1 and option2 2 give the text of province 1 plus the name of city 2 in
                // that province. A province with no cities shows its name alone and sets
                // cityTypeId to "-1", so ReservationNow leaves the city id out.
                psycho_city_info_tv.setText(tx);
                cityTypeId = (options2Items.size() > 0
                        &&
                        options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2).getId() : "-1");


            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Only two lists are passed, so the third selection index in the callback is not used.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

}

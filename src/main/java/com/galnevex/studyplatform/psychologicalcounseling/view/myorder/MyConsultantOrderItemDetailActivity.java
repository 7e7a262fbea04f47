/*
 * Shows one counselling or confiding order from either side of the service, fetched by order id,
 * and offers the actions that fit its state. onCreate reads the order id and role from the intent
 * and asks the presenter for the order; onObtainOrderDetail stores the model and calls setView.
 * setView fills the static fields, then setCurrentState sets the header and chat button and
 * setStateBottom builds the bottom bar, all keyed on order state and talkerState (1 for the
 * listener, 0 for the confider). Voice calls go through a pre-call request, then the call kit.
 * Phone dialling and cancel or evaluate screens return here and reload the order.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.CallCallBack;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultItemOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderItemDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantOrderDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantCancelOrderActivity;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.CallParme;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_consultant_item_my_order)
public class MyConsultantOrderItemDetailActivity extends BaseActivity implements IPsychoConsultItemOrderDetail{

   /**
    * Key for the detail request sent by initData; it is overwritten from the "orderId" extra in
    * onCreate.
    */
   private String orderId = "";
   private int type = -1; //1表示咨询，2表示倾诉
   /**
    * Presenter that loads the order and listener details and makes the pre-call request; it
    * reports back through the IPsychoConsultItemOrderDetail methods below.
    */
   private PsychoConsultOrderItemDetailPresent psychoConsultOrderItemDetailPresent;
   /**
    * Latest loaded order, null until onObtainOrderDetail first runs; every render method reads it
    * directly, so they must only run after it is set.
    */
   private PsychoOrderDetailModel psychoOrderDetailModel;
   @ViewInject(R.id.current_state)
   private TextView currentStateTV;

   @ViewInject(R.id.tittle)
   private TextView tittle;
   @ViewInject(R.id.state)
   private TextView stateTV;
   @ViewInject(R.id.state_info)
   private TextView stateInfoTV;
   @ViewInject(R.id.consultant_avater)
   private ImageView consultantAvater;

   @ViewInject(R.id.evaluate_tv)
   private TextView evaluate_tv;
   @ViewInject(R.id.evaluate_tv)
   private TextView evaluate_tv_tittle;
   @ViewInject(R.id.evaluate_tv_content)
   private TextView evaluate_tv_content;
   @ViewInject(R.id.evaluate_tv_default)
   private TextView evaluate_tv_default;
   @ViewInject(R.id.evaluate_tv_name)
   private TextView evaluateNameTV;

   @ViewInject(R.id.evaluate_tv_time)
   private TextView evaluatetimeTV;
   @ViewInject(R.id.evaluate_tv_content)
   private TextView evaluateContentTV;

   @ViewInject(R.id.order_evalute_cl)
   private ConstraintLayout order_evalute_cl;
   @ViewInject(R.id.order_consultant_info_cl)
   private ConstraintLayout order_consultant_info_cl;

   @ViewInject(R.id.ll_bottom_call)
   private LinearLayout ll_bottom_call;

   @ViewInject(R.id.call_now)
   private TextView call_now;
   @ViewInject(R.id.chat_now)
   private TextView chat_now;
   @ViewInject(R.id.btn_start_call)
   private TextView btn_start_call;
   @ViewInject(R.id.cancel)
   private TextView cancel;

   @ViewInject(R.id.consult_sixin_tv)
   private TextView consult_sixin_tv;
   @ViewInject(R.id.consult_tv)
   private TextView consult_tv;

   @ViewInject(R.id.consultant_name)
   private TextView consultant_name;
   @ViewInject(R.id.consultant_name_tv)
   private TextView consultant_name_TV;

   @ViewInject(R.id.consultant_avater_info)
   private ImageView consultantAvaterInfo;

   @ViewInject(R.id.back)
   private ImageView back;

   @ViewInject(R.id.consultant_way)
   private TextView consultant_way;
   @ViewInject(R.id.consultant_for_it)
   private TextView consultant_for_it;
   @ViewInject(R.id.consultant_way_tv)
   private TextView consultant_way_tv;

   @ViewInject(R.id.consultant_direction)
   private TextView consultant_direction;
   @ViewInject(R.id.consultant_direction_tv)
   private TextView consultant_direction_TV;

   @ViewInject(R.id.consultant_bug_time_tv)
   private TextView consultant_bug_time_TV;

   @ViewInject(R.id.consultant_bug_time_used_tv)
   private TextView consultant_bug_time_used_TV;

   @ViewInject(R.id.consultant_contact_tv)
   private TextView consultant_contact_TV;

   @ViewInject(R.id.appointment_number_tv)
   private TextView appointment_numberTV;
   @ViewInject(R.id.create_time_tv)
   private TextView create_time_TV;

   @ViewInject(R.id.order_fee_tv)
   private TextView order_fee_TV;
   @ViewInject(R.id.order_fee_real_tv)
   private TextView order_fee_real_tvTV;

   @ViewInject(R.id.dianzhan_im)
   private ImageView dianzhan_im;

   @ViewInject(R.id.phone_groups)
   private Group phone_groups;
   @ViewInject(R.id.consultant_phone_tv)
   private TextView consultant_phone_tv;
   /**
    * Replaced in onCreate by the "order_type" extra, which is null if the caller did not supply
    * one.
    */
   private String order_type = "order_all";

   @ViewInject(R.id.consultant_name1)
   private TextView consultantNameTV1;
   @ViewInject(R.id.consultant_number1)
   private TextView consultantNumber;
   @ViewInject(R.id.consultant_service_time)
   private TextView consultantServiceTime;
   /**
    * Which side of the order the viewer is on: 1 renders the listener's view, 0 the confider's
    * view; almost every branch below switches on it.
    */
   private int talkerState=0;

   /**
    * Call timeout in milliseconds passed to the call kit; the initial 600000 equals ten minutes
    * and is replaced in each successful pre-call response.
    */
   private long hungUptime=10*60*1000;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Views must be injected before any field is used; the presenter and later renders depend on
      // these references being non-null.
      x.view().inject(this);
      psychoConsultOrderItemDetailPresent = new PsychoConsultOrderItemDetailPresent(this,this);
      orderId = getIntent().getStringExtra("orderId");
      order_type = getIntent().getStringExtra("order_type");
      // detail_type defaults to 1 (consultation) and talkerState to 0 (confider) when the caller
      // leaves them out.
      type = getIntent().getIntExtra("detail_type",1);
      talkerState = getIntent().getIntExtra("talkerState",0);
      // Starts the asynchronous order fetch; nothing is rendered until the presenter calls
      // onObtainOrderDetail.
      initData();
   }

   /**
    * Renders the whole order from psychoOrderDetailModel; both info panels start hidden and
    * setCurrentState reveals the ones the state needs.
    */
   private void setView() {
      order_evalute_cl.setVisibility(View.GONE);
      order_consultant_info_cl.setVisibility(View.GONE);
      // Type 2 relabels the screen for confiding; type 1 keeps the layout's default consultation
      // labels.
      if (type == 2) { //倾诉
         tittle.setText("倾诉详情");
         consultant_way.setText("倾诉方式");
         consult_tv.setText("倾诉信息");
         consultant_for_it.setText("向TA倾诉");
         consultant_direction.setVisibility(View.VISIBLE);
         consultant_direction_TV.setVisibility(View.VISIBLE);
         if (talkerState == 1){
            consult_sixin_tv.setVisibility(View.VISIBLE);
         }else{
            consult_sixin_tv.setVisibility(View.INVISIBLE);
         }
      }
      // Talk type 1 marks an order handled by text chat; callNow also routes this type to chat
      // instead of a voice call.
      if (psychoOrderDetailModel.getTalkType()==1){
         consultant_way_tv.setText("图文倾诉");
      }
      // Runs before the talkerState block below, so for a confider that block's GONE settings
      // override the avatar and name shown by setCurrentState's state-4 handling.
      setCurrentState();

      // The listener sees the confider's nickname, avatar and phone group; the confider sees none
      // of these.
      if (talkerState==1){
         consultant_name.setVisibility(View.VISIBLE);
         consultant_name.setText("倾诉者");
         consultant_name_TV.setText(psychoOrderDetailModel.getNickname());
         consultant_name_TV.setVisibility(View.VISIBLE);
         YWImageLoader.loadCircleCrop(consultantAvaterInfo,psychoOrderDetailModel.getAvatarUrl());
         consultantAvaterInfo.setVisibility(View.VISIBLE);

         phone_groups.setVisibility(View.VISIBLE);
      }else{
         consultant_name.setVisibility(View.GONE);
         consultantAvaterInfo.setVisibility(View.GONE);
         consultant_name_TV.setVisibility(View.GONE);
         consultant_name_TV.setText(psychoOrderDetailModel.getTalkerNickName());
      }
      consultant_direction_TV.setText(psychoOrderDetailModel.getTalkDirectionStr());

      // The duration values are split by 60 into a minutes part and a seconds remainder; for an
      // integer 125 the used-time line reads 2分5秒.
      consultant_bug_time_TV.setText(psychoOrderDetailModel.getTotalDuration()/60+"分");
      consultant_bug_time_used_TV.setText(psychoOrderDetailModel.getUseDuration()/60+"分"+psychoOrderDetailModel.getUseDuration()%60+"秒");
      // With no order detail the emergency contact is empty; otherwise it reads as name, a Chinese
      // comma, then "+", the nation code and the phone.
      consultant_contact_TV.setText((psychoOrderDetailModel.getOrderDetail()==null)? "":psychoOrderDetailModel.getOrderDetail().getUrgentName()+"，+"+psychoOrderDetailModel.getOrderDetail().getUrgentNationCode()+psychoOrderDetailModel.getOrderDetail().getUrgentPhone());

      appointment_numberTV.setText(psychoOrderDetailModel.getOrderNo());
      create_time_TV.setText(psychoOrderDetailModel.getCreateTime());

      order_fee_TV.setText(psychoOrderDetailModel.getOrderFee()+"元");
      order_fee_real_tvTV.setText(psychoOrderDetailModel.getRealFee()+"元");

      consultantNameTV1.setText(psychoOrderDetailModel.getTalkerNickName());
      consultantNumber.setText(psychoOrderDetailModel.getServiceCount()+"");

      // Service duration is divided by 3600 as a float and shown to two decimals, so 5400 becomes
      // 1.50; String.format follows the default locale for the decimal mark.
      String num1String = String.format("%.2f", (float)psychoOrderDetailModel.getServiceDuration()/3600);
      consultantServiceTime.setText(num1String);

      // The phone line is only filled when a phone exists, which keeps a null phone out of
      // replaceStringAtPosition; the nation code is appended as is.
      if (psychoOrderDetailModel.getOrderDetail() != null && psychoOrderDetailModel.getOrderDetail().getPhone() != null){
         String phone = psychoOrderDetailModel.getOrderDetail().getPhone();
         String nationCode = psychoOrderDetailModel.getOrderDetail().getNationCode();
         String phoneShow = "+"+nationCode+ replaceStringAtPosition(phone);
         consultant_phone_tv.setText(phoneShow);
      }
      // The bottom bar is built last, after all state-based visibility in the header is settled.
      setStateBottom();
   }

   /**
    * Builds the bottom action bar from the order state and role; everything starts hidden so a
    * reload never keeps buttons from an earlier state.
    */
   private void setStateBottom() {

      ll_bottom_call.setVisibility(View.GONE);
      cancel.setVisibility(View.GONE);
      btn_start_call.setVisibility(View.GONE);
      // States handled here are 4 (waiting to start), 5 (in progress), 8 (completed) and 9; any
      // other state leaves the bar hidden.
      int stateBottom = psychoOrderDetailModel.getOrderState();
      // Listener side: only states 4 and 5 get buttons, both a cancel button and a start or
      // continue call button.
      if (talkerState == 1){ //倾听师
         switch (stateBottom){
            case 4:
//               待倾诉
               cancel.setVisibility(View.VISIBLE);
               cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     //去取消订单
                     if (psychoOrderDetailModel.getOrderState()<=5){
                        // The click handler rechecks the state of the model current at click time;
                        // the cancel screen returns with request code 1008 and onActivityResult
                        // reloads on result 101 or 1008.
                        Intent intent = new Intent(MyConsultantOrderItemDetailActivity.this, PsychologyConsultantCancelOrderActivity.class);
                        intent.putExtra("talkerState",1);
                        intent.putExtra("order_id",psychoOrderDetailModel.getId());
                        intent.putExtra("order_type",2);
                        startActivityForResult(intent, 1008);
                     }
                  }
               });
               // The start button and the call_now view both end in callNow, which picks chat or
               // voice from the talk type.
               btn_start_call.setVisibility(View.VISIBLE);
               call_now.setText(talkerState==1?"立即倾听":"立即倾诉");
               btn_start_call.setText(talkerState==1?"开始倾听":"开始倾诉");
               btn_start_call.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     callNow(view);
                  }
               });
               break;
            case 5:
               btn_start_call.setVisibility(View.VISIBLE);
               call_now.setText(talkerState==1?"继续倾听":"继续倾诉");
               btn_start_call.setText(talkerState==1?"继续倾听":"继续倾诉");
               btn_start_call.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     callNow(view);
                  }
               });
               cancel.setVisibility(View.VISIBLE);
               cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     //去取消订单
                     if (psychoOrderDetailModel.getOrderState()<=5){
                        Intent intent = new Intent(MyConsultantOrderItemDetailActivity.this, PsychologyConsultantCancelOrderActivity.class);
                        intent.putExtra("talkerState",1);
                        intent.putExtra("order_id",psychoOrderDetailModel.getId());
                        intent.putExtra("order_type",2);
                        startActivityForResult(intent, 1008);
                     }
                  }
               });
               break;
             // Completed and state-9 orders give the listener no actions, so the bar stays hidden.
             case 8:
                break;
            case 9:
               break;
         }
      }else { //倾诉
         // Confider side: states 4 and 5 offer starting or continuing the session, with no cancel
         // button.
         switch (stateBottom){
            case 4:
//               待倾诉
               btn_start_call.setVisibility(View.VISIBLE);
               call_now.setText(talkerState==1?"立即倾听":"立即倾诉");
               btn_start_call.setText(talkerState==1?"开始倾听":"开始倾诉");
               btn_start_call.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     callNow(view);
                  }
               });
               break;
            case 5:
               //进行中
               btn_start_call.setVisibility(View.VISIBLE);
               call_now.setText(talkerState==1?"继续倾听":"继续倾诉");
               btn_start_call.setText(talkerState==1?"继续倾听":"继续倾诉");
               btn_start_call.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     callNow(view);
                  }
               });
               break;
            case 8:
               // A completed order with comment state 0 has not been reviewed yet, so the button
               // leads to the evaluation screen.
               if (psychoOrderDetailModel.getCommentState()==0){
                  btn_start_call.setVisibility(View.VISIBLE);
                  btn_start_call.setText("去评价");
                  btn_start_call.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        goToEvaluate();
                     }
                  });
               }
               break;
            case 9:
               break;
         }
      }
      // The container is shown only when at least one button ended up visible, so an order with no
      // action shows no empty bar.
      if (cancel.getVisibility()==View.VISIBLE || btn_start_call.getVisibility()==View.VISIBLE ){
         ll_bottom_call.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Sends the whole order to the evaluation screen as a Serializable extra; request code 1001 is
    * used, but onActivityResult decides on the result code alone.
    */
   private void goToEvaluate() {
      Intent intent = new Intent(this, PsychoOrderEvaluateActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("PsychoMyOrderDetailModel",psychoOrderDetailModel);
      intent.putExtras(bundle);
      startActivityForResult(intent, 1001);
   }
   /**
    * Opens the listener's detail page so the confider can book again; fromPage 2 and detail_type 2
    * tell that page where it was opened from and that this is a confiding order.
    */
   private void goToRevert() {
      Intent intent = new Intent(this, PsychologyConsultantOrderDetailActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("fromPage",2);
      bundle.putInt("detail_type",2);
      bundle.putInt("talkerId", Integer.valueOf(psychoOrderDetailModel.getTalkerId()));
      intent.putExtras(bundle);
      startActivity(intent);
   }

   /**
    * Masks positions 4 to 7 with '*' only when the string is longer than 8 characters;
    * "ABCDEFGHIJ" becomes "ABCD****IJ", while an 8-character string is returned unchanged.
    */
   public String replaceStringAtPosition(String original) {
      StringBuilder builder = new StringBuilder(original);
      if (builder.length()>8){
         builder.setCharAt(4, '*');
         builder.setCharAt(5, '*');
         builder.setCharAt(6, '*');
         builder.setCharAt(7, '*');
      }
      return builder.toString();
   }

   /**
    * Sets the header: state label, info line, chat button look and target, and which info panels
    * show, from order state, comment state and talkerState.
    */
   private void setCurrentState() {
      int activeState = psychoOrderDetailModel.getActiveState();
      int commitState = psychoOrderDetailModel.getCommentState();
      // The header avatar is always the listener's avatar, whichever side is viewing.
      YWImageLoader.loadCircleCrop(consultantAvater, psychoOrderDetailModel.getTalkerAvatarUrl());
      stateInfoTV.setVisibility(View.VISIBLE);
      if (talkerState == 1){
         evaluate_tv.setText("订单评价");
      }else{
         evaluate_tv.setText("我的评价");
      }
      // Default red-outline chat button style; the state branches below replace it where the
      // confider needs the blue style.
      chat_now.setBackgroundResource(R.drawable.bg_ffffff_22_stroke_f54c46_shape);
      chat_now.setTextColor(getResources().getColor(R.color.color_F54C46));
      // States 0 and 1 hide the info line and call entry; 4, 5 and 9 wire chat; 7 and 8 may offer
      // booking again or an evaluation; any other value shows as completed.
      switch (psychoOrderDetailModel.getOrderState()){
         case 1:
//            未支付
            stateTV.setText("未支付");
            stateInfoTV.setVisibility(View.GONE);
            call_now.setVisibility(View.GONE);
            break;
         case 0:
//            已失效
            stateTV.setText("已失效");
            stateInfoTV.setVisibility(View.GONE);
            call_now.setVisibility(View.GONE);
            break;
         // Waiting to start: the confider sees the listener panel and a blue chat button, the
         // listener sees neither panel and a red one.
         case 4:
//            待咨询
            stateTV.setText("待倾诉");
            if (talkerState==1){
               order_consultant_info_cl.setVisibility(View.GONE);
            }else{
               order_consultant_info_cl.setVisibility(View.VISIBLE);
            }
            stateInfoTV.setVisibility(View.VISIBLE);

            if (talkerState == 1){
               stateInfoTV.setText("本次倾诉还未开始， 请及时联系倾诉者");
            }else{
               stateInfoTV.setText("本次倾诉还未开始， 请及时联系倾倾听师");
               evaluatetimeTV.setVisibility(View.GONE);
               evaluateNameTV.setVisibility(View.GONE);
            }
            if (talkerState == 0){
               chat_now.setBackgroundResource(R.drawable.bg_ecf4ff_22_shape);
               chat_now.setTextColor(getResources().getColor(R.color.color_0070F5));
            }else{
               chat_now.setBackgroundResource(R.drawable.bg_ffffff_22_stroke_f54c46_shape);
               chat_now.setTextColor(getResources().getColor(R.color.color_F54C46));
            }
            // Chat opens through PsychoUtils with the current model and role, so it reflects the
            // latest loaded order.
            chat_now.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  PsychoUtils.chatNow(MyConsultantOrderItemDetailActivity.this,psychoOrderDetailModel,talkerState);
               }
            });
            break;

         case 5:
//            进行中
            stateTV.setText("进行中");
            if (talkerState==1){
               order_consultant_info_cl.setVisibility(View.GONE);
            }else{
               order_consultant_info_cl.setVisibility(View.VISIBLE);
            }
            stateInfoTV.setVisibility(View.VISIBLE);
            // Used and remaining minutes come straight from the model; only the wording differs by
            // role.
            if (talkerState == 1){
               stateInfoTV.setText("您已与倾诉者沟通"+psychoOrderDetailModel.getUseDurationMin()+"分钟，剩余"+psychoOrderDetailModel.getSurplusDurationMin() + "分钟，可继续提供倾听服务");
            }else{
               stateInfoTV.setText("本次倾诉已使用"+psychoOrderDetailModel.getUseDurationMin()+"分钟，剩余"+psychoOrderDetailModel.getSurplusDurationMin()+"分钟， 可与该老师继续倾诉");
            }

            if (talkerState == 0){
               chat_now.setBackgroundResource(R.drawable.bg_ecf4ff_22_shape);
               chat_now.setTextColor(getResources().getColor(R.color.color_0070F5));
            }else{
               chat_now.setBackgroundResource(R.drawable.bg_ffffff_22_stroke_f54c46_shape);
               chat_now.setTextColor(getResources().getColor(R.color.color_F54C46));
            }
            chat_now.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  PsychoUtils.chatNow(MyConsultantOrderItemDetailActivity.this,psychoOrderDetailModel,talkerState);
               }
            });
            break;
         // Cancelled: only the confider gets the listener panel and a "再次倾诉" button that reopens
         // the listener's detail page.
         case 7:
//            取消
            stateTV.setText("已取消");

            if (talkerState==1){
               order_consultant_info_cl.setVisibility(View.GONE);
            }else{
               order_consultant_info_cl.setVisibility(View.VISIBLE);
               if (talkerState == 0){
                  chat_now.setText("再次倾诉");
                  chat_now.setVisibility(View.VISIBLE);
                  chat_now.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        goToRevert();
                     }
                  });
               }
            }
            stateInfoTV.setVisibility(View.GONE);
            call_now.setVisibility(View.GONE);
            break;
         // Completed: the confider always sees both panels; the listener's evaluation panel
         // depends on the comment list and comment state below.
         case 8:
//            已完成
            if (talkerState==0){
               order_consultant_info_cl.setVisibility(View.VISIBLE);
               order_evalute_cl.setVisibility(View.VISIBLE);
            }else{
               order_consultant_info_cl.setVisibility(View.GONE);
            }
            // A non-empty comment list shows the first comment; an empty or null list shows the
            // default placeholder and the like icon instead.
            if (psychoOrderDetailModel.getCommentList() != null && psychoOrderDetailModel.getCommentList().size() != 0){
               //有评价
               order_evalute_cl.setVisibility(View.VISIBLE);
               // Anonymity state 0 hides the commenter's name; any other value shows it in grey.
               if (psychoOrderDetailModel.getCommentList().get(0).getAnonymState()==0){
                  evaluateNameTV.setVisibility(View.GONE);
               }else{
                  evaluateNameTV.setVisibility(View.VISIBLE);
                  evaluateNameTV.setText(psychoOrderDetailModel.getCommentList().get(0).getNickname());
                  evaluateNameTV.setTextColor(getResources().getColor(R.color.color_999999));
               }
               // Comment state 0 means not reviewed yet; the listener then sees no evaluation
               // panel and the header reads "待评价".
               if (commitState==0){
                  if (talkerState==1){
                     order_evalute_cl.setVisibility(View.GONE);
                  }
                  stateTV.setText("待评价");
                  evaluatetimeTV.setVisibility(View.GONE);
               }else{
                  evaluatetimeTV.setVisibility(View.VISIBLE);
                  order_evalute_cl.setVisibility(View.VISIBLE);
                  stateTV.setText("已完成");
                  stateInfoTV.setVisibility(View.VISIBLE);
                  if (talkerState == 0){
                     chat_now.setText("再次倾诉");
                     chat_now.setVisibility(View.VISIBLE);
                     chat_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           goToRevert();
                        }
                     });
                     call_now.setVisibility(View.GONE);
                     stateInfoTV.setVisibility(View.VISIBLE);
                     stateInfoTV.setText("累计倾诉时长"+psychoOrderDetailModel.getUseDurationMin()+"分");
                  }

               }
               // The first comment fills the content and time even when the time view was hidden
               // above.
               evaluate_tv_content.setVisibility(View.VISIBLE);
               evaluate_tv_content.setText(psychoOrderDetailModel.getCommentList().get(0).getComment());
               evaluatetimeTV.setText(psychoOrderDetailModel.getCommentList().get(0).getCreateTimeStr());
               dianzhan_im.setVisibility(View.GONE);
               evaluate_tv_default.setVisibility(View.GONE);
            }else {
               //未评价
               order_evalute_cl.setVisibility(View.VISIBLE);
               // With no comments the default text and like icon replace the comment content, name
               // and time.
               evaluate_tv_default.setVisibility(View.VISIBLE);
               evaluateNameTV.setVisibility(View.GONE);
               evaluatetimeTV.setVisibility(View.GONE);
               evaluate_tv_content.setVisibility(View.GONE);
               dianzhan_im.setVisibility(View.VISIBLE);
               // Without a review the panel is hidden again; the confider gets a button to go and
               // evaluate, the listener a message to wait for the review.
               if (commitState==0){
                  //待评价
                  order_evalute_cl.setVisibility(View.GONE);
                  stateTV.setText("待评价");
                  if (talkerState==0){
                     chat_now.setText("待评价");
                     chat_now.setVisibility(View.VISIBLE);
                     chat_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           goToEvaluate();
                        }
                     });
                     call_now.setVisibility(View.GONE);
                     stateInfoTV.setVisibility(View.VISIBLE);
                     stateInfoTV.setText("您对本次倾诉满意吗？请给倾听师留下您的宝贵评价！");
                  }else{
                     stateInfoTV.setVisibility(View.VISIBLE);
                     stateInfoTV.setText("您的倾诉服务已经结束。请耐心等待倾诉者的评价");
                  }

               }else{
                  // Reviewed but with no comment text: the panel stays on the placeholder and the
                  // confider may book again.
                  order_evalute_cl.setVisibility(View.VISIBLE);
                  stateTV.setText("已完成");
                  stateInfoTV.setVisibility(View.VISIBLE);
                  if (talkerState == 0){
                     chat_now.setText("再次倾诉");
                     chat_now.setVisibility(View.VISIBLE);
                     chat_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           goToRevert();
                        }
                     });
                     call_now.setVisibility(View.GONE);
                     stateInfoTV.setVisibility(View.VISIBLE);
                     stateInfoTV.setText("累计倾诉时长"+psychoOrderDetailModel.getUseDurationMin()+"分");
                  }
               }
            }
            break;
         // State 9 is also labelled cancelled but, unlike 7, keeps chat wired instead of offering
         // to book again.
         case 9:
//        已取消
            stateTV.setText("已取消");
            stateInfoTV.setVisibility(View.GONE);
            call_now.setVisibility(View.GONE);
            if (talkerState == 1){
               order_consultant_info_cl.setVisibility(View.GONE);
            }else{
               order_consultant_info_cl.setVisibility(View.VISIBLE);
            }
            if (talkerState == 0){
               chat_now.setBackgroundResource(R.drawable.bg_ecf4ff_22_shape);
               chat_now.setTextColor(getResources().getColor(R.color.color_0070F5));
            }else{
               chat_now.setBackgroundResource(R.drawable.bg_ffffff_22_stroke_f54c46_shape);
               chat_now.setTextColor(getResources().getColor(R.color.color_F54C46));
            }
            chat_now.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  PsychoUtils.chatNow(MyConsultantOrderItemDetailActivity.this,psychoOrderDetailModel,talkerState);
               }
            });
            break;
         // Unknown states fall back to the completed label without changing the panels.
         default:
            stateTV.setText("已完成");
            call_now.setVisibility(View.GONE);
            break;
      }
      // For waiting orders the active state refines the label: type 2 always reads "待倾诉",
      // otherwise 0 reads "待咨询" and 1 reads "咨询中"; it also shows the avatar and name views that
      // setView may hide again for a confider.
      if (psychoOrderDetailModel.getOrderState() == 4){
         if (activeState==0){
            YWImageLoader.loadCircleCrop(consultantAvater, psychoOrderDetailModel.getTalkerAvatarUrl());
            consultantAvaterInfo.setVisibility(View.VISIBLE);
            consultant_name.setVisibility(View.VISIBLE);
            consultant_name_TV.setVisibility(View.VISIBLE);
            if (type == 2)stateTV.setText("待倾诉");else stateTV.setText("待咨询");
         }else if (activeState == 1){
            if (type == 2)stateTV.setText("待倾诉");else stateTV.setText("咨询中");
            YWImageLoader.loadCircleCrop(consultantAvater, psychoOrderDetailModel.getTalkerAvatarUrl());
            evaluate_tv_tittle.setText("我的评价");
            consultantAvaterInfo.setVisibility(View.VISIBLE);
            consultant_name.setVisibility(View.VISIBLE);
            consultant_name_TV.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Maps a listener's service state to a tag: 3 resting in grey, 1 idle in green, 2 on a call in
    * red; other values get the green background with the text left as it was.
    */
   private void setState(TextView idlenessTv,int serviceState) {
      switch (serviceState){
         case 3:
            // 3 休息，2通话，1空闲
            idlenessTv.setBackground(getResources().getDrawable(R.mipmap.tag_grey));
            idlenessTv.setText("已休息");
            break;
         case 1:
            idlenessTv.setBackground(getResources().getDrawable(R.mipmap.tag_green));
            idlenessTv.setText("空闲");
            break;
         case 2:
            idlenessTv.setBackground(getResources().getDrawable(R.mipmap.tag_red));
            idlenessTv.setText("通话");
            break;
         default:
            idlenessTv.setBackground(getResources().getDrawable(R.mipmap.tag_green));
            break;
      }
   }

   /**
    * Each call refetches the order; onActivityResult uses it to refresh after the cancel or
    * evaluation screens.
    */
   private void initData(){
      psychoConsultOrderItemDetailPresent.getPsychoConsultantOrderDetail(orderId);
   }

   /**
    * Bound to the call_now view and also called from the bottom start button; returns quietly if
    * the order has not loaded yet.
    */
   @Event(R.id.call_now)
   private void callNow(View view){
      if (psychoOrderDetailModel==null){
         return;
      }

      // Text-chat orders open chat instead of a call; every other talk type is a voice call that
      // needs remaining time.
      if (psychoOrderDetailModel.getTalkType() == 1){
         PsychoUtils.chatNow(this,psychoOrderDetailModel,talkerState);
         return;
      }else{
         // Remaining time is total minus used; zero or less shows a toast and no pre-call request
         // is sent.
         if ((psychoOrderDetailModel.getTotalDuration()-psychoOrderDetailModel.getUseDuration())<=0){
            ToastUtils.setToast("没有通话时间了");
            return;
         }
         // The server pre-call step supplies the room id and durations needed to set up the call.
         psychoConsultOrderItemDetailPresent.sendCallPre(psychoOrderDetailModel.getId(), new CallCallBack() {
            @Override
            public void onSuccess(PsychoCallPreModel psychoCallPreModel) {
               // Timeout is remaining duration plus 600, times 1000; with 300 remaining that is
               // 900000 milliseconds, ten minutes beyond the remaining time.
               hungUptime = (psychoCallPreModel.getSurplusDuration()+600)*1000;
               // The confider calls the listener; for confiding orders a resting (3) or busy (2)
               // listener blocks the call with a toast.
               if (talkerState == 0){
                  if (type==2){//倾诉

                     if (TextUtils.equals(""+psychoCallPreModel.getServiceState(),"3")){
                        //休息中不能拨打
                        ToastUtils.setToast("倾听师"+psychoOrderDetailModel.getTalkerNickName()+"未在线");
                        return;
                     }
                     if (TextUtils.equals(""+psychoCallPreModel.getServiceState(),"2")){
                        //正在通话不能拨打
                        ToastUtils.setToast("倾听师"+psychoOrderDetailModel.getTalkerNickName()+"在通话中，请稍后再拨");
                        return;
                     }
                  }
                  // The confider is the caller: student id as user, listener id as receiver, using
                  // the room id from the pre-call response.
                  CallParme callParme = new CallParme();
                  callParme.setUserId(psychoOrderDetailModel.getStudentId()+"");
                  callParme.setReceiverId(psychoOrderDetailModel.getTalkerId()+"");
                  callParme.setRoomId(psychoCallPreModel.getRoomId());
                  callParme.setRole(TUICallDefine.Role.Caller);
                  callParme.setCallName(psychoOrderDetailModel.getNickname());
                  callParme.setFaceUrl(psychoOrderDetailModel.getTalkerAvatarUrl());
                  callParme.setUserName("倾听师-"+psychoOrderDetailModel.getTalkerNickName());
                  callParme.setTimeOut(hungUptime);
                  callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                  callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                  callParme.setOrderType("confide");
                  callParme.setUserSign(MMKVUtils.getString("configUser"));
                  // Outcomes of the call kit are not handled here; both callbacks are empty.
                  ConsultCallKitImpl.createInstance(MyConsultantOrderItemDetailActivity.this).call(callParme, new TUICommonDefine.Callback() {
                     @Override
                     public void onSuccess() {

                     }

                     @Override
                     public void onError(int errorCode, String errorMsg) {

                     }
                  });
               }else{
                  // The listener is the caller: ids are swapped relative to the confider branch,
                  // with the listener as user and the student as receiver.
                  CallParme callParme = new CallParme();
                  callParme.setUserId(psychoOrderDetailModel.getTalkerId()+"");
                  callParme.setReceiverId(psychoOrderDetailModel.getStudentId()+"");
                  callParme.setRoomId(psychoCallPreModel.getRoomId());
                  callParme.setRole(TUICallDefine.Role.Caller);
                  callParme.setFaceUrl(psychoOrderDetailModel.getAvatarUrl());
                  callParme.setUserName(psychoOrderDetailModel.getNickname());
                  callParme.setCallName(psychoOrderDetailModel.getTalkerNickName());
                  callParme.setReceiverName("咨询师-"+psychoOrderDetailModel.getTalkerNickName());
                  callParme.setUserSign(MMKVUtils.getString("configUser"));
                  callParme.setTimeOut(hungUptime);
                  callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                  callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                  callParme.setOrderType("confide");
                  ConsultCallKitImpl.createInstance(MyConsultantOrderItemDetailActivity.this).call(callParme, new TUICommonDefine.Callback() {
                     @Override
                     public void onSuccess() {

                     }

                     @Override
                     public void onError(int errorCode, String errorMsg) {

                     }
                  });
               }

            }

            // A failed pre-call shows the server message and no call is placed.
            @Override
            public void onFail(String msg) {
               ToastUtils.setToast(msg);
            }
         });
      }
   }

   @Event(R.id.back)
   private void back(View view){
      finish();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * Ignores a null result so a previously shown order stays on screen; otherwise stores it before
    * setView, which reads the field.
    */
   @Override
   public void onObtainOrderDetail(PsychoOrderDetailModel psychoOrderDetailModel) {
      if (psychoOrderDetailModel==null){
         return;
      }
      this.psychoOrderDetailModel = psychoOrderDetailModel;
      // Only the confider needs the listener's live status, which arrives in onObtainDetail and is
      // shown in currentStateTV.
      if (talkerState==0){
         psychoConsultOrderItemDetailPresent.getPsychoConsultantDetail(psychoOrderDetailModel.getTalkerId()+"");
      }
      setView();
   }

   /**
    * A failed order fetch leaves the screen as it was.
    */
   @Override
   public void onGetFailed() {

   }

   @Override
   public void onObtainDetail(PsychoDetailModel psychoDetailModel) {
      setState(currentStateTV,psychoDetailModel.getServiceState());
   }

   @Override
   public void onGetDetailFailed() {

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Reloads when a child screen ends with result 101 or 1008, whatever the request code was.
      if (resultCode == 101 || resultCode == 1008) {
         initData();
      }
   }

   /**
    * ACTION_CALL dials directly and needs CALL_PHONE; without it the permission is requested and
    * nothing is dialled.
    */
   public void callPhone(String phone) {
      if (ifHaveCallPhonePermission()) {
         Intent intent = new Intent(Intent.ACTION_CALL);
         Uri data = Uri.parse("tel:" + phone);
         intent.setData(data);
         startActivity(intent);
      }
   }

   /**
    * Dials the stored order phone with "+" and nation code; if permission has to be requested, the
    * call resumes from onRequestPermissionsResult.
    */
   @Event(R.id.call)
   private void call(View view) {
      if (ifHaveCallPhonePermission()) {
         if (psychoOrderDetailModel!=null){
            if (psychoOrderDetailModel.getOrderDetail() != null){
               callPhone("+"+psychoOrderDetailModel.getOrderDetail().getNationCode()+psychoOrderDetailModel.getOrderDetail().getPhone());
            }
         }
      }
   }

   @Event(R.id.chat_now)
   private void chatNow(View view){
      PsychoUtils.chatNow(this,psychoOrderDetailModel,talkerState);
   }

   /**
    * Returns true only when CALL_PHONE is already granted; otherwise it starts the permission
    * request and returns false.
    */
   private boolean ifHaveCallPhonePermission() {
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
         return false;
      }
      return true;
   }

   /**
    * Instance constant, set at construction, so it is ready before any permission request even
    * though it is declared below its first use.
    */
   private final int CALL_PHONE_REQUEST_CODE = 10001;

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == CALL_PHONE_REQUEST_CODE) {
         // A denial shows a toast; otherwise the stored number is dialled, and callPhone checks
         // permission again before dialling.
         if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请添加拨号权限后重试", Toast.LENGTH_SHORT).show();
         } else {
            if (psychoOrderDetailModel!=null){
               if (psychoOrderDetailModel.getOrderDetail() != null){
                  callPhone("+"+psychoOrderDetailModel.getOrderDetail().getNationCode()+psychoOrderDetailModel.getOrderDetail().getPhone());
               }
            }
         }
      }
   }

   /**
    * Not called anywhere in this class and has no body.
    */
   private void refreshData() {
   }
}

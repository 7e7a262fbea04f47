/*
 * Shows one user's psychological consultation orders as a paged list, fetched from the server and
 * filtered by the order_type argument. talkerState from the arguments selects the visitor view (0)
 * or the consultant view (1), which decides the names shown, the detail screen opened and the
 * buttons offered. setState turns each order's status into a label, a colour and button listeners.
 * The call button checks the remaining minutes and the appointment time, then records the order
 * and a hang-up limit. A call-engine observer added in onCreate and removed in onDestroy reports
 * call begin and end to the presenter only after such a click, and the presenter's order-change
 * callback reloads page one.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.PsychoCoustant;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoMyOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultMyOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultMyOrderDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantOrderDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.ConsultantOrderInfoDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.PsychoOrderEvaluateActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivity;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.JsonUtil;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * xUtils reads this layout when onCreateView calls x.view().inject, so the annotation and that
 * call must stay together.
 */
@ContentView(R.layout.fragment_common_listview)
public class TabMyPsychoConsultFragment extends AbstractListFragment<PsychoMyOrderDetailModel>
    implements IPsychoConsultMyOrderDetail {
  /**
   * Server endpoint path that loadData passes to ServerNetUtil.request.
   */
  private String code = "app/talker_order/list";
  /**
   * loadData maps three of its values to an orderState request parameter, and onSuccess filters
   * rows by active state for two of them.
   */
  private String order_type = "";
  /**
   * 0 is the visitor side and 1 the consultant side; every branch below that compares it treats
   * any value other than 1 as the visitor side, except the row click in convert, which treats any
   * value other than 0 as the consultant side.
   */
  private int talkerState = 0;
  private PsychoConsultMyOrderDetailPresent present;
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The observer is registered before anything else, so call events can reach this fragment from
    // creation on; onDestroy removes this same instance.
    TUICallEngine.createInstance(getContext()).addObserver(observer);
    // The fragment must be created with an arguments bundle; without one, the next line throws a
    // NullPointerException.
    Bundle bundle = getArguments();
    order_type = bundle.getString("order_type");
    talkerState = bundle.getInt("talkerState", 0);
    super.onCreate(savedInstanceState);
    // The presenter is built only after super.onCreate returns, so it is still null while the base
    // class's onCreate runs.
    present = new PsychoConsultMyOrderDetailPresent(getContext(), this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return x.view().inject(this, inflater, container);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Set before the base class's onActivityCreated so that call already sees false.
    freshDataOnResume = false;
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the same observer object that onCreate added, so the engine stops calling back into
    // this fragment.
    TUICallEngine.createInstance(getContext()).removeObserver(observer);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The arguments are read again on every resume, so both fields follow the current bundle.
    Bundle bundle = getArguments();
    order_type = bundle.getString("order_type");
    talkerState = bundle.getInt("talkerState", 0);
  }

  @Override
  QuickAdapter getAdapter() {
    // convert runs each time a row is bound, and it sets that row's texts, visibility and
    // listeners from the item.
    return new QuickAdapter<PsychoMyOrderDetailModel>(
        getContext(), R.layout.adapter_my_consult_order_items, dataList) {
      @Override
      protected void convert(
          BaseAdapterHelper helper, final PsychoMyOrderDetailModel item) {
        helper.setText(R.id.order_id, "订单编号：" + item.getOrderNo());

        // A consultant sees the visitor's nickname and avatar from the order; a visitor sees the
        // consultant's (talker) fields instead.
        if (talkerState == 1) {
          helper.setText(R.id.countant_name, item.getNickname());
          YWImageLoader.loadCircleCrop(
              helper.getView(R.id.order_avarter),
              item.getAvatarUrl(),
              R.mipmap.ic_user_default_photo);
        } else {
          helper.setText(R.id.countant_name, item.getTalkerNickName());
          YWImageLoader.loadCircleCrop(
              helper.getView(R.id.order_avarter),
              item.getTalkerAvatarUrl(),
              R.mipmap.ic_user_default_photo);
        }

        // 整个列表的点击事件
        helper
            .getView(R.id.order_root)
            .setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Intent intent = null;
                    if (talkerState == 0) {
                      intent =
                          new Intent(
                              getActivity(), VisitorOrderInfoDetailActivity.class);
                    } else {
                      intent =
                          new Intent(
                              getActivity(), ConsultantOrderInfoDetailActivity.class);
                    }
                    // The id is sent as a String by concatenation, and the extras pass on this
                    // fragment's own filter and side.
                    intent.putExtra("orderId", "" + item.getId());
                    intent.putExtra("detail_type", 1);
                    intent.putExtra("order_type", order_type);
                    intent.putExtra("talkerState", talkerState);
                    getActivity().startActivity(intent);
                  }
                });

        // Hidden on each bind; only the visitor branch of status 4 in setState shows it again.
        helper.setVisible(R.id.countdown_time, false);
        // For visitor rows in status 2, setState replaces the row click listener set just above.
        setState(helper, item);

        PsychoOrderDetailModel.Appoint appoint = item.getAppoint();
        String currrentDate = DateUtil.getSimpDateStr();
        // The date is labelled as today only when its string equals DateUtil.getSimpDateStr()
        // exactly; otherwise the date itself is shown, and a null appointment gives an empty
        // string.
        String tv = TextUtils.equals(currrentDate, appoint!=null?appoint.getAppointDate():"") ? "今天" : (appoint!=null?appoint.getAppointDate():"");
        // The time range is only written when an appointment exists; with none, this text view is
        // not set.
        if(appoint != null) {
          helper.setText(
                  R.id.time_tv_info,
                  tv
                          + ": "
                          + item.getAppoint().getAppointStartTime()
                          + "-"
                          + item.getAppoint().getAppointEndTime());
        }
        helper.setText(R.id.order_time_tv_info, item.getCreateTime());
        helper.setText(R.id.order_money_tv_info, "￥" + item.getRealFee());
        helper
            .getView(R.id.evaluate)
            .setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Intent intent =
                        new Intent(getActivity(), PsychoOrderEvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                        "PsychoMyOrderDetailModel", item);
                    intent.putExtras(bundle);
                    // Started through the host activity with request code 101, so the result goes
                    // to the activity's onActivityResult rather than this fragment's.
                    requireActivity().startActivityForResult(intent, 101);
                  }
                });
      }
    };
  }

  /**
   * Order status 0 to 6 picks the label, its colour and which of the done, evaluate and call views
   * show; any other status leaves them unchanged.
   */
  private void setState(BaseAdapterHelper helper, PsychoMyOrderDetailModel item) {
    int order_status = item.getOrderState();
    int evaluateStatus = item.getCommentState();
    switch (order_status) {
      case 0:
        helper.setText(R.id.state, "已失效");
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_487EE6));
        helper.setVisible(R.id.done, false);
        helper.setVisible(R.id.evaluate, false);
        helper.setVisible(R.id.call, false);
        break;
      case 1:
        helper.setText(R.id.state, "未支付");
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_487EE6));
        helper.setVisible(R.id.done, false);
        helper.setVisible(R.id.evaluate, false);
        helper.setVisible(R.id.call, false);
        break;
      case 2:
        // Active state 1 means the session is in progress; only the consultant gets the done
        // button, which asks the presenter to change the order, and onObtainOrderChange then
        // reloads.
        if (item.getActiveState() == 1) {
          helper.setText(R.id.state, "咨询中");
          if (talkerState == 1) {
            helper.setVisible(R.id.done, true);
            helper
                .getView(R.id.done)
                .setOnClickListener(
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        present.sendOrderChange(item.getId());
                      }
                    });
          }
        } else {
          helper.setText(R.id.state, "待咨询");
          helper.setVisible(R.id.done, false);
          helper.setVisible(R.id.done, false);
        }
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_F15D2B));
        helper.setVisible(R.id.call, true);
        // On the visitor side the row click opens the visitor detail with only orderId, without
        // the detail_type, order_type and talkerState extras that convert's listener sends.
        if (talkerState == 0) {
          helper.setText(R.id.call, "联系咨询师");
          helper
              .getView(R.id.order_root)
              .setOnClickListener(
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Intent intent = new Intent(getActivity(), VisitorOrderInfoDetailActivity.class);
                      if (item != null) {
                        intent.putExtra("orderId", "" + item.getId());
                      }
                      startActivity(intent);
                    }
                  });
        } else {
          helper.setText(R.id.call, "联系来访者");
        }
        helper.setVisible(R.id.evaluate, false);
        helper
            .getView(R.id.call)
            .setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Recording the item here is what lets the call observer report call begin and
                    // end to the presenter.
                    currentPsychoMyOrderDetailModel = item;
                    TUICallDefine.CallParams params = new TUICallDefine.CallParams();

                    // Remaining time is total minus used duration; zero or less shows a toast and
                    // nothing else happens.
                    if (item.getTotalDuration() - item.getUseDuration() <= 0) {
                      ToastUtils.setToast("没有通话时间了");
                    } else {
                      if (talkerState == 0) {
                        String appointDate = item.getConsultationTime();
                        String currentTime =
                            DateUtils.formatDateToString(
                                new Date(DateUtils.curTimeMillis()), "yyyy-MM-dd HH:mm");
                        // A result of 1 stops the click with a toast; only the visitor side is
                        // held to the consultation time, and the consultant skips this check.
                        int ret =
                            DateUtils.dateCompare(appointDate, currentTime, "yyyy-MM-dd HH:mm");
                        Debug.e(
                            "timeCom",
                            "时间比较 " + appointDate + " currentTime " + currentTime + " ret " + ret);
                        if (ret == 1) {
                          ToastUtils.setToast("还未到咨询时间");
                          return;
                        }
                      }
                      // Example: total 3600 and used 3000 give 600, so the hang-up limit becomes
                      // (600 + 600) * 1000 = 1,200,000 ms.
                      final int totalTime = item.getTotalDuration() - item.getUseDuration();
                      // isClick is set true here and cleared in onCallEnd.
                      isClick = true;

                      // remaining talk time plus ten minutes, in milliseconds
                      PsychoCoustant.hungUptime = (totalTime + (10*60)) * 1000;
                    }
                  }
                });
        break;
      case 3:
        helper.setText(R.id.state, "已取消");
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
        helper.setVisible(R.id.done, false);
        helper.setVisible(R.id.call, false);
        helper.setVisible(R.id.evaluate, false);
        break;
      case 4:
        // Awaiting evaluation: only the visitor gets the evaluate button and the countdown line.
        helper.setText(R.id.state, "待评价");
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_487EE6));
        helper.setVisible(R.id.done, false);
        helper.setVisible(R.id.call, false);
        if (talkerState == 1) {
          helper.setVisible(R.id.evaluate, false);
          helper.setVisible(R.id.countdown_time, false);
        } else {
          helper.setVisible(R.id.evaluate, true);
          helper.setVisible(R.id.countdown_time, true);
          // The countdown text is written only when the effective-time string is not empty.
          if (!TextUtils.isEmpty(item.getEffectiveTimeStr())) {
            helper.setText(
                R.id.countdown_time,
                "订单在" + item.getEffectiveTimeStr() + "秒后自动完成，请在该时间范围内完成评价哦");
          }
        }
        break;
      case 5:
        helper.setText(R.id.state, "已完成");
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
        helper.setVisible(R.id.done, false);
        // Done: the call button becomes "consult again" and shows only for the visitor, opening
        // the consultant's detail page by talkerId with fromPage 1.
        if (talkerState == 1) {
          helper.setVisible(R.id.call, false);
        } else {
          helper.setVisible(R.id.call, true);
        }
        helper.setText(R.id.call, "再次咨询");
        helper.setVisible(R.id.evaluate, false);
        helper
            .getView(R.id.call)
            .setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Intent intent =
                        new Intent(
                            getActivity(), PsychologyConsultantOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromPage", 1);
                    bundle.putInt("detail_type", 1);
                    bundle.putInt("talkerId", item.getTalkerId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                  }
                });
        break;
      case 6:
        // Status 6 is shown exactly like status 3.
        helper.setText(R.id.state, "已取消");
        helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
        helper.setVisible(R.id.done, false);
        helper.setVisible(R.id.evaluate, false);
        helper.setVisible(R.id.call, false);
        break;
    }
  }

  /**
   * Created when the field is initialised, before onCreate runs, so the instance already exists
   * when onCreate registers it.
   */
  private TUICallObserver observer =
      new TUICallObserver() {

        @Override
        public void onCallBegin(
            TUICommonDefine.RoomId roomId,
            TUICallDefine.MediaType callMediaType,
            TUICallDefine.Role role) {
          // Call begin is only reported once a call button click has set
          // currentPsychoMyOrderDetailModel.
          if (currentPsychoMyOrderDetailModel != null) {
            present.sendCallBegin(roomId.strRoomId);
          }
          Debug.d(
              "TabMyPsychoConsultFragment ",
              " onCallBegin timeOut hangup " + PsychoCoustant.hungUptime / 1000L);
        }

        @Override
        public void onCallEnd(
            TUICommonDefine.RoomId roomId,
            TUICallDefine.MediaType callMediaType,
            TUICallDefine.Role role,
            long totalTime) {
          if (currentPsychoMyOrderDetailModel != null) {
            // Sends the room id and the total time given by the engine.
            present.sendCallEnd(roomId.strRoomId, totalTime);
          }

          Debug.d("TabMyPsychoConsultFragment ", " onCallEnd timeOut hangup");
          isClick = false;
        }

        @Override
        public void onUserNetworkQualityChanged(
            List<TUICommonDefine.NetworkQualityInfo> networkQualityList) {
        }
      };

  /**
   * True from a call button click that passes the checks until onCallEnd.
   */
  private boolean isClick = false;
  private PsychoMyOrderDetailModel currentPsychoMyOrderDetailModel;

  @Override
  void loadData(int page) {
    // Every request sends page, talkerState and orderType 2, and orderState only for the three
    // filters handled in the switch below.
    Map<String, Object> map = new HashMap<>();
    map.put("page", page);
    Integer orderState;
    // A switch on a String throws a NullPointerException when order_type is null; any value not
    // listed, such as "order_all", sends no orderState.
    switch (order_type) {
      case "order_wait_evaluated":
        orderState = 4;
        map.put("orderState", orderState);
        break;
      case "order_wait_consulted":
        orderState = 2;
        map.put("orderState", orderState);
        break;
      case "order_done":
        orderState = 5;
        map.put("orderState", orderState);
        break;
    }

    map.put("talkerState", talkerState);
    map.put("orderType", 2);

    ServerNetUtil.request(
        getActivity(),
        code,
        map,
        new NetResponseListener(getActivity()) {
          @Override
          public void onSuccess(final String data) {
            super.onSuccess(data);

            List<PsychoMyOrderDetailModel> list1 =
                JsonUtil.getListObjFromJsonStr(data, PsychoMyOrderDetailModel.class);
            // Rows are filtered per page on the client, so a page can add fewer rows than the
            // server returned: "order_wait_consulting" keeps active state 1 rows, and
            // "order_wait_consulted" (orderState 2) keeps active state 0 rows.
            if (TextUtils.equals(order_type, "order_wait_consulting")) {
              List<PsychoMyOrderDetailModel> list = new ArrayList<>();
              for (int i = 0; i < list1.size(); i++) {
                PsychoMyOrderDetailModel bean = list1.get(i);
                if (bean != null && bean.getActiveState() == 1) {
                  list.add(bean);
                }
              }
              addData(list);
            } else if (TextUtils.equals(order_type, "order_wait_consulted")) {
              List<PsychoMyOrderDetailModel> list = new ArrayList<>();
              for (int i = 0; i < list1.size(); i++) {
                PsychoMyOrderDetailModel bean = list1.get(i);
                if (bean != null && bean.getActiveState() == 0) {
                  list.add(bean);
                }
              }
              addData(list);
            } else {
              addData(list1);
            }
          }

          @Override
          public void onNoResponseError(String msg) {
            super.onNoResponseError(msg);
            // Passes the failure on to the base class after the listener's own handling.
            onGetFailed();
          }
        });
  }

  @Override
  public void onObtainOrderDetail(PsychoDetailModel bean) {
  }

  @Override
  protected void onItemClick(PsychoMyOrderDetailModel item, int index) {
  }

  /**
   * Only passes the result on; this fragment adds no handling of its own, including for request
   * code 101.
   */
  @Override
  public void onActivityResult(
      int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onSetCompleteSuccess() {
  }

  @Override
  public void onSetCompleteFailed() {}

  @Override
  public void onObtainOrderChange() {
    // Only the consultant's in-consultation and all-orders lists reload page 1 after an order
    // change; other lists keep their rows.
    if (talkerState == 1
        && (TextUtils.equals(order_type, "order_wait_consulting")
        || TextUtils.equals(order_type, "order_all"))) {
      loadData(1);
    }
  }
}

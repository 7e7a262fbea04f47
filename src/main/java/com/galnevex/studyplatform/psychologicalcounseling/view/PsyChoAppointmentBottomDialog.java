/*
 * Wraps a Material BottomSheetDialog that works in one of two modes, chosen by the constructor.
 * The first mode is a plain prompt with a title, content text and left/right buttons. The second
 * is a counselling-slot picker that fills up to eight day rows, each a horizontal RecyclerView of
 * time slots built from one day entry of a PsychoDetailModel. In the picker, a slot tap runs that
 * day's handler: it stores the tapped PsychoAppoint in the shared psychoAppoint field, sets or
 * flips its select flag, and clears the other flags of that day through cleanTag. It then forwards
 * the tap to an outside listener, records the day in currentIndex, and calls notifyALL to pass
 * cleanSelectTag flags to every built adapter and redraw it. The confirm button hands the last
 * tapped slot to OnBottomClickListener and dismisses, and the listener fields are read only when a
 * tap happens.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;

import java.util.List;

/**
 * Which view fields are non-null depends on the constructor used: the first binds context,
 * titleTv, contentTv and both button views, while the second binds titleTv, closeImage, confirmTv
 * and one day group per supplied day entry.
 */
public class PsyChoAppointmentBottomDialog implements View.OnClickListener {

    private static final String TAG = "PsyChoAppointmentBottomDialog";
    /**
     * Assigned only by the plain-prompt constructor; the picker constructor uses its parameter
     * directly and leaves this field null.
     */
    private Context context;
    /**
     * The wrapped Material bottom sheet; show, dismiss and setDismissListener all delegate to it.
     */
    private BottomSheetDialog dialog;
    private TextView titleTv;
    private TextView contentTv;
    private TextView leftBtnTv;
    private TextView rightBtnTv;
    /**
     * Receives left and right button taps from onClick; while it is null, those taps only dismiss
     * the dialog.
     */
    private OnBtnClickListener listener;

    //日视图的配置
    private RecyclerView day1RecyclerView;
    /**
     * The eight day groups (list, adapter, month label, week label) map to indexes 0 to 7 of the
     * model's appointment list, day1 for index 0 through day8 for index 7. A group is filled only
     * when the list has an entry at its index, so groups past the list's size stay null.
     */
    private PyschoAppiontBtnsBottomDialogAdapter day1Adapter;
    private TextView day1Week;
    private TextView day1Month;
    //2
    private RecyclerView day2RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day2Adapter;
    private TextView day2Week;
    private TextView day2Month;
    //3
    private RecyclerView day3RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day3Adapter;
    private TextView day3Week;
    private TextView day3Month;
    //4
    private RecyclerView day4RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day4Adapter;
    private TextView day4Week;
    private TextView day4Month;
    //5
    private RecyclerView day5RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day5Adapter;
    private TextView day5Week;
    private TextView day5Month;
    //6
    private RecyclerView day6RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day6Adapter;
    private TextView day6Week;
    private TextView day6Month;
    //7
    private RecyclerView day7RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day7Adapter;
    private TextView day7Week;
    private TextView day7Month;
    //8
    private RecyclerView day8RecyclerView;
    private PyschoAppiontBtnsBottomDialogAdapter day8Adapter;
    private TextView day8Week;
    private TextView day8Month;
    //确认预约按钮
    private TextView confirmTv;
    //心理咨询师预约信息
    private PsychoAppoint psychoAppoint;
    /**
     * Outer hook run after each slot tap, once the tapped day's select flags are settled but
     * before currentIndex changes and notifyALL redraws; it gets the tapped view and the position
     * within that day, not the day index.
     */
    private PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener onItemClickListener;
    private PyschoAppiontBtnsBottomDialogAdapter.OnItemInfoClickListener onItemInfoClickListener;
    //关闭按钮
    private ImageView closeImage;
    /**
     * Receives the slot held in psychoAppoint when the confirm button is tapped.
     */
    private OnBottomClickListener mOnBottomClickListener;

    /**
     * Replaces any earlier listener; with null, the confirm button only dismisses.
     */
    public void setOnBottomClickListener(OnBottomClickListener mOnBottomClickListener){
        this.mOnBottomClickListener = mOnBottomClickListener;
    }

    /**
     * Callback for the confirm button. Its argument is the last tapped PsychoAppoint, which is
     * null if no slot was tapped and may carry isSelect false if the last tap flipped it off.
     */
    public interface OnBottomClickListener {
        void onBottomBtnClick(PsychoAppoint psychoAppoint);
    }

    //当前选择的预约时间
    int appointId = -1;
    //当前选中的标记为，默认是没有选中
    private int currentIndex = -1;

    /**
     * Builds the plain prompt from bottom_dialog_layout and routes both buttons to this object's
     * onClick. Only this constructor binds contentTv, leftBtnTv and rightBtnTv, which setContent,
     * setLeftBtn and setRightBtn write to.
     */
    public PsyChoAppointmentBottomDialog(Context context) {
        this.context = context;
        this.dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        // Inflated without a parent; setContentView on the next line is what attaches it to the
        // dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, null);
        dialog.setContentView(view);

        // 获取BottomSheet对应的View
        FrameLayout bottomSheet = dialog.findViewById(com.galnevex.studyplatform.R.id.design_bottom_sheet);
        // 设置背景为透明
        if (bottomSheet != null) {
            // The sheet container found by the Material library id gets a transparent background,
            // so only the inflated layout's own background is drawn; the null check covers a
            // lookup that finds no such container.
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            // Setting STATE_EXPANDED opens the sheet at full height rather than at its peek
            // height.
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // 设置当前滚动到展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        this.titleTv = view.findViewById(R.id.tv_title);
        this.contentTv = view.findViewById(R.id.tv_content);
        this.leftBtnTv = view.findViewById(R.id.tv_leftBtn);
        this.rightBtnTv = view.findViewById(R.id.tv_rightBtn);

        // Both buttons share this object as listener, and onClick tells them apart by view id.
        this.leftBtnTv.setOnClickListener(this);
        this.rightBtnTv.setOnClickListener(this);
    }


    /**
     * Builds the slot picker. With a null model it stops after wiring the close and confirm
     * buttons and leaves every day group null; otherwise it fills one day group per entry of the
     * model's appointment list, up to eight. The day handlers read psychoDetailModel's lists when
     * a tap happens, not when they are built.
     */
    public PsyChoAppointmentBottomDialog(Context context, PsychoDetailModel psychoDetailModel) {
        this.dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        // A different layout from the plain prompt, with its own title id, a close image, a
        // confirm button and eight day rows.
        View view = LayoutInflater.from(context).inflate(R.layout.btn_psycho_appiont_bottom_dialog_layout, null);
        dialog.setContentView(view);
        // 获取BottomSheet对应的View
        FrameLayout bottomSheet = dialog.findViewById(com.galnevex.studyplatform.R.id.design_bottom_sheet);
        // 设置背景为透明
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // 设置当前滚动到展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
        closeImage = view.findViewById(R.id.iv_bottom_dialog_close);
        // The close image only dismisses; nothing is reported to mOnBottomClickListener.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // titleTv is bound here to this layout's title view, so setTitle also works for the
        // picker.
        titleTv = view.findViewById(R.id.tv_bottom_dialog_title);
        confirmTv = view.findViewById(R.id.confirm_time_tv);
        // Reports the stored slot first and dismisses afterwards, the reverse of the plain
        // buttons' order in onClick.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // psychoAppoint is still null here if no slot has been tapped since construction.
                if (mOnBottomClickListener != null) {
                    mOnBottomClickListener.onBottomBtnClick(psychoAppoint);
                }
                dismiss();
            }
        });
        //处理多天多时间的情况
        if (psychoDetailModel == null) {
            // With a null model no day handler exists to set psychoAppoint, so confirm then passes
            // null.
            return;
        }
        // Number of supplied days; zero gives an empty loop, which ends the same way as a null
        // model.
        int index = psychoDetailModel.getAppointList().size();
        // Each index selects its own switch case, so index i fills day group i+1. Indexes of 8 and
        // above hit the default branch and are skipped. Example: a list of three days fills day1
        // to day3 and leaves day4Adapter through day8Adapter null.
        for (int i = 0; i < index; i++) {
            switch (i) {
                case 0: {
                    day1RecyclerView = view.findViewById(R.id.rcv_day1_list);
                    // Each row scrolls horizontally with its own LinearLayoutManager, since a
                    // layout manager can be attached to only one RecyclerView.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day1RecyclerView.setLayoutManager(linearLayoutManager);
                    // The adapter gets the whole day entry and that same entry's surplus count.
                    day1Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(0), psychoDetailModel.getAppointList().get(0).getSurplusCount());
                    // Slot tap handler for day index 0; the seven other cases repeat it with their
                    // own index in both get calls and in currentIndex.
                    day1Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // On the first tap ever, the tapped slot becomes the selection and is
                            // marked selected outright. Later taps move the selection to the
                            // tapped slot and flip its flag. Example: tap slot 2 and then tap it
                            // again; the first tap sets it true, the second flips it to false, and
                            // currentIndex becomes -1.
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(0).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                // A slot on this day that cleanTag or an earlier toggle set to
                                // false flips to true here, which is how a second tap on a
                                // different slot selects it.
                                psychoAppoint = psychoDetailModel.getAppointList().get(0).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(0).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                // Runs once this day's flags are settled, so the outer listener
                                // sees the new isSelect of the tapped slot.
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                // currentIndex records which day holds the selection; notifyALL
                                // uses it to choose the one adapter that gets
                                // cleanSelectTag(false).
                                currentIndex = 0;
                            } else {
                                // A slot flipped off leaves no day recorded, so notifyALL takes
                                // its default branch and all built adapters get true.
                                currentIndex = -1;
                            }

                            // notifyALL skips the day adapters that were not created because the
                            // model supplied fewer than eight days.
                            notifyALL();
                        }
                    });

                    // The adapter is attached only after its click listener is set.
                    day1RecyclerView.setAdapter(day1Adapter);

                    // The first row uses the unsuffixed ids tv_motch and tv_week; rows two to
                    // eight use the same ids with the row number appended.
                    day1Month = view.findViewById(R.id.tv_motch);
                    day1Month.setText(psychoDetailModel.getAppointList().get(0).getDayOfMonth());
                    day1Week = view.findViewById(R.id.tv_week);
                    day1Week.setText(psychoDetailModel.getAppointList().get(0).getDayOfWeek());
                    break;
                }
                // Index 1 fills the second row with get(1), and its handler records currentIndex
                // 1; otherwise it matches case 0.
                case 1: {
                    day2RecyclerView = view.findViewById(R.id.rcv_day2_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day2RecyclerView.setLayoutManager(linearLayoutManager);
                    day2Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(1), psychoDetailModel.getAppointList().get(1).getSurplusCount());
                    day2Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(1).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(1).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());

                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(1).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 1;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });

                    day2RecyclerView.setAdapter(day2Adapter);

                    day2Month = view.findViewById(R.id.tv_motch2);
                    day2Month.setText(psychoDetailModel.getAppointList().get(1).getDayOfMonth());
                    day2Week = view.findViewById(R.id.tv_week2);
                    day2Week.setText(psychoDetailModel.getAppointList().get(1).getDayOfWeek());
                    break;
                }
                // Index 2 fills the third row; its handler records currentIndex 2, so notifyALL
                // gives day3Adapter false.
                case 2: {
                    day3RecyclerView = view.findViewById(R.id.rcv_day3_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day3RecyclerView.setLayoutManager(linearLayoutManager);
                    day3Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(2), psychoDetailModel.getAppointList().get(2).getSurplusCount());
                    day3Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(2).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(2).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(2).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 2;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });
                    day3RecyclerView.setAdapter(day3Adapter);

                    day3Month = view.findViewById(R.id.tv_motch3);
                    day3Month.setText(psychoDetailModel.getAppointList().get(2).getDayOfMonth());
                    day3Week = view.findViewById(R.id.tv_week3);
                    day3Week.setText(psychoDetailModel.getAppointList().get(2).getDayOfWeek());
                    break;
                }
                // Index 3 fills the fourth row with get(3) and records currentIndex 3 when its
                // slot ends up selected.
                case 3: {
                    day4RecyclerView = view.findViewById(R.id.rcv_day4_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day4RecyclerView.setLayoutManager(linearLayoutManager);
                    day4Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(3), psychoDetailModel.getAppointList().get(3).getSurplusCount());
                    day4Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(3).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(3).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(3).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 3;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });
                    day4RecyclerView.setAdapter(day4Adapter);

                    day4Month = view.findViewById(R.id.tv_motch4);
                    day4Month.setText(psychoDetailModel.getAppointList().get(3).getDayOfMonth());
                    day4Week = view.findViewById(R.id.tv_week4);
                    day4Week.setText(psychoDetailModel.getAppointList().get(3).getDayOfWeek());
                    break;
                }
                // Index 4 fills the fifth row with get(4) and records currentIndex 4 when its slot
                // ends up selected.
                case 4: {
                    day5RecyclerView = view.findViewById(R.id.rcv_day5_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day5RecyclerView.setLayoutManager(linearLayoutManager);
                    day5Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(4), psychoDetailModel.getAppointList().get(4).getSurplusCount());
                    day5Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(4).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(4).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(4).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 4;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });
                    day5RecyclerView.setAdapter(day5Adapter);

                    day5Month = view.findViewById(R.id.tv_motch5);
                    day5Month.setText(psychoDetailModel.getAppointList().get(4).getDayOfMonth());
                    day5Week = view.findViewById(R.id.tv_week5);
                    day5Week.setText(psychoDetailModel.getAppointList().get(4).getDayOfWeek());
                    break;
                }
                // Index 5 fills the sixth row with get(5) and records currentIndex 5 when its slot
                // ends up selected.
                case 5: {
                    day6RecyclerView = view.findViewById(R.id.rcv_day6_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day6RecyclerView.setLayoutManager(linearLayoutManager);
                    day6Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(5), psychoDetailModel.getAppointList().get(5).getSurplusCount());
                    day6Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(5).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(5).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(5).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 5;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });
                    day6RecyclerView.setAdapter(day6Adapter);

                    day6Month = view.findViewById(R.id.tv_motch6);
                    day6Month.setText(psychoDetailModel.getAppointList().get(5).getDayOfMonth());
                    day6Week = view.findViewById(R.id.tv_week6);
                    day6Week.setText(psychoDetailModel.getAppointList().get(5).getDayOfWeek());
                    break;
                }
                // Index 6 fills the seventh row with get(6) and records currentIndex 6 when its
                // slot ends up selected.
                case 6: {
                    day7RecyclerView = view.findViewById(R.id.rcv_day7_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day7RecyclerView.setLayoutManager(linearLayoutManager);
                    day7Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(6), psychoDetailModel.getAppointList().get(6).getSurplusCount());
                    day7Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(6).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(6).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(6).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 6;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });
                    day7RecyclerView.setAdapter(day7Adapter);

                    day7Month = view.findViewById(R.id.tv_motch7);
                    day7Month.setText(psychoDetailModel.getAppointList().get(6).getDayOfMonth());
                    day7Week = view.findViewById(R.id.tv_week7);
                    day7Week.setText(psychoDetailModel.getAppointList().get(6).getDayOfWeek());
                    break;
                }
                // Index 7 fills the last row with get(7) and records currentIndex 7 when its slot
                // ends up selected.
                case 7: {
                    day8RecyclerView = view.findViewById(R.id.rcv_day8_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    day8RecyclerView.setLayoutManager(linearLayoutManager);
                    day8Adapter = new PyschoAppiontBtnsBottomDialogAdapter(context,
                            psychoDetailModel.getAppointList().get(7), psychoDetailModel.getAppointList().get(7).getSurplusCount());
                    day8Adapter.setOnItemClickListener(new PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (psychoAppoint == null) {
                                psychoAppoint = psychoDetailModel.getAppointList().get(7).getAppointList().get(position);
                                psychoAppoint.setSelect(true);
                            } else {
                                psychoAppoint = psychoDetailModel.getAppointList().get(7).getAppointList().get(position);
                                psychoAppoint.setSelect(!psychoAppoint.isSelect());
                            }
                            //点击某一项的时候，需要2处进行逻辑处理
                            //1、更改当前选中项目的
                            //2、其余项目的选择标记为全部清除
                            cleanTag(psychoDetailModel.getAppointList().get(7).getAppointList());
                            //然后执行回调
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(view, position);
                            }
                            //修改currentIndex
                            if (psychoAppoint.isSelect()) {
                                currentIndex = 7;
                            } else {
                                currentIndex = -1;
                            }

                            notifyALL();
                        }
                    });
                    day8RecyclerView.setAdapter(day8Adapter);

                    day8Month = view.findViewById(R.id.tv_motch8);
                    day8Month.setText(psychoDetailModel.getAppointList().get(7).getDayOfMonth());
                    day8Week = view.findViewById(R.id.tv_week8);
                    day8Week.setText(psychoDetailModel.getAppointList().get(7).getDayOfWeek());
                    break;
                }
                // Day entries at index 8 or beyond have no row and are ignored.
                default:
                    break;
            }

        }
    }


    /**
     * Texts and listeners can be set before or after this call, since the views are updated
     * directly and the listener fields are read when a tap happens.
     */
    public void show() {

        this.dialog.show();
    }

    /**
     * Called by the close image, the confirm button and both plain buttons; any listener given to
     * setDismissListener fires as a result.
     */
    public void dismiss() {
        this.dialog.dismiss();
    }


    /**
     * Replaces any dismiss listener already on the wrapped dialog; returns this so calls can be
     * chained.
     */
    public PsyChoAppointmentBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);

        return this;
    }

    /**
     * Null or empty text leaves the title's visibility and text as they were; any other text makes
     * it visible and sets it. Both constructors bind titleTv, so this works in either mode.
     */
    public PsyChoAppointmentBottomDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleTv.setVisibility(View.VISIBLE);
            this.titleTv.setText(title);
        }

        return this;
    }

    /**
     * Follows the same empty-text rule as setTitle; contentTv is bound only by the plain-prompt
     * constructor.
     */
    public PsyChoAppointmentBottomDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.contentTv.setVisibility(View.VISIBLE);
            this.contentTv.setText(content);
        }

        return this;
    }

    /**
     * Follows the same empty-text rule; leftBtnTv is bound only by the plain-prompt constructor.
     */
    public PsyChoAppointmentBottomDialog setLeftBtn(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.leftBtnTv.setVisibility(View.VISIBLE);
            this.leftBtnTv.setText(content);
        }

        return this;
    }

    /**
     * Follows the same empty-text rule; rightBtnTv is bound only by the plain-prompt constructor.
     */
    public PsyChoAppointmentBottomDialog setRightBtn(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.rightBtnTv.setVisibility(View.VISIBLE);
            this.rightBtnTv.setText(content);
        }

        return this;
    }


    /**
     * Stores the handler that onClick calls; returns this for chaining.
     */
    public PsyChoAppointmentBottomDialog setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.listener = onBtnClickListener;

        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two plain buttons register this object, and any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                // The dialog is dismissed before the listener runs, so the listener sees the
                // dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick(v);
                }
                break;

            case R.id.tv_rightBtn:
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
                break;
        }
    }


    /**
     * Callbacks for the plain prompt's two buttons; each receives the tapped view.
     */
    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener onItemClickListener) {
        // Read at tap time by every day handler, so setting it after construction still takes
        // effect.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given listener in onItemInfoClickListener.
     */
    public void setOnItemInfoClickListener(PyschoAppiontBtnsBottomDialogAdapter.OnItemInfoClickListener onItemInfoClickListener) {
        this.onItemInfoClickListener = onItemInfoClickListener;
    }

    //需要判断当前的标记位
    private void cleanTag(List<PsychoAppoint> list) {
        // Clears every other slot of the tapped day and keeps only the flag the toggle just set.
        // Matching is by id, so entries sharing the tapped slot's id keep their flag. Example: ids
        // 11, 12 and 13 with 12 tapped leaves 11 and 13 false. Other days' lists are not touched
        // here, and each caller assigns psychoAppoint before calling, so it is non-null.
        for (PsychoAppoint item : list) {
            if (item.getId() != psychoAppoint.getId()) {
                item.setSelect(false);
            }
        }
    }

    /**
     * Resets selection marks across all eight days: the day at currentIndex gets
     * cleanSelectTag(false) and the others get true, then all adapters redraw. Days without an
     * adapter are skipped.
     */
    public void notifyALL() {
        // currentIndex is the day index stored by the last slot tap, or -1 when that tap flipped a
        // slot off. Cases 0 to 7 pass false to that day's adapter and true to every other built
        // adapter. Example: a selection on the third day leaves currentIndex 2, so day3Adapter
        // gets false and the rest get true.
        switch (currentIndex) {
            case 0: {
                if (day1Adapter != null) day1Adapter.cleanSelectTag(false);

                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 1: {
                if (day2Adapter != null) day2Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 2: {
                if (day3Adapter != null) day3Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 3: {
                if (day4Adapter != null) day4Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 4: {
                if (day5Adapter != null) day5Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 5: {
                if (day6Adapter != null) day6Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 6: {
                if (day7Adapter != null) day7Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
            case 7: {
                if (day8Adapter != null) day8Adapter.cleanSelectTag(false);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);
                break;
            }
            // Reached for -1 or any other value outside 0 to 7; the call order differs from the
            // other cases, but each built adapter gets true exactly once.
            default: {
                if (day7Adapter != null) day7Adapter.cleanSelectTag(true);

                if (day1Adapter != null) day1Adapter.cleanSelectTag(true);
                if (day2Adapter != null) day2Adapter.cleanSelectTag(true);
                if (day3Adapter != null) day3Adapter.cleanSelectTag(true);
                if (day4Adapter != null) day4Adapter.cleanSelectTag(true);
                if (day5Adapter != null) day5Adapter.cleanSelectTag(true);
                if (day6Adapter != null) day6Adapter.cleanSelectTag(true);
                if (day8Adapter != null) day8Adapter.cleanSelectTag(true);
                break;
            }
        }

        // Every built adapter is redrawn, not just the tapped day's, because each one may just
        // have received a new cleanSelectTag flag.
        if (day1Adapter != null) day1Adapter.notifyDataSetChanged();
        if (day2Adapter != null) day2Adapter.notifyDataSetChanged();
        if (day3Adapter != null) day3Adapter.notifyDataSetChanged();
        if (day4Adapter != null) day4Adapter.notifyDataSetChanged();
        if (day5Adapter != null) day5Adapter.notifyDataSetChanged();
        if (day6Adapter != null) day6Adapter.notifyDataSetChanged();
        if (day7Adapter != null) day7Adapter.notifyDataSetChanged();
        if (day8Adapter != null) day8Adapter.notifyDataSetChanged();
    }

}

/*
 * Renders a question-and-answer feedback thread in which each QaModel's type picks the row layout:
 * type 1 uses the answer layout and every other value uses the question layout. Question rows show
 * author, date, platform, divider and up to three images. For the current user's own questions
 * they also show an edit control that opens a visibility dialog. Answer rows add a reply control
 * and a body collapsed to four lines with an expand toggle. Image taps, visibility changes and
 * replies leave the adapter through LiveDataBus channels or the OnAskClick callback.
 */
package com.galnevex.studyplatform.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.modelx.QaModel;
import com.galnevex.studyplatform.util.DialogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.List;

import org.xutils.x;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the List constructor or setDataList; getItemCount treats null as empty, but
     * getItemViewType and onBindViewHolder index it directly.
     */
    private List<QaModel> dataList;
    /**
     * This expand flag is shared by the whole adapter; each click recomputes it from the tapped
     * row's own max lines.
     */
    private boolean isExpanded = false; // 默认折叠状态
    /**
     * Holds the most recently shown visibility dialog so its confirm click can dismiss it; one
     * field serves all rows.
     */
    Dialog dialog = null;
    /**
     * Set only by the Context constructor; binding uses it to look up the current user and to
     * build the dialog.
     */
    public Context mContext;

    private OnAskClick onAskClick;

    public List<QaModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<QaModel> dataList) {
        this.dataList = dataList;
    }

    /**
     * This constructor leaves mContext unset, while the Context constructor leaves dataList null
     * until setDataList is called.
     */
    public MultiTypeAdapter(List<QaModel> dataList) {
        this.dataList = dataList;
    }

    public MultiTypeAdapter(Context context) {
        this.mContext = context;
    }

    public OnAskClick getOnAskClick() {
        return onAskClick;
    }

    public void setOnAskClick(OnAskClick onAskClick) {
        this.onAskClick = onAskClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType is the model's type from getItemViewType: 0 inflates the question layout, 1 the
        // answer layout, and any other value, such as 5, falls back to the question layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.adapter_list_item_qa_q, parent, false);
            return new ParentViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.adapter_list_item_qa_a, parent, false);
            return new ChirldViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_list_item_qa_q, parent, false);
            return new ParentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model is captured by the click listeners below, so each listener acts on the row
        // bound at that time.
        QaModel item = dataList.get(position);
        if (holder instanceof ParentViewHolder) {
            ParentViewHolder parentHolder = (ParentViewHolder) holder;
            parentHolder.contentView.setText(item.getFeedbackDesc());
            parentHolder.response_name.setText("用户:" + item.getUserName());
            parentHolder.response_date.setText(item.getCreateTime());
            int platform = item.getPlatform();
            String platformStr = "android";
            // TextUtils.equals also returns true when both ids are null. INVISIBLE rather than
            // GONE keeps the edit control's space on other users' rows.
            boolean isSelf = TextUtils.equals(item.getStudentId(), User.getUser(mContext).getStudentId());
            parentHolder.ivBinajiView.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);

            if (isSelf) {
                parentHolder.ivBinajiView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The last argument passes the current state, which is true when openState
                        // is 1.
                        dialog = DialogUtils.showQaGongkaiStateDialog(mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The new state is read back from the stored MMKV flag: true gives
                                // 1, anything else 0. The model is updated in place, then the row
                                // id is posted on data_bus_gong_kai.
                                int openState = 0;
                                if (MMKVUtils.getBoolean(Constant.TAG_GONGKAI_KEY)) {
                                    openState = 1;
                                }
                                item.setOpenState(openState);
                                LiveDataBus.get().with("data_bus_gong_kai", String.class).setValue(item.getId());
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        }, item.getOpenState() == 1);
                        dialog.show();
                    }
                });

                parentHolder.ivBinaji.setVisibility(View.VISIBLE);
            } else {
                parentHolder.ivBinaji.setVisibility(View.INVISIBLE);
            }
            // Platform codes map 0 to ios, 1 to android and 2 to pc; any other code, such as 7,
            // keeps the android default set above.
            if (platform == 0) {
                platformStr = "ios";
            } else if (platform == 1) {
                platformStr = "android";
            } else if (platform == 2) {
                platformStr = "pc";
            }

            // No divider above the first row or above a follow-up question (isZhuiwen); every
            // other question row shows one.
            if (position == 0) {
                parentHolder.driverLine.setVisibility(View.GONE);
            } else {
                if (item.isZhuiwen()) {
                    parentHolder.driverLine.setVisibility(View.GONE);
                } else {
                    parentHolder.driverLine.setVisibility(View.VISIBLE);
                }
            }
            parentHolder.response_from.setText("来自：" + platformStr);
            //设置图片
            if (!TextUtils.isEmpty(item.getFeedbackImg())) {
                x.image().bind(parentHolder.image1, item.getFeedbackImg());
                parentHolder.image1.setVisibility(View.VISIBLE);
                setViewClick(parentHolder.image1, item.getFeedbackImg());

            } else {
                parentHolder.image1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getFeedbackImg2())) {
                x.image().bind(parentHolder.image2, item.getFeedbackImg2());
                parentHolder.image2.setVisibility(View.VISIBLE);
                setViewClick(parentHolder.image2, item.getFeedbackImg2());
            } else {
                parentHolder.image2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getFeedbackImg3())) {
                x.image().bind(parentHolder.image3, item.getFeedbackImg3());
                parentHolder.image3.setVisibility(View.VISIBLE);
                setViewClick(parentHolder.image3, item.getFeedbackImg3());
            } else {
                parentHolder.image3.setVisibility(View.GONE);
            }
        } else if (holder instanceof ChirldViewHolder) {
            ChirldViewHolder imageViewHolder = (ChirldViewHolder) holder;
            imageViewHolder.contentView.setText(item.getFeedbackDesc());
            // Integer.MAX_VALUE marks an expanded body; a recycled holder left expanded is
            // collapsed to four lines with the expand label and icon, so a rebound answer does not
            // inherit another row's expanded state.
            if (imageViewHolder.contentView.getMaxLines() == Integer.MAX_VALUE) {
                imageViewHolder.contentView.setMaxLines(4);
                imageViewHolder.expandCollapse.setText("展开");
                imageViewHolder.expandCollapse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jiantou_blue_expand, 0);
            }


            //设置图片
            if (!TextUtils.isEmpty(item.getFeedbackImg())) {
                x.image().bind(imageViewHolder.image1, item.getFeedbackImg());
                imageViewHolder.image1.setVisibility(View.VISIBLE);
                setViewClick(imageViewHolder.image1, item.getFeedbackImg());
            } else {
                imageViewHolder.image1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getFeedbackImg2())) {
                x.image().bind(imageViewHolder.image2, item.getFeedbackImg2());
                imageViewHolder.image2.setVisibility(View.VISIBLE);
                setViewClick(imageViewHolder.image2, item.getFeedbackImg2());
            } else {
                imageViewHolder.image2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getFeedbackImg3())) {
                x.image().bind(imageViewHolder.image3, item.getFeedbackImg3());
                imageViewHolder.image3.setVisibility(View.VISIBLE);
                setViewClick(imageViewHolder.image3, item.getFeedbackImg3());
            } else {
                imageViewHolder.image3.setVisibility(View.GONE);
            }
            // The reply control shows only for items flagged isSelf; its click hands OnAskClick a
            // new FeedBackBean that carries only the parent id as a string.
            imageViewHolder.huifuTv.setVisibility(item.isSelf() ? View.VISIBLE : View.GONE);
            imageViewHolder.huifuTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAskClick != null) {
                        FeedBackBean bean = new FeedBackBean();
                        bean.setParentId(item.getParentId() + "");
                        onAskClick.itemClick(bean);
                    }
                }
            });
            // Ellipsis can only be checked after layout. The listener removes itself once the
            // text has been laid out; the ellipsis check runs only for exactly 3 lines.
            imageViewHolder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // getLayout can be null before the first layout pass; the exception is
                        // then swallowed before the listener is removed, so it stays registered
                        // and retries on the next pass.
                        int lineCount = imageViewHolder.contentView.getLayout().getLineCount();
                        // 解除布局监听，防止多次调用
                        imageViewHolder.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // For any other line count, the toggle's visibility is left as the layout
                        // or an earlier binding set it.
                        if (lineCount == 3) {
                            boolean isEllipsized = false;
                            // Only the last line is checked: a positive ellipsis count there means
                            // the text was cut short.
                            if (imageViewHolder.contentView.getLayout().getEllipsisCount(lineCount - 1) > 0) {
                                isEllipsized = true;
                            }
                            if (isEllipsized) {
                                imageViewHolder.expandCollapse.setVisibility(View.VISIBLE);
                            } else {
                                imageViewHolder.expandCollapse.setVisibility(View.GONE);
                            }
                            Log.d("TextView", "Line Count: " + lineCount + "isEllipsized" + isEllipsized);

                        }
                    } catch (Exception ex) {

                    }
                }
            });


            imageViewHolder.expandCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles from the view's own state: maxLines 4 gives true and switches to
                    // unlimited with the collapse label; unlimited gives false and returns to four
                    // lines with the expand label.
                    isExpanded = imageViewHolder.contentView.getMaxLines() != Integer.MAX_VALUE;
                    imageViewHolder.contentView.setMaxLines(isExpanded ? Integer.MAX_VALUE : 4);
                    imageViewHolder.expandCollapse.setText(isExpanded ? "收起" : "展开");

                    // 设置图标
                    if (isExpanded) {
                        imageViewHolder.expandCollapse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jiantou_blue_include, 0);
                    } else {
                        imageViewHolder.expandCollapse.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_jiantou_blue_expand, 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No list yet means an empty adapter rather than an exception.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * Caches the question-row views; ivBinajiView is the tap target and ivBinaji the icon, and
     * isSelf toggles both.
     */
    static class ParentViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        View ivBinajiView;
        ImageView ivBinaji;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView response_name;
        TextView response_date;
        TextView response_from;
        View driverLine;

        ParentViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            response_name = view.findViewById(R.id.response_name);
            response_date = view.findViewById(R.id.response_date);
            response_from = view.findViewById(R.id.response_from);
            driverLine = view.findViewById(R.id.driverLine);
            ivBinajiView = view.findViewById(R.id.ivBinajiView);
            ivBinaji = view.findViewById(R.id.ivBinaji);
        }
    }

    /**
     * Caches the answer-row views, including the expand toggle and the reply control.
     */
    static class ChirldViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        ImageView image1;
        ImageView image2;
        ImageView image3;

        TextView expandCollapse;
        LinearLayout huifuTv;

        ChirldViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
            expandCollapse = view.findViewById(R.id.expand_collapse);

            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            huifuTv = view.findViewById(R.id.huifuTv);
        }
    }

    /**
     * A new listener replaces the old one on every bind, so a recycled image view opens the URL of
     * the row it now shows.
     */
    private void setViewClick(ImageView view, String url) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveDataBus.get().with("data_bus_view_photo").setValue(url);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // The model's type drives onCreateViewHolder, where 1 selects the answer layout.
        return dataList.get(position).getType();
    }


    /**
     * Implemented by the host to start a reply; the bean it receives holds only the parent id.
     */
    public interface OnAskClick {
        void itemClick(FeedBackBean bean);

    }
}

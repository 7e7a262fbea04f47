/*
 * Binds vote options into the rows of a RecyclerView. Each row shows either an image card or a
 * text line with a progress bar, depending on the vote's form, and taps on a row select or
 * deselect that option. The VoteBean given to setConfig drives every decision: form, single or
 * multiple choice, whether voting is allowed or already submitted, whether results show, the
 * choice limit and the theme. Selection is kept in each option's selected flag. A tap changes that
 * flag, asks RecyclerView to rebind the affected rows and reports the change to the
 * OnOptionSelectListener.
 */
package com.bokecc.vote.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.R;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.ui.utils.GlideRoundTransform;
import com.bokecc.vote.ui.utils.VoteThemeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public class VoteDetailAdapter extends RecyclerView.Adapter<VoteDetailAdapter.MyViewHolder> {

    private static final String TAG = "VoteDetailAdapter";

    private Context mContext;

    /**
     * Options shown one per row. The adapter keeps this reference and flips the selected flag on
     * its elements in place, so selection state lives in the option objects themselves.
     */
    private List<VoteBean.VoteOptionsDTO> mList;

    private OnItemClickListener<VoteBean.VoteOptionsDTO> mItemClickListener;

    /**
     * Vote settings read on every bind and every tap. It must be set through setConfig before the
     * first bind, because it is dereferenced without a null check.
     */
    private VoteBean voteBean;

    private OnOptionSelectListener onOptionSelectListener;

    /**
     * Called after each tap that changes an option's selected flag, with the new flag. It is not
     * called when a tap is refused, or for the options that single choice clears through
     * resetAllSelect.
     */
    public interface OnOptionSelectListener {
        void onSelectChanged(int position, VoteBean.VoteOptionsDTO option, boolean isSelected);
    }

    public VoteDetailAdapter(Context context, List<VoteBean.VoteOptionsDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public VoteDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout holding both variants, and binding toggles which half
        // is visible; viewType is not used.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vote_detail_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(VoteDetailAdapter.MyViewHolder holder, final int position) {
        final VoteBean.VoteOptionsDTO optionsDTO = mList.get(position);
        // Null entries are skipped and the row is left unbound.
        if (optionsDTO == null) return;
        // Form 1 shows the image variant (rlItem1); any other value falls to the text variant
        // (rlItem2).
        if (voteBean.getVoteForm() == 1) {
            holder.rlItem1.setVisibility(View.VISIBLE);
            holder.rlItem2.setVisibility(View.GONE);

            holder.tvImgVoteOption.setText(optionsDTO.getOptionDesc());
            // Loads the option picture with rounded corners through GlideRoundTransform, passing
            // 20 as its radius argument.
            Glide.with(mContext).load(optionsDTO.getOptionUrl()).transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 20)}).into(holder.ivImgVoteImage);

            String voteCountPre = getString(R.string.str_vote_count_prefix);
            String voteCountSuffix = getString(R.string.str_vote_count_suffix);
            // Example: a count of 12 gives prefix + "12" + suffix.
            String voteCount = voteCountPre + optionsDTO.getCount() + voteCountSuffix;
            holder.tvImgVoteCount.setText(voteCount);

            String rate = optionsDTO.getProbability() + "%";
            holder.tvImgVoteRate.setText(rate);
            // The status label appears only after the vote is submitted, and only on the options
            // that are selected.
            if (voteBean.isSubmit() && optionsDTO.isSelected()) {
                holder.llImgVoteStatusCon.setVisibility(View.VISIBLE);
            } else {
                holder.llImgVoteStatusCon.setVisibility(View.GONE);
            }
            // When results are hidden, the status label is hidden too, overriding the submitted
            // check above.
            if (voteBean.isShowResult()) {
                holder.rlImgVoteCountCon.setVisibility(View.VISIBLE);
            } else {
                holder.llImgVoteStatusCon.setVisibility(View.GONE);
                holder.rlImgVoteCountCon.setVisibility(View.GONE);
            }
            // The checkbox only mirrors the stored flag; taps reach the option through the
            // frame_layout handler instead.
            holder.cbImgVote.setChecked(optionsDTO.isSelected());
        } else {
            holder.rlItem1.setVisibility(View.GONE);
            holder.rlItem2.setVisibility(View.VISIBLE);

            holder.tvTextVoteOption.setText(optionsDTO.getOptionDesc());

            String voteCountSuffix = getString(R.string.str_vote_count_suffix);
            // Example: a count of 12 and a probability of 40 give "12" + suffix + "(40%)".
            String voteCount = optionsDTO.getCount() + voteCountSuffix
                    + "(" + optionsDTO.getProbability() + "%)";
            holder.tvTextVoteCount.setText(voteCount);

            // The bar fills by probability on a 0 to 100 scale, the same percentage shown in the
            // count text.
            holder.progressTextVote.setProgress(optionsDTO.getProbability());
            holder.progressTextVote.setMax(100);


            // Vote type 1 is single choice. These drawables remain only when setTheme returns
            // early on an invalid theme, because a valid theme replaces them afterwards.
            if (voteBean.getVoteType() == 1) {
                holder.cbTextVote.setButtonDrawable(R.drawable.selector_vote_check);
            } else {
                holder.cbTextVote.setButtonDrawable(R.drawable.selector_vote_check_2);
            }
            if (voteBean.isShowResult()) {
                holder.llTextVoteProgressCon.setVisibility(View.VISIBLE);
            } else {
                holder.llTextVoteProgressCon.setVisibility(View.GONE);
            }

            holder.cbTextVote.setChecked(optionsDTO.isSelected());
        }
        // Making both checkboxes unclickable keeps them from toggling themselves, so their checked
        // state changes only through a rebind after the flag changes.
        holder.cbImgVote.setClickable(false);
        holder.cbTextVote.setClickable(false);
        // The theme is applied after the per-form binding so its colours and checkbox drawables
        // win. handleCheck then attaches a fresh click handler for this position.
        setTheme(optionsDTO, holder);
        handleCheck(position, optionsDTO, holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setConfig(VoteBean voteBean) {
        // Only stores the settings; rows already on screen are not redrawn here.
        this.voteBean = voteBean;
    }

    public void setList(List<VoteBean.VoteOptionsDTO> data) {
        // Swaps in the new list and redraws every row, since no per-item diff is computed.
        this.mList = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of both row variants; frameLayout is the tap target that handleCheck uses.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlItem1;
        RelativeLayout rlItem2;

        private final FrameLayout frameLayout;
        private final CheckBox cbImgVote;
        private final ImageView ivImgVoteImage;
        private final TextView tvImgVoteOption;
        private final TextView tvImgVoteCount;
        private final TextView tvImgVoteRate;
        private final LinearLayout llImgVoteStatusCon;
        private final TextView tvImgVoteStatus;
        private final RelativeLayout rlImgVoteCountCon;

        private final CheckBox cbTextVote;
        private final TextView tvTextVoteOption;
        private final LinearLayout llTextVoteProgressCon;
        private final ProgressBar progressTextVote;
        private final TextView tvTextVoteCount;

        public MyViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame_layout);

            rlItem1 = itemView.findViewById(R.id.rl_item_1);
            cbImgVote = itemView.findViewById(R.id.cb_img_vote);
            ivImgVoteImage = itemView.findViewById(R.id.iv_img_vote_image);
            tvImgVoteCount = itemView.findViewById(R.id.tv_img_vote_count);
            tvImgVoteRate = itemView.findViewById(R.id.tv_img_vote_rate);
            tvImgVoteOption = itemView.findViewById(R.id.tv_img_vote_option);
            llImgVoteStatusCon = itemView.findViewById(R.id.ll_img_vote_status_con);
            tvImgVoteStatus = itemView.findViewById(R.id.tv_img_vote_status);
            rlImgVoteCountCon = itemView.findViewById(R.id.rl_img_vote_count_con);
            rlItem2 = itemView.findViewById(R.id.rl_item_2);
            cbTextVote = itemView.findViewById(R.id.cb_text_vote);
            tvTextVoteOption = itemView.findViewById(R.id.tv_text_vote_option);
            llTextVoteProgressCon = itemView.findViewById(R.id.ll_text_vote_progress_con);
            progressTextVote = itemView.findViewById(R.id.progress_text_vote);
            tvTextVoteCount = itemView.findViewById(R.id.tv_text_vote_count);
        }
    }

    /**
     * 处理选项选中
     */
    private void handleCheck(final int position, final VoteBean.VoteOptionsDTO bean, MyViewHolder holder) {
        // Each bind replaces the listener, so a recycled holder always acts on the position and
        // option it was last bound to.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored when voting is not allowed or the vote is already
                        // submitted, and both checks run before any change.
                        if (!voteBean.isAllowVote()) {
                            return;
                        }
                        if (voteBean.isSubmit()) {
                            return;
                        }
                        // Single choice: tapping an unselected option first clears every selected
                        // one, then selects this one. Tapping the already selected option keeps it
                        // and shows a toast, so a tap can never leave single choice empty.
                        if (voteBean.getVoteType() == 1) {
                            // 单选
                            if (!bean.isSelected()) {
                                resetAllSelect();
                                bean.setSelected(true);
                                notifyItemChanged(position);
                                if (onOptionSelectListener != null) {
                                    onOptionSelectListener.onSelectChanged(position, bean, true);
                                }
                            } else {
                                Toast.makeText(mContext, "已选择", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 多选，限制选项数量
                            int selectedCount = getSelectedCount();
                            // A limit of 0 means no cap. Example: with a limit of 3 and 3 already
                            // chosen, a fourth tap shows a toast and nothing changes; with 2
                            // chosen, the tap selects and the count becomes 3.
                            if (!bean.isSelected()) {
                                // 限制最大选择数量
                                if (voteBean.getVoteLimit() != 0
                                        && selectedCount >= voteBean.getVoteLimit()) {
                                    Toast.makeText(mContext, "超出选择", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                bean.setSelected(true);
                                notifyItemChanged(position);
                                if (onOptionSelectListener != null) {
                                    onOptionSelectListener.onSelectChanged(position, bean, true);
                                }
                            } else {
                                // Deselecting in multiple choice is never limited.
                                bean.setSelected(false);
                                notifyItemChanged(position);
                                if (onOptionSelectListener != null) {
                                    onOptionSelectListener.onSelectChanged(position, bean, false);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Clears every selected flag and rebinds only the rows that changed, without notifying
     * onOptionSelectListener.
     */
    private void resetAllSelect() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).isSelected()) {
                mList.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Counts options whose selected flag is set, skipping null entries.
     */
    private int getSelectedCount() {
        int result = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).isSelected()) {
                result++;
            }
        }
        return result;
    }

    /**
     * 根据theme设置样式
     */
    private void setTheme(final VoteBean.VoteOptionsDTO bean, MyViewHolder holder) {
        // Only theme ids 1 to 7 are accepted. Anything else logs an error and leaves the colours
        // and drawables from the bind untouched, including the checkbox enabled state.
        if (voteBean.getThemeColor() < 1 || voteBean.getThemeColor() > 7) {
            LogUtils.e(TAG, "themeColor is invalid: " + voteBean.getThemeColor());
            return;
        }
        VoteThemeUtils.ThemeResBean resBean = VoteThemeUtils.getInstance().getTheme(voteBean.getThemeColor());
        // When voting is closed, a selected option's text uses the highlight colour; in every
        // other case it uses the normal colour.
        if (!voteBean.isAllowVote() && bean.isSelected()) {
            // 禁止投票且已正常投票
            holder.tvTextVoteOption.setTextColor(getColor(resBean.getOptionTextHighLightColorId()));
        } else {
            holder.tvTextVoteOption.setTextColor(getColor(resBean.getOptionTextNormalColorId()));
        }
        // Checkboxes are disabled only when voting is closed and the option is unselected; the
        // other two branches both enable them.
        if (!voteBean.isAllowVote() && bean.isSelected()) {
            holder.cbImgVote.setEnabled(true);
            holder.cbTextVote.setEnabled(true);
        } else if (!voteBean.isAllowVote()) {
            holder.cbImgVote.setEnabled(false);
            holder.cbTextVote.setEnabled(false);
        } else {
            holder.cbImgVote.setEnabled(true);
            holder.cbTextVote.setEnabled(true);
        }

        holder.tvImgVoteOption.setTextColor(getColor(resBean.getOptionTextNormalColorId()));
        holder.llImgVoteStatusCon.setBackgroundResource(resBean.getLabelBgResId());
        holder.tvImgVoteStatus.setTextColor(getColor(resBean.getLabelTextColorId()));
        holder.tvTextVoteCount.setTextColor(getColor(resBean.getOptionTextHighLightColorId()));
        // Type 1 gets circle drawables and any other type gets square ones, replacing those set in
        // onBindViewHolder.
        if (voteBean.getVoteType() == 1) { // 单选
            holder.cbImgVote.setButtonDrawable(resBean.getCircleCheckBoxResId());
            holder.cbTextVote.setButtonDrawable(resBean.getCircleCheckBoxResId());
        } else { // 多选
            holder.cbImgVote.setButtonDrawable(resBean.getRectCheckBoxResId());
            holder.cbTextVote.setButtonDrawable(resBean.getRectCheckBoxResId());
        }
        // setProgressTintList exists only from API 21, so on older devices the bar keeps its
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.progressTextVote.setProgressTintList(mContext.getResources().getColorStateList(resBean.getOptionTextHighLightColorId()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<VoteBean.VoteOptionsDTO> onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Reads a string resource, returning an empty string instead of throwing when the id cannot be
     * resolved.
     */
    private String getString(int resId) {
        try {
            return mContext.getResources().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public void setOnOptionSelectListener(OnOptionSelectListener onOptionSelectListener) {
        this.onOptionSelectListener = onOptionSelectListener;
    }

    /**
     * Reads a colour resource, returning 0 instead of throwing when the lookup fails.
     */
    private int getColor(int resId) {
        try {
            return mContext.getResources().getColor(resId);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Renders wallet transaction rows, each showing a signed, colored amount together with its
 * creation time and description from a PsychoWalletModel. The list is supplied through setList and
 * read by onBindViewHolder for each position, while getItemCount treats a missing list as empty.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoWalletModel;

import java.util.List;

public class PsychologyConsultWalletAdapter extends RecyclerView.Adapter<PsychologyConsultWalletAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setList is called, which getItemCount reports as zero rows.
     */
    private List<PsychoWalletModel> list;

    public PsychologyConsultWalletAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_psychology_consult_wallet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        PsychoWalletModel psychoListModel = list.get(position);


        // The amount is formatted to two decimals, so an account of 12.5 becomes "12.50".
        String inCome = String.format("%.2f", psychoListModel.getAccount());
        // Trade type 1 is shown as an outgoing amount in green with a minus sign, for example
        // "-￥12.50". Every other type is shown as incoming, in red with a plus sign.
        if (psychoListModel.getTradeType() == 1)
        {
            holder.income_number_tv.setTextColor(mContext.getResources().getColor(R.color.color_18BD68));
            holder.income_number_tv.setText("-￥"+inCome);
        }
        else
        {
            holder.income_number_tv.setTextColor(mContext.getResources().getColor(R.color.color_FA2828));
            holder.income_number_tv.setText("+￥"+inCome);
        }

        holder.income_time_tv.setText(psychoListModel.getCreateTime());
        holder.income_tv.setText(psychoListModel.getTradeDesc());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Replaces the reference without notifying the RecyclerView, so the caller refreshes the
     * adapter afterwards.
     */
    public void setList(List<PsychoWalletModel> list) {
        this.list = list;
    }

    public List<PsychoWalletModel> getList() {
        return list;
    }

    /**
     * Caches the three text views by ID once per inflated row for reuse on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView income_tv, income_time_tv,income_number_tv;

        public ViewHolder(View view) {
            super(view);
            income_tv = view.findViewById(R.id.income_tv);
            income_time_tv = view.findViewById(R.id.income_time_tv);
            income_number_tv = view.findViewById(R.id.income_number_tv);
        }
    }
}

/*
 * Binds a list of goods models to recommended-goods rows in a RecyclerView. onCreateViewHolder
 * inflates the row layout, and GoodsViewHolder looks up its views once. onBindViewHolder then
 * fills the cover, title, description, prices, score, up to three tags, the buy button, an
 * animated tip for pushed items and a load-more footer driven by each model's status. getItemCount
 * and onBindViewHolder share the goods list, and setGoods swaps it and redraws the rows.
 * Buy-button clicks go to the listener set through setOnItemClickListener.
 */
package com.bokecc.commerce.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.commerce.R;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.commerce.view.RoundedCornersTransform;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

/**
 * 推荐商品列表
 */
public class GoodsRecommendAdapter extends RecyclerView.Adapter<GoodsRecommendAdapter.GoodsViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private List<CCGoodsModel> goods;

    /**
     * Keeps the caller's list reference as given; getItemCount and onBindViewHolder both read it,
     * so it must be non-null by the time the RecyclerView lays out.
     */
    public GoodsRecommendAdapter(Context context, List<CCGoodsModel> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        // As in onBindViewHolder, onCreateViewHolder and setGoods, PatchProxy.proxy is consulted
        // first; when isSupported is set, its boxed result is unboxed and returned in place of the
        // list size.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return goods.size();
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder,  final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 96,
                new Class[]{GoodsViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The whole bind sits in a try block, so an exception, such as a position past the end of
        // the list, is printed and the row keeps whatever views were set before it.
        try {
            final CCGoodsModel item = goods.get(position);
            // For a null entry nothing is bound, so the recycled row keeps showing its previous
            // content.
            if (item != null) {
                // 封面
                Glide.with(context).load(item.getCover())
                        .transform(new BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.cover);
                // 名称
                holder.nameText.setText(item.getTitle());
                // 详情
                if (item.getDesc()==null || item.getDesc().length() == 0){
                    // A null or empty description collapses the view to GONE; the text is set
                    // right after in both cases, so a visible view never shows an earlier item's
                    // description.
                    holder.detailsText.setVisibility(View.GONE);
                }else {
                    holder.detailsText.setVisibility(View.VISIBLE);
                }
                holder.detailsText.setText(item.getDesc());
                // 价格
                holder.priceText.setText(item.getCurrentPrice());
                // The original price gets a ￥ prefix through string concatenation; for example, an
                // origin price of 99 shows as ￥99.
                holder.linePriceText.setText("￥" +item.getOriginPrice());
                // The strike-through flag is OR-ed into the current flags, so rebinding a recycled
                // holder leaves it set once instead of toggling it off.
                holder.linePriceText.setPaintFlags(holder.linePriceText.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                // 分数
                holder.scoreText.setText(item.getScore() + "");
                // 标签
                String[] tag = item.getTag();
                // Holders are recycled, so all three tags are hidden first; INVISIBLE rather than
                // GONE keeps their space in the row.
                holder.tag1Text.setVisibility(View.INVISIBLE);
                holder.tag2Text.setVisibility(View.INVISIBLE);
                holder.tag3Text.setVisibility(View.INVISIBLE);
                if (tag != null && tag.length > 0) {
                    // Indexes 0 to 2 fill tag1 to tag3. For example, a tag array of length 2 shows
                    // tag1 and tag2 and leaves tag3 hidden, and entries from index 3 on are
                    // ignored.
                    for (int i = 0; i < tag.length; i++) {
                        if (i==0){
                            holder.tag1Text.setText(tag[i]);
                            holder.tag1Text.setVisibility(View.VISIBLE);
                        }
                        if (i==1){
                            holder.tag2Text.setText(tag[i]);
                            holder.tag2Text.setVisibility(View.VISIBLE);
                        }
                        if (i==2){
                            holder.tag3Text.setText(tag[i]);
                            holder.tag3Text.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // 按钮
                holder.buyButton.setText(item.getButton());
                // Each bind attaches a new listener that replaces the previous one and captures
                // this bind's position and item.
                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 99,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // The adapter's listener field is read at click time, so a listener set
                        // after binding still gets clicks; with none set, the click does nothing.
                        if (listener != null) {
                            listener.onItemClick(position, item);
                        }
                    }
                });
                // 讲解标识
                if (item.getPush()==1){
                    // A push value of 1 shows the tip layout and loads a frame animation from
                    // resources, sets it as the icon background and starts it; any other value
                    // hides the layout.
                    holder.tipLayout.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources()
                            .getDrawable(R.drawable.commerce_recommend_goods_list_adapter_gif);
                    holder.tipIcon.setBackground(animationDrawable);
                    animationDrawable.start();
                }else {
                    holder.tipLayout.setVisibility(View.GONE);
                }
                // 加载更多
                if (item.getLoadMoreStatus() == 1) {
                    // Status 1 shows the footer with only the progress bar, status 2 shows it with
                    // only the text, and any other value hides the footer.
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                } else if (item.getLoadMoreStatus() == 2){
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreProgress.setVisibility(View.GONE);
                }else {
                    holder.loadMoreLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 95, new Class[]{ViewGroup.class, int.class}, GoodsViewHolder.class);
        if (result.isSupported) {
            return (GoodsViewHolder) result.result;
        }
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        return new GoodsViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_commerce_recommend_goods_list_adapter, parent, false));
    }

    // 商品列表适配器布局
    final class GoodsViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView cover; // 封面
        private LinearLayout tipLayout; // 讲解标识外部布局
        private ImageView tipIcon; // 讲解标识图标
        private TextView scoreText; // 讲解标识分数
        private TextView nameText; // 名称
        private TextView detailsText; // 详情
        private TextView priceText; // 当前价格
        private TextView linePriceText; // 原价
        private TextView tag1Text; //标签一
        private TextView tag2Text; // 标签二
        private TextView tag3Text; // 标签三
        private TextView buyButton; // 购买按钮
        private LinearLayout loadMoreLayout; // 加载更多外部布局
        private TextView loadMoreText; // 加载更多文本
        private ProgressBar loadMoreProgress; // 加载更多进度

        /**
         * Resolves every row view once per holder, so onBindViewHolder only sets values on them.
         */
        GoodsViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_img);
            tipLayout = (LinearLayout) view.findViewById(R.id.commerce_recommend_goods_list_adapter_tip_ll2);
            tipIcon = (ImageView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_tip_iv);
            scoreText = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_tip_tv);
            nameText = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_name);
            detailsText = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_details);
            tag1Text = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_tag1);
            tag2Text = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_tag2);
            tag3Text = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_tag3);
            buyButton = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_btn_bug);
            priceText = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_price);
            linePriceText = (TextView) view.findViewById(R.id.commerce_recommend_goods_list_adapter_line_price);
            loadMoreLayout = (LinearLayout) view.findViewById(R.id.loadMore_ll);
            loadMoreText = (TextView) view.findViewById(R.id.loadMore_tv);
            loadMoreProgress = (ProgressBar) view.findViewById(R.id.loadMore_pb);
        }
    }

    // 刷新列表
    public void setGoods(List<CCGoodsModel> goods) {
        if (PatchProxy.proxy(new Object[]{goods}, this, changeQuickRedirect, false, 98, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Replaces the list reference the adapter holds; notifyDataSetChanged then rebinds every
        // visible row, because no finer change information is given.
        this.goods = goods;
        notifyDataSetChanged();
    }

    // 点击事件
    private OnItemClickListener2<CCGoodsModel> listener;
    /**
     * Passing null stops click forwarding, since onClick checks the field before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener2<CCGoodsModel> listener){
        this.listener = listener;
    }
}

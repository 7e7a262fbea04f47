// Stand-in for com.bokecc.livemodule.live.chat.adapter.EmojiAdapter (CC live UI module, not served):
// the emoji grid, one cell per EmojiUtil entry.
package com.bokecc.livemodule.live.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    private int[] emojis = new int[0];

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public void bindData(int[] emojis) {
        this.emojis = emojis;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emojis.length;
    }

    @Override
    public Object getItem(int position) {
        return emojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(22);
        cell.setText(new String(Character.toChars(emojis[position])));
        return cell;
    }
}

/*
 * Inflates a fixed layout into this RelativeLayout and keeps its image view and start-time text
 * view, which callers reach through the getters; each of the three constructors runs the same
 * setup after the superclass constructor.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.redpacket.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class RedPacketAnimView extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView gifImage;
    private TextView startTimeView;

    public RedPacketAnimView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 117, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing this as root attaches the inflated views to the layout itself, so findViewById
        // below searches them; the getters return null if the layout lacks those ids.
        LayoutInflater.from(context).inflate(R.layout.redpacket_anim_view_interactive, this);
        gifImage = findViewById(R.id.gif);
        startTimeView = findViewById(R.id.red_packet_start_time);
    }

    public ImageView getImageView() {
        return gifImage;
    }

    public TextView getTime() {
        return startTimeView;
    }

    public RedPacketAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RedPacketAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}

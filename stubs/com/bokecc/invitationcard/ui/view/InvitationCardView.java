// Stand-in for the invitation card's renderer (com.bokecc.invitationcard.ui.view.InvitationCardView).
// The template layout engine is not rebuilt: the card shows, one under the other, the texts the
// card configuration switches on, over the template picture that InvitationCardMainLayout loads.
package com.bokecc.invitationcard.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;

/**
 * initialize clears earlier children and stacks the switched-on texts vertically, then the QR-code
 * text; padding and sizes scale by rate (at 0.5 the padding is 20 px and the name 14 px), and
 * empty texts are skipped.
 */
public class InvitationCardView extends BaseInvitationCardView {

    public InvitationCardView(Context context) {
        super(context);
    }

    @Override
    public void initialize(float rate, InvitationCardConfigBean config, InvitationCardDataBean data) {
        removeAllViews();
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (40 * rate);
        texts.setPadding(padding, padding, padding, padding);
        if (config.getShowName() == 1) {
            add(texts, config.getNickName(), 28 * rate);
            add(texts, config.getLabel(), 24 * rate);
        }
        if (config.getShowTitle() == 1) {
            add(texts, config.getTitle(), 36 * rate);
        }
        if (config.getShowTime() == 1) {
            add(texts, config.getLiveTime(), 24 * rate);
        }
        if (config.getShowDesc() == 1) {
            add(texts, config.getDescription(), 24 * rate);
        }
        add(texts, config.getQrCodeDescription(), 22 * rate);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void add(LinearLayout parent, String text, float sizePx) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        if (sizePx > 0) {
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        parent.addView(view);
    }
}

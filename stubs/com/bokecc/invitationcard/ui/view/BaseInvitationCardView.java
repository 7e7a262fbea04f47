// Stand-in for the invitation card's base view (com.bokecc.invitationcard.ui.view.
// BaseInvitationCardView): a card view is a RelativeLayout that ICardView.initialize fills.
package com.bokecc.invitationcard.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bokecc.invitationcard.ui.ICardView;

public abstract class BaseInvitationCardView extends RelativeLayout implements ICardView {

    public BaseInvitationCardView(Context context) {
        super(context);
    }
}

/*
 * Base for the invitation-card requests: parserTask returns the raw response text unchanged, and
 * the subclasses' onRequestSuccess accordingly expects a String and parses it itself.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;

public class InvitationCardBaseRequest<T> extends InteractBaseRequest<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public InvitationCardBaseRequest(String tag, InteractRequestCallback<T> callback) {
        super(tag, callback);
    }

    @Override
    public Object parserTask(String result) throws Exception {
        return result;
    }
}

/*
 * Places a chain of elements vertically, each one below the previous by that element's height plus
 * its own top gap. Null elements are dropped at construction, so the chain links the remaining
 * ones in the given order.
 */
package com.bokecc.invitationcard.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;

public class RelativeLink {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<Element> elementList = new ArrayList();

    public RelativeLink(Element... elements) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                this.elementList.add(elements[i]);
            }
        }
    }

    public void link() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Element lastElement = null;
        for (int i = 0; i < this.elementList.size(); i++) {
            Element curElement = this.elementList.get(i);
            // An element with top 0 or less keeps its own y but still becomes the anchor for the
            // next one. For example, previous y 100, height 40 and top 10 give y 150. x is
            // inherited only when it is still 0.
            if (lastElement != null && curElement.top > 0) {
                curElement.y = lastElement.y + lastElement.height + curElement.top;
                if (curElement.x == 0) {
                    curElement.x = lastElement.x;
                }
            }
            lastElement = curElement;
        }
    }
}

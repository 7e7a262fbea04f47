// Stand-in for com.bokecc.gift.pojo.GiftInfo (CC live gift module, not served): a gift on offer.
package com.bokecc.gift.pojo;

public class GiftInfo {
    public String id;
    public String giftName;
    public String giftThumbnail;
    public String giftPrice = "0";

    public String getGiftPrice() {
        return giftPrice;
    }
}

/*
 * Carries one snapshot of line-quality figures: rtt, two loss rates, the anchor's and viewer's
 * quality levels, and the double-valued akbps and vkbps. Values go in through plain setters and
 * come back through matching getters, with no checks or conversion. Only toString passes through
 * PatchProxy, returning the proxy result when it is supported.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 高清线路质量类
 */
public class HDStreamQuality {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class does no range checks, so each field holds whatever its setter was last given, and
     * 0 until then.
     */
    private int rtt;
    private int pktLostRate;
    private int downLostRate;
    private int txQuality; //主播网络质量
    private int rxQuality; //观众下行网络质量
    private double akbps;
    private double vkbps;


    public double getAkbps() {
        return akbps;
    }

    public int getDownLostRate() {
        return downLostRate;
    }

    public int getPktLostRate() {
        return pktLostRate;
    }

    public int getRtt() {
        return rtt;
    }

    public int getRxQuality() {
        return rxQuality;
    }

    public int getTxQuality() {
        return txQuality;
    }

    public double getVkbps() {
        return vkbps;
    }

    public void setAkbps(double akbps) {
        this.akbps = akbps;
    }

    public void setDownLostRate(int downLostRate) {
        this.downLostRate = downLostRate;
    }

    public void setPktLostRate(int pktLostRate) {
        this.pktLostRate = pktLostRate;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setRxQuality(int rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void setTxQuality(int txQuality) {
        this.txQuality = txQuality;
    }

    public void setVkbps(double vkbps) {
        this.vkbps = vkbps;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints all seven fields in declaration order on one line, under a fixed label.
        return "HDStreamQuelity{" +
                "rtt=" + rtt +
                ", pktLostRate=" + pktLostRate +
                ", downLostRate=" + downLostRate +
                ", txQuality=" + txQuality +
                ", rxQuality=" + rxQuality +
                ", akbps=" + akbps +
                ", vkbps=" + vkbps +
                '}';
    }

}

// Stand-in for the CC live SDK's CCStreamQuality (com.bokecc.stream.bean.CCStreamQuality): holds what its callers read.
package com.bokecc.stream.bean;

public class CCStreamQuality {
    private int pktLostRate;
    private int downLostRate;
    private int rtt;
    private int txQuality;
    private int rxQuality;
    private int akbps;
    private int vkbps;
    private int fps;

    public int getPktLostRate() {
        return pktLostRate;
    }

    public int getDownLostRate() {
        return downLostRate;
    }

    public int getRtt() {
        return rtt;
    }

    public int getTxQuality() {
        return txQuality;
    }

    public int getRxQuality() {
        return rxQuality;
    }

    public int getAkbps() {
        return akbps;
    }

    public int getVkbps() {
        return vkbps;
    }

    public int getFps() {
        return fps;
    }

    public void setTxQuality(int txQuality) {
        this.txQuality = txQuality;
    }

    public void setRxQuality(int rxQuality) {
        this.rxQuality = rxQuality;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setAkbps(int akbps) {
        this.akbps = akbps;
    }

    public void setVkbps(int vkbps) {
        this.vkbps = vkbps;
    }

    public void setPktLostRate(int pktLostRate) {
        this.pktLostRate = pktLostRate;
    }
}

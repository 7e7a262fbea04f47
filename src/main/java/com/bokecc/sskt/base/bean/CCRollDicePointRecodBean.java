/*
 * Carries one dice-roll record between Android components as a Parcelable: a dice type code plus a
 * list of per-user results, each holding user id, name and rolled point. writeToParcel and the
 * Parcel constructor must handle fields in the same order, diceType first and the list second, and
 * CREATOR lets the platform rebuild instances from that stream.
 */
package com.bokecc.sskt.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能：投骰子点数记录传递类</p>
 */
public class CCRollDicePointRecodBean implements Parcelable {



    /**
     * 投骰子总体
     */
    public int  diceType; //骰子数类型
    public List<Dice> diceLists = new ArrayList<Dice>();

    /**
     * 每个骰子
     */
    public static class Dice implements Serializable{

        private String userId; //用户Id
        private String userName; //用户名称
        private int dicePoint; //投骰子点数

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getDicePoint() {
            return dicePoint;
        }

        public void setDicePoint(int dicePoint) {
            this.dicePoint = dicePoint;
        }
    }

    public CCRollDicePointRecodBean() {
    }

    public CCRollDicePointRecodBean(Parcel in) {
        this.diceType = in.readInt();
        diceLists = new ArrayList<>();
        // Entries are read into a fresh list; since each Dice was written as a serialized value it
        // comes back as a Dice, with its class resolved through this class loader.
        in.readList(diceLists,Dice.class.getClassLoader());
    }

    public static final Creator<CCRollDicePointRecodBean> CREATOR = new Creator<CCRollDicePointRecodBean>() {
        @Override
        public CCRollDicePointRecodBean createFromParcel(Parcel in) {
            return new CCRollDicePointRecodBean(in);
        }

        @Override
        public CCRollDicePointRecodBean[] newArray(int size) {
            return new CCRollDicePointRecodBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(diceType);
        // writeList stores each Dice as a Serializable value, so Dice must keep implementing
        // Serializable for this write to succeed.
        parcel.writeList(diceLists);
    }
}

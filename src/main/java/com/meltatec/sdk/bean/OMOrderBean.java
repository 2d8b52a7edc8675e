/*
 * Parcelable copy of the game's order, so it can travel as an intent extra; its seven string
 * fields mirror OMOrderInfo one to one. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel carries values by position, not by name.
 */
package com.meltatec.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order handed to the pay screens as intent extra "order".
 */
public class OMOrderBean implements Parcelable {
    private String serverId;
    private String playerId;
    private String purchaseId;
    private String purchaseName;
    private String payAmount;
    private String payCurrency;
    private String extend;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public OMOrderBean() {
    }

    /**
     * Rebuilds an order by reading the strings back in writeToParcel's order. Swapping two lines
     * would silently put, for example, the currency into payAmount. A null written for a field
     * reads back as null.
     */
    protected OMOrderBean(Parcel in) {
        serverId = in.readString();
        playerId = in.readString();
        purchaseId = in.readString();
        purchaseName = in.readString();
        payAmount = in.readString();
        payCurrency = in.readString();
        extend = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild the object when the intent extra is read;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<OMOrderBean> CREATOR = new Creator<OMOrderBean>() {
        @Override
        public OMOrderBean createFromParcel(Parcel in) {
            return new OMOrderBean(in);
        }

        @Override
        public OMOrderBean[] newArray(int size) {
            return new OMOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor, so a new field must be
        // added at the same position in both.
        dest.writeString(serverId);
        dest.writeString(playerId);
        dest.writeString(purchaseId);
        dest.writeString(purchaseName);
        dest.writeString(payAmount);
        dest.writeString(payCurrency);
        dest.writeString(extend);
    }
}

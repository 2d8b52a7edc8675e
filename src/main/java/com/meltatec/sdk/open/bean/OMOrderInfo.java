/*
 * Mutable order the game fills before asking to pay; the setters take any value, null included,
 * with no checks. It has the same seven fields as OMOrderBean, the Parcelable copy that the pay
 * screens receive, so a field added here must also be carried over there.
 */
package com.meltatec.sdk.open.bean;

/**
 * The game's purchase request: server, player, product, price, currency and pass-through extend.
 */
public class OMOrderInfo {
    private String serverId;
    private String playerId;
    private String purchaseId;
    private String purchaseName;
    /**
     * The amount stays a String, so it is passed on exactly as the game wrote it, with no
     * floating-point rounding.
     */
    private String payAmount;
    private String payCurrency;
    /**
     * extend is free text; OMPayResult has an extend field of its own for the result.
     */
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
}

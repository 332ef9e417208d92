/*
 * Records one entry with a user, an action code, an amount, a seller user, a note and a score.
 * Unlike the other entity classes here, it does not implement Serializable, so it cannot be
 * written out or passed on as a Serializable object.
 */
package com.sydedex.chatuidemo.db.entity;

public class IntegralUnitInfo {
    private String UserId;//用户id
    /**
     * The int fields Action, Money, BuyScore and id read as 0 until their setters are called, so 0
     * cannot be told apart from unset.
     */
    private int Action;
    private int Money;
    private String SalerUserId;//用户id
    private String Info;// 说明
    private String AddTime;// 日期
    private int BuyScore;
    private int id;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int action) {
        Action = action;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public String getSalerUserId() {
        return SalerUserId;
    }

    public void setSalerUserId(String salerUserId) {
        SalerUserId = salerUserId;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getBuyScore() {
        return BuyScore;
    }

    public void setBuyScore(int buyScore) {
        BuyScore = buyScore;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints all eight fields.
        return "IntegralUnitInfo [UserId=" + UserId + ", Action=" + Action
                + ", Money=" + Money + ", SalerUserId=" + SalerUserId
                + ", Info=" + Info + ", AddTime=" + AddTime + ", BuyScore="
                + BuyScore + ", id=" + id + "]";
    }
}

/*
 * Member summary built on the shared result fields. It holds tier counts, order and coupon counts
 * and points as strings, plus a nested MemberResult. getGreeting builds a tier greeting from the
 * flat BPTYPE field alone. Its constants do not share a form: "Silver" and "Gold" are capitalised,
 * while "bronze" and "registergroup" are lowercase. Because matching is exact and case-sensitive,
 * a maintainer who adds or changes a tier must copy the string exactly. Otherwise the value falls
 * through to the generic member greeting.
 */
package com.draratro.store.china.bean.user.vip;

import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class Member extends ResultMsgData implements Serializable {

    /**
     * These tier values differ from MemberResult's, where bronze is "bronzecustomergroup", so the
     * same input can give different greetings in the two classes.
     */
    public static final String BPTYPE_YIN = "Silver";
    public static final String BPTYPE_JIN = "Gold";
    public static final String BPTYPE_PU = "registergroup";
    public static final String BPTYPE_TONG = "bronze";

    /**
     * The nested payload is kept apart from the flat fields below. getGreeting reads only BPTYPE,
     * and toString leaves resultData out.
     */
    private MemberResult resultData;
    /**
     * The tier value that getGreeting switches on.
     */
    private String BPTYPE;
    private String bronze;
    private String gold;
    private String msg;
    /**
     * Counts and points are kept as strings, so a caller that needs arithmetic must parse them and
     * handle null or non-numeric text.
     */
    private String noofCoupons;
    private String noofOrders;
    private String reg;
    private String resultCode;
    private String silver;
    private String totalPoints;

    public MemberResult getResultData() {
        return resultData;
    }

    public void setResultData(MemberResult resultData) {
        this.resultData = resultData;
    }

    public String getBPTYPE() {
        return BPTYPE;
    }

    public void setBPTYPE(String BPTYPE) {
        this.BPTYPE = BPTYPE;
    }

    public String getBronze() {
        return bronze;
    }

    public void setBronze(String bronze) {
        this.bronze = bronze;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNoofCoupons() {
        return noofCoupons;
    }

    public void setNoofCoupons(String noofCoupons) {
        this.noofCoupons = noofCoupons;
    }

    public String getNoofOrders() {
        return noofOrders;
    }

    public void setNoofOrders(String noofOrders) {
        this.noofOrders = noofOrders;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Lists only the flat fields, and does not call the parent's toString.
     */
    @Override
    public String toString() {
        return "Member{" +
                "BPTYPE='" + BPTYPE + '\'' +
                ", msg='" + msg + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", noofOrders='" + noofOrders + '\'' +
                ", noofCoupons='" + noofCoupons + '\'' +
                ", reg='" + reg + '\'' +
                ", bronze='" + bronze + '\'' +
                ", silver='" + silver + '\'' +
                ", gold='" + gold + '\'' +
                ", totalPoints='" + totalPoints + '\'' +
                '}';
    }

    /**
     * An empty BPTYPE, as judged by StringUtils.isEmpty, gives an empty string, so a caller can
     * hide the greeting when there is no tier.
     */
    public String getGreeting() {
        // Trace: "Gold" gives the gold greeting, but "gold" matches no constant and gives the
        // generic member greeting. "bronzecustomergroup" also gets the generic greeting here,
        // because this class expects "bronze".
        return StringUtils.isEmpty(BPTYPE) ? "" :
                BPTYPE_PU.equals(BPTYPE) ? "亲爱的My Sony 注册会员" :
                        BPTYPE_TONG.equals(BPTYPE) ? "亲爱的My Sony 铜牌会员" :
                                BPTYPE_YIN.equals(BPTYPE) ? "亲爱的My Sony 银牌会员" :
                                        BPTYPE_JIN.equals(BPTYPE) ? "亲爱的My Sony 金牌会员" : "亲爱的My Sony 会员";
    }
}

/*
 * Nested member profile with identity, order and coupon counts, tier figures, points and customer
 * group. Every value is held as a string. getGreeting picks a tier greeting from customerGroup,
 * using the class's own constants and exact, case-sensitive matching. Its bronze constant has the
 * "customergroup" form, but silver and gold are the bare capitalised words. So the same
 * customerGroup value can pass one check and fail another.
 */
package com.draratro.store.china.bean.user.vip;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class MemberResult implements Serializable {

    /**
     * Trace: "bronzecustomergroup" matches BPTYPE_TONG and gets the bronze greeting.
     * "silvercustomergroup" matches none of these constants and gets the generic member greeting.
     */
    public static final String BPTYPE_YIN = "Silver";
    public static final String BPTYPE_JIN = "Gold";
    public static final String BPTYPE_PU = "registergroup";
    public static final String BPTYPE_TONG = "bronzecustomergroup";

    private String realName;
    private String userAlias;
    private String noOfOrders;
    private String noOfCoupons;
    private String fullProfile;
    private String reg;
    private String bronze;
    private String silver;
    private String gold;
    private String totalPoints;
    /**
     * The only field that getGreeting reads; the count and point fields have no effect on it.
     */
    private String customerGroup;
    private String customerID;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getNoOfOrders() {
        return noOfOrders;
    }

    public void setNoOfOrders(String noOfOrders) {
        this.noOfOrders = noOfOrders;
    }

    public String getNoOfCoupons() {
        return noOfCoupons;
    }

    public void setNoOfCoupons(String noOfCoupons) {
        this.noOfCoupons = noOfCoupons;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getBronze() {
        return bronze;
    }

    public void setBronze(String bronze) {
        this.bronze = bronze;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getFullProfile() {
        return fullProfile;
    }

    public void setFullProfile(String fullProfile) {
        this.fullProfile = fullProfile;
    }

    /**
     * If StringUtils.isEmpty reports customerGroup empty, the result is an empty string rather
     * than a generic greeting.
     */
    public String getGreeting() {
        // Each equals is called on the constant, so a value that reaches this point cannot cause a
        // NullPointerException. Any value that matches no constant ends at the generic member
        // greeting.
        return StringUtils.isEmpty(customerGroup) ? "" :
                BPTYPE_PU.equals(customerGroup) ? "亲爱的My Sony 注册会员" :
                        BPTYPE_TONG.equals(customerGroup) ? "亲爱的My Sony 铜牌会员" :
                                BPTYPE_YIN.equals(customerGroup) ? "亲爱的My Sony 银牌会员" :
                                        BPTYPE_JIN.equals(customerGroup) ? "亲爱的My Sony 金牌会员" : "亲爱的My Sony 会员";
    }
}

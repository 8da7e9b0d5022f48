/*
 * Login response payload with the token, customer identity and customer group. Two methods turn
 * the customerGroup string into a display label and a drawable resource. The group constants are
 * matched by exact, case-sensitive equality. Calling equals on the constant means a null group
 * does not throw; it falls through to the ordinary default. The two mappings differ: the bar icon
 * maps six named groups, and the type icon maps only three.
 */
package com.draratro.store.china.bean.user.login;

import android.util.Pair;

import com.draratro.store.china.R;

public class LoginResultData {

    private String access_token;
    private String customerGroup;
    private String customerID;
    private String userAlias;
    private String loginString;
    /**
     * These three start as empty strings rather than null, so their getters return "" until they
     * are set. The other fields stay null until set.
     */
    private String deviceCode = "";
    private String realName = "";
    private String enableCaptcha="";

    public String getDeviceCode() {

        return deviceCode;
    }

    public String getEnableCaptcha() {
        return enableCaptcha;
    }

    public void setEnableCaptcha(String enableCaptcha) {
        this.enableCaptcha = enableCaptcha;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getLoginString() {
        return loginString;
    }

    public void setLoginString(String loginString) {
        this.loginString = loginString;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * The customerGroup values recognised by the icon mappings below.
     */
    public static final String VIP_RANK_EMPLOYEE = "employeecustomergroup";
    public static final String VIP_RANK_SERVICE_STATION = "servicestationcustomergroup";
    public static final String VIP_RANK_BRONZE = "bronzecustomergroup";
    public static final String VIP_RANK_SILVER = "silvercustomergroup";
    public static final String VIP_RANK_GOLD = "goldcustomergroup";
    public static final String VIP_RANK_PU = "registergroup";


    /**
     * Display labels used as the first element of each returned Pair.
     */
    public static final String STRING_TONG = "铜牌";
    public static final String STRING_YIN = "银牌";
    public static final String STRING_JIN = "金牌";
    public static final String STRING_PU = "普通";

    /**
     * Returns a label and a drawable id chosen by customerGroup; the type argument does not affect
     * the result.
     */
    public Pair<String, Integer> getVipBarIcon(int type) {


        String customerGroup = getCustomerGroup();
        // Trace: "goldcustomergroup" or "employeecustomergroup" gives the gold label and
        // gold_icon. "servicestationcustomergroup", "registergroup", null and any unknown value
        // all give the ordinary label and register_icon.
        return VIP_RANK_BRONZE.equals(customerGroup) ? new Pair<>(STRING_TONG, R.drawable.brozen_icon) :
                VIP_RANK_SILVER.equals(customerGroup) ? new Pair<>(STRING_YIN, R.drawable.slive_icon) :
                        VIP_RANK_GOLD.equals(customerGroup) ? new Pair<>(STRING_JIN, R.drawable.gold_icon) :
                                VIP_RANK_PU.equals(customerGroup) ? new Pair<>(STRING_PU, R.drawable.register_icon) :
                                        VIP_RANK_EMPLOYEE.equals(customerGroup) ? new Pair<>(STRING_JIN, R.drawable.gold_icon) :
                                                VIP_RANK_SERVICE_STATION.equals(customerGroup) ? new Pair<>(STRING_PU, R.drawable.register_icon) :
                                                        new Pair<>(STRING_PU, R.drawable.register_icon);

    }

    /**
     * The type icon mapping has its own set of drawables, separate from getVipBarIcon.
     */
    public Pair<String, Integer> getVipTypeNameAndIcon() {


        String customerGroup = getCustomerGroup();
        // Only bronze, silver and gold have their own entry. Employee, service-station, register,
        // null and unknown groups all get the ordinary label with icon_vip_putong.
        return VIP_RANK_BRONZE.equals(customerGroup) ? new Pair<>(STRING_TONG, com.draratro.store.china.R.drawable.icon_vip_tongpai)
                : VIP_RANK_SILVER.equals(customerGroup) ? new Pair<>(STRING_YIN, R.drawable.icon_vip_yinpai)
                : VIP_RANK_GOLD.equals(customerGroup) ? new Pair<>(STRING_JIN, R.drawable.icon_vip_jinpai)
                : new Pair<>(STRING_PU, R.drawable.icon_vip_putong);
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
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

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    @Override
    public String toString() {
        return "LoginResultData{" +
                "access_token='" + access_token + '\'' +
                ", customerGroup='" + customerGroup + '\'' +
                ", customerID='" + customerID + '\'' +
                ", userAlias='" + userAlias + '\'' +
                ", loginString='" + loginString + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }
}

/*
 * Price record for one product ID: suggested retail price (srp), the inherited member price,
 * points for web, WeChat and app, a member tier letter (mType), a date range and several status
 * strings. getCode8D returns the pid, so the inherited state checks run against the pid. showSrp,
 * showPrice and showPts decide which price rows to show, and getIcon and getVipRank map mType to a
 * badge drawable and a rank label. The display methods read mType and membPriceFlag only, not the
 * similarly named mtype and memberpriceflag.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.R;
import com.draratro.store.china.lib.util.StringUtils;

public class ProductPrice extends EightDProduct {
    /**
     * Tier letters that getIcon and getVipRank compare with mType.
     */
    public static final String MTYPE_TONG = "B";
    public static final String MTYPE_YIN = "S";
    public static final String MTYPE_JIN = "G";
    public static final String MTYPE_PU = "R";

    /**
     * Rank labels: registered, bronze, silver and gold member price.
     */
    public static final String VIP_RANK_PU = "注册会员价";
    public static final String VIP_RANK_TONG = "铜牌会员价";
    public static final String VIP_RANK_YIN = "银牌会员价";
    public static final String VIP_RANK_JIN = "金牌会员价";

    private String pid;
    private String name;
    private String webPts;
    /**
     * Read by showPrice, getIcon and getVipRank; it is a separate field from mtype below.
     */
    private String mType;
    private String fromDate;
    private String wechatPts;
    /**
     * Must equal "1" for both showPrice and showPts to return true.
     */
    private String membPriceFlag;
    private String toDate;
    private String appPts;
    private String srp;
    private String eightcode;
    private String channel;

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    private String pts;
    /**
     * Touched only by getMtype, setMtype and toString; the display logic ignores it.
     */
    private String mtype;
    private String salestatus;
    private String storestatus;
    /**
     * Touched only by its accessors and toString; the display logic reads membPriceFlag instead.
     */
    private String memberpriceflag;
    private String basestore;

    public String getMtype() {
        return mtype;
    }


    /**
     * The only constructor, so every instance starts with srp, pid and name set and all other
     * fields null until their setters run.
     */
    public ProductPrice(String srp, String pid, String name) {
        setSrp(srp);
        this.pid = pid;
        this.name = name;
    }

    public String getWebPts() {
        return webPts;
    }

    public void setWebPts(String webPts) {
        this.webPts = webPts;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getWechatPts() {
        return wechatPts;
    }

    public void setWechatPts(String wechatPts) {
        this.wechatPts = wechatPts;
    }

    public String getMembPriceFlag() {
        return membPriceFlag;
    }

    public void setMembPriceFlag(String membPriceFlag) {
        this.membPriceFlag = membPriceFlag;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getAppPts() {
        return appPts;
    }

    public void setAppPts(String appPts) {
        this.appPts = appPts;
    }

    public String getSrp() {
        return srp;
    }

    public void setSrp(String srp) {
        this.srp = srp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSrp(int priceType) {
        // Formats srp through the same parent formatter that getPrice(int) uses for the member
        // price.
        return super.getPrice(srp, priceType);
    }

    public String getPrice(int priceType) {
        // price here is the field inherited from EightDProduct.
        return super.getPrice(price, priceType);
    }

    public boolean showSrp(){
        // True whenever srp is not empty according to StringUtils.isEmpty; no member fields are
        // checked.
        return !StringUtils.isEmpty(getSrp());
    }

    public boolean showPrice(){
        // Every condition must hold: price is not empty, membPriceFlag is "1", mType is not empty,
        // the pid is not empty and the pid is neither the coming nor the sold-out constant. For
        // example, flag "1", mType "G" and a regular pid give true, while flag "0" gives false
        // whatever the rest.
        return !StringUtils.isEmpty(getPrice()) && "1".equals(membPriceFlag) && !StringUtils.isEmpty(mType) && !StringUtils.isEmpty(getCode8D()) && !STATE_COMMING.equals(getCode8D()) && !STATE_SOLDOUT.equals(getCode8D());
    }
    
    public boolean showPts(){
        // Needs a non-empty appPts, flag "1" and the inherited hasPrice; unlike showPrice, it does
        // not check mType or the pid.
        return !StringUtils.isEmpty(getAppPts()) && "1".equals(membPriceFlag) && hasPrice();
    }

    public int getIcon() {
        // The default badge covers MTYPE_PU, null and unknown letters, so getIcon never returns a
        // null value. For example, mType "X" gets the default icon while getVipRank returns null.
        final int icon = R.drawable.icon_vip_putong;
        if (MTYPE_TONG.equals(mType)) {
            return R.drawable.icon_vip_tongpai;
        } else if (MTYPE_YIN.equals(mType)) {
            return R.drawable.icon_vip_yinpai;
        } else if (MTYPE_JIN.equals(mType)) {
            return R.drawable.icon_vip_jinpai;
        } else {
            return icon;
        }
    }

    public String getVipRank() {
        // "R" maps to the registered label, but any letter outside the four constants returns
        // null, so callers have to handle a missing rank.
        if (MTYPE_PU.equals(mType)) {
            return VIP_RANK_PU;
        } else if (MTYPE_TONG.equals(mType)) {
            return VIP_RANK_TONG;
        } else if (MTYPE_YIN.equals(mType)) {
            return VIP_RANK_YIN;
        } else if (MTYPE_JIN.equals(mType)) {
            return VIP_RANK_JIN;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Lists every field, including mtype and memberpriceflag alongside mType and
        // membPriceFlag.
        return "ProductPrice{" +
                "pid='" + pid + '\'' +
                ", name='" + name + '\'' +
                ", webPts='" + webPts + '\'' +
                ", mType='" + mType + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", wechatPts='" + wechatPts + '\'' +
                ", membPriceFlag='" + membPriceFlag + '\'' +
                ", toDate='" + toDate + '\'' +
                ", appPts='" + appPts + '\'' +
                ", srp='" + srp + '\'' +
                ", eightcode='" + eightcode + '\'' +
                ", channel='" + channel + '\'' +
                ", pts=" + pts +
                ", mtype='" + mtype + '\'' +
                ", salestatus='" + salestatus + '\'' +
                ", storestatus='" + storestatus + '\'' +
                ", memberpriceflag='" + memberpriceflag + '\'' +
                ", basestore='" + basestore + '\'' +
                '}';
    }

    @Override
    public String getCode8D(){
        return getPid();
    }

    public String getEightcode() {
        return eightcode;
    }

    public void setEightcode(String eightcode) {
        this.eightcode = eightcode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getSalestatus() {
        return salestatus;
    }

    public void setSalestatus(String salestatus) {
        this.salestatus = salestatus;
    }

    public String getStorestatus() {
        return storestatus;
    }

    public void setStorestatus(String storestatus) {
        this.storestatus = storestatus;
    }

    public String getMemberpriceflag() {
        return memberpriceflag;
    }

    public void setMemberpriceflag(String memberpriceflag) {
        this.memberpriceflag = memberpriceflag;
    }

    public String getBasestore() {
        return basestore;
    }

    public void setBasestore(String basestore) {
        this.basestore = basestore;
    }


}

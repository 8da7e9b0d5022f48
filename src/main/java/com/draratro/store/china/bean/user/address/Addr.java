/*
 * Holds one user address as string fields plus a transient UI choice flag, and builds combined
 * text from them. Two address strings are offered: one joins the *String fields and the other
 * joins the plain region and city fields with the street. isDefault turns the defaultFlag text
 * into a boolean by comparing it with DFLAG. String concatenation here turns any null field into
 * the text "null".
 */
package com.draratro.store.china.bean.user.address;

import java.io.Serializable;

public class Addr implements Serializable {

    private String addrNumber;
    private String realName;
    private String gender;
    private String emailAddr;
    private String region;
    /**
     * Shown by getAddressDetail in place of region; region itself feeds getAddressDetailForOrder.
     */
    private String regionString;
    private String city;
    private String cityString;
    private String postalCode;
    private String street;
    private String mobNumber;
    private String stdCodeOne;
    private String teleNumbOne;
    private String teleExtnOne;
    /**
     * Compared with DFLAG by isDefault; any other value, null included, means not default.
     */
    private String defaultFlag;

    /**
     * Not part of toString, so log output does not show whether the address is chosen.
     */
    private boolean chose;

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddrNumber() {
        return addrNumber;
    }

    public void setAddrNumber(String addrNumber) {
        this.addrNumber = addrNumber;
    }

    public String getCityString() {
        return cityString;
    }

    public void setCityString(String cityString) {
        this.cityString = cityString;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobNumber() {
        return mobNumber;
    }

    public void setMobNumber(String mobNumber) {
        this.mobNumber = mobNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRegionString() {
        return regionString;
    }

    public void setRegionString(String regionString) {
        this.regionString = regionString;
    }

    public String getStdCodeOne() {
        return stdCodeOne;
    }

    public void setStdCodeOne(String stdCodeOne) {
        this.stdCodeOne = stdCodeOne;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTeleExtnOne() {
        return teleExtnOne;
    }

    public void setTeleExtnOne(String teleExtnOne) {
        this.teleExtnOne = teleExtnOne;
    }

    public String getTeleNumbOne() {
        return teleNumbOne;
    }

    public void setTeleNumbOne(String teleNumbOne) {
        this.teleNumbOne = teleNumbOne;
    }

    public String getAddressDetail() {
        // Joins the three parts with no separator; example: "A" + "B" + "C" gives "ABC", and a
        // null cityString gives "AnullC".
        return regionString + cityString + street;
    }

    public String getAddressDetailForOrder(){
        // Uses region and city rather than regionString and cityString, so the result differs from
        // getAddressDetail.
        return region + city + street;
    }

    public String getNameAndPhone(){
        // Two spaces separate name and mobile number; a missing number shows as "null".
        return realName + "  " + mobNumber;
    }

    public boolean isDefault(){
        // Constant first, so a null defaultFlag gives false instead of throwing.
        return DFLAG.equals(defaultFlag);
    }

    public static final String DFLAG = "Y";

    /**
     * Code values for the gender field; Gender wraps such a value as a selectable option.
     */
    public static final String GENDER_MALE = "M";

    public static final String GENDER_FEMALE = "F";

    @Override
    public String toString() {
        return "Addr{" +
                "addrNumber='" + addrNumber + '\'' +
                ", realName='" + realName + '\'' +
                ", gender='" + gender + '\'' +
                ", emailAddr='" + emailAddr + '\'' +
                ", region='" + region + '\'' +
                ", regionString='" + regionString + '\'' +
                ", city='" + city + '\'' +
                ", cityString='" + cityString + '\'' +
                ", street='" + street + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", stdCodeOne='" + stdCodeOne + '\'' +
                ", teleNumbOne='" + teleNumbOne + '\'' +
                ", teleExtnOne='" + teleExtnOne + '\'' +
                ", mobNumber='" + mobNumber + '\'' +
                ", defaultFlag='" + defaultFlag + '\'' +
                '}';
    }

}

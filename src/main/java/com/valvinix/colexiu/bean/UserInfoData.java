/*
 * Plain holder of the student's profile, with every value kept as a string. Only realName, gender,
 * birthdate, nation, idCardNo and certificatePhoto have setters. id, username, phone, avatar and
 * imToken can only be read.
 */
package com.valvinix.colexiu.bean;

/**
 * The student's profile as the server returns it. gender is "1" for male; any other value is
 * shown as female. birthdate is yyyy-MM-dd.
 */
public class UserInfoData {
    private String id;
    private String username;
    private String realName;
    private String phone;
    /**
     * Kept as text and never converted to a number, so code that reads it must compare it with the
     * string "1".
     */
    private String gender;
    /**
     * Stored exactly as given, because nothing here parses or checks it, so a value in another
     * format passes through unchanged.
     */
    private String birthdate;
    private String nation;
    private String idCardNo;
    private String avatar;
    private String certificatePhoto;
    private String imToken;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCertificatePhoto() {
        return certificatePhoto;
    }

    public void setCertificatePhoto(String certificatePhoto) {
        this.certificatePhoto = certificatePhoto;
    }

    public String getImToken() {
        return imToken;
    }
}

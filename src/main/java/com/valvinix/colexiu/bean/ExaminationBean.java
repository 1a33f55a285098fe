/*
 * A Serializable record of one exam entry: names, level, time, address, subject name and id, a
 * photo string, registration id, gender and card number, each with a plain getter and setter.
 * Being Serializable lets it travel through Java object serialization, such as an Android Intent
 * or Bundle extra.
 */
package com.valvinix.colexiu.bean;

import java.io.Serializable;

public class ExaminationBean implements Serializable {
    private String baseExamName;
    private String realName;
    /**
     * level and subjectId are ints and read as 0 when never set, while any string field left unset
     * reads as null.
     */
    private int level;
    /**
     * The exam time is kept as text exactly as assigned, and nothing here parses it or checks its
     * format.
     */
    private String examTime;
    private String examAddress;
    private String subjectName;
    /**
     * certificatePhoto holds only a string, not image data, so displaying it depends on what the
     * caller puts in it.
     */
    private String certificatePhoto;
    private String examRegistrationId;
    private String gender;
    private int subjectId;
    private String cardNo;

    public String getBaseExamName() {
        return baseExamName;
    }

    public void setBaseExamName(String baseExamName) {
        this.baseExamName = baseExamName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getExamAddress() {
        return examAddress;
    }

    public void setExamAddress(String examAddress) {
        this.examAddress = examAddress;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCertificatePhoto() {
        return certificatePhoto;
    }

    public void setCertificatePhoto(String certificatePhoto) {
        this.certificatePhoto = certificatePhoto;
    }

    public String getExamRegistrationId() {
        return examRegistrationId;
    }

    public void setExamRegistrationId(String examRegistrationId) {
        this.examRegistrationId = examRegistrationId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}

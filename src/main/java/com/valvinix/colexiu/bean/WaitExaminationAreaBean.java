/*
 * A plain, non-Serializable holder for one waiting-area entry. It combines exam and subject names,
 * level, a waiting count, room and room-relation ids, start, end and sign-in times, a description,
 * a per-song minute count and several int flags. It shares the registration id and the
 * finishedExam, classroomSwitch, openFlag and recordFlag fields with AppParamJson, so a caller can
 * copy those across field by field. Nothing here does that copying.
 */
package com.valvinix.colexiu.bean;

public class WaitExaminationAreaBean {

    private String baseExamName;
    private int level;
    private int waitNum;
    private String subjectName;
    private String examRoomId;
    private int openFlag;
    /**
     * Start, end and sign-in times are stored as strings, so ordering or comparing them needs
     * parsing outside this class.
     */
    private String examStartTime;
    private String examEndTime;
    /**
     * finishedExam, classroomSwitch, openFlag and recordFlag are ints, not booleans, so any value
     * the source sends is kept unchanged and a missing one reads as 0.
     */
    private int finishedExam;
    private String signInTime;
    private String examRegistrationId;
    private int classroomSwitch;
    private String examRoomStudentRelationId;
    private int recordFlag;
    private String desc;
    private int recordMinutes;//单首推荐时长

    /**
     * The accessors follow a different order from the fields, starting with recordMinutes, and
     * each one only reads or writes its own field.
     */
    public int getRecordMinutes() {
        return recordMinutes;
    }

    public void setRecordMinutes(int recordMinutes) {
        this.recordMinutes = recordMinutes;
    }

    public int getRecordFlag() {
        return recordFlag;
    }

    public void setRecordFlag(int recordFlag) {
        this.recordFlag = recordFlag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExamRoomStudentRelationId() {
        return examRoomStudentRelationId;
    }

    public void setExamRoomStudentRelationId(String examRoomStudentRelationId) {
        this.examRoomStudentRelationId = examRoomStudentRelationId;
    }

    public int getClassroomSwitch() {
        return classroomSwitch;
    }

    public void setClassroomSwitch(int classroomSwitch) {
        this.classroomSwitch = classroomSwitch;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public String getBaseExamName() {
        return baseExamName;
    }

    public void setBaseExamName(String baseExamName) {
        this.baseExamName = baseExamName;
    }

    public int getFinishedExam() {
        return finishedExam;
    }

    public void setFinishedExam(int finishedExam) {
        this.finishedExam = finishedExam;
    }

    public String getExamRegistrationId() {
        return examRegistrationId;
    }

    public void setExamRegistrationId(String examRegistrationId) {
        this.examRegistrationId = examRegistrationId;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public String getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(String examStartTime) {
        this.examStartTime = examStartTime;
    }

    public String getExamRoomId() {
        return examRoomId;
    }

    public void setExamRoomId(String examRoomId) {
        this.examRoomId = examRoomId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

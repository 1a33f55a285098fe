/*
 * A mutable holder of a registration id, a student id and four int fields, with plain getters and
 * setters and no validation, so unset strings read as null and unset ints read as 0.
 */
package com.valvinix.colexiu.bean;

public class AppParamJson {
    private String examRegistrationId;
    private String studentId;
    /**
     * The four int fields default to 0 when never set, which a reader cannot tell apart from an
     * explicit 0.
     */
    private int finishedExam;
    private int classroomSwitch;
    private int openFlag;
    private int recordFlag;

    public String getExamRegistrationId() {
        return examRegistrationId;
    }

    public void setExamRegistrationId(String examRegistrationId) {
        this.examRegistrationId = examRegistrationId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getFinishedExam() {
        return finishedExam;
    }

    public void setFinishedExam(int finishedExam) {
        this.finishedExam = finishedExam;
    }

    public int getClassroomSwitch() {
        return classroomSwitch;
    }

    public void setClassroomSwitch(int classroomSwitch) {
        this.classroomSwitch = classroomSwitch;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getRecordFlag() {
        return recordFlag;
    }

    public void setRecordFlag(int recordFlag) {
        this.recordFlag = recordFlag;
    }
}

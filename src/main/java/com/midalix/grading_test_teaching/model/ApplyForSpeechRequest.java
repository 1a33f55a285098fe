/*
 * A member's request to speak, giving the id and name of who asks; only the name can be changed
 * after the object is built.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

public class ApplyForSpeechRequest implements Serializable {
    private String reqUserId;
    private String reqUserName;

    public String getReqUserId() {
        return reqUserId;
    }

    public String getReqUserName() {
        return reqUserName;
    }

    public void setReqUserName(String reqUserName) {
        this.reqUserName = reqUserName;
    }
}

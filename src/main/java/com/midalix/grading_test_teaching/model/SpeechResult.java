/*
 * Answer to a request to speak: whether it was accepted, and the id and name of the member who
 * asked.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

public class SpeechResult implements Serializable {
    private boolean accept;
    private String reqUserId;
    private String reqUserName;

    public boolean isAccept() {
        return accept;
    }

    public String getReqUserId() {
        return reqUserId;
    }

    public String getReqUserName() {
        return reqUserName;
    }
}

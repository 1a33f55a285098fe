package com.midalix.grading_test_teaching.model;

import java.io.Serializable;
import java.util.List;

/**
 * The members shown as video tiles, main teacher first.
 */
public class VideoClassMemberData implements Serializable {
    private List<ClassMember> member;
    /** True when the stream list did not change, so the tiles need no update. */
    private boolean noUpdate;

    public List<ClassMember> getMember() {
        return member;
    }

    public void setMember(List<ClassMember> member) {
        this.member = member;
    }

    public void setNoUpdate(boolean noUpdate) {
        this.noUpdate = noUpdate;
    }
}

package com.midalix.grading_test_teaching.widget;

/**
 * One button of an OperateButtonGroupView: its id, size in px, background, left margin in px,
 * kind, and the word shown on it.
 */
public class OperateItem {
    public int id;
    public int width;
    public int height;
    public int bgResId;
    public int left;
    public int textResId;
    public Type type = Type.BUTTON;

    public enum Type {
        CHECKBOX,
        BUTTON
    }
}

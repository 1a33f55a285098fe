package com.midalix.grading_test_teaching.model;

/**
 * Change of a whiteboard; the room has no whiteboard yet, so no change is named.
 */
public enum WhiteBoardAction {
}

package com.midalix.grading_test_teaching.ui.adapter;

/**
 * Adapter of the whiteboard list. LiveActivity keeps a field of this type for its hidden
 * whiteboard list; the whiteboard is not part of the exam room, so nothing builds one.
 */
public class WhiteBoardListAdapter {
}

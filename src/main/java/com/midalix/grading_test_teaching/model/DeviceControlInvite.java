package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * Passed through the view model only; nothing reads its content yet.
 */
public class DeviceControlInvite implements Serializable {
}

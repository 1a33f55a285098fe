/*
 * Kinds of device that can be switched; Gson converts them by constant name.
 */
package com.midalix.grading_test_teaching.model;

public enum DeviceType {
    Camera, Microphone, musicMode
}

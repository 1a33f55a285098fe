package com.valvinix.colexiu.bean;

/**
 * Declared reply type of the phone change; the app reads nothing from it.
 */
public class MessageSettingBean {
}

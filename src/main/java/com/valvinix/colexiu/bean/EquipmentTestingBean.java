/*
 * Plain holder for one device-check step, with a name, content text, icon and state, each read and
 * written through a getter and setter.
 */
package com.valvinix.colexiu.bean;

/**
 * One step of the device check. state: 1 passed, 2 failed, 3 current, 4 not reached yet.
 */
public class EquipmentTestingBean {
    private String name;
    private String content;
    private int icon;
    /**
     * Stays 0 until setState is called, and 0 is none of the listed states.
     */
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

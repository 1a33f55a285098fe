package com.valvinix.colexiu.bean;

/**
 * An exam subject (instrument) of one exam.
 */
public class MusicalInstrumentsBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

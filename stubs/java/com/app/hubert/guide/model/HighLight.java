// Stand-in for NewbieGuide's HighLight (the library is not served by any registry): the shapes.
package com.app.hubert.guide.model;

public class HighLight {
    public enum Shape {
        CIRCLE
    }
}

// Stand-in for NewbieGuide (com.app.hubert.guide 2.x): the shape of a highlighted view.
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        ROUND_RECTANGLE
    }
}

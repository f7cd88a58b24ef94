// Stand-in for NewbieGuide 2.4.0 (not served by any registry): the shapes a highlight can take.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}

package com.syvinix.ekplayer.widget.media;

/**
 * A player controller whose showing and hiding can drive other views, such as an action bar.
 */
public interface ActionBarSupport {
    void show();

    void hide();

    boolean isShowing();
}

/*
 * Routes player events to the host activity: exit finishes the activity, and play and pause
 * requests go straight back to the same CustomVVP. Completion, error and fullscreen events are
 * ignored.
 */
package com.lanvifen.flyparents.customview.palyer;

import android.app.Activity;

public class ActivityPlayerCallback implements CustomVVP.PlayerCallback {

    private Activity activity;
    private CustomVVP player;

    public ActivityPlayerCallback(Activity activity, CustomVVP player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onEnterFullscreen() {

    }

    @Override
    public void onExitFullscreen() {

    }

    @Override
    public void onExit() {
        activity.finish();
    }

    @Override
    public void onPause() {
        player.pausePlayer();

    }

    @Override
    public void onPlay() {
        player.startPlaying();
    }
}

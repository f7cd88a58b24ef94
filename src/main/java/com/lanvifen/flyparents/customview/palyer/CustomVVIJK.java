/*
 * A video view that adds mute and unmute on top of the player, mapping a 0–100 volume onto the
 * player's 0–1 gain along a logarithmic curve.
 */
package com.lanvifen.flyparents.customview.palyer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.syvinix.ekplayer.application.Settings;
import com.syvinix.ekplayer.widget.media.IjkVideoView;

public class CustomVVIJK extends IjkVideoView {

    private Settings settings;

    public CustomVVIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings=new Settings(LanvifenParentApplication.getInstance().getApplicationContext());
    }

    public void mute() {
        setVolume(0.0f);
    }

    public void unmute() {
        setVolume(100.0f);
    }

    public void setVolume(float n) {
        if (getMediaPlayer() == null) {
            Log.e("CustomVVIJK", "volumeMediaPlayer == null");
            return;
        }
        float left, right;
        // 将0~100的音量按对数曲线换算为0~1
        n = 100.0f - n;
        // Volume 100 becomes 0 and takes the branch for gain 1, volume 90 gives 1 - log 10 / log
        // 100 = 0.5, and volume 0 gives gain 0; volumes above 100 also end with gain 1.
        left = n > 0.0f ? (float) (1 - (Math.log(n) / Math.log(100))) : 1;
        right = left;
        getMediaPlayer().setVolume(left, right);

    }
}

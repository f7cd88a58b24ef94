/*
 * Gets the audio service through the application context and caches the music stream's maximum
 * volume once, at construction. The class has no public methods beyond the constructor.
 */
package com.syvinix.ekplayer.manger;

import android.content.Context;
import android.media.AudioManager;

public class VolumeChangeObserver {

    private AudioManager audioManager;
    private int maxVolume;
    private Context context;

    public VolumeChangeObserver(Context context) {
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = getMaxVolume();
        
    }
    
    private int getMaxVolume()
    {
        // -1 marks a missing audio service, since a real maximum volume is never negative.
        return audioManager == null ? -1 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    
    
}

/*
 * Android service whose static helpers build and send its start intent and expose a process-wide
 * media player. onBind returns null, so clients cannot bind to it.
 */
package com.syvinix.ekplayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    /**
     * Static, so any caller reaches it through getMediaPlayer without binding. It reads null until
     * assigned.
     */
    private static IMediaPlayer mediaPlayer;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        return intent;
    }

    public static void start(Context context) {
        context.startService(MediaPlayerService.createIntent(context));
    }

    public static IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Reads the player's options from the app's default shared preferences, one getter per option, and
 * never writes them. Each getter looks up its preference key from a string resource at call time,
 * then returns the stored value. When nothing is stored, the boolean flags give false, the pixel
 * format gives an empty string, and the player type gives 0.
 */
package com.syvinix.ekplayer.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvinix.ekplayer.R;

public class Settings {

    private Context context;
    private SharedPreferences sharedPreferences;

    public Settings(Context context) {
        // The application context is kept instead of the caller's, so holding this object does not
        // keep an activity alive. It is used both to resolve keys and to open the preferences.
        this.context = context.getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return sharedPreferences.getBoolean(key, false);
    }

    public int getPlayerType() {
        String key = context.getString(R.string.pref_key_player);
        // The player type is stored as a string, so it is parsed here. For example, "2" returns 2,
        // while the empty default or any non-numeric text throws NumberFormatException and falls
        // back to 0.
        String value = sharedPreferences.getString(key, "");
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isMediaCodecEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotateEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isMediaCodecResolutionChangeHandled() {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isOpenSlEsEnabled() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * The raw stored string is returned unchecked. It is empty when unset, so callers must handle
     * "".
     */
    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return sharedPreferences.getString(key, "");
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isMediaDataSourceEnabled() {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        return sharedPreferences.getBoolean(key, false);
    }
}

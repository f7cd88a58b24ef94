package com.lanvifen.flyparents;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * 图片加载入口, used like Glide.with. Its request managers are AppRequestManager, so load and
 * the as methods give GlideRequestBuilder; each follows the lifecycle of what it is given.
 */
public final class GlideUtils {
    private static final RequestManagerRetriever RETRIEVER = new RequestManagerRetriever(AppRequestManager::new);

    private GlideUtils() {
    }

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) RETRIEVER.get(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Activity activity) {
        return (AppRequestManager) RETRIEVER.get(activity);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) RETRIEVER.get(activity);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) RETRIEVER.get(fragment);
    }

    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) RETRIEVER.get(view);
    }
}

package com.lanvifen.flyparents;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type AppRequestManager stores.
 */
public final class AppRequestOptions extends RequestOptions {
}

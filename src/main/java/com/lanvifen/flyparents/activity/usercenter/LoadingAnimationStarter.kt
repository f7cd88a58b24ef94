/*
 * Starts the frame animation set as the background of the loadingimageview inside a given view,
 * for use as a view callback.
 */
package com.lanvifen.flyparents.activity.usercenter

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView

import com.lanvifen.flyparents.R

object LoadingAnimationStarter : (View) -> Unit {
    override fun invoke(view: View) {
        (view.findViewById<ImageView>(R.id.loadingimageview).background as AnimationDrawable).start()
    }
}

package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.flyparents.R;

/**
 * Colour-flag reward dialog (dialog_reward_layout) with the flag animation. The "了解VIP" text
 * (tv_colorflag_vip3) and the confirm text (dialog_tv_confirm) both go to the caller's listener,
 * which tells them apart by id.
 */
public class RewardDialog extends Dialog {

    public RewardDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_reward_layout);
        ((TextView) findViewById(R.id.tv_colorflag_vip1)).setText(R.string.colorflag_novip1);
        ((TextView) findViewById(R.id.tv_colorflag_vip2)).setText(R.string.colorflag_novip2);
        TextView knowVip = findViewById(R.id.tv_colorflag_vip3);
        knowVip.setText(R.string.colorflag_novip3);
        TextView ok = findViewById(R.id.dialog_tv_confirm);
        ok.setText(R.string.colorflag_novip_ok);

        ImageView animView = findViewById(R.id.dialog_img_anim);
        AnimationDrawable anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.colorflag_reward);
        animView.setBackground(anim);
        anim.start();

        knowVip.setOnClickListener(listener);
        ok.setOnClickListener(listener);
    }
}

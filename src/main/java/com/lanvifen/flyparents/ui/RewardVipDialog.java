package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.view.View;

import com.lanvifen.flyparents.R;

/**
 * Reward dialog for a VIP: the same as RewardDialog without the "了解VIP" text, so only the
 * confirm text reaches the listener.
 */
public class RewardVipDialog extends RewardDialog {

    public RewardVipDialog(Context context, View.OnClickListener listener) {
        super(context, listener);
        findViewById(R.id.tv_colorflag_vip3).setVisibility(View.GONE);
    }
}

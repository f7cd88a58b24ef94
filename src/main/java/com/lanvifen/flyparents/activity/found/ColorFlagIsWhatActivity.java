/*
 * Shows a colour-flag description screen: it sets the title bar colour, the back icon and the
 * description text through NetWorkAct helpers, and finishes when the back icon is tapped.
 */
package com.lanvifen.flyparents.activity.found;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.NetWorkAct;

/**
 * 是什么？
 */
public class ColorFlagIsWhatActivity extends NetWorkAct {

  @Override protected int setLayoutId() {
    return R.layout.activity_colorflag_iswhat;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupData();
  }

  /**
   * Only sets up the title bar; the screen has no data requests.
   */
  protected void setupData() {
    setTitle();
  }

  private void setTitle() {
    settitleBG(Color.rgb(9, 149, 255));
    setLeftIC(true, R.drawable.goback_selector);
    String desc = getResources().getString(R.string.colorflag_desc);
    setText(true, desc);
  }

  /**
   * Bound to title_iv_left by ColorFlagIsWhatActivity_ViewBinding.
   */
  @OnClick(R.id.title_iv_left) public void onBack(View view) {
    finish();
  }
}

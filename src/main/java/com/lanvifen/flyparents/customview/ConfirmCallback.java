/*
 * Callback pair for a confirm outcome and a cancel outcome.
 */
package com.lanvifen.flyparents.customview;

public interface ConfirmCallback {

    void onConfirm();

    void onCancel();


}

package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's OnConfirmListener: the confirm button of a confirm popup.
 */
public interface OnConfirmListener {

    void onConfirm();
}

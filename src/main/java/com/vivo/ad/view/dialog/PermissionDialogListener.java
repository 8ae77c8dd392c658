package com.vivo.ad.view.dialog;

/** Told when the dialog with the ad app's details (permissions, privacy) shows and goes away. */
public interface PermissionDialogListener {
    void onShow();

    void dismiss();
}

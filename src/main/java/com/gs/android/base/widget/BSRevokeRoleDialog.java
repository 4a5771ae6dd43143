/*
 * Builds one AlertDialog in the constructor, with text from named string resources, and routes its
 * outcomes to a single DeleteRoleConfirmListener. Confirm passes back the uid, access key and id
 * token captured at construction. The negative button and a cancel both end in onRevokeRoleCancel.
 */
package com.gs.android.base.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Asks whether to restore the account that is being deleted.
 */
public class BSRevokeRoleDialog {

    private final AlertDialog dialog;
    /**
     * Read when a button is pressed, so it can be set after construction. A tap with no listener
     * set does nothing.
     */
    private DeleteRoleConfirmListener confirmListener;

    /**
     * cancelable decides whether back or an outside tap may dismiss the dialog; such a dismissal
     * reaches onRevokeRoleCancel through the cancel listener.
     */
    public BSRevokeRoleDialog(Activity activity, boolean cancelable, String uid, String accessKey, String idToken) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(ResourceUtil.getStringId(activity, "gs_string_revoke_account_tip"))
                .setCancelable(cancelable)
                .setPositiveButton(ResourceUtil.getStringId(activity, "gs_string_revoke_account_confirm"), (d, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onRevokeRoleConfirm(uid, accessKey, idToken);
                    }
                })
                .setNegativeButton(ResourceUtil.getStringId(activity, "gs_string_cancel"), (d, which) -> cancelled())
                .setOnCancelListener(d -> cancelled())
                .create();
    }

    public void setConfirmListener(DeleteRoleConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The negative button dismisses rather than cancels, so it does not fire the cancel listener.
     * Both paths call this method directly, and onRevokeRoleCancel runs once either way.
     */
    private void cancelled() {
        if (confirmListener != null) {
            confirmListener.onRevokeRoleCancel();
        }
    }

    public interface DeleteRoleConfirmListener {
        void onRevokeRoleConfirm(String uid, String accessKey, String idToken);

        void onRevokeRoleCancel();
    }
}

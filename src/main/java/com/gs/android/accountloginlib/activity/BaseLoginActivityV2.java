/*
 * On a confirmed restore, the reply's User gets the login type, access key and ID token, is saved,
 * and then every SDK screen closes and the app routes to WelcomeActivity. Failures and
 * cancellation only report and toast. Subclasses must set currentLoginType before the dialog
 * answers, because every report picks its type string from it.
 */
package com.gs.android.accountloginlib.activity;

import android.text.TextUtils;
import android.view.View;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.Map;

/**
 * Shared part of the new-UI login pages: the back button of their layout and the restore of an
 * account that is being deleted.
 */
public class BaseLoginActivityV2 extends BaseActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    /**
     * Set by subclasses and -1 until then; login type 0 reports "6", and any other value, -1
     * included, reports "8".
     */
    protected int currentLoginType = -1;

    protected void initParentView(boolean showBack) {
        // The back button is looked up by resource name, so a layout without that id simply skips
        // this.
        View back = findViewById(ResourceUtil.getId(mContext, "gs_id_img_back"));
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener((v) -> finish());
        }
    }

    @Override
    public void onRevokeRoleConfirm(String uid, final String accessKey, String idToken) {
        NetworkUtil.execute(Host.loginHost, NetPath.RESTORE_ACCOUNT, ParamsBuilder.builder()
                .newParam("access_key", accessKey).newParam("uid", uid).build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User data) {
                // A reply without a uid counts as a failure even though the request itself
                // succeeded, and it is reported with code 30000.
                if (data != null && !TextUtils.isEmpty(data.getUid())) {
                    data.setLoginType(currentLoginType);
                    TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", true, 0, "");
                    // The access key and ID token supplied by the dialog are added before saving,
                    // so the stored user carries them.
                    data.setAccessKey(accessKey);
                    data.setIdToken(idToken);
                    UserModel.getInstance().saveUser(data);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(BaseLoginActivityV2.this, "gs_string_revoke_account_success")));
                    // Screens are closed before routing; WelcomeActivity then reports the saved
                    // user to the game.
                    finishAll();
                    try {
                        // Any throwable from routing is printed and swallowed; the user stays
                        // saved either way.
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 30000, "restore_user_data_error");
                }
            }

            @Override
            public void onRequestFailed(int resultCode, String msg, Map<String, Object> data) {
                // A transport or server failure reports code 11001 and shows the server's message.
                TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11001, "");
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Declining the restore reports a failed login with code 11002 and does nothing else.
        TrackDataApi.loginResult(currentLoginType == 0 ? "6" : "8", false, 11002, "");
    }
}

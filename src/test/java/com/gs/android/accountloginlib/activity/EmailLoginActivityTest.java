package com.gs.android.accountloginlib.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.gs.android.TestEnv;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {
    private AccountServer server;

    @Before
    public void setUp() {
        server = TestEnv.server();
    }

    @Test
    public void loginWithRightPasswordSavesUser() {
        String uid = server.addAccount("ann@example.com", "secret1");
        EmailLoginActivity page = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getId(page, "gs_id_et_username"))).setText("ann@example.com");
        ((EditText) page.findViewById(ResourceUtil.getId(page, "gs_id_et_pwd"))).setText("secret1");
        page.findViewById(ResourceUtil.getId(page, "gs_id_bt_login")).performClick();
        TestEnv.await(() -> UserModel.getInstance().getUser() != null);
        assertEquals(uid, UserModel.getInstance().getUser().getUid());
    }
}

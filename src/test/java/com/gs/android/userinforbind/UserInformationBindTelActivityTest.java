package com.gs.android.userinforbind;

import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.click;
import static com.gs.android.TestEnv.events;
import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.getSmsCode;
import static com.gs.android.TestEnv.newTel;
import static com.gs.android.TestEnv.startedIntent;
import static com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gs.android.TestEnv;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class UserInformationBindTelActivityTest {
    private AccountServer server;
    private String email;

    @Before
    public void setUp() {
        server = TestEnv.server();
        email = "bind" + newTel() + "@example.com";
    }

    @Test
    public void bindsNewNumberInBindMode() throws Exception {
        Activity page = openFromService(login(null));
        String tel = newTel();
        type(page, "gs_id_et_tel", tel);
        bindWithCode(page, tel, "bind_tel");
        assertEquals(tel, server.boundTel(email));
    }

    @Test
    public void bindFromLoginHandsOnToBindSuccessPage() throws Exception {
        login(null);
        Intent intent = new Intent().putExtra("bindType", 0).putExtra("bindFrom", "1");
        Activity page = Robolectric.buildActivity(UserInformationBindTelActivity.class, intent).setup().get();
        String tel = newTel();
        type(page, "gs_id_et_tel", tel);
        type(page, "gs_id_et_captcha", getSmsCode(page, server, tel));
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> !ShadowLog.getLogsForTag("Router").isEmpty());
        assertEquals("no route for /userInforBind/UserInformationAfterLoginBindSuccessActivity", ShadowLog.getLogsForTag("Router").get(0).msg);
        assertEquals(tel, server.boundTel(email));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeVerifiesOldNumberThenBindsNewOneWithOldCode() throws Exception {
        String old = newTel();
        Activity page = openFromService(login(old));
        EditText telField = page.findViewById(ResourceUtil.getId(page, "gs_id_et_tel"));
        assertFalse(telField.isEnabled());
        assertEquals(old.substring(0, 3) + "****" + old.substring(7), telField.getText().toString());
        type(page, "gs_id_et_captcha", getSmsCode(page, server, old));
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> telField.isEnabled());
        assertEquals(ResourceUtil.getString(page, "gs_string_bind_phone_success"), ShadowToast.getTextOfLatestToast());
        String tel = newTel();
        type(page, "gs_id_et_tel", tel);
        bindWithCode(page, tel, "change_bind_tel");
        assertEquals(tel, server.boundTel(email));
    }

    @Test
    public void verifyOnlyHandsOnToBindingPageAfterAWrongCodeIsTold() throws Exception {
        String tel = newTel();
        login(tel);
        Intent intent = new Intent().putExtra("bindType", 2).putExtra("tel", tel)
                .putExtra("display_name", tel).putExtra("country_code", "86").putExtra("country_id", 1);
        Activity page = Robolectric.buildActivity(UserInformationBindTelActivity.class, intent).setup().get();
        String code = getSmsCode(page, server, tel);
        long failed = events("bind_infor", "verify_tel", "\"result\":\"2\"", "10003");
        type(page, "gs_id_et_captcha", code + "1");
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> events("bind_infor", "verify_tel", "\"result\":\"2\"", "10003") > failed);
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());
        long passed = events("bind_infor", "verify_tel", "\"result\":\"1\"");
        type(page, "gs_id_et_captcha", code);
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> events("bind_infor", "verify_tel", "\"result\":\"1\"") > passed);
        assertEquals("no route for /userInforBind/UserInformationBindingActivity", ShadowLog.getLogsForTag("Router").get(0).msg);
    }

    @Test
    public void serviceFetchesBindInfoAndTracksResult() throws Exception {
        String tel = newTel();
        login(tel);
        Map<String, Object> info = new HashMap<>();
        UserInformationService.INSTANCE.fetchUserBindInfor(new IUserBindInforCallback() {
            public void onSuccess(Map<String, Object> bindInfor) {
                info.putAll(bindInfor);
            }

            public void onFail(int code, String message) {
            }
        });
        TestEnv.await(() -> !info.isEmpty());
        assertEquals(tel, info.get("tel"));
        assertEquals(email, info.get("email"));
        long before = events("bind_infor", "bind_email", "\"result\":\"2\"", "\"code\":\"7\"");
        UserInformationService.INSTANCE.trackResultBindInfor("bind_email", false, 7, "no");
        TestEnv.await(() -> events("bind_infor", "bind_email", "\"result\":\"2\"", "\"code\":\"7\"") > before);
    }

    /** A fresh account, logged in through the app's login, with this phone bound (or none). */
    private String login(String tel) {
        server.addAccount(email, "secret1");
        if (tel != null) {
            server.bindTel(email, tel);
        }
        User[] user = new User[1];
        new LoginTask().execute(email, "secret1", null, new SimpleHttpCallback<User>(User.class) {
            public void onRequestSuccess(User data) {
                user[0] = data;
            }

            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
            }
        });
        TestEnv.await(() -> user[0] != null);
        UserModel.getInstance().saveUser(user[0]);
        return user[0].getAccessKey();
    }

    private Activity openFromService(String accessKey) {
        UserInformationService.INSTANCE.userInformationBind(accessKey);
        TestEnv.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UserInformationBindTelActivity.class, startedIntent()).setup().get();
    }

    private void bindWithCode(Activity page, String tel, String tracked) throws Exception {
        long bound = events("bind_infor", tracked, "\"result\":\"1\"");
        type(page, "gs_id_et_captcha", getSmsCode(page, server, tel));
        click(page, "gs_id_bt_next");
        TestEnv.await(() -> ResourceUtil.getString(page, "gs_string_binding_success").equals(ShadowToast.getTextOfLatestToast()));
        TestEnv.await(() -> events("bind_infor", tracked, "\"result\":\"1\"") > bound);
    }
}

/*
 * As the Application, onCreate runs first in the process and orders the startup. The context is
 * stored before anything reads it, the settings set the hosts before any request, routes are
 * registered before any screen builds a Postcard, and the three config requests go last.
 * loadServerConfig is public and static, and each call re-sends all three requests.
 */
package com.gs.android.base.config;

import android.app.Application;

import com.base.router.launcher.Router;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gs.android.accountloginlib.LoginServiceImpl;
import com.gs.android.accountloginlib.activity.EmailLoginActivity;
import com.gs.android.accountloginlib.activity.TelLoginActivityV2;
import com.gs.android.accountloginlib.activity.WelcomeActivity;
import com.gs.android.announcementlib.AnnouncementServiceImpl;
import com.gs.android.base.interfaces.IRevenueListener;
import com.gs.android.base.model.CountryListData;
import com.gs.android.base.model.LoginABConfigData;
import com.gs.android.base.model.SdkConfigData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.dc.domain.model.DataHost;
import com.gs.android.dc.utils.CommonTools;
import com.gs.android.firebaselib.FirebaseHelper;
import com.gs.android.firebaselib.FirebaseServiceImpl;
import com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdWithTelActivity;
import com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivity;
import com.gs.android.pushauthlib.PushAuthServiceImpl;
import com.gs.android.telverifycodelib.SendTelVerifyCodeActivity;
import com.gs.android.telverifycodelib.SendTelVerifyCodeServiceImpl;
import com.gs.android.userinforbind.UserInformationServiceImpl;
import com.gs.android.web.RecaptchaActivity;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The SDK's start: settings from assets, the route table, Firebase and the server config.
 */
public class SDKLoader extends Application {

    public static final String SETTINGS_FILE = "gs_sdk_config.json";

    public static IRevenueListener firebaseRevenueListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because ToastUtils skips its toast while this is null.
        GameModel.setApplicationContext(this);
        // Hosts must be set before loadServerConfig, which sends to Host.loginHost.
        readSettings();
        registerRoutes();
        FirebaseHelper.init(this);
        loadServerConfig();
    }

    private void readSettings() {
        String json = CommonTools.getInstance().readAssets(this, SETTINGS_FILE);
        JsonObject settings = new Gson().fromJson(json, JsonObject.class);
        // An empty or missing asset parses to null, which leaves every host and the sign data at
        // their previous values.
        if (settings == null) {
            return;
        }
        Host.loginHost = settings.get("loginHost").getAsString();
        DataHost.dataHttpHost = settings.get("dataHttpHost").getAsString();
        DataHost.dataHttpsHost = settings.get("dataHttpsHost").getAsString();
        // Stored through the setter so that GameModel keeps its non-null rule.
        GameModel.setSignData(settings.get("signData").getAsString());
    }

    private void registerRoutes() {
        Router router = Router.getInstance();
        // The Application becomes the context that every Postcard starts activities and
        // initialises providers with.
        router.init(this);
        // Paths must match the strings callers pass to build exactly; a mismatch yields a null
        // destination that only logs.
        router.register("/telVerifyCode/TelVerifyCodeActivity", SendTelVerifyCodeActivity.class);
        router.register("/telVerifyCode/TelVerifyCodeService", SendTelVerifyCodeServiceImpl.class);
        router.register("/firebase/firebaseService", FirebaseServiceImpl.class);
        router.register("/emailOrTelLogin/LoginService", LoginServiceImpl.class);
        router.register("/userInforBind/UserInformationBindService", UserInformationServiceImpl.class);
        router.register("/announcement/AnnouncementService", AnnouncementServiceImpl.class);
        router.register("/pushauthlib/PushAuthServiceImpl", PushAuthServiceImpl.class);
        router.register("/loginMenu/LoginMenuActivity", EmailLoginActivity.class);
        router.register("/emailLogin/EmailLoginActivityV2", TelLoginActivityV2.class);
        router.register("/forgetPwd/ForgetPwdActivity", ForgetPwdVerifyWithTelActivity.class);
        router.register("/forgetPwd/ForgetPwdResetPwdWithTelActivity", ForgetPwdResetPwdWithTelActivity.class);
        // BaseLoginActivityV2 routes here after a restored account is saved.
        router.register("/loginMenu/WelcomeActivity", WelcomeActivity.class);
        // Three paths share one activity class and differ only by path, which the activity never
        // receives because Postcard passes extras, not the path.
        router.register("/web/RecaptchaActivitySmall", RecaptchaActivity.class);
        router.register("/web/RecaptchaActivityMiddle", RecaptchaActivity.class);
        router.register("/web/RecaptchaActivityMax", RecaptchaActivity.class);
    }

    /**
     * Loads the client config, the country list and the login A/B config. A failed load keeps
     * what GameModel holds.
     */
    public static void loadServerConfig() {
        // The three requests are independent and each writes only its own field, so one failing
        // leaves the others as they are.
        load(NetPath.CONFIG, SdkConfigData.class, data -> GameModel.sdkConfig = data);
        load(NetPath.COUNTRY_LIST, CountryListData.class, data -> GameModel.countryListData = data);
        // This uses the setter, so a null body keeps the default config, while the two lambdas
        // above store null as given.
        load(NetPath.LOGIN_AB_TEST, LoginABConfigData.class, GameModel::setLoginABConfigData);
    }

    /**
     * Sends a parameterless request to the login host and hands the successful result to onLoaded;
     * the callback is built with only the type, without the activity that the login callbacks
     * pass.
     */
    private static <T> void load(String path, Class<T> type, Consumer<T> onLoaded) {
        NetworkUtil.execute(Host.loginHost, path, null, new SimpleHttpCallback<T>(type) {
            @Override
            public void onRequestSuccess(T data) {
                onLoaded.accept(data);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
            }
        });
    }
}

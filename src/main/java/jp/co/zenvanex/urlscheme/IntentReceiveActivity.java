/*
 * Receives a URI and stores its scheme, host and full text in the SharedPreferences file named
 * after the package. After a 10 ms delay it starts UmamusumeActivity and finishes itself. The
 * static mThisActivity links onCreate to the static handler that performs the switch.
 * getPreferenceString and deletePreferenceString later read and remove those stored values.
 */
package jp.co.zenvanex.urlscheme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class IntentReceiveActivity extends Activity {

    private static Activity mThisActivity = null;

    private static String packagename = "";

    @SuppressLint("HandlerLeak")
    private static Handler mMoveActivityHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                // Clearing mThisActivity after the switch means any later message does nothing; if
                // the class cannot be found, nothing is started and this activity stays open.
                if (mThisActivity != null) {
                    Class unityPlayerClass = Class.forName("jp.co.zenvanex.umamusume_activity.UmamusumeActivity");
                    Intent intent = new Intent(mThisActivity.getApplication(), unityPlayerClass);
                    mThisActivity.startActivity(intent);
                    mThisActivity.finish();
                    mThisActivity = null;
                }
            } catch (ClassNotFoundException e) {
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed as the default before the URI is handled, so an uncaught
        // exception from that point on goes to CustomUncaughtExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomUncaughtExceptionHandler(getApplicationContext()));
        Intent intent = getIntent();
        Context context = getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Uri uri = intent.getData();
        editor.putString("androidUrlSchemeScheme", uri.getScheme());
        editor.putString("androidUrlSchemeHost", uri.getHost());
        editor.putString("androidUrlSchemeFull", uri.toString());
        // commit writes synchronously, so the values are stored before the main activity is
        // started.
        editor.commit();

        // 今派生しているactivityを保存しておく
        mThisActivity = this;
        packagename = context.getPackageName();

        // 少し遅らせてからメインのActivityへ移動する
        mMoveActivityHandler.sendEmptyMessageDelayed(0, 10);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public String getPreferenceString(Context context, String key) {
        // packagename is set in onCreate, so these helpers reach the same file written there only
        // after onCreate has run in this process.
        SharedPreferences pref = context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public void deletePreferenceString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Ignore back key.
    }
}

/*
 * Has no layout of its own: onCreate delegates to AgreementTask.check, which finishes every open
 * SDK screen, this one included, and sends the saved user to the game.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;

/**
 * Opened after an account that was being deleted is restored and its user saved: ends the login
 * as a normal one ends, telling the game who logged in, and closes.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementTask.check(this, false, false);
    }
}

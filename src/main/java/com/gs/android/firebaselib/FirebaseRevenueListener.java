/*
 * Bridges the revenue listener interface to Firebase, passing every onRevenue call with its
 * arguments unchanged to FirebaseHelper.reportRevenue.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.gs.android.base.interfaces.IRevenueListener;

public class FirebaseRevenueListener implements IRevenueListener {

    @Override
    public void onRevenue(Context context, String money, String currency, String orderNo) {
        FirebaseHelper.reportRevenue(context, money, currency, orderNo);
    }
}

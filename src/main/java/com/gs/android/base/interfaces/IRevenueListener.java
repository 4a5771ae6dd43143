/*
 * Callback taking money, currency and order number as strings, plus a context.
 */
package com.gs.android.base.interfaces;

import android.content.Context;

public interface IRevenueListener {
    void onRevenue(Context context, String money, String currency, String orderNo);
}

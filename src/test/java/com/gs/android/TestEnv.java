package com.gs.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.net.Host;
import com.gs.android.dc.domain.model.DataHost;

import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/** The account server stand-in on a free port, the app pointed at it, and waiting for replies. */
public final class TestEnv {
    private static AccountServer server;

    private TestEnv() {
    }

    /** Starts the server once, points the settings at it and loads the server config as the start does. */
    public static AccountServer server() {
        if (server == null) {
            try {
                server = AccountServer.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        Host.loginHost = server.baseUrl();
        DataHost.dataHttpHost = server.baseUrl();
        DataHost.dataHttpsHost = server.baseUrl();
        GameModel.sdkConfig = null;
        GameModel.countryListData = null;
        SDKLoader.loadServerConfig();
        await(() -> GameModel.sdkConfig != null && GameModel.countryListData != null);
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive from the network threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

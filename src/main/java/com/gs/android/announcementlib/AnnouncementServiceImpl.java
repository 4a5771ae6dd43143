/*
 * setUserInfo stores the user whose access key goes with the notice request. getAnnouncementData
 * sends the list to the game as JSON and then, whether the request succeeds or fails, moves on to
 * AnnouncementService's contracts step, so that step never depends on the notices.
 */
package com.gs.android.announcementlib;

import android.content.Context;

import com.google.gson.Gson;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IAnnouncementService;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the notice list for the game, then goes on with the terms and push steps.
 */
public class AnnouncementServiceImpl implements IAnnouncementService {
    private static final String TAG = "AnnouncementServiceImpl";
    private User user;

    @Override
    public void init(Context context) {

    }

    @Override
    public void setUserInfo(User user) {
        this.user = user;
    }

    @Override
    public void getAnnouncementData() {
        NetworkUtil.execute(Host.loginHost, NetPath.ANNOUNCEMENT_PATH, ParamsBuilder.builder()
                .newParam("access_key", user != null ? user.getAccessKey() : null).build(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                Object list = data != null ? data.get("list") : null;
                // A missing data map or list is replaced by an empty list, so the game receives
                // "[]" rather than Gson's "null".
                GSCallbackHelper.onNoticeList(new Gson().toJson(list != null ? list : new ArrayList<>()));
                AnnouncementService.INSTANCE.handlingContractsCallback();
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // Failure is only logged, and the game gets no notice-list message.
                LogUtils.e(TAG, "notice list failed: " + code + " " + msg);
                AnnouncementService.INSTANCE.handlingContractsCallback();
            }
        });
    }
}

/*
 * Checks that AnnouncementService sends the notice list to the game, then the terms result, and
 * registers the Firebase push token with the server, all asynchronously. The game's side is
 * UnityPlayer.sentMessages(), a list that only grows. Each test notes its size first and reads
 * only what came after, because messages from earlier tests stay in it.
 */
package com.gs.android.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.base.router.launcher.Router;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.TestEnv;
import com.gs.android.base.model.User;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementServiceTest {

    /** Messages the game got from index `from` on, as "method:message". */
    private static String sentSince(int from) {
        List<String[]> sent = UnityPlayer.sentMessages();
        StringBuilder text = new StringBuilder();
        for (String[] message : sent.subList(from, sent.size())) {
            text.append(message[1]).append(':').append(message[2]).append('\n');
        }
        return text.toString();
    }

    @Test
    public void noticesReachGameThenTermsAndPushToken() throws Exception {
        AccountServer server = TestEnv.server();
        server.addNotice("Maintenance", "Tonight");
        User user = new User();
        AnnouncementService.INSTANCE.setUserInfo(user);
        // The module the router builds must hold the same User object, which is read from its
        // private field by reflection.
        Object module = Router.getInstance().build("/announcement/AnnouncementService").navigation();
        Field kept = module.getClass().getDeclaredField("user");
        kept.setAccessible(true);
        assertSame(user, kept.get(module));

        int from = UnityPlayer.sentMessages().size();
        // The activity is built but not set up; only an instance is needed here.
        AnnouncementService.INSTANCE.getAnnouncementData(Robolectric.buildActivity(android.app.Activity.class).get(),
                AnnouncementService.SUCCESS, true);
        TestEnv.await(() -> sentSince(from).contains("onGameTermsSuccess"));
        // The push token is awaited below, because the server receives it some time after the
        // terms message.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        TestEnv.await(() -> server.pushTokens().contains(token));
        String sent = sentSince(from);
        // The whole text is passed as the failure message so a mismatch shows what the game got.
        assertTrue(sent, sent.startsWith("onNoticeList:") && sent.contains("Maintenance"));
        // Notices come first and the terms result is the last message.
        assertTrue(sent, sent.endsWith("onGameTermsSuccess:true\n"));
    }

    @Test
    public void ignoreTellsGameIgnoreAndNoCallbackTellsNoTerms() {
        TestEnv.server();
        int from = UnityPlayer.sentMessages().size();
        // A null activity with IGNORE still reaches the game, as onGameTermsIgnore after the
        // notice list.
        AnnouncementService.INSTANCE.getAnnouncementData(null, AnnouncementService.IGNORE, true);
        TestEnv.await(() -> sentSince(from).contains("onGameTermsIgnore"));
        assertTrue(sentSince(from).startsWith("onNoticeList:"));

        int next = UnityPlayer.sentMessages().size();
        AnnouncementService.INSTANCE.getAnnouncementData();
        TestEnv.await(() -> sentSince(next).contains("onNoticeList"));
        // The overload with no arguments sends the notice list alone, exactly one message.
        assertEquals(1, sentSince(next).split("\n").length);
    }

    @Test
    public void pushTokenComesFromFirebaseThroughRouter() {
        String[] got = new String[1];
        FireBaseService.INSTANCE.getPushToken(token -> {
            got[0] = token;
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        TestEnv.await(() -> got[0] != null);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), got[0]);
    }
}

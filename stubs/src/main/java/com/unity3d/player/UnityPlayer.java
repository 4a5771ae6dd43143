// Stand-in for the Unity engine's player view, which this app cannot hold: an empty FrameLayout.
// UnitySendMessage logs each message to the game and keeps it, in order.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages reach no game object; sentMessages, which Unity lacks, returns a copy of them in order.
 */
public class UnityPlayer extends FrameLayout {
    private static final List<String[]> SENT = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.d("UnityPlayer", obj + "." + method + ": " + msg);
        synchronized (SENT) {
            SENT.add(new String[]{obj, method, msg});
        }
    }

    public static List<String[]> sentMessages() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}

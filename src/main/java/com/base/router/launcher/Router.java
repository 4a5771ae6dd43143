/*
 * Singleton route table mapping string paths to classes, plus the context handed to every
 * Postcard. Paths must be registered and init called before build, because an unknown path yields
 * a Postcard with a null destination that only logs.
 */
package com.base.router.launcher;

import android.content.Context;

import com.base.router.facade.Postcard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Router {
    private static final Router INSTANCE = new Router();

    private final Map<String, Class<?>> mRoutes = new ConcurrentHashMap<>();
    private Context mContext;

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        mContext = appContext;
    }

    public void register(String path, Class<?> destination) {
        mRoutes.put(path, destination);
    }

    public Postcard build(String path) {
        return new Postcard(path, mRoutes.get(path));
    }

    public Context getContext() {
        return mContext;
    }
}

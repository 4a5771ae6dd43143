/*
 * Collects request parameters fluently. build returns the live backing HashMap, so later newParam
 * calls still change it, and a repeated key keeps its last value.
 */
package com.gs.android.base.net;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
    private final Map<String, String> mParams = new HashMap<>();

    public static ParamsBuilder builder() {
        return new ParamsBuilder();
    }

    public ParamsBuilder newParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return mParams;
    }
}

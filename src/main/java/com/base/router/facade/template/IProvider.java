/*
 * Routed service; Postcard calls init once, right after creating it.
 */
package com.base.router.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}

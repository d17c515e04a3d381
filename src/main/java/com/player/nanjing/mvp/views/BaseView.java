/*
 * Base view contract: each implementer supplies the Android Context it runs in.
 */
package com.player.nanjing.mvp.views;

import android.content.Context;

public interface BaseView {

    Context getViewContext();

}

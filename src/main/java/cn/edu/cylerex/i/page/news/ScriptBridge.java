/*
 * Binds an ImageListener to a given activity; because ImageListener is an inner class, its
 * constructor must be called on an enclosing activity instance.
 */
package cn.edu.cylerex.i.page.news;

import android.content.Context;

class ScriptBridge extends newsContentActivity.ImageListener {
    final newsContentActivity activity;

    ScriptBridge(newsContentActivity activity, Context context) {
        activity.super(context);
        this.activity = activity;
    }
}

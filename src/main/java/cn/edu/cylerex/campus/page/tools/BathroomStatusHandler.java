/*
 * Handles the reply to a bathroom status fetch. Every message first clears the activity's loading
 * state and cancels its loading toast. For what 0 it then shows a failure toast; for what 1 it
 * stores the string payload in activity.message and passes it to parseBathroomJson.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/*package*/  class BathroomStatusHandler extends Handler {

    final  BathroomStatusActivity activity;

    BathroomStatusHandler(BathroomStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public  void handleMessage(Message msg) {
        activity.setLoading(false);
        activity.loadingToast.cancel();
        // Any other what code only clears the loading state.
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "数据获取失败!", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.message = (String) msg.obj;
                activity.parseBathroomJson(activity.message);
                break;
        }

    }
}

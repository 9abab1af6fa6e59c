/*
 * Routes campus map messages to CampusMapActivity only while it is not finishing. For what 0 it
 * shows a failure toast, for what 1 it hands the JSON string payload to parseBuildings, and for
 * what 2 it reruns filterBuildings. Any other code, and any message that arrives during finish, is
 * dropped. The same debug line is logged before and after dispatch.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CampusMapHandler extends Handler {

    final CampusMapActivity activity;

    CampusMapHandler(CampusMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("map", "pointM");
        // activity正在销毁时不再处理消息
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    activity.showToast("数据获取失败!");
                    break;
                case 1:
                    // 获取json数据
                    String json = (String) msg.obj;
                    // 接下来对json数据进行解析
                    activity.parseBuildings(json);
                    break;
                case 2:
                    activity.filterBuildings();
                    break;
            }
        }

        Log.d("map", "pointM");

    }
}

/*
 * Takes a bus route fetch result to BusActivity. Every message turns loading off. For what 0 it
 * shows a failure toast; for what 1 it stores the string payload as routeJson and then parses it
 * with loadRoutes.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/*package*/  class BusHandler extends Handler {

    final BusActivity activity;

    BusHandler(BusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.setLoading(false);
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "数据获取失败!", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // routeJson is set before loadRoutes runs, so the activity keeps the raw JSON even
                // if parsing fails.
                activity.routeJson = (String) msg.obj;
                // 对服务器端获取的数据 解析
                activity.loadRoutes(activity.routeJson);
                break;
        }

    }
}

/*
 * Shows the outcome of a dormitory binding request as a toast. For what 0 the request failed. For
 * any other code, msg.obj is the response body and its length decides between success and an error
 * described by ErrorData.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.edu.cylerex.i.data.ErrorData;

/*package*/ class PowerBindResultCallback implements Handler.Callback {

    final  PowerPollingActivity activity;

    PowerBindResultCallback(PowerPollingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int status = msg.what;

        // msg.obj is read as a String before the switch; for what 0 the same text is also written
        // to the error log.
        String error = (String) msg.obj;
        switch (status) {
            case 0:
                // 网络请求不成功
                Toast.makeText(activity, "请求错误，绑定失败！", Toast.LENGTH_SHORT).show();

                Log.e("cc", (String) msg.obj);

                break;


            default:
                // 有错误日志
                if (error.length() != 20) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ErrorData data = gson.fromJson(error, ErrorData.class);
                    String desc = data.errorDescription + "绑定失败!";
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(activity, "绑定成功！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Returning true tells the Handler the message is consumed, so Handler.handleMessage is
        // not called for it.
        return true;
    }

}

/*
 * Turns an electricity query reply into text in resultView. A what of 0 means the request failed.
 * Otherwise msg.obj is the JSON body, which is parsed first as PowerPollingResult and, failing
 * that, as ErrorData. Loading is cleared on every path, and true is returned so the Handler treats
 * the message as consumed.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Handler;
import android.os.Message;

import cn.edu.cylerex.i.data.ErrorData;
import cn.edu.cylerex.i.data.PowerPollingResult;

/*package*/ class PowerPollingResultCallback implements Handler.Callback {

    final  PowerPollingActivity activity;

    PowerPollingResultCallback(PowerPollingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {// 网络请求不成功
            activity.resultView.setText("查询错误，请重试！");
            activity.setLoading(false);

        }
        else {
            // If parsing as a result or building the text fails, the same body is parsed as an
            // error object; a body that is neither shows the query error.
            com.google.gson.Gson gson = new com.google.gson.Gson();

            String resultString = (String) msg.obj;
            // 如果有错误日志的话就显示错误日志
            try {

                // For buildingNumber 5, roomNumber 305 and balance 12.5, the text reads 5#305
                // followed by the balance label, 12.5KW·H, a new line and the log time.
                PowerPollingResult result = gson.fromJson(resultString, PowerPollingResult.class);
                // 将获取的时间格式T调整为 空格的格式
                String logTime = result.logDate.replace('T', ' ');
                String text = result.buildingNumber + "#" + result.roomNumber + "  " + "宿舍用电余额："
                        + result.balance + "KW·H\n" + "截止时间：" + logTime;
                activity.resultView.setText(text);
            } catch (Exception e) {
                try {
                    // An empty or non-JSON body fails here as well and ends in the generic query
                    // error message.
                    ErrorData data = gson.fromJson(resultString, ErrorData.class);
                    // 展示错误日志
                    String errString = "错误，" + data.errorDescription;
                    activity.resultView.setText(errString);
                } catch (Exception notJson) {
                    activity.resultView.setText("查询错误，请重试！");
                }
            }
            activity.setLoading(false);

        }

        return true;
    }

}

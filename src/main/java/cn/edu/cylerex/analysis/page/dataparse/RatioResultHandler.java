/*
 * Turns the gender-count reply into a one-line summary on the ratio screen, or into a short toast
 * when the request or parsing fails. Both branches first stop and hide the loading view that
 * UploadClickListener showed.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.edu.cylerex.i.data.SDNUDataMWP;

/**
 * Handles the gender reply: what 1 carries a JSON object with maleTotle and femaleTotle in obj,
 * what 0 means the request failed.
 */
class RatioResultHandler implements Handler.Callback {
    final manWomanRatioActivity activity;

    RatioResultHandler(manWomanRatioActivity ratio) {
        activity = ratio;
    }

    @Override
    public boolean handleMessage(Message message) {
        activity.loadingView.a();
        activity.loadingView.setVisibility(View.INVISIBLE);
        switch (message.what) {
            case 1:
                try {
                    // Parsing and display share one try block, so a malformed or empty reply shows
                    // the failure toast instead of crashing. Casting the numerator to float makes
                    // the division fractional: 300 men and 200 women print as 1.50:1.
                    SDNUDataMWP data = new com.google.gson.Gson().fromJson((String) message.obj, SDNUDataMWP.class);
                    activity.resultView.setText("男生：" + data.maleTotle + "人  女生：" + data.femaleTotle + "人  男女比例："
                            + String.format("%.2f", (float) data.maleTotle / data.femaleTotle) + ":1");
                } catch (Exception e) {
                    Toast.makeText(activity, "数据获取失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                Toast.makeText(activity, "数据获取失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}

/*
 * Handles the electricity query button. It turns loading on and validates the campus, building and
 * room with the same rules and prompts as getInputParams. It saves an accepted selection to the
 * Power preferences and starts a background request whose reply goes to the activity's
 * pollingHandler.
 */
package cn.edu.cylerex.campus.page.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class PowerPollingClickListener implements View.OnClickListener {

    /**
     * These hold the texts read on the most recent click.
     */
    String schoolName;
    String buildingName;
    String roomNumber;
    final  PowerPollingActivity activity;

    PowerPollingClickListener(PowerPollingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Loading is switched on first, so every early return below has to switch it off again.
        activity.setLoading(true);

        schoolName = activity.schoolSpinner.getSelectedItem().toString();
        // Spinner position minus one, so the first entry becomes -1 and is rejected below as no
        // campus.
        int schoolId = activity.indexOf(activity.schoolNames, schoolName) - 1;

        buildingName = activity.buildingSpinner.getSelectedItem().toString();

        int buildingId = activity.indexOf(activity.buildingNames, buildingName);

        roomNumber = activity.roomNumberEdit.getText().toString();
        if (-1 == schoolId) {
            activity.resultView.setText("请填写校区信息！");
            activity.setLoading(false);

            return;
        }
        else if (buildingId == 0) {
            activity.resultView.setText("请填写宿舍楼信息！");
            activity.setLoading(false);

            return;
        }
        else if (roomNumber == null || roomNumber
                .equals("")) {
            activity.resultView.setText("请填写宿舍号信息！");
            activity.setLoading(false);

            return;
        }

        else if (roomNumber.length() < 3) {
            activity.resultView.setText("请填写三位宿舍编号！");
            activity.setLoading(false);

            return;
        }
        else {
            // 记录用户本次选择的状态
            SharedPreferences.Editor editor = activity
                    .getSharedPreferences("Power",
                            Context.MODE_PRIVATE).edit();
            // These are the keys onCreate restores: schoolId keeps the minus-one offset,
            // buildingID is the raw position and dormtory is the typed text. commit writes
            // synchronously, so the saved choice is stored before the request starts.
            editor.putString("schoolId", schoolId + "");
            editor.putString("buildingID", buildingId + "");
            editor.putString("dormtory", roomNumber);
            editor.commit();

            // The base comes from AppSDNU entries 4 and 6. For campus 1, building 3 and room
            // "305", the request ends in power/get?campus=1&building=3&room=305.
            String url = AppSDNU.get(4) + AppSDNU.get(6) + "power/get";
            RequestHelper.startThread(activity.pollingHandler, url
                    + "?campus=" + schoolId+ "&building=" + buildingId + "&room="
                    + roomNumber, activity);
        }
    }

}

/*
 * Turns the college spinner's selected row id into the college code that QueryClickListener puts
 * in the request URL, and stores it in the activity's shared collegeCode field.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.view.View;
import android.widget.AdapterView;

class CollegeSelectedListener implements AdapterView.OnItemSelectedListener {
    final terrainActivity activity;

    CollegeSelectedListener(terrainActivity terrain) {
        activity = terrain;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ids 1 to 9 get a leading zero (3 becomes "03"). Id 0 clears the code, so no college
        // filter is sent. Ids 16 to 23 are shifted up by six (16 becomes "22", 23 becomes "29").
        // Any other id, such as 10 to 15, is used as written.
        if (id < 10 && id != 0) activity.collegeCode = "0" + String.valueOf(id);
        else if (id == 0) activity.collegeCode = "";
        else if (id == 16) activity.collegeCode = "22";
        else if (id == 17) activity.collegeCode = "23";
        else if (id == 18) activity.collegeCode = "24";
        else if (id == 19) activity.collegeCode = "25";
        else if (id == 20) activity.collegeCode = "26";
        else if (id == 21) activity.collegeCode = "27";
        else if (id == 22) activity.collegeCode = "28";
        else if (id == 23) activity.collegeCode = "29";
        else activity.collegeCode = String.valueOf(id);
    }

    /**
     * Keeps collegeCode as it was when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

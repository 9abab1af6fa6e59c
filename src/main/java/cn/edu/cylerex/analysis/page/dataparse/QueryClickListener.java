/*
 * Builds the region-chart query from the selected grade and the college code held on the activity,
 * and switches on the loading state. It then starts a background request whose reply goes to the
 * activity's messageHandler to be charted.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final terrainActivity activity;

    QueryClickListener(terrainActivity terrain) {
        activity = terrain;
    }

    @Override
    public void onClick(View view) {
        //Picture loading
        activity.setLoading(true);
        //获取年级
        String grade = activity.gradeSpinner.getSelectedItem().toString();
        //Get the college!
        String collegeCode = activity.collegeCode;
        System.out.println("collegename:" + collegeCode);
        // An empty grade falls back to '2014', and an empty college code leaves regioncollegejson
        // as []. For grade 2015 and code "05", the URL carries
        // regiongradejson=['2015']&regioncollegejson=['05'].
        String url = "http://i.campus.example/oauth/rest/analysis/regionchart?" +
                "type=0&regiongradejson=[" +
                (!grade.equals("") ? "'" + grade + "'" : "'2014'") + "]&regioncollegejson=[" +
                (!collegeCode.equals("") ? "'" + activity.collegeCode + "'" : collegeCode) + "]&regionmajorjson=[]&regionclassjson=[]";

        System.out.println(url);
        cn.edu.cylerex.i.util.xauth.RequestHelper.startThread(activity.messageHandler, url, activity);
    }
}

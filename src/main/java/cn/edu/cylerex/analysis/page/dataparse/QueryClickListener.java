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
        String s1 = activity.gradeSpinner.getSelectedItem().toString();
        //Get the college!
        String collegeName = activity.collegeCode;
        System.out.println("collegename:" + collegeName);
        // An empty grade falls back to '2014'. An empty college code leaves the brackets empty, so
        // regioncollegejson=[] queries every college.
        String s3 = "http://i.campus.example/oauth/rest/analysis/regionchart?" +
                "type=0&regiongradejson=[" +
                (!s1.equals("") ? "'" + s1 + "'" : "'2014'") + "]&regioncollegejson=[" +
                (!collegeName.equals("") ? "'" + activity.collegeCode + "'" : collegeName) + "]&regionmajorjson=[]&regionclassjson=[]";

        System.out.println(s3);
        // The reply goes to messageHandler, which is TerrainMessageCallback, not to the
        // initial-load handler.
        cn.edu.cylerex.i.util.xauth.RequestHelper.startThread(activity.messageHandler, s3, activity);
    }
}

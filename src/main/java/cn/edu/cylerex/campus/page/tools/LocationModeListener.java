/*
 * Cycles the map's location display mode on each click, from NORMAL to FOLLOWING to COMPASS and
 * back to NORMAL. If the location client is not running, the click first starts it and resets the
 * school spinner to its first entry. The button label is then set to the name of the mode just
 * applied. The new mode is pushed to the Baidu map with direction display on and a null custom
 * marker, so the default icon is used.
 */
package cn.edu.cylerex.campus.page.tools;

import android.view.View;

import com.baidu.mapapi.map.MyLocationConfiguration;

/**
 * 添加位置模式监听
 */
/*package*/ class LocationModeListener implements View.OnClickListener {

    final CampusMapActivity activity;

    LocationModeListener(CampusMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starting the client here means the first click both begins locating and advances the
        // mode, so a single click from NORMAL starts location and switches to FOLLOWING.
        if(!activity.locationClient.isStarted()){
            activity.locationClient.start();//百度地图 定位客户端启动
            activity.schoolSpinner.setSelection(0);
        }
        switch (activity.locationMode) {
            case NORMAL://将普通模式切换为跟随模式
                activity.requestButton.setText("跟随");
                activity.locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                activity.baiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(activity.locationMode, true, null));
                break;
            case FOLLOWING:
                activity.requestButton.setText("罗盘");
                activity.locationMode = MyLocationConfiguration.LocationMode.COMPASS;
                activity.baiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(activity.locationMode, true, null));
                break;
            case COMPASS:
                activity.requestButton.setText("普通");
                activity.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                activity.baiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(activity.locationMode, true, null));
                break;
            // Any mode outside the three leaves both the mode and the label unchanged.
            default:
                break;
        }
    }
}

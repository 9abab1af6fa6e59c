/*
 * Feeds orientation sensor readings into the campus map. Each change event copies its first value
 * into the activity's direction field.
 */
package cn.edu.cylerex.campus.page.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 方向传感器监听
 */
/*package*/  class CampusMapSensorListener implements
        SensorEventListener {

    final  CampusMapActivity activity;

    CampusMapSensorListener(CampusMapActivity activity) {
        this.activity = activity;
    }

    /**
     * Accuracy changes are ignored; only the latest reading is kept.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 只使用 values 的第一项
        activity.direction = event.values[0];
    }
}

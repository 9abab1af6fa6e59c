/*
 * Handles the reply to a region-chart query on the thread of the activity's messageHandler. A
 * message with what 1 carries the JSON text, which is parsed into cities, folded into 18 bar
 * values in the shared entries list and drawn. A message with what 0 signals a failed request.
 * Every path for these two codes ends by switching the loading state off, and entries is rebuilt
 * on each successful reply before drawChart reads it.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

class TerrainMessageCallback implements Handler.Callback {
    final terrainActivity activity;

    TerrainMessageCallback(terrainActivity terrain) {
        activity = terrain;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Code 1 puts the response text in obj, and code 0 marks a failure; other codes are
        // ignored.
        switch (message.what) {
            case 1:
                //获取成员数据
                activity.jsonResult = (String) message.obj;
                System.out.println("JSON:" + activity.jsonResult);
                try {
                    // Any exception from parsing or from the loop below, including an id of 0 or
                    // below that indexes outside the 18 bars, lands in the catch and shows the
                    // failure toast.
                    List<City> cities = activity.parseCities(activity.jsonResult);
                    // An empty list shows a no-members toast and returns without drawing, so the
                    // chart keeps the data it already had.
                    if (cities.size() == 0) {
                        Toast.makeText(activity, "无成员信息", Toast.LENGTH_SHORT).show();
                        activity.setLoading(false);
                        return false;
                    }
                    activity.entries = new ArrayList<BarEntry>();
                    // Each of the 18 bars starts at value 1, with x indexes 0 to 17 matching
                    // regionNames.
                    for (int i = 0; i < 18; i++) {
                        activity.entries.add(new BarEntry(1f, i));
                    }
                    // 编号17以内直接对应柱；23、24、25、28、29累加到指定柱；99对应最后一柱
                    for (int i = 0; i < cities.size(); i++) {
                        System.out.println(cities.get(i).cityID + "   " + cities.get(i).total);
                        // Ids 1 to 17 map straight to bar id minus 1 and overwrite its value: id 1
                        // sets bar 0, and id 17 sets bar 16.
                        if (cities.get(i).cityID <= 17) {
                            activity.entries.get(cities.get(i).cityID - 1).setVal(cities.get(i).total);
                        } else {
                            // Ids 23, 24, 25, 28 and 29 are added to the current value of bars 15,
                            // 13, 14, 12 and 16. For example, if bar 13 holds 40 from id 14 and id
                            // 24 reports 5, bar 13 becomes 45. An id 14 entry that comes later in
                            // the list overwrites that sum.
                            if (cities.get(i).cityID == 23) {
                                BarEntry b = activity.entries.get(15);
                                float sum = activity.entries.get(15).getVal();
                                b.setVal((cities.get(i).total + sum));
                            } else if (cities.get(i).cityID == 24) {
                                BarEntry b = activity.entries.get(13);
                                float sum = activity.entries.get(13).getVal();
                                b.setVal((cities.get(i).total + sum));
                            } else if (cities.get(i).cityID == 25) {
                                BarEntry b = activity.entries.get(14);
                                float sum = activity.entries.get(14).getVal();
                                b.setVal((cities.get(i).total + sum));
                            } else if (cities.get(i).cityID == 28) {
                                BarEntry b = activity.entries.get(12);
                                float sum = activity.entries.get(12).getVal();
                                b.setVal((cities.get(i).total + sum));
                            } else if (cities.get(i).cityID == 29) {
                                BarEntry b = activity.entries.get(16);
                                float sum = activity.entries.get(16).getVal();
                                b.setVal((cities.get(i).total + sum));
                            } else if (cities.get(i).cityID == 99) {
                                BarEntry b = activity.entries.get(17);
                                b.setVal(cities.get(i).total);
                            }
                        }
                    }
                    // Labels the 18 bars with the first 18 entries of regionNames.
                    activity.drawChart(18, 100);
                    activity.setLoading(false);
                } catch (Exception e) {
                    Toast.makeText(activity, "数据获取失败！", Toast.LENGTH_SHORT).show();
                    activity.setLoading(false);
                }
                break;
            case 0:
                Toast.makeText(activity, "数据获取失败", Toast.LENGTH_SHORT).show();
                activity.setLoading(false);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }
}

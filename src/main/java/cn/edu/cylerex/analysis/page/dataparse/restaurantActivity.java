/*
 * Shows the restaurant analysis screen: it sets its layout and the title text, and nothing more.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.os.Bundle;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;

public class restaurantActivity extends ExpandActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.restaurant_layout);
        super.onCreate(savedInstanceState);

        // Must run after setContentView, since the title view is looked up in that layout.
        initViews();

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText("餐厅分析");
    }
}

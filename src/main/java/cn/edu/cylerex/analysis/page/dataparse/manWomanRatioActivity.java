/*
 * Shows the gender ratio analysis screen. It binds its views and at once posts one fixed gender
 * query (grade 2013, college 05) on a background thread, with the reply going to a Handler built
 * on RatioResultHandler. It then wires the upload button to an UploadClickListener.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.ant.liao.GifView;

import org.achartengine.a_2;

public class manWomanRatioActivity extends ExpandActivity {

    GifView loadingView;

    private a_2 chartView = null;
    TextView resultView;
    TextView titleView, descriptionView;

    /**
     * Built in a field initializer while the activity is constructed, so it is tied to that
     * thread's looper. Request replies come back through it.
     */
    private Handler handler = new Handler(new RatioResultHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sdnudatamanwomanparse);
        super.onCreate(savedInstanceState);

        initViews();

        // Runs inside onCreate, so each creation of the activity sends one request.
        loadData();

        Button button = (Button) findViewById(R.id.shangchuan);
        button.setOnClickListener(new UploadClickListener(this));
    }

    private void initViews() {
        loadingView = (GifView) findViewById(R.id.load);
        resultView = (TextView) findViewById(R.id.result);
        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText("比例分析");
        descriptionView = (TextView) findViewById(R.id.desciption);
    }

    /**
     * Grade and college are fixed in the URL. This call passes "POST" as an extra argument, unlike
     * the three-argument calls on the terrain screen.
     */
    void loadData() {
        RequestHelper.startThread(handler, "http://i.campus.example/oauth/rest/analysis/gender?type=0&" +
                "gendergradejson=['2013']&" +
                "gendercollagejson=['05']&" +
                "gendermajorjson=[]&" +
                "genderclassjson=[]", "POST", manWomanRatioActivity.this);
    }
}

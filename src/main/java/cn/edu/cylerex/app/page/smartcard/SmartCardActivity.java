/*
 * Hosts the smart-card screens in one fragment container. onCreate sets up the title bar and
 * status-bar tint, reads the options extra and calls showFragment, which builds a fresh array of
 * eight fragments and shows the one matching the given view id. The first card name in
 * SmartCardData becomes the CARDID argument for the info and details screens, and only those two
 * screens get a spinner of card codes. As the details fragment's loading listener, the activity
 * toggles the spinner's clickability. It resets SmartCardData when destroyed.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.utils.StatusBarTint;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;

public class SmartCardActivity extends FragmentActivity implements ConsumerDetailsFragment.LoadingListener{
    private Spinner cardSpinner = null;
    private TextView titleText;
    private RelativeLayout titleBar;
    protected StatusBarTint titleBarHelper;
    private GifView loadingView;
    /**
     * The view id from the options extra; it picks which screen showFragment displays.
     */
    int option;
    /**
     * Rebuilt on every showFragment call; each index position is noted where the array is filled.
     */
    private Fragment[] fragments;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartcardactivity);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // From KitKat on the status bar is translucent, so the title bar is pushed down 30 pixels
        // to stay clear of it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置透明状态栏,这样才能让 ContentView 向上
            setTranslucentStatus(true);
            params.topMargin = 30;
            titleBar.setLayoutParams(params);
        }

        // status bar 着色
        titleBarHelper = new StatusBarTint(this);
        titleBarHelper.setTintEnabled(true);
        titleBarHelper.setTintResource(R.drawable.title_bg);

        // Falls back to "0" when there is no first card; the empty catch swallows any exception
        // from reading items[0], such as a null or empty array.
        String cardKey = "0";
        try {
            cardKey = SmartCardData.items[0].name;
        } catch (Exception e) {
        }
        // titleText must be found before showFragment, which writes the screen title into it.
        titleText = (TextView) findViewById(R.id.ivTitleName);
        Bundle bundle = this.getIntent().getExtras();
        if(null!=bundle){
            option = bundle.getInt("options");
            showFragment(option, cardKey);
            // Only the info and details screens get the card spinner; for every other screen
            // cardSpinner stays null.
            if (option == R.id.imageButtoncard || option == R.id.imageButtondetail) {
                initSpinner();
            }
            // The loading GIF is set up only when extras are present.
            loadingView = (GifView) findViewById(R.id.load);
            loadingView.a(R.drawable.load3);
        }else{
            // Without extras, the help screen is shown by default.
            showFragment(R.id.imageButtonQuestions, cardKey);
        }
    }
    /**
     * Each call removes any earlier fragments and creates all eight anew, so no fragment state
     * survives a switch. An id not listed below leaves index at 0 and shows the info fragment
     * without a CARDID bundle.
     */
    final void showFragment(int viewId, String key) {
        int index = 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments != null) {
            for (int i = 0; i < fragments.length; i++) {
                transaction.remove(fragments[i]);
            }
        }
        fragments = new Fragment[]{
                new SmartCardInfFragment(),//0
                new ConsumerDetailsFragment(),//1
                new SmrtCardQAFragment(),//2
                new SmrtCardLossFragment(),//3
                new PickCard(),//4
                new PickCardRelease(),//5
                new PickCardInfo(),//6

                new PickCardgetuserlist()//7

        };
        // One bundle serves whichever case needs it; only the info and details cases attach it.
        Bundle bundle = new Bundle();
        switch (viewId) {
            case R.id.imageButtoncard:
                index = 0;
                bundle.putString("CARDID", key);
                fragments[0].setArguments(bundle);
                titleText.setText("个人信息");
                break;
            case R.id.imageButtonLossReport:
                titleText.setText("一卡通挂失");
                index = 3;
                break;
            case R.id.imageButtondetail:
                bundle.putString("CARDID", key);
                fragments[1].setArguments(bundle);
                titleText.setText("流水查询");
                index = 1;
                break;
            case R.id.imageButtonQuestions:
                titleText.setText("常见问题");
                index = 2;
                break;
            case R.id.imageButtonPickCard:
                // This case swaps the whole layout, so titleText and titleBar from onCreate belong
                // to the old layout and no title is set here.
                setContentView(R.layout.smartcardpickactivity);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.smardCardTitleBar);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                    params.topMargin = 30;
                }
                index = 4;
                break;
            case R.id.imageButtonfabu:
                titleText.setText("信息发布");
                index = 5;
                break;
            case R.id.pull_refresh_list:
                titleText.setText("详细信息");
                index = 6;
                break;
            case R.id.imageButtongetuserlist:
                titleText.setText("个人招领信息");
                index = 7;
                break;

        }
        // replace puts the chosen fragment into the container and removes what was there; commit
        // runs the transaction asynchronously.
        transaction.replace(R.id.yikatong_center_fragment, fragments[index]);
        transaction.show(fragments[index]);
        transaction.commit();
    }

    private void initSpinner() {
        String[] items;
        // Spinner labels are the card codes in SmartCardData order, so position 0 matches
        // items[0], the card passed as CARDID in onCreate.
        items = new String[SmartCardData.items.length];
        for (int i = 0; i < SmartCardData.items.length; i++) {
            items[i] = SmartCardData.items[i].code;
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.card_layout);
       cardSpinner = (Spinner) findViewById(R.id.spinnerselect);
        cardSpinner.setVisibility(View.VISIBLE);
        cardSpinner.setAdapter(adapter);
        // The true argument animates the move to position 0.
        cardSpinner.setSelection(0, true);
        cardSpinner.setOnItemSelectedListener(new SmartCardSpinnerListener(this));

    }
    @Override
    public void onResume() {
        super.onResume();
        // StatService records the page's start and end for usage statistics; the onResume and
        // onPause calls must stay paired.
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static SmartCardData here, since it would otherwise outlive this activity.
        SmartCardData.reset();
    }
    @Override
    public void setLoading(boolean loading) {
        // The flag passes straight through: true makes the spinner clickable and false blocks it.
        cardSpinner.setClickable(loading);
    }

    /**
     * Sets or clears only the translucent-status bit and leaves other window flags unchanged:
     * on=true ORs the bit in, and on=false ANDs the flags with its complement.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}

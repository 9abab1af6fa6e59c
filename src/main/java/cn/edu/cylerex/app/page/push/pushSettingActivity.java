/*
 * Lets the user turn message push on or off for this device and for each category. onCreate finds
 * the six switches, requests the current settings, and binds a listener to every switch.
 * PushSettingLoadCallback sets the switches from the reply, and each listener POSTs a change whose
 * reply goes to saveHandler. disableSwitches and enableSwitches tie whether the category switches
 * can be used to the master push switch.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.i.utils.CheckSwitchButton;

import com.baidu.mobstat.StatService;

public class pushSettingActivity extends ExpandActivity {
	private TextView titleText;
	private ImageButton backButton;
	CheckSwitchButton systemSwitch;
	CheckSwitchButton smartCardSwitch;
	CheckSwitchButton librarySwitch;
	CheckSwitchButton powerSwitch;
	CheckSwitchButton foundSwitch;
	CheckSwitchButton pushSwitch;
	
	/**
	 * Both handlers are built during construction, so their callbacks run on the thread that
	 * created the activity.
	 */
	public Handler saveHandler = new Handler(new SettingSaveCallback(this));
	public Handler loadHandler = new Handler(new PushSettingLoadCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.push_setting_activity);
		super.onCreate(savedInstanceState);
		
		this.setLoading(false);
		this.initViews();
		this.loadSettings();
		this.bindListeners();
	}

	public void loadSettings() {
		RequestHelper.startThread(loadHandler,
				AppSDNU.get(4) + AppSDNU.get(6) + "setting/getpushsetting?devicetype=1", this);
	}

	public void initViews() {
		this.titleText = (TextView) this.findViewById(R.id.ivTitleName);
		this.titleText.setText("消息设置");
		this.backButton = (ImageButton) this.findViewById(R.id.imageButtonReturn);
		this.backButton.setOnClickListener(new SettingBackClickListener(this));
		this.systemSwitch = (CheckSwitchButton) this.findViewById(R.id.system);
		this.smartCardSwitch = (CheckSwitchButton) this.findViewById(R.id.smartcard);
		this.librarySwitch = (CheckSwitchButton) this.findViewById(R.id.library);
		this.powerSwitch = (CheckSwitchButton) this.findViewById(R.id.power);
		this.foundSwitch = (CheckSwitchButton) this.findViewById(R.id.found);
		this.pushSwitch = (CheckSwitchButton) this.findViewById(R.id.isEnablePush);
	}

	public void bindListeners() {
		// The master switch's listener also calls enableSwitches or disableSwitches on this
		// activity.
		this.pushSwitch.setOnCheckedChangeListener(new DeviceSwitchListener(this));
		
		this.systemSwitch.setOnCheckedChangeListener(new SystemSwitchListener(this));
		
		this.smartCardSwitch.setOnCheckedChangeListener(new SmartCardSwitchListener(this));

		// The numbers in Category4, Category8 and Category16 match the mask bits that
		// PushSettingLoadCallback decodes into the library, power and found switches.
		this.librarySwitch.setOnCheckedChangeListener(new Category4PushToggle(this));

		this.powerSwitch.setOnCheckedChangeListener(new Category8PushToggle(this));
		
		this.foundSwitch.setOnCheckedChangeListener(new Category16PushToggle(this));
	}

	/**
	 * Unchecks the master switch and disables all five category switches, leaving their checked
	 * states as they are.
	 */
	public void disableSwitches() {
		this.pushSwitch.setChecked(false);
		this.systemSwitch.setEnabled(false);
		this.smartCardSwitch.setEnabled(false);
		this.librarySwitch.setEnabled(false);
		this.powerSwitch.setEnabled(false);
		this.foundSwitch.setEnabled(false);
	}

	/**
	 * Checks the master switch and makes the five category switches usable again, without changing
	 * their checked states.
	 */
	public void enableSwitches() {
		this.pushSwitch.setChecked(true);
		this.systemSwitch.setEnabled(true);
		this.smartCardSwitch.setEnabled(true);
		this.librarySwitch.setEnabled(true);
		this.powerSwitch.setEnabled(true);
		this.foundSwitch.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

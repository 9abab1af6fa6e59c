/*
 * Fragment for the library screen: bindViews wires five image buttons to onClick and sets the
 * title. onClick rebuilds the static slidingMenu from the hosting BaseSlidingFragmentActivity,
 * then dispatches on the clicked view's ID. The right title button opens the history screen when
 * logged in and the left one shows the menu; the three query buttons each pass a login check into
 * the default branch. That branch checks the network and starts LibraryActivity with the clicked
 * view's ID under options, so LibraryActivity tells the three queries apart by that ID alone.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.page.library.LibraryActivity;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.util.xauth.NetworkChecker;

/**
 * [本类的主要功能是显示图书馆的界面 ]
 */

public class LibraryRoot extends Fragment implements OnClickListener {
	protected static SlidingMenu slidingMenu;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton borrowedButton;
	private ImageButton illegalButton;
	private ImageButton arrearButton;
	private TextView titleText;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		View v;
		v = inflater.inflate(R.layout.libraryroot, container, false);
		bindViews(v);
		return v;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		// These three IDs are the values LibraryActivity later receives as options, so changing
		// them in the layout changes what it is given.
		borrowedButton = (ImageButton) v.findViewById(R.id.imageButtonborrowed);
		illegalButton = (ImageButton) v.findViewById(R.id.imageButtonillegal);
		arrearButton = (ImageButton) v.findViewById(R.id.imageButtonarrear);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		borrowedButton.setOnClickListener(this);
		illegalButton.setOnClickListener(this);
		arrearButton.setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("图书馆");
	}

	@Override
	public void onClick(View v) {
		slidingMenu = ((BaseSlidingFragmentActivity) getActivity())
				.createSlidingMenu();
		switch (v.getId()) {
		// Opens the history screen when isLoggedOut() is false; otherwise shows the login toast.
		case R.id.ivTitleBtnRigh:
			// 当没有登入时就提示登入
			if (!PreferenceHelper.isLoggedOut()) {
				// 跳转到历史消息界面
				startActivity(new Intent(getActivity(),
						historyMessageActivity.class));
				getActivity().overridePendingTransition(
						R.anim.history_activityin, R.anim.history_activityout);
			} else {
				// 弹出提示窗以提示
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ivTitleBtnLeft:
			slidingMenu.showMenu(true);
			break;
		// There is no break outside the if, so when isLoggedOut() is false control falls through
		// each later check into default and opens LibraryActivity.
		case R.id.imageButtonborrowed:
			if (PreferenceHelper.isLoggedOut()) {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
				break;
			}
		// Reached directly or by fall-through; the same isLoggedOut() check repeats for each case.
		case R.id.imageButtonillegal:
			if (PreferenceHelper.isLoggedOut()) {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
				break;
			}
		// Last login check before default: getting past it means the user is logged in.
		case R.id.imageButtonarrear:
			if (PreferenceHelper.isLoggedOut()) {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
				break;
			}
		// Also the target for any unlisted view ID, with no login check; since only the five
		// buttons bound above use this listener and the two title buttons break earlier, only the
		// three query buttons arrive here.
		default:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// 先判断网络,确保网络正常
			if (NetworkChecker.isNetworkAvailable(getActivity())) {
				intent.setClass(getActivity(), LibraryActivity.class);
				// This is the resource ID itself, e.g. R.id.imageButtonarrear when that button is
				// clicked, not a position or index.
				bundle.putInt("options", v.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// When there is no network, only this toast is shown and no activity starts.
				Toast.makeText(getActivity(), "网络无连接,请检查网络!",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}
}

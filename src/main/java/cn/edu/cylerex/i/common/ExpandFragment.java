/*
 * Base fragment that uses its host activity's return button and loading view and closes the host
 * on a fast rightward swipe. The host is cached in onCreate, and onCreateView and the later
 * methods rely on it. The views are looked up in the activity's layout, not in a fragment layout.
 * onTouch feeds each event into a VelocityTracker that lasts from the first event until ACTION_UP.
 */
package cn.edu.cylerex.i.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.edu.cylerex.app.R;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;

public class ExpandFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {
	protected Activity activity;
	protected float downX;
	protected float moveX;

	protected ImageButton returnButton;
	protected VelocityTracker velocityTracker;
	GifView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		returnButton = (ImageButton) activity
				.findViewById(R.id.imageButtonReturn);
		returnButton.setOnClickListener(new FragmentClickListener(this));

		loadingView = (GifView) activity.findViewById(R.id.load);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is ready for onCreateView, which runs after
		// onCreate.
		activity = getActivity();
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is created lazily, so a gesture that follows ACTION_UP starts with a fresh
		// one.
		trackVelocity(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			downX = event.getRawX();
			break;

		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			// Only rightward drags are positive. For example, down at 100 and a move to 300 gives
			// 200, which is past 150, and the host closes if the speed is also over 200 px/s.
			int deltX = (int) (moveX - downX);
			int velocity = getAbsXVelocity();
		
			if (deltX > 150 && velocity > 200) {
				activity.finish();
			}

			break;
		case MotionEvent.ACTION_UP:
			releaseVelocityTracker();
			break;
		}
		// Returning true consumes every event, so ACTION_MOVE and ACTION_UP keep arriving.
		return true;
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private int getAbsXVelocity() {

		// 1000 gives the velocity in pixels per second. The sign is dropped, so direction is
		// judged by deltX alone.
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	public void setLoading(boolean isLoading) {
		// Skipped while the host is finishing, for example right after a swipe closed it.
		if (!activity.isFinishing()) {
			if (isLoading) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.b();
			} else {
				loadingView.a();
				loadingView.setVisibility(View.INVISIBLE);

			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}

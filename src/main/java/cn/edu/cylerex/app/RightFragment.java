/*
 * Right-hand drawer page. It inflates its layout, sets the title bar text and reports page start
 * and end to StatService under the name detailspageRight. initContent and onClick have empty
 * bodies, so the page adds no behavior beyond that title and page tracking.
 */
package cn.edu.cylerex.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

/**
 * 右边栏的Fragment
 */
public class RightFragment extends Fragment implements View.OnClickListener {



	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_right_fragment, container,
				false);
		initView(view);
		return view;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 初始化 */
	private void initView(View view) {
		TextView title = (TextView) view.findViewById(R.id.ivTitleName);
		title.setText("关于");

		initContent();
	}

	private void initContent() {
		

	}

	@Override
	public void onClick(final View v) {
		

	}

	
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		StatService.onPageEnd(getActivity(), "detailspageRight");
	}

	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "detailspageRight");
	}

}

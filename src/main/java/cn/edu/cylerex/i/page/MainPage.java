/*
 * Home module that has only the shared title-bar behaviour from ModuleRoot.
 */
package cn.edu.cylerex.i.page;

import cn.edu.cylerex.app.R;

/**
 * [本类的主要功能是显示首页的界面 ]
 */

public class MainPage extends ModuleRoot {

	public MainPage() {
		super(R.layout.mainpage, "首页");
	}
}

/*
 * Holds one drawer entry: a title and two icon IDs, set once in the constructor and only read
 * afterwards.
 */
package cn.edu.cylerex.app;

/**
 * 抽屉中的菜单项：标题、未选中图标、选中图标
 */
class MenuItem {
	private String title;
	private int icon;
	private int selectedIcon;

	MenuItem(String title, int icon, int selectedIcon) {
		this.title = title;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}

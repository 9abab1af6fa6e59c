/*
 * Read-only holder; SchoolNewsRoot passes its ID and name to the news list screen.
 */
package cn.edu.cylerex.i.data.news;

//网站的一个栏目：名称与Id
public class categorys {
	private int categoryID;
	private String categoryName;

	public int getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}
}

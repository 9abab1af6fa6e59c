/*
 * Read-only holder for one site; SchoolNewsRoot compares siteID with its constant and takes the
 * category list from the matching entry.
 */
package cn.edu.cylerex.i.data.news;

import java.util.List;

//一个新闻网站：名称、Id及其栏目列表
public class siteInfo {
	private long siteID;
	private String siteName;
	private List<categorys> categorysList;

	public long getSiteID() {
		return siteID;
	}

	public String getSiteName() {
		return siteName;
	}

	public List<categorys> getCategorysList() {
		return categorysList;
	}
}

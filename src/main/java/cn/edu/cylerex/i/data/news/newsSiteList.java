/*
 * Holds the siteInfo list; toString writes each site's name directly followed by its ID with no
 * separators, e.g. A1B2 for two sites.
 */
package cn.edu.cylerex.i.data.news;

import java.util.List;

//siteList：名称与Id的对应列表
//可得到siteLinst,siteName,siteID
public class newsSiteList {
	private List<siteInfo> siteList;

	public List<siteInfo> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<siteInfo> siteList) {
		this.siteList = siteList;
	}
	public String toString() {
		String s = "";
		for (siteInfo news : siteList) {
			s += news.getSiteName() + news.getSiteID();
		}
		return s;
	}
}

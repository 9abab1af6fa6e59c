/*
 * Holds a list of newsSiteColumnContent entries; toString joins each entry's own text with no
 * separator, so an empty list gives an empty string.
 */
package cn.edu.cylerex.i.data.news;

import java.util.List;

public class newsSiteColumnInfo {
	private List<newsSiteColumnContent> sitecolumn;

	public List<newsSiteColumnContent> getSitecolumn() {
		return sitecolumn;
	}

	public void setSitecolumn(List<newsSiteColumnContent> sitecolumn) {
		this.sitecolumn = sitecolumn;
	}
	public String toString(){
		String s = "";
		for(newsSiteColumnContent news:sitecolumn)
			s+=news.toString();
		return s;
	}
}

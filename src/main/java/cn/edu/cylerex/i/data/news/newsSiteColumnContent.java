/*
 * Read-only holder for one list entry; its ID is a string, unlike the numeric IDs of sites and
 * categories.
 */
package cn.edu.cylerex.i.data.news;

//栏目列表中的一条新闻：Id、标题、发布时间
public class newsSiteColumnContent {
	private String newsID;
	private String title;
	private String publishDate;

	public String getNewsID() {
		return newsID;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishDate() {
		return publishDate;
	}
}

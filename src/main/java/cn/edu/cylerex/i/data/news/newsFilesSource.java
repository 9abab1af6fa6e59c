/*
 * Read-only pair of strings, one per attachment, listed by newsContentInfo.getAttachFiles.
 */
package cn.edu.cylerex.i.data.news;

//新闻附件：正文中的引用标记及附件地址
public class newsFilesSource {
	private String reference;
	private String sourceUrl;

	public String getReference() {
		return reference;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}
}

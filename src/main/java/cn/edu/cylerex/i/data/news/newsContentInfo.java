/*
 * Read-only holder for one article's full data. Every field is a string except the attachment
 * list, whose entries pair a reference mark in content with a source URL.
 */
package cn.edu.cylerex.i.data.news;

import java.util.List;

//一条新闻的内容：正文及其附件
public class newsContentInfo {
	private String newsID;
	private String title;
	private String publishDate;
	private String source;
	private String editor;
	private String content;
	private List<newsFilesSource> attachFiles;

	public String getNewsID() {
		return newsID;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getSource() {
		return source;
	}

	public String getEditor() {
		return editor;
	}

	public String getContent() {
		return content;
	}

	public List<newsFilesSource> getAttachFiles() {
		return attachFiles;
	}
}

package cn.edu.cylerex.smart.splash;

/**
 * Holds one parsed splash configuration: the image path in android, an author, an update date and
 * the start and end of the show window.
 */
public class SplashInfo {
	
	
	/**
	 * Stored by SplashDataHandler as SplashBitmapPath and as SplashActivity.imagePath.
	 */
	private String android;
	private String author;
	private String updataDate;
	private String showDateStart;
	private String showDateEnd;
	public String getAndroid() {
		return android;
	}
	public void setAndroid(String android) {
		this.android = android;
	}
	/**
	 * Author has no getter and is read only by toString.
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getUpdataDate() {
		return updataDate;
	}
	public void setUpdataDate(String updataDate) {
		this.updataDate = updataDate;
	}
	public String getShowDateStart() {
		return showDateStart;
	}
	public void setShowDateStart(String showDateStart) {
		this.showDateStart = showDateStart;
	}
	public String getShowDateEnd() {
		return showDateEnd;
	}
	public void setShowDateEnd(String showDateEnd) {
		this.showDateEnd = showDateEnd;
	}
	@Override
	public String toString() {
		return "SplashInfo [android=" + android + ", author=" + author
				+ ", updataDate=" + updataDate + ", showDateStart="
				+ showDateStart + ", showDateEnd=" + showDateEnd + "]";
	}
	
	
	
	
}

/*
 * Holds one parsed update description together with the installed build number, which is fixed at
 * construction. UpdateCheckTask compares build, currentBuild and allowMinBuild to pick its message
 * code. DownloadThread reads version, build, channel and updateFileUrl to form the download URL
 * and file name.
 */
package cn.edu.cylerex.drawer.update;

public class UpdateInfo {
	private String channel;
	private String version;
	private int build;
	private int currentBuild;
	private String description;
	private String updateTime;
	private String updateFileUrl;
	/**
	 * Lowest installed build allowed to skip this update; an installed build below it yields code
	 * 105.
	 */
	private int allowMinBuild;
	
	public UpdateInfo(int currentBuild) {
		this.currentBuild = currentBuild;
	}
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public int getBuild() {
		return build;
	}
	
	public int getCurrentBuild() {
		return this.currentBuild;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateFileUrl() {
		return updateFileUrl;
	}

	public void setUpdateFileUrl(String updateFileUrl) {
		this.updateFileUrl = updateFileUrl;
	}
	
	public int getAllowMinBuild() {
		return allowMinBuild;
	}

	public void setAllowMinBuild(int allowMinBuild) {
		this.allowMinBuild = allowMinBuild;
	}

}

/*
 * Groups a forecast's city info, its list of ForcastsList entries and its publish time; toString
 * returns the publish time when set, otherwise a fixed text constant.
 */
package cn.edu.cylerex.i.data.weather;

import java.util.List;

public class Weather {
	private CityInfo cityInfo;
	private List<ForcastsList> forcasts;
	private String forcastPublishTime;
	public CityInfo getCityInfo() {
		return cityInfo;
	}
	public void setCityInfo(CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}
	public List<ForcastsList> getForcasts() {
		return forcasts;
	}
	public void setForcasts(List<ForcastsList> forcasts) {
		this.forcasts = forcasts;
	}
	public String getForcastPublishTime() {
		return forcastPublishTime;
	}
	public void setForcastPublishTime(String forcastPublishTime) {
		this.forcastPublishTime = forcastPublishTime;
	}
	/**
	 * Only null selects the fixed text; an empty publish time is returned as it is.
	 */
	public String toString(){
		return forcastPublishTime!=null?forcastPublishTime:"\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u6559\u7889\u62f7  \u951f\u65a4\u62f7\u951f\u622a\uff4f\u62f7";
	}
}

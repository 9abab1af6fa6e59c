/*
 * Plain data holder for one forecast entry, split into daytime and nighttime halves, each with a
 * weather type, temperature, wind direction and wind power, plus sunrise and sunset times. Every
 * value, including temperatures and times, is kept as a String exactly as set, with no parsing or
 * checks, and any field never set stays null. Weather keeps a list of these in its forcasts field.
 */
package cn.edu.cylerex.i.data.weather;

public class ForcastsList {
	/**
	 * Weather type comes as an ID and a name set separately; nothing here keeps the two
	 * consistent.
	 */
	private String daytimeTypeID;
	private String daytimeTypeName;
	private String nighttimeTypeID;
	/**
	 * Temperatures are text, so a caller comparing or averaging them must parse them first and
	 * handle null or non-numeric values itself.
	 */
	private String daytimeTemperature;
	private String nighttimeTemperature;
	private String nighttimeTypeName;
	/**
	 * Wind direction and wind power follow the same ID and name pairing, once for day and once for
	 * night.
	 */
	private String daytimeWindDirectionID;
	private String daytimeWindDirectionName;
	private String nighttimeWindDirectionID;
	private String nighttimeWindDirectionName;
	private String daytimeWindPowerID;
	private String daytimeWindPowerName;
	private String nighttimeWindPowerID;
	private String nighttimeWindPowerName;
	/**
	 * Sunrise and sunset are single values for the whole entry rather than one per half of the
	 * day.
	 */
	private String sunriseTime;
	private String sunsetTime;
	/**
	 * Each getter returns the field as stored and each setter overwrites it; every accessor pair
	 * below follows this same pattern.
	 */
	public String getDaytimeTypeID() {
		return daytimeTypeID;
	}
	public void setDaytimeTypeID(String daytimeTypeID) {
		this.daytimeTypeID = daytimeTypeID;
	}
	public String getDaytimeTypeName() {
		return daytimeTypeName;
	}
	public void setDaytimeTypeName(String daytimeTypeName) {
		this.daytimeTypeName = daytimeTypeName;
	}
	public String getNighttimeTypeID() {
		return nighttimeTypeID;
	}
	public void setNighttimeTypeID(String nighttimeTypeID) {
		this.nighttimeTypeID = nighttimeTypeID;
	}
	public String getDaytimeTemperature() {
		return daytimeTemperature;
	}
	public void setDaytimeTemperature(String daytimeTemperature) {
		this.daytimeTemperature = daytimeTemperature;
	}
	public String getNighttimeTemperature() {
		return nighttimeTemperature;
	}
	public void setNighttimeTemperature(String nighttimeTemperature) {
		this.nighttimeTemperature = nighttimeTemperature;
	}
	public String getNighttimeTypeName() {
		return nighttimeTypeName;
	}
	public void setNighttimeTypeName(String nighttimeTypeName) {
		this.nighttimeTypeName = nighttimeTypeName;
	}
	public String getDaytimeWindDirectionID() {
		return daytimeWindDirectionID;
	}
	public void setDaytimeWindDirectionID(String daytimeWindDirectionID) {
		this.daytimeWindDirectionID = daytimeWindDirectionID;
	}
	public String getDaytimeWindDirectionName() {
		return daytimeWindDirectionName;
	}
	public void setDaytimeWindDirectionName(String daytimeWindDirectionName) {
		this.daytimeWindDirectionName = daytimeWindDirectionName;
	}
	public String getNighttimeWindDirectionID() {
		return nighttimeWindDirectionID;
	}
	public void setNighttimeWindDirectionID(String nighttimeWindDirectionID) {
		this.nighttimeWindDirectionID = nighttimeWindDirectionID;
	}
	public String getNighttimeWindDirectionName() {
		return nighttimeWindDirectionName;
	}
	public void setNighttimeWindDirectionName(String nighttimeWindDirectionName) {
		this.nighttimeWindDirectionName = nighttimeWindDirectionName;
	}
	public String getDaytimeWindPowerID() {
		return daytimeWindPowerID;
	}
	public void setDaytimeWindPowerID(String daytimeWindPowerID) {
		this.daytimeWindPowerID = daytimeWindPowerID;
	}
	public String getDaytimeWindPowerName() {
		return daytimeWindPowerName;
	}
	public void setDaytimeWindPowerName(String daytimeWindPowerName) {
		this.daytimeWindPowerName = daytimeWindPowerName;
	}
	public String getNighttimeWindPowerID() {
		return nighttimeWindPowerID;
	}
	public void setNighttimeWindPowerID(String nighttimeWindPowerID) {
		this.nighttimeWindPowerID = nighttimeWindPowerID;
	}
	public String getNighttimeWindPowerName() {
		return nighttimeWindPowerName;
	}
	public void setNighttimeWindPowerName(String nighttimeWindPowerName) {
		this.nighttimeWindPowerName = nighttimeWindPowerName;
	}
	public String getSunriseTime() {
		return sunriseTime;
	}
	public void setSunriseTime(String sunriseTime) {
		this.sunriseTime = sunriseTime;
	}
	public String getSunsetTime() {
		return sunsetTime;
	}
	public void setSunsetTime(String sunsetTime) {
		this.sunsetTime = sunsetTime;
	}
}

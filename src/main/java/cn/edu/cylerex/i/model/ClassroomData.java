/*
 * Holds the parsed week timetable of one classroom in an inner class that is built from a single
 * JSON object.
 */
package cn.edu.cylerex.i.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教室数据
 */
public class ClassroomData {

	/**
	 * 一间教室一周的课程：七个字符串，一天一个，从周日到周六，依次对应课程表的七列；
	 * 每个字符串按逗号分隔为当天各节的课程，空节为空串
	 */
	public class ClassroomInfo {
		private String sunday;
		private String monday;
		private String tuesday;
		private String wednesday;
		private String thursday;
		private String friday;
		private String saturday;

		/**
		 * Reads the seven day keys in week order. getString throws JSONException if any key is
		 * missing, so no half-filled instance is returned. As a non-static inner class, it needs
		 * an enclosing ClassroomData instance to be created.
		 */
		public ClassroomInfo(JSONObject json) throws JSONException {
			sunday = json.getString("sunday");
			monday = json.getString("monday");
			tuesday = json.getString("tuesday");
			wednesday = json.getString("wednesday");
			thursday = json.getString("thursday");
			friday = json.getString("friday");
			saturday = json.getString("saturday");
		}

		// 周日
		public String getSunday() {
			return sunday;
		}

		// 周一
		public String getMonday() {
			return monday;
		}

		// 周二
		public String getTuesday() {
			return tuesday;
		}

		// 周三
		public String getWednesday() {
			return wednesday;
		}

		// 周四
		public String getThursday() {
			return thursday;
		}

		// 周五
		public String getFriday() {
			return friday;
		}

		// 周六
		public String getSaturday() {
			return saturday;
		}
	}
}

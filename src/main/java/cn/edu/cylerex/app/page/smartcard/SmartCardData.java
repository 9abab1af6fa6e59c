/*
 * Holds smart card state in static fields shared across the page's classes: an array of items with
 * name, code and amount, a pending string, a keyword, and two TreeMaps that keep counts and
 * grouped row maps in key order. reset clears pending and both maps but leaves items and keyword
 * as they are.
 */
package cn.edu.cylerex.app.page.smartcard;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SmartCardData {
	public static class SmartCardItem {

		public double amount;
		public String name;
		public String code;

		public SmartCardItem(String name, String code, double amount) {
			this.amount = amount;
			this.name = name;
			this.code = code;
		}

	};

	public static SmartCardItem[] items;
	public static String pending = null;
	public static String keyword = "";

	public static TreeMap<String, Integer> counts = new TreeMap<String, Integer>();
	public static TreeMap<String, List<Map<String, String>>> groups = new TreeMap<String, List<Map<String, String>>>();

	public static String getKeyword()
	{
		return SmartCardData.keyword;
	}
	public static boolean hasNoItems() 
	{
		// Both a null array and a zero-length array count as having no items.
		return SmartCardData.items == null || SmartCardData.items.length < 1;
	}

	public static boolean isKeywordEmpty() 
	{
		return SmartCardData.keyword.length() < 1; 
	}
	
	public static void reset() 
	{
		SmartCardData.pending = null;
		SmartCardData.counts.clear();
		SmartCardData.groups.clear();
	}
}

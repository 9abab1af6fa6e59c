/*
 * Pulls update fields out of an XML stream into a new UpdateInfo. It walks every parse event. On a
 * start tag named Channel, Version, Build, Description, UpdateTime, UpdateFileUrl or
 * AllowMinBuild, it reads the element text with nextText and stores it. Other tags are passed
 * over, so their nesting does not matter.
 */
package cn.edu.cylerex.drawer.update;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateParser {
	
	public static UpdateInfo parse(InputStream is, Context context, int currentBuild)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		int build = 0;
		// Fields whose tags are absent keep their defaults: null strings and 0 for both build
		// numbers.
		UpdateInfo info = new UpdateInfo(currentBuild);
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("Channel".equals(parser.getName())) {
					info.setChannel(parser.nextText());
				} else if ("Version".equals(parser.getName())) {
					info.setVersion(parser.nextText());
				} else if ("Build".equals(parser.getName())) {
					String buildStr = parser.nextText();
					// Non-numeric text throws NumberFormatException, which UpdateCheckTask reports
					// as code 102.
					build = Integer.valueOf(buildStr).intValue();
					info.setBuild(build);
				} else if ("Description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				} else if ("UpdateTime".equals(parser.getName())) {
					info.setUpdateTime(parser.nextText());
				} else if ("UpdateFileUrl".equals(parser.getName())) {
					info.setUpdateFileUrl(parser.nextText());
				} else if ("AllowMinBuild".equals(parser.getName())) {
					String minBuildStr = parser.nextText();
					int minBuild = Integer.valueOf(minBuildStr).intValue();
					info.setAllowMinBuild(minBuild);
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}
	
}

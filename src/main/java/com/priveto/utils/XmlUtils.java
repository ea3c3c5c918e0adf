/*
 * Converts task messages and version-update info between XML text and beans. createTaskXML writes
 * a TaskMsg element with a version attribute and eight child elements, and readTaskXML reads that
 * same shape back into a GroupTaskBean. readVersionXML fills a VersionUpdateBean from an app
 * element and its children. Both readers use a pull parser, match tag names case-insensitively,
 * skip unknown tags and return null when any exception occurs.
 */
package com.priveto.utils;

import android.util.Xml;

import com.priveto.bean.GroupTaskBean;
import com.priveto.bean.VersionUpdateBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 生成与解析JiTaskMsgApp_xml版本的工具
 * 
 */
public class XmlUtils {
	/**
	 * 生成Task_Msg_xml的内容
	 * 
	 * @param task
	 *            生成XML格式的bean
	 * @return 返回的XML字符串
	 */
	public static String createTaskXML(GroupTaskBean task) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to false.
			serializer.startDocument("utf-8", false);
			serializer.startTag(null, "TaskMsg");
			// The attribute has to be written before the first child tag, because the serializer
			// closes the start tag once content follows.
			serializer.attribute(null, "version",
					task.getVersion()); // TaskMegId版本 <TaskMsg
										// version = .. >
			serializer.startTag(null, "task_id");// taskId
			serializer.text(task.getTask_id()); // 任务序列号
			serializer.endTag(null, "task_id");
			serializer.startTag(null, "task_type");// taskType
			serializer.text(task.getTask_type()); // 任务类型
			serializer.endTag(null, "task_type");
			serializer.startTag(null, "txt_content");// TaskContent
			serializer.text(task.getTxt_content()); // 任务文本内容
			serializer.endTag(null, "txt_content");
			serializer.startTag(null, "voice_url");// VoiceUrl
			serializer.text(task.getVoice_url()); // 语音链接
			serializer.endTag(null, "voice_url");
			serializer.startTag(null, "icon_pic_url");// IconUrl
			serializer.text(task.getIcon_pic_url()); // 图标链接
			serializer.endTag(null, "icon_pic_url");
			serializer.startTag(null, "task_time");// TaskTime
			serializer.text(task.getTask_time()); // 任务时间
			serializer.endTag(null, "task_time");
			serializer.startTag(null, "task_reward");// Price
			serializer.text(task.getTask_reward()); // 任务金额
			serializer.endTag(null, "task_reward");
			serializer.startTag(null, "task_position");// location
			serializer.text(task.getTask_position()); // 任务地址
			serializer.endTag(null, "task_position");
			serializer.endTag(null, "TaskMsg");
			serializer.endDocument();
		} catch (IOException e) {
			// On IOException the method returns whatever text was written so far, not null.
			e.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * 解析TaskId_Body_xml的内容
	 * 
	 * @param task
	 *            需要解析的xml数据
	 */
	public static GroupTaskBean readTaskXML(String task) {
		XmlPullParser parser = Xml.newPullParser();
		// Stays null unless a TaskMsg tag is seen, so input without that root returns null.
		GroupTaskBean currentTask = null;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					task.getBytes("UTF-8"));
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// A later TaskMsg tag starts a fresh bean, so only the last one's fields are
					// returned; field tags that come before any TaskMsg are skipped.
					if (tagName.equalsIgnoreCase("TaskMsg")) {
						currentTask = new GroupTaskBean();
						currentTask.setVersion(parser.getAttributeValue(null,
								"version"));
					} else if (currentTask != null) {
						if (tagName.equalsIgnoreCase("task_id")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() at the bottom of the loop moves past it.
							currentTask.setTask_id(parser.nextText());
						} else if (tagName.equalsIgnoreCase("task_type")) {
							currentTask.setTask_type(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("txt_content")) {
							currentTask.setTxt_content(parser.nextText());
						} else if (tagName.equalsIgnoreCase("voice_url")) {
							currentTask.setVoice_url(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("icon_pic_url")) {
							currentTask.setIcon_pic_url(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("task_time")) {
							currentTask.setTask_time(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("task_reward")) {
							currentTask.setTask_reward(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("task_position")) {
							currentTask.setTask_position(parser.nextText());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			// Null input, malformed XML or a field element that holds child tags all end here and
			// give null.
			e.printStackTrace();
			currentTask = null;
		}
		return currentTask;
	}

	/**
	 * 解析VersionUpdate_Msg_xml的内容
	 */
	public static VersionUpdateBean readVersionXML(String version) {
		VersionUpdateBean versionBean = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					version.getBytes("UTF-8"));

			parser.setInput(inputStream, "UTF-8");

			int eventType = parser.getEventType();

			List<String> refreshVersionList = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// Fields are stored only after an app tag has created the bean, and a second
					// app tag replaces it.
					if (tagName.equalsIgnoreCase("app")) {
						versionBean = new VersionUpdateBean();
					} else if (versionBean != null) {
						if (tagName
								.equalsIgnoreCase("username")) {
							versionBean.setUsername(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("password")) {
							versionBean.setPassword(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("refreshVersionList")) {
							// A new list is started each time; it is attached to the bean only
							// when its end tag is reached.
							refreshVersionList = new ArrayList<String>();
						} else if (tagName
								.equalsIgnoreCase("refreshVersion")) {
							// A refreshVersion outside any refreshVersionList finds the list null
							// and throws, which makes the whole result null. Example: a
							// refreshVersionList holding refreshVersion a and b gives the list [a,
							// b].
							refreshVersionList.add(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("id")) {
							versionBean.setId(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("version")) {
							// Here version is read from a child element's text, unlike
							// readTaskXML, which takes it from the TaskMsg attribute.
							versionBean.setVersion(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("description")) {
							versionBean.setDescription(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("url")) {
							versionBean.setUrl(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("md5")) {
							versionBean.setMd5(parser.nextText());
						} else if (tagName
								.equalsIgnoreCase("title")) {
							versionBean.setTitle(parser.nextText());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					String nodeName = parser.getName();
					if (nodeName
							.equalsIgnoreCase("refreshVersionList")) {
						// Throws when this end tag comes before any app tag, which again gives
						// null.
						versionBean.setRefreshVersionList(refreshVersionList);
					}
					break;
				}
				eventType = parser.next();
			}

			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			versionBean = null;
		}
		return versionBean;
	}
}

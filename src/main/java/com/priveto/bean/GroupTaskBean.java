/*
 * Describes one group task as a set of text fields: ID, type, text, voice and icon URLs, time,
 * reward and position. Each field is public and also has a getter and setter, so direct access and
 * accessor calls read and write the same value. toString lists every field for logging.
 */
package com.priveto.bean;

public class GroupTaskBean {
 public String version;
 public String task_id;
 public String task_type;
 public String txt_content;
 public String voice_url;
 public String icon_pic_url;
 public String task_time;
 public String task_reward;
 public String task_position;
public String getVersion() {
	return version;
}
public void setVersion(String version) {
	this.version = version;
}
public String getTask_id() {
	return task_id;
}
public void setTask_id(String task_id) {
	this.task_id = task_id;
}
public String getTask_type() {
	return task_type;
}
public void setTask_type(String task_type) {
	this.task_type = task_type;
}
public String getTxt_content() {
	return txt_content;
}
public void setTxt_content(String txt_content) {
	this.txt_content = txt_content;
}
public String getVoice_url() {
	return voice_url;
}
public void setVoice_url(String voice_url) {
	this.voice_url = voice_url;
}
public String getIcon_pic_url() {
	return icon_pic_url;
}
public void setIcon_pic_url(String icon_pic_url) {
	this.icon_pic_url = icon_pic_url;
}
public String getTask_time() {
	return task_time;
}
public void setTask_time(String task_time) {
	this.task_time = task_time;
}
public String getTask_reward() {
	return task_reward;
}
public void setTask_reward(String task_reward) {
	this.task_reward = task_reward;
}
public String getTask_position() {
	return task_position;
}
public void setTask_position(String task_position) {
	this.task_position = task_position;
}
@Override
public String toString() {
	// Null fields appear as "null"; field order here matches declaration order.
	return "GroupTaskBean [version=" + version + ", task_id=" + task_id
			+ ", task_type=" + task_type + ", txt_content=" + txt_content
			+ ", voice_url=" + voice_url + ", icon_pic_url=" + icon_pic_url
			+ ", task_time=" + task_time + ", task_reward=" + task_reward
			+ ", task_position=" + task_position + "]";
}
 
 
}

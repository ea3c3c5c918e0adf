/*
 * Skill entry: category ID, picture URL, fee, name, image.
 */
package com.priveto.bean;

public class SkillBean {
	public String categoryId;
	public String picUrl;
	public String fee;
	public String skill_name;
	public int skill_img;
}

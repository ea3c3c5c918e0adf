/*
 * Holds a group's profile: ids, name, avatar, creator, admin list, description, location as
 * latitude, longitude and text, type, scale, level, counters and settings. Fields are public boxed
 * values, while several getters return int and the matching setters take int. Reading through such
 * a getter unboxes the value, and writing through its setter autoboxes it. toString prints a fixed
 * subset of the fields.
 */
package com.priveto.bean;

import java.util.List;

/********************************************
 * 功能说明:群组信息
 ********************************************/
public class GroupInfoMsg {
    public Integer group_id;
    public String group_name;
    public String lasted_modify_time;
    public String group_avator;
    public Integer group_create_uid;
    /**
     * Holds member uids. The setter stores the caller's list reference as given, and the getter
     * returns that same list.
     */
    public List<Integer> admin_list;
    public String group_desc_info;
    /**
     * Coordinates are kept as strings, not numbers.
     */
    public String group_location_latitude;
    public String group_location_longitude;
    public String group_location_txt_info;
    public Integer group_type_tag;
    public Integer group_scale_type;
    public String group_create_time;
    public Integer distance;
    public Long group_mem_uptime;
    public Integer group_level;
    public Integer modified_seq;
    public Integer sound_switch;
    public String group_create_name;//群主名称
    public Integer letter;

    /**
     * Returns the boxed Integer, so a missing sequence comes back as null rather than throwing.
     */
    public Integer getMsg_seq() {
        return msg_seq;
    }

    public void setMsg_seq(Integer msg_seq) {
        this.msg_seq = msg_seq;
    }

    public Integer msg_seq;
    /**
     * Concatenation prints null fields as "null" and prints admin_list in List form, such as [3,
     * 5]. For example, id 7 and name A start the result as "GroupInfoMsg [group_id=7,
     * group_name=A". distance, group_mem_uptime, sound_switch, group_create_name, letter and
     * msg_seq are left out.
     */
    @Override
    public String toString() {
        return "GroupInfoMsg [group_id=" + group_id + ", group_name=" + group_name
                + ", group_avator=" + group_avator + ", group_create_uid="
                + group_create_uid + ", admin_list=" + admin_list
                + ", group_desc_info=" + group_desc_info
                + ", group_location_latitude=" + group_location_latitude
                + ", group_location_longitude=" + group_location_longitude
                + ", group_location_txt_info=" + group_location_txt_info
                + ", group_type_tag=" + group_type_tag + ", group_scale_type="
                + group_scale_type + ", group_create_time=" + group_create_time
                + ", group_level=" + group_level + ", lasted_modify_time="
                + lasted_modify_time + ", modified_seq=" + modified_seq + "]";
    }


    /**
     * Unboxes group_id to int, so it throws NullPointerException when group_id is null.
     */
    public int getGroup_id() {
        return group_id;
    }

    /**
     * The int argument is autoboxed into the Integer field, so int setters like this one never
     * store null.
     */
    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_avator() {
        return group_avator;
    }

    public void setGroup_avator(String group_avator) {
        this.group_avator = group_avator;
    }

    /**
     * The same unboxing rule applies: a null group_create_uid makes this getter throw.
     */
    public int getGroup_create_uid() {
        return group_create_uid;
    }

    public void setGroup_create_uid(int group_create_uid) {
        this.group_create_uid = group_create_uid;
    }

    public List<Integer> getAdmin_list() {
        return admin_list;
    }

    public void setAdmin_list(List<Integer> admin_list) {
        this.admin_list = admin_list;
    }

    public String getGroup_desc_info() {
        return group_desc_info;
    }

    public void setGroup_desc_info(String group_desc_info) {
        this.group_desc_info = group_desc_info;
    }

    public String getGroup_location_latitude() {
        return group_location_latitude;
    }

    public void setGroup_location_latitude(String group_location_latitude) {
        this.group_location_latitude = group_location_latitude;
    }

    public String getGroup_location_longitude() {
        return group_location_longitude;
    }

    public void setGroup_location_longitude(String group_location_longitude) {
        this.group_location_longitude = group_location_longitude;
    }

    public String getGroup_location_txt_info() {
        return group_location_txt_info;
    }

    public void setGroup_location_txt_info(String group_location_txt_info) {
        this.group_location_txt_info = group_location_txt_info;
    }

    /**
     * Throws on a null group_type_tag for the same reason as getGroup_id.
     */
    public int getGroup_type_tag() {
        return group_type_tag;
    }

    public void setGroup_type_tag(int group_type_tag) {
        this.group_type_tag = group_type_tag;
    }

    public int getGroup_scale_type() {
        return group_scale_type;
    }

    public void setGroup_scale_type(int group_scale_type) {
        this.group_scale_type = group_scale_type;
    }

    public String getGroup_create_time() {
        return group_create_time;
    }

    public void setGroup_create_time(String group_create_time) {
        this.group_create_time = group_create_time;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public String getLasted_modify_time() {
        return lasted_modify_time;
    }

    public void setLasted_modify_time(String lasted_modify_time) {
        this.lasted_modify_time = lasted_modify_time;
    }

    /**
     * Like the other int getters, this one needs modified_seq to be non-null.
     */
    public int getModified_seq() {
        return modified_seq;
    }

    public void setModified_seq(int modified_seq) {
        this.modified_seq = modified_seq;
    }
}

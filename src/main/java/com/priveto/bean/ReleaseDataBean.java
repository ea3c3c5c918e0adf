/*
 * Carries the inputs for publishing a task (title, amounts, category, picture lists, voice, timing
 * and location) and moves them between Android components through Parcelable. writeToParcel writes
 * the fields in a fixed order and the Parcel constructor reads them back in that same order, and
 * CREATOR calls that constructor when the system rebuilds the object. Any field added to one side
 * must be added at the same position on the other, or every later field is read into the wrong
 * slot.
 */
package com.priveto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReleaseDataBean implements Parcelable {
	
	  /**
	   * Stored as a long; writeToParcel uses writeLong.
	   */
	  private long taskTime;
	   /**
	    * Declared as List but rebuilt as an ArrayList by createStringArrayList when unparceled.
	    */
	   private List<String> locPicUrlList;
	   private long voiceTime;
	   private String voiceUrl;
	   private ArrayList<String>  serverPicUrlList;
	   private String categoryId;
	   /**
	    * Capitalised field name; setServiceAmount assigns it without this because the parameter
	    * name differs in case.
	    */
	   private String ServiceAmount;
	   private String rewardAmount;
	   private String orderTitle;
	   //-----地理信息 定位信息-----
	   private String lng;
	   private String lat;
	   private String locProvince;
	   private String locCity;
	   private String locDistrict;
	   private String locAddress;
	   private String locVoiceUrl;
	   private String locName;

	/**
	 * No-arg constructor for building a bean field by field before it is parceled.
	 */
	public ReleaseDataBean() {
	}

	public String getLocName() {
		return locName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public String getLocVoiceUrl() {
		return locVoiceUrl;
	}

	public void setLocVoiceUrl(String locVoiceUrl) {
		this.locVoiceUrl = locVoiceUrl;
	}

	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLocProvince() {
		return locProvince;
	}
	public void setLocProvince(String locProvince) {
		this.locProvince = locProvince;
	}
	public String getLocCity() {
		return locCity;
	}
	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}
	public String getLocDistrict() {
		return locDistrict;
	}
	public void setLocDistrict(String locDistrict) {
		this.locDistrict = locDistrict;
	}
	public String getLocAddress() {
		return locAddress;
	}
	public void setLocAddress(String locAddress) {
		this.locAddress = locAddress;
	}
	
	public long getTaskTime() {
		return taskTime;
	}
	public void setTaskTime(long taskTime) {
		this.taskTime = taskTime;
	}
	public List<String> getLocPicUrlList() {
		return locPicUrlList;
	}
	public void setLocPicUrlList(List<String> locPicUrlList) {
		this.locPicUrlList = locPicUrlList;
	}
	public long getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public List<String> getServerPicUrlList() {
		return serverPicUrlList;
	}
	/**
	 * Takes an ArrayList while the getter returns a List, matching the field type.
	 */
	public void setServerPicUrlList(ArrayList<String> serverPicUrlList) {
		this.serverPicUrlList = serverPicUrlList;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getServiceAmount() {
		return ServiceAmount;
	}
	public void setServiceAmount(String serviceAmount) {
		ServiceAmount = serviceAmount;
	}
	public String getRewardAmount() {
		return rewardAmount;
	}
	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
	public String getOrderTitle() {
		return orderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order starts with orderTitle, rewardAmount, ServiceAmount, categoryId; the reading
		// constructor must follow the same sequence.
		dest.writeString(this.orderTitle);
		dest.writeString(this.rewardAmount);
		dest.writeString(this.ServiceAmount);
		dest.writeString(this.categoryId);
		// The picture lists are written as string lists and read back with createStringArrayList.
		dest.writeStringList(this.serverPicUrlList);
		dest.writeString(this.voiceUrl);
		// The longs sit between strings; reading a long where a string was written would shift
		// every field after it.
		dest.writeLong(this.voiceTime);
		dest.writeStringList(this.locPicUrlList);
		dest.writeLong(this.taskTime);
		// lng is written before lat; swapping only one side would swap the coordinates silently.
		dest.writeString(this.lng);
		dest.writeString(this.lat);
		dest.writeString(this.locProvince);
		dest.writeString(this.locCity);
		dest.writeString(this.locDistrict);
		dest.writeString(this.locAddress);
		dest.writeString(this.locVoiceUrl);
		dest.writeString(this.locName);
	}

	/**
	 * Used by CREATOR; each read mirrors the write at the same position in writeToParcel.
	 */
	protected ReleaseDataBean(Parcel in) {
		this.orderTitle = in.readString();
		this.rewardAmount = in.readString();
		this.ServiceAmount = in.readString();
		this.categoryId = in.readString();
		this.serverPicUrlList = in.createStringArrayList();
		this.voiceUrl = in.readString();
		this.voiceTime = in.readLong();
		this.locPicUrlList = in.createStringArrayList();
		this.taskTime = in.readLong();
		this.lng = in.readString();
		this.lat = in.readString();
		this.locProvince = in.readString();
		this.locCity = in.readString();
		this.locDistrict = in.readString();
		this.locAddress = in.readString();
		this.locVoiceUrl = in.readString();
		this.locName = in.readString();
	}

	/**
	 * The platform looks up this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<ReleaseDataBean> CREATOR = new Parcelable.Creator<ReleaseDataBean>() {
		@Override
		public ReleaseDataBean createFromParcel(Parcel source) {return new ReleaseDataBean(source);}

		@Override
		public ReleaseDataBean[] newArray(int size) {return new ReleaseDataBean[size];}
	};
}

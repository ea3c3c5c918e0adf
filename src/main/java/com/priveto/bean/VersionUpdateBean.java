/*
 * Carries one app update record between components as Serializable data: version, description,
 * download address, checksum, title and the versions that must update, alongside account fields.
 */
package com.priveto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能说明: 版本更新信息, 作为Intent参数传递
 */
public class VersionUpdateBean implements Serializable {
	/**
	 * Must match between writer and reader for a serialized copy to load.
	 */
	private static final long serialVersionUID = 1L;
	private String username;
	private String password;
	private String id;
	private String version;
	private String description;
	private String url;
	/**
	 * Checksum text for the downloaded package; this class only stores it.
	 */
	private String md5;
	private String title;
	// 需要强制更新的版本
	private List<String> refreshVersionList;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself, so callers share and can change it.
	 */
	public List<String> getRefreshVersionList() {
		return refreshVersionList;
	}

	public void setRefreshVersionList(List<String> refreshVersionList) {
		this.refreshVersionList = refreshVersionList;
	}
}

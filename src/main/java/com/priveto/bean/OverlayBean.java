/*
 * One user marker on the map: coordinates as strings, the same point as a map LatLng, the user id
 * and avatar data.
 */
package com.priveto.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * 功能说明: 地图上的一个用户标注
 */
public class OverlayBean {
	public String Lat;
	public String Lng;
	public String userId;
	public LatLng LatLng;
	public AvatarUriBean avatarUriBean;
}

// Stand-in for the Baidu location SDK (com.baidu.location): LocationClientOption, own code written from the app's callers.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean needAddress;
	String coorType;
	String addrType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 大于等于 1000 毫秒时按这个间隔反复定位, 否则只定位一次. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

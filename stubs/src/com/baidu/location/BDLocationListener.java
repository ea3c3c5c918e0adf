// Stand-in for the Baidu location SDK (com.baidu.location): BDLocationListener, own code written from the app's callers.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

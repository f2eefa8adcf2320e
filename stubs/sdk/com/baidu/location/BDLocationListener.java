// Stand-in for the com.baidu.location location SDK (not the SDK): receives locations on the main thread.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

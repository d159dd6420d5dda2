// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client reports the set city whatever is configured, so nothing is kept.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}

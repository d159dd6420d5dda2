// Stand-in for xUtils 2 BitmapDisplayConfig: only a parameter type of BitmapLoadCallBack.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

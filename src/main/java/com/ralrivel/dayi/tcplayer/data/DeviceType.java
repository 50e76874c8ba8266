/*
 * Short codes for the client device type, written into packet headers.
 */
package com.ralrivel.dayi.tcplayer.data;

public class DeviceType {
    /**
     * 安卓
     */
    public static final short ANDROID = 1;

    /**
     * iOS（苹果手机，平板）
     */
    public static final short IOS = 2;
}

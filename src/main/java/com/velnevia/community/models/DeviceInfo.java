package com.velnevia.community.models;

/**
 * 设备信息
 */
public class DeviceInfo {
    /**
     * The capitalized names are kept as written. With no annotations, a reflective serializer uses
     * them as keys.
     */
    public String IMEI; // IMEI设备信息
    public int ScreenWidth;// 屏幕宽度
    public int ScreenHeight; // 屏幕高度
    public int Sdk; // sdk版本号
    public String Version; // 版本号
    public String MobileModel; // 手机型号
    public String NetType; // 当前网络状态
}

/*
 * Fills a DeviceInfo with the device id, model, network type label, OS release, SDK level and the
 * screen size held in ScreenSize. The network label comes from the active network: Wi-Fi is
 * recognised by type, and any other network is named by matching its subtype against the
 * TelephonyManager constants.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velnevia.community.ScreenSize;
import com.velnevia.community.models.DeviceInfo;

public class DeviceInfoCollector {

	public static DeviceInfo getDeviceInfo(Context context) {

		DeviceInfo info = new DeviceInfo();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// TelephonyManager.getDeviceId needs the phone-state permission; without it the platform
		// throws a SecurityException.
		info.IMEI = tm.getDeviceId();
		info.MobileModel = android.os.Build.MODEL; // 手机型号

		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// 无可用网络时归入 "unknow"
		int type = networkInfo == null ? -1 : networkInfo.getType();
		int subType = networkInfo == null ? 0 : networkInfo.getSubtype();
		// Type is checked before subtype, so a Wi-Fi network is labelled Wi-Fi whatever its
		// subtype. Any other network, such as mobile, is labelled by subtype alone; for example,
		// subtype NETWORK_TYPE_LTE gives LTE.
		if (type == ConnectivityManager.TYPE_WIFI) {
			// 连接wifi
			info.NetType = "Wi-Fi";

		} else if (subType == TelephonyManager.NETWORK_TYPE_GPRS) {
			info.NetType = "GPRS";
		} else if (subType == TelephonyManager.NETWORK_TYPE_EDGE) {
			info.NetType = "EDGE";
		} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS) {
			info.NetType = "UMTS";
		} else if (subType == TelephonyManager.NETWORK_TYPE_CDMA) {
			info.NetType = "CDMA";
		} else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
			info.NetType = "EVDO_O";
		} else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
			info.NetType = "EVDO_A";
		} else if (subType == TelephonyManager.NETWORK_TYPE_1xRTT) {
			info.NetType = "1xRTT";
		} else if (subType == TelephonyManager.NETWORK_TYPE_HSDPA) {
			info.NetType = "HSDPA";
		} else if (subType == TelephonyManager.NETWORK_TYPE_HSUPA) {
			info.NetType = "HSUPA";
		} else if (subType == TelephonyManager.NETWORK_TYPE_HSPA) {
			info.NetType = "HSPA";
		} else if (subType == TelephonyManager.NETWORK_TYPE_IDEN) {
			info.NetType = "iDen";
		} else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
			info.NetType = "EVDO_B";
		} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
			info.NetType = "LTE";
		} else if (subType == TelephonyManager.NETWORK_TYPE_EHRPD) {
			info.NetType = "eHRPD";
		} else if (subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
			info.NetType = "HSPA+";
		} else {
			info.NetType = "unknow";
		}

		// VERSION.RELEASE is the user-visible release string, while SDK_INT is the numeric API
		// level.
		info.Version = android.os.Build.VERSION.RELEASE;

		info.Sdk = Build.VERSION.SDK_INT;
		// Read at call time, so these are whatever ScreenSize holds at that moment.
		info.ScreenWidth = ScreenSize.width;
		info.ScreenHeight = ScreenSize.height;
		return info;
	}
}

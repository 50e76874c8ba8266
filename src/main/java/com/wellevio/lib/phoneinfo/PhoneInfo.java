/*
 * Static helpers that read device facts from Android system services: telephony identifiers, SIM
 * operator, build model and OS release, last known location, an app's version code, a per-install
 * random ID kept in shared preferences, and screen metrics. Each method fetches its own service on
 * every call and keeps no state. Missing data falls back to placeholder values: 0 for coordinates,
 * null for unknown operators or packages, and an empty string when reflection fails.
 */
package com.wellevio.lib.phoneinfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.UUID;

public class PhoneInfo {
	/**
	 * 获取随机imei
	 */
	private static String getRandomImei() {
		// Builds 15 decimal digits. Math.abs of the remainder keeps each digit in 0–9 even for
		// negative ints: k = -37 gives -37 % 10 = -7, which is appended as 7.
		StringBuffer sbImei = new StringBuffer();
		Random random = new Random();
		for (int i = 0; i < 15; i++) {
			int k = random.nextInt();
			int j = Math.abs(k % 10);
			sbImei.append(j);
		}
		return sbImei.toString();
	}

	/**
	 * 获取手机的imsi
	 */
	public static String getIMSI(Context context, String imei) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		// When the subscriber ID is missing or empty, the caller's imei string is returned in its
		// place, so in that case the result is a device ID rather than a subscriber ID.
		if (imsi == null || imsi.equals("")) {
			imsi = imei;
		}
		return imsi;
	}

	/**
	 * 获取手机的IMEI
	 */

	public static String getIMEI(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei;
		// The random fallback is used only when the telephony service itself is absent. If the
		// service is present but getDeviceId returns null, this method returns null.
		if (telManager != null) {
			imei = telManager.getDeviceId();
		} else {
			imei = getRandomImei();
		}

		return imei;
	}

	/**
	 * 获取手机移动运营商 （中国移动，中国联通，中国电信）
	 */
	public static String getMobileOps(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator yields the SIM's MCC+MNC code string. Only the listed codes map to one of
		// three carrier names; any other code, or no SIM, leaves the result null.
		String operator = telManager.getSimOperator();
		String operatorName = null;
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				operatorName = "中国移动";
			} else if (operator.equals("46001")) {
				operatorName = "中国联通";
			} else if (operator.equals("46003")) {
				operatorName = "中国电信";
			}
		}
		return operatorName;
	}

	/**
	 * 获取手机型号
	 *
	 * @param context
	 * @return
	 */
	public static String getModel(Context context) {
		TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return Build.MODEL;
	}

	/**
	 * 获取手机的操作系统
	 *
	 * @param context
	 * @return
	 */
	public static String getFrimware(Context context) {
		// 返回当前系统的版本号
		TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取当前手机的纬度
	 *
	 * @param context
	 * @return
	 */
	public static double getLatitude(Context context) {
		double latitudeCenter = 0;
		// 获取到LocationManager对象
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 先取网络定位，没有再取GPS定位
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// Only cached fixes are read and no update is requested, so a device with no recent fix on
		// either provider gets 0. Latitude and longitude are looked up in separate calls, so the
		// two values can come from different fixes.
		if (lastKnownLocation != null) {
			latitudeCenter = lastKnownLocation.getLatitude();
		} else {
			lastKnownLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastKnownLocation != null) {
				latitudeCenter = lastKnownLocation.getLatitude();
			}
		}

		return latitudeCenter;
	}

	/**
	 * 获取当前手机的经度
	 *
	 * @param context
	 * @return
	 */
	public static double getLongitude(Context context) {
		double longitudeCenter = 0;
		// 获取到LocationManager对象
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 先取网络定位，没有再取GPS定位
		Location currentLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (currentLocation != null) {
			longitudeCenter = currentLocation.getLongitude();
		} else {
			currentLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (currentLocation != null) {
				longitudeCenter = currentLocation.getLongitude();
			}
		}

		return longitudeCenter;
	}

	/**
	 * 获取手机型号
	 *
	 * @return
	 */
	public static String getMobileModel() {
		String mobileModel = "";
		try {
			// 通过反射读取Build.MODEL字段
			Field field = Build.class.getField("MODEL");
			mobileModel = (String) field.get(new Build());
		} catch (Exception e) {
		}
		return mobileModel;
	}

	/**
	 * 手机生产厂商
	 *
	 * @return 手机生产商
	 */
	public static String getMobileFacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取指定应用程序的版本号
	 */
	public static String getVersionCode(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// versionCode becomes its decimal string, so 42 gives "42". An unknown package leaves
		// packageInfo null and returns null.
		return packageInfo == null ? null : packageInfo.versionCode + "";
	}

	/**
	 * 获取设备唯一ID号
	 *
	 * @param context
	 * @return String
	 */
	public static String getUUID(Context context) {
		SharedPreferences sharePrefs = context.getSharedPreferences("deviceUUID", 0);
		String deviceUuid = sharePrefs.getString("deviceUUID", "0");

		// The default "0" marks a missing entry. The first call then generates a random UUID and
		// commits it synchronously, and later calls return that same value until the app's
		// preferences are cleared.
		if (deviceUuid == null || deviceUuid.equals("0") || deviceUuid.length() == 0) {
			deviceUuid = UUID.randomUUID().toString();
			SharedPreferences.Editor eidt = sharePrefs.edit();
			eidt.putString("deviceUUID", deviceUuid);
			eidt.commit();
		}
		return deviceUuid;
	}


	private static String getShuangKa() {
        return null;
    }

	private String getSimOperator(Context context) {
		TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
	
	
	/**
	 * Holds one reading of the display size in pixels plus density. Density and dpi can be read
	 * only inside PhoneInfo, because their getters are private.
	 */
	public static  class PhoneScreen{
		int height;
		int width;
		float density;
		int densityDpi;
		
		public PhoneScreen(int height, int width, float density, int densityDpi) {
			this.height=height;
			this.width=width;
			this.density=density;
			this.densityDpi=densityDpi;
		}
		
		
		public int getHeight(){
			return height;
		}
		public int getWidth(){
			return width;
		}
		
		private float getDensity(){
			return density;
		}
		
		private int getDensityDpi(){
			return densityDpi;
		}
	}

	public static PhoneInfo.PhoneScreen getScreenPixel(Activity context) {

		// Fills the metrics from the activity's default display. The constructor takes height
		// before width, and the call below follows that order.
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 宽度（PX）
		int  height = metric.heightPixels; // 高度（PX）
		float density = metric.density; // 密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 密度DPI（120 / 160 / 240）
		return new PhoneScreen(height, width, density, densityDpi);
	}


}

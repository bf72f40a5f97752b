/*
 * Prepares app data at startup. init stores the application context for the response callbacks,
 * copies the bundled uoko.db asset into the databases directory, then starts the cities and
 * coupon-category requests whose callbacks save the results. The callbacks read appContext, so
 * init must run before their responses arrive.
 */
package com.velnevia.community.helper;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.db.CityStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EnvironmentUtil {
	/**
	 * The app's data directory fills %s to give its databases directory, where the ORM opens
	 * uoko.db.
	 */
	private static String dbPathFormat = "%s/databases";
	static Context appContext;
	

	public static void init(Context appContext) {
		EnvironmentUtil.appContext = appContext;
		copyDefaultDb(appContext);
		loadCities(appContext);
		loadCouponCategories(appContext);

	}

	public static boolean copyAssetFile(Context context, String dbName) {
		InputStream is = null;
		OutputStream os = null;
		boolean result = true;
		String dbFilePath = getDbFilePath(context, dbName);
		File pathFile = new File(dbFilePath);
		// An existing file is never overwritten, so the asset is copied only on first run or after
		// a failed copy.
		if (pathFile.exists()) {
			return result;
		}
		try {

			is = context.getAssets().open(dbName);

			os = new FileOutputStream(dbFilePath);
			byte[] bytes = new byte[1024];

			int count;

			// Copies in 1024-byte chunks until read reports no more bytes.
			while ((count = is.read(bytes)) > 0) {
				os.write(bytes, 0, count);
			}

			is.close();
			os.flush();
			os.close();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (null != is) {
					is.close();
				}

				if (null != os) {
					os.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// A partly written file is removed so that the existence check does not skip the next
			// attempt.
			pathFile.delete();
			result = false;
		}
		return result;
	}

	private static String getDbFilePath(Context context, String dbName) {
		return ensureDbDir(context) + "/" + dbName;
	}

	public static boolean copyDefaultDb(Context appContext) {

		return copyAssetFile(appContext, "uoko.db");
	}

	/**
	 * One shared callback instance serves every coupon-category request.
	 */
	static ResponseCallback couponCategoryCallback = new CouponCategoryCallback();

	public static void loadCouponCategories(Context appContext) {

		UokoApi.getCouponCategories(appContext, couponCategoryCallback).get(
				new RequestParams());

	}

	private static ResponseCallback citiesCallback = new CitiesCallback();

	public static void loadCities(Context appContext) {
		CityStore.getInstance(appContext);
		UokoApi.getCities(appContext, citiesCallback).get(new RequestParams());

	}

	private static String ensureDbDir(Context context) {
		String dataDir = context.getApplicationInfo().dataDir;
		// For example, a data directory D becomes D/databases, and uoko.db then lands at
		// D/databases/uoko.db.
		String dbDirPath = String.format(dbPathFormat, dataDir);
		File dbDir = new File(dbDirPath);
		if (!dbDir.exists()) {
			dbDir.mkdirs();
		}

		return dbDirPath;
	}

}

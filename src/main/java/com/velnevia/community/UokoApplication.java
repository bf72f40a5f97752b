/*
 * Application entry point that, on process start, copies the display size into ScreenSize,
 * initialises the app's singletons and third-party SDKs, creates the image directories and starts
 * UokoService. It keeps itself in a static field, so getInstance returns it once onCreate has
 * begun.
 */
package com.velnevia.community;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.helper.CrashHandler;
import com.velnevia.community.helper.EnvironmentUtil;
import com.velnevia.community.helper.ImageStorage;
import com.velnevia.community.log.Logger;
import com.velnevia.community.service.UokoService;

import java.util.HashSet;
import java.util.Set;

import org.zw.android.framework.impl.FrameworkFacade;

public class UokoApplication extends  Application {

	private static UokoApplication instance;

	private Intent serviceIntent;
	
	public static UokoApplication getInstance(){
		return instance;  
	}
	
	
	
@Override
public void onCreate() {
	super.onCreate();
	// Assigned first, so getInstance is non-null for any code the later steps run.
	instance = this;
	
	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics=new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    
    // These are the sizes for the orientation at startup; nothing in this class updates them
    // afterwards.
    ScreenSize.width = metrics.widthPixels;
    ScreenSize.height = metrics.heightPixels;
    
	FrameworkFacade.create(this);
	// PreferenceStore and AppResources are set up here; before this their getInstance and
	// getString return null.
	PreferenceStore.init(this);
	AppResources.init(this);
	
	// Logger is configured before the first Logger.info below, so logs go only to logcat, under
	// the Uoko tag.
	initLogger();
	CrashHandler.getInstance().init(this);
	initImageLoader();
	Logger.info("onCreate");
	SDKInitializer.initialize(this); // baidumap init
	UserDbManager.getInstance().init(this);
	ImageStorage storage = new ImageStorage(this);
	storage.createDir("images");
	storage.createDir("cache");
    JPushInterface.init(this);
    Set<String> tagSet = new HashSet<String>();
    tagSet.add("Android");
    // Every install is tagged "Android" in JPush, with no callback for the result.
    JPushInterface.setTags(getApplicationContext(), tagSet, null);

    EnvironmentUtil.init(this);
    // The service starts last, after all the singletons above are ready.
    startUokoService();
}
    private void initLogger() {
                /*
                 * enable logger
                 */
		Logger.setEnabled(true);
		/*
		 * enable log to logcat
		 */
		Logger.setLogcatEnabled(true);
		/*
		 * enable log to file
		 */
		Logger.setFileEnabled(false);
		/*
		 * set log tag
		 */
		Logger.setTag("Uoko");
    }
    private void initImageLoader(){
		// Images are cached in memory and on disk and decoded downsampled by an integer factor;
		// loads run FIFO at reduced thread priority, and only one size per image URI stays in the
		// memory cache.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()  
		.cacheInMemory(true)  
		.cacheOnDisk(true)  
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
		.build();  
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)  
		.threadPriority(Thread.NORM_PRIORITY - 2)  
		.denyCacheImageMultipleSizesInMemory()  
		.defaultDisplayImageOptions(defaultOptions)  
		.tasksProcessingOrder(QueueProcessingType.FIFO)  
	    .build();
		ImageLoader.getInstance().init(configuration);
    }
    private void startUokoService() {
    	System.out.println("startUokoService");
    	Logger.error("uoko", "startUokoService");
    		serviceIntent = new Intent(getApplicationContext(), UokoService.class);
    		startService(serviceIntent);
    }
}

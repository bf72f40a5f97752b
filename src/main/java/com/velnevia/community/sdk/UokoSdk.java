/*
 * Bridges a native library to Java. Static native methods start and stop the client, set the
 * server URL, and run login, registration, password and user-info calls. The static Callback packs
 * an event code, status, error number and message into a Bundle and posts it to the Handler
 * registered through setHandler. The library is loaded in the static initializer, so it must be
 * available before any member of this class is used.
 */
package com.velnevia.community.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class UokoSdk {
	/**
	 * These are event codes sent as Message.what. The result codes 1 to 10 lie between UE_BEGIN
	 * (0) and UE_END (99).
	 */
	public static final int UE_BEGIN		              		= 0;
	public static final int UE_LOGIN_OK			        	= 1;
	public static final int UE_LOGIN_ERROR		        	= 2;
	public static final int UE_REGISTER_OK			    	= 3;
	public static final int UE_REGISTER_ERROR        		= 4;
  	public static final int UE_FORGET_PASSWORD_OK        	= 5;
   	public static final int UE_FORGET_PASSWORD_ERROR     	= 6;
   	public static final int UE_VERIFICATION_CODE_OK	    	= 7;
    public static final int UE_VERIFICATION_CODE_ERROR     	= 8;
    public static final int UE_CHANGE_PASSWORD_OK	     	= 9;
    public static final int UE_CHANGE_PASSWORD_ERROR     	= 10;    
    public static final int UE_END		              		= 99;
    
    public static Handler ServiceHandler = null;
    private static Handler handler = null;
    
	/**
	 * Replaces the receiver of Callback messages; after setting null, later callbacks are only
	 * printed.
	 */
	public static void setHandler (Handler handler) {
		UokoSdk.handler = handler;
	}

    /**
     * The Bundle keys are event, status_code, err_no and err_msg, and the event is also copied
     * into Message.what.
     */
    public static void Callback(int event, int status_code, int errno, String errmsg)
	{
		System.out.println("Callback, event = " + event + ", status_code = " + status_code + ", errno = " + errno + ", errmsg = " + errmsg);
				
		// With no handler set, the result is printed to standard output and then dropped.
		if (handler != null)
		{
			// obtainMessage ties the message to this handler, so sendMessage delivers it on that
			// handler's thread.
			Message msg = handler.obtainMessage();
			msg.what = event;
			Bundle b = new Bundle();
			b.putInt("event", event);
			b.putInt("status_code", status_code);
			b.putInt("err_no", errno);
			b.putString("err_msg", errmsg);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
   	
	public native static int ClInit();
	
	public native static int ClStop();
	
	public native static void ClSetServerUrl(String url);
	
   	public native static int ClUserAutoLogin(String mobile, String pwd_md5);
   	
   	public native static int ClUserLogin(String mobile, String pwd_md5);
   	
   	public native static void ClUserLogout();
   	
   	public native static int  ClUserRegister(String mobile, String password, int code, int region);
	
	public native static int ClUserForgetPassword(String mobile, String password, int code);
	
	public native static int ClUserChangePassword(String oldpass);
	
	public native static String ClGetEncryptPasswd(String pass, String user);
	
	public native static UserInfo ClGetUserInfo();
	
	public native static int ClUpdateUserInfo(UserInfo info);
	
	public native static int ClUserVerificationCode(String mobile, int code);
	
    // Used to load the native libraries on application startup.
    static {
    	// System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, which
    	// makes initialization of this class fail.
    	System.loadLibrary("uokosdk");
    	System.loadLibrary("uokosdk");
    }
}

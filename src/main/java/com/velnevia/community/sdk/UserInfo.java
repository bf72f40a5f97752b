/*
 * Plain data record for a user's account and profile, read by ClGetUserInfo and written by
 * ClUpdateUserInfo.
 */
package com.velnevia.community.sdk;

public class UserInfo {
	public int userId;
	public String token;
	public String openid;
	public String phone;
	public String password;
	public String headImageUrl;
	public String nickName;
	/**
	 * sex defaults to -1, while every other int field defaults to 0.
	 */
	public int sex = -1;
	public int cityId;
	public int provinceId;
	public String cityName;
	public String provinceName;
	public String job;
	public String company;
	public String birthday;
	public boolean isTenant;
	public int tenantID;
        public boolean isLogin;
}

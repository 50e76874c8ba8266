/*
 * Holds the current user's profile as a process-wide singleton and stores it, encrypted with
 * Configs.desKey, as one string in the SharedPreferences file named by Configs.userInfoPreference,
 * under a key of the same name. getInstance and isLogin rebuild the singleton from that stored
 * string when none is loaded. saveLoginInfo writes it back only for a logged-in user, while Logout
 * writes it with the flag cleared and the password emptied, then drops the in-memory copy. When no
 * instance is loaded, isLogin reads through the Application passed to initAppContext, so that call
 * comes first. isStartLoginActivity uses the login state to choose the activity an intent opens.
 */
package net.ralrivel.dayi.im.httplayer.both.login_register.dataobject;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import net.ralrivel.dayi.im.httplayer.global.Configs;

public class UserInfoObject extends BaseObject{
	/**
	 * Logout sets this to false before saving, and the static isLogin() reports it for the
	 * singleton.
	 */
	private boolean isLogin = false;// 通过该字段判断是否合法登录过
	public static final int TEACHER = 4;
	public static final int STUDENT = 5;
	private static UserInfoObject instance = null;
	/**
	 * Holds the last encrypted string read from preferences by extractUserObjectInfoFromJson;
	 * Logout resets it to empty.
	 */
	public static String jsonStr;
	/**
	 * Set by initAppContext and used only by isLogin to load the stored user when no instance
	 * exists yet.
	 */
	private static Application appContext = null;
	public static void initAppContext(Application context){
		appContext = context;
	}
	/**
	 * Loads from preferences first if needed. It returns false both when nothing is stored and
	 * when the stored user has its flag cleared.
	 */
	public static boolean isLogin(){
		if(instance == null){
			extractUserObjectInfoFromJson(appContext);
		}
		return instance != null && instance.isLogin;
	}
	public void setLogin(boolean isLogin){
		this.isLogin = isLogin;
	}
	private String uid;//用户id
	private int grade;//年级
	private String nickname;//昵称
	private String username;//用户名
	private String password;//密码
	private String form2;
	private int goldCount;
	private int askCount;
	private String province;//省编号
	private String city;//市编号
	private String province_name;//省名称
	private String city_name;//市名称
	private String school;//学校名称
	private String inviteCodeForReg;//自己的邀请码
	private String from3;
	private String deviceId;
	private String inviteCode;// 对方的邀请码
	private String tid;
	private int adminid;
	private String mobile;
	private int pageId;
    private String h5Token;

	
	/**
	 * 获取用户信息
	 */
	public static synchronized UserInfoObject getInstance(Context context){
		// If nothing is stored or the stored string cannot be read, a blank object takes its
		// place, so the result is never null. That blank object counts as logged in only after
		// setLogin(true).
		if(instance == null){
			extractUserObjectInfoFromJson(context);
			if(instance == null){
				instance = new UserInfoObject();
			}
		}
		return instance;
	}
	/**
	 * Replaces the singleton without writing it; saveLoginInfo stores it later only if its login
	 * flag is set.
	 */
	public static synchronized void setUserInfoObject(UserInfoObject userInfoObject){
		instance = userInfoObject;
	}
	
	/**
	 * 保存登录信息
	 */
	public static synchronized void saveLoginInfo(Context context){
		// isLogin() may itself load the stored user. Nothing is written for a logged-out user, so
		// a save after Logout leaves the record that Logout stored.
		if(isLogin() && instance !=null ){
			SharedPreferences sp = context.getSharedPreferences(Configs.userInfoPreference, android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(Configs.userInfoPreference, instance.toJsonDesStr(Configs.desKey));
			editor.commit();
		}
	}
	/**
	 * 注销
	 */
	public static synchronized void Logout(Context context){
		// Requires a loaded instance. The record is still written, so the profile stays stored,
		// but later reads report not logged in with an empty password.
		instance.isLogin = false;
		instance.setPassword("");
		SharedPreferences sp = context.getSharedPreferences(Configs.userInfoPreference, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Configs.userInfoPreference, instance.toJsonDesStr(Configs.desKey));
		editor.commit();
		jsonStr = "";
		// Clearing the singleton makes the next getInstance or isLogin reload it from the record
		// just saved.
		instance = null;
	}
	
	
	/**
	 * 将userInfoPereferencer里面的json字符串转换为userInfoObject对象
	 */
	public static void extractUserObjectInfoFromJson(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences(Configs.userInfoPreference, android.content.Context.MODE_PRIVATE);
			jsonStr = sp.getString(Configs.userInfoPreference, "");
			// An empty or missing entry leaves instance unchanged. A decryption or parse failure
			// is printed and also leaves it unchanged.
			if (!TextUtils.isEmpty(jsonStr)) {
				UserInfoObject tmp = new UserInfoObject();
				instance = (UserInfoObject) tmp.initWithJsonDesStr(jsonStr, Configs.desKey);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 未登录时转向登录页，已登录时转向intent中指定的目标页
	 */
	public static void  isStartLoginActivity(Context context,Intent intent){
		String targetActivity = "";
		if(!isLogin()){
			// When logged out, the same intent is redirected by class name to the login activity
			// and keeps its extras, including targetActivity.
			targetActivity = "net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity";
		}else{
			targetActivity = intent.getStringExtra("targetActivity");
			// A logged-in call with no targetActivity extra starts nothing.
			if(targetActivity == null)return;
		}
		// A name that matches no class, or an activity the system cannot find, is printed, and the
		// method returns without starting anything.
		try {
			Class<?> clazz;
			clazz = Class.forName(targetActivity);
			intent.setClass(context,clazz);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getForm2() {
		return form2;
	}
	public void setForm2(String form2) {
		this.form2 = form2;
	}
	public int getGoldCount() {
		return goldCount;
	}
	public void setGoldCount(int goldCount) {
		this.goldCount = goldCount;
	}
	public int getAskCount() {
		return askCount;
	}
	public void setAskCount(int askCount) {
		this.askCount = askCount;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getInviteCodeForReg() {
		return inviteCodeForReg;
	}
	public void setInviteCodeForReg(String inviteCodeForReg) {
		this.inviteCodeForReg = inviteCodeForReg;
	}
	public String getFrom3() {
		return from3;
	}
	public void setFrom3(String from3) {
		this.from3 = from3;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getInviteCode() {
		return inviteCode;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	
	public int getAdminid() {
		return adminid;
	}
	public void setAdminid(int adminid) {
		this.adminid = adminid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	public String getH5Token() {
		return h5Token;
	}
	public void setH5Token(String h5Token) {
		this.h5Token = h5Token;
	}
	//清除用户信息
	public void clearUserInfo() {
		uid = null;//用户id
		tid = null;
		grade = 0;//年级
		adminid = 0;
		mobile = null;
		nickname = null;//昵称
		username = null;//用户名
		password = null;//密码
		form2 = null;
		goldCount = 0;
		askCount = 0;
		province = null;//省编号
		province_name = null;//省名称
		city_name = null;//市名称
		city = null;//市编号
		school = null;//学校名称
		inviteCodeForReg = null;//自己的邀请码
		inviteCode = null;
		from3 = null;
		deviceId = null;
		pageId = 0;
	    h5Token = null;
	}
	
}

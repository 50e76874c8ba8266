/*
 * Holds the server addresses the app calls and picks between the debug and release ones at call
 * time, based on Configs.debug. The release domain comes from the dayi.api.domain system property,
 * falling back to a built-in default, and the API and upload addresses are built once by appending
 * a script path to a domain. The main API address also depends on Identity, and login, register
 * and code checking all share it.
 */
package net.ralrivel.dayi.im.httplayer.global;

public class Urls {

	// 接口域名
	public static String INTERFACE_DOMAIN_RELEASE = System.getProperty("dayi.api.domain", "http://android.api.learning.example");
	public static String INTERFACE_DOMAIN_DEBUG = "http://203.0.113.10/interface/android";

    // 输入模式(STUDENT 学生端， TEACHER 教师端)
    public static String Identity = "STUDENT";
	/**
	 * Static fields initialize in textual order and are concatenated once when the class loads, so
	 * the domain fields must stay above these. Changing a domain or the system property afterwards
	 * leaves these derived addresses unchanged.
	 */
	public static String urlStudentDebug = INTERFACE_DOMAIN_DEBUG
			+ "/student_api.php";
	public static String urlStudentRelease = INTERFACE_DOMAIN_RELEASE
			+ "/student_api.php";
	public static String urlTeacherDebug = INTERFACE_DOMAIN_DEBUG
			+ "/teacher_api.php";
	public static String urlTeacherRelease = INTERFACE_DOMAIN_RELEASE
			+ "/teacher_api.php";
	public static String UploadImageUrl_debug = INTERFACE_DOMAIN_DEBUG
			+ "/upload_image.php";
	public static String UploadImageUrl_release = INTERFACE_DOMAIN_RELEASE
			+ "/upload_image.php";
	public static String UploadAudioUrl_debug = INTERFACE_DOMAIN_DEBUG
			+ "/upload_voice.php";
	public static String UploadAudioUrl_release = INTERFACE_DOMAIN_RELEASE
			+ "/upload_voice.php";
	public static String UploadLogUrl_debug = INTERFACE_DOMAIN_DEBUG
			+ "/upload_log.php";
	public static String UploadLogUrl_release = INTERFACE_DOMAIN_RELEASE
			+ "/upload_log.php";

	//活动
	/**活动列表**/
	public static String ACTIVITY_LIST_DEBUG="http://203.0.113.10/www/zhuanti/active-list.html";
	public static String ACTIVITY_LIST_RELEASE="http://www.learning.example/zhuanti/active-list.html";
	
	/**活动详情**/
	public static String ACTIVITY_DETAIL_DEBUG="http://203.0.113.10/www/zhuanti/2015jsfree/index.html";
	public static String ACTIVITY_DETAIL_RELEASE="http://www.learning.example/zhuanti/2015jsfree/index.html";

    /**活动分享**/
    public static String ACTIVITY_SHARE_DEBUG="http://203.0.113.10/www/zhuanti/2015jsfree/pro.html";
    public static String ACTIVITY_SHARE_RELEASE="http://www.learning.example/zhuanti/2015jsfree/pro.html ";

    /**活动地址**/
    public static String ACTIVITY_SHARE_ADDRESS_DEBUG="http://203.0.113.10/www/zhuanti/2015jsfree/pro.html";
    public static String ACTIVITY_SHARE_ADDRESS_RELEASE="http://www.learning.example/zhuanti/2015jsfree/pro.html";

    /**
	 *	获取域名
	 */
	public static String getUrl() {
		if (Configs.debug) {
			// Identity must equal "STUDENT" exactly; any other value, including "student", selects
			// the teacher address, and a null Identity throws NullPointerException. E.g. debug
			// false with "STUDENT" gives the release domain plus /student_api.php.
			return Identity.equals("STUDENT") ? urlStudentDebug : urlTeacherDebug;
		} else {
			return Identity.equals("STUDENT") ? urlStudentRelease : urlTeacherRelease;
		}
	}

	/**
	 * 登录接口
	 */
	public static String GetLoginUrl() {
		// Returns the same address as getUrl, as do the register and code-check getters.
		return getUrl();
	}
	
	/**
	 * 注册接口
	 */
	public static String GetRegisterUrl() {
		return getUrl();
	}
	
	/**
	 * 验证码检验接口
	 */
	public static String GetCheckMobileValdNumberUrl() {
		return getUrl();
	}
	
	/**
	 * 上传图片
	 */
	public static String GetUploadImageUrl()
	{
		// Configs.debug is read on every call, so switching it at runtime changes the next address
		// returned.
		if(Configs.debug)
		{
			return UploadImageUrl_debug;
		}
		else
		{
			return UploadImageUrl_release;
		}
	}
	
	/**
	 * 上传语音
	 */
	public static String GetUploadAudioUrl()
	{
		// Like the image getter, this choice depends only on Configs.debug, not on Identity.
		if(Configs.debug)
		{
			return UploadAudioUrl_debug;
		}
		else
		{
			return UploadAudioUrl_release;
		}
	}
	
	/**
	 * 上传日志地址
	 */
	public static String GetUploadLogUrl()
	{
		if(Configs.debug)
		{
			return UploadLogUrl_debug;
		}
		else
		{
			return UploadLogUrl_release;
		}
	}
	
	/**
	 * 获取活动列表地址
	 */
	public static String GetActivityListUrl() {
		// Activity pages are full fixed addresses rather than ones derived from the interface
		// domains, so the dayi.api.domain property does not affect them.
		if (Configs.debug) {
			return ACTIVITY_LIST_DEBUG;
		} else {
			return ACTIVITY_LIST_RELEASE;
		}
	}
	
	/**
	 * 获取活动详情地址
	 */
	public static String GetActivityDetailUrl() {
		if (Configs.debug) {
			return ACTIVITY_DETAIL_DEBUG;
		} else {
			return ACTIVITY_DETAIL_RELEASE;
		}
	}

    /**
     * 获取活动分享地址
     */
    public static String GetActivityShareUrl() {
        if (Configs.debug) {
            return ACTIVITY_SHARE_DEBUG;
        } else {
            return ACTIVITY_SHARE_RELEASE;
        }
    }

    /**
     * 获取活动地址
     */
    public static String GetActivityShareAddressUrl() {
        if (Configs.debug) {
            return ACTIVITY_SHARE_ADDRESS_DEBUG;
        } else {
            return ACTIVITY_SHARE_ADDRESS_RELEASE;
        }
    }

	/**
	 * webView的主机地址
	 */
	private static String WEBVIEWHOSTURL_DEBUG = "http://dayi.learning.example/testplayer/test_mp3.php?id=";
	/**
	 * Both host addresses end with an open id parameter, so callers append the id directly to the
	 * returned string.
	 */
	private static String WEBVIEWHOSTURL_RELEASE = "http://dayi.learning.example/xwbplayer/androidplayer.php?key=1&id=";
	
	/**
	 * 获取获取webView的主机地址
	 */
	public static String getWebViewHostURL() {
		return Configs.debug ? WEBVIEWHOSTURL_DEBUG : WEBVIEWHOSTURL_RELEASE;
	}

    /**
     * 客服介绍
     */
    public static String SERVICE_INTRODUCE_URL = "http://www.learning.example/fwjs/";
	/**
     * V3.6.0版本 客服介绍
     */
    public static String SERVICE_INTRODUCE_URL_3_6_0 = "http://dayi.learning.example/www/fwjs/index.html";

    /**
     * 咨询客服
     */
    public static String Consult_Custom_URL="http://chat.looyuoms.com/chat/chat/p.do?c=YOUR_COMPANY_ID&g=YOUR_GROUP_ID";

	/**
	 * V3.6.0版本 咨询客服
	 */
	public static String CONSULT_CUSTON_URL_3_6_0="http://chat.looyuoms.com/chat/chat/p.do?c=YOUR_COMPANY_ID&g=YOUR_GROUP_ID_2&refer=android";

    /**
     * 服务保障
     */
    public static String SERVICE_GUARANTEE="http://www.learning.example/space.php?uid=1002932&do=thread&id=38852";

}

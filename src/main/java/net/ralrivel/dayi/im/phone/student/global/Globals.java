package net.ralrivel.dayi.im.phone.student.global;

/** 
 * @description	全局变量控制
 */
public class Globals {
    /**第一次进入帮我解答(阻止弹出引导文件)**/
    public static final String FIRST_OPEN = "first_open_1.0";
    /**进出上下帮我选老师**/
    public static final String FIRST_CHOOSE_TEACHER="first_choose_teacher";
    /**第一次登录**/
    public static final String FIRST_LOGIN="first_login_";
    /**学习中心http协议头**/
    public static final String WEB_COURSE_URL="web_course_url";
    /**WEB文章协议头**/
    public static final String WEB_ARTICLE_URL="web_article_url";
    /**直接对接WEB 头:无跳转**/
    public static final String WEB_NO_JUMP_URL="web_no_jump_url";
    
    /**web 内部分享 头:网页传链接**/
    public static final String WEB_URL_SHARE="web_url_share";
    
}

package com.ralrivel.dayi.tcplayer.cmd;

/**
 * tcp命令字
 */
public class CommandList {

	/** 登录 */
	public static final short LOGIN = 0x64;
	/** 被登1录踢 */
	public static final short EXTRUSION_LOGIN = 0x66;
	/** 再次登录 */
	public static final short AGAIN_LOGIN = 0x67;
	/** 退出登录 */
	public static final short OUT_LOGIN = 0x68;
	
	//Tutor notify
	public static final short TEACHER_LOGIN_TO_STATUS = 0x69;
	/**
	 * Command numbers are 16-bit values. Pending-request keys use their decimal form, so 0x71
	 * appears as 113 and 0x73 as 115. The replies 0x72 and 0x74 are mapped back to those request
	 * numbers when a reply arrives.
	 */
	public static final short TEACHER_OUT_LOGIN_TO_STATUS = 0x6A;
	
	/** 心跳包 */
	public static final short HEARTBEATPAKET = 0x18;
	/** 心跳包回复 */
	public static final short HEARTBEATPAKETREPLY = 0x19;
	/** 学生推送给老师    Network*/
	public static final short PUSH_STUDENT_TO_TEACHER = 0x6B;
	/** 取消连接   Network*/
	public static final short STUDENT_CANCEL_CONNECT = 0x6C;
	/** 同意连接   Network*/
	public static final short TEACHER_ACCEPT_CONNECT = 0x6D;
	/** 老师状态更新   Network*/
	public static final short TEACHER_STATUS_UPDATE = 0x6E;
	/** 启动计费   Network*/
	public static final short START_ACCOUNTING = 0x6F;
	/** 学生上传图片   Network*/
	public static final short STUDENT_SELECT_QUESTION_PICTURE = 0x71;
	/** 学生上传图片回复   Network*/
	public static final short STUDENT_SELECT_QUESTION_PICTURE_RETURN = 0x72;
	/** 答题完毕数据传输    Transport*/
	public static final short ANSWERING_DATA_TRANSMISSION = 0x73;
	/** 答题完毕数据传输回复    Transport*/
	public static final short ANSWERING_DATA_TRANSMISSION_RETURN = 0x74;
	/** 答题结束   Network*/
	public static final short ANSWERING_DATA_END = 0x75;
	/** 评价表   Transport*/
	public static final short EVALUATE_TABULA = 0x76;
	/** 取得知识点列表    Transport*/
	public static final short GET_KNOWLEDGEPOINT_LIST = 0x77;
	/** 提交知识点    Transport*/
	public static final short SUBMIT_KNOWLEDGEPOINT = 0x78;
	/** 下翻提交页码请求    Transport*/
	public static final short TRANS_PAGE = 0x79;
	/** 下翻提交页码请求回复    Transport*/
	public static final short TRANS_PAGE_RETURN = 0x7A;
	/** 上翻提交页码请求    Transport*/
	public static final short ADD_PAGE = 0x7B;
	/** 上翻提交页码请求回复    Transport*/
	public static final short ADD_PAGE_RETURN = 0x7C;
	/** 弱网  Network*/
	public static final short WEAK_NETWORK = 0x7D;
	/** 老师列表   Network*/
	public static final short TEACHER_LIST = 0x7E;
	/** 用户登录后转发指令(统计)   Network*/
	public static final short AFTER_USER_FORWARD = 0x7F;
	/** 答题结束被动推送   Network*/
	public static final short ANSWERING_DATA_END_PASSIVE = 0x80;
	/** 获取学生图片地址   Network*/
	public static final short GET_STUDENT_IMG = 0x81;
	/** 删除学生图片地址   Network*/
	public static final short DEL_STUDENT_IMG = 0x82;
	/** 获取用户sig   Network*/
	public static final short GET_USER_SIG = 0x85;
	/** 获取老师信息   Network*/
	public static final short TEACHER_INFO = 0x84;
	/** 是否已经有老师连接（自己） */
	public static final short STUDENT_IS_GET_CONNECT = 0x87;
	/** 老师是否已经有学生图片（自己） */
	public static final short STUDENT_IS_GET_IMG = 0x88;
	/** 老师是否已收到学生做题情况（自己） */
	public static final short STUDENT_IS_GET_TABULA = 0x8A;
	/** 答题结束（自己） */
	public static final short STUDENT_IS_GET_END = 0x8C;
	/** 获取老师在线的UIDs   Network*/
	public static final short GET_TEACHER_ONLINE_UIDS = 0x91;
	/** 老师点击确定连接按钮*/
	public static final short TEACHER_CLICK_CONNECT_BTN = 0x95;
	/** 老师点击开始辅导*/
	public static final short TEACHER_CLICK_BEGIN_TUTOR = 0x98;
	/** 主页在线老师*/
	public static final short TEACHER_ONLINE_LISTVIEW = 0x99;


}

/*
 * Defines the int request codes that the web-service classes put in Message.arg1, so one Handler
 * can tell which request a reply belongs to. The values fall into two ranges, one around 589825
 * and one around 9437200, and are not declared in numeric order; checked one by one, no two
 * constants share a value. Because they are static final compile-time constants, they can serve as
 * switch case labels and are copied into calling classes at compile time, so changing one requires
 * recompiling its users.
 */
package net.ralrivel.dayi.im.httplayer.global;

public class Vars {

    /**
     * Declared here among the higher codes, although its value belongs to the lower range with
     * LOGINREQUEST and REGISTERREQUEST.
     */
    public static final int CITYLISTREQUEST = 589827; // 获取城市列表
    public static final int DIALTEACHERREQUEST = 9437200;// 拨打老师
    public static final int DOWNLOADIMAGEREQUEST = 9437201;// 下载图片
    public static final int CANCELQUESTIONREQUEST = 9437202; // 取消呼叫的问题
    public static final int ACCOUNTINFOREQUEST = 9437203; // 实时剩余时间
    public static final int GETQUEUESTATUSREQUEST = 9437204; // 获取排队状态
    public static final int GETNICKNAMEREQUEST = 9437205; // 获取老师昵称
    /**
     * Used by UploadImage.StartRequest2 to tag the reply to its image upload with a qid.
     */
    public static final int UPLOADAUDIOREQUEST2 = 9437206; // 上传语音文件
    public static final int COMPLAINREQUEST = 9437207; // 投诉
    public static final int GETSTUDENTINFO = 9437208; // 获取学生信息
    public static final int GETSERVERLIST = 9437209; // 获取服务器列表
    public static final int GETSIMPLEQUESTION = 9437218; // 简单题
    public static final int GETKNOWLEDGEQUESTION = 9437219;// 知识点练习
    public static final int SUBMITQUESTIONINFO = 9437220; // 提交题目信息
    public static final int GETTEACHERINFO = 9437221; // 获取老师信息
    public static final int SETAPPEAL = 9437222; // 申述
    public static final int PAYCARDLISTREQUEST = 9437225; // 获取大益卡充值列表
    public static final int GETPRACTICECARDREQUEST = 9437234; // 获取练习卡
    public static final int MESSAGELISTREQUEST = 9437237; // 消息列表
    public static final int READMESSAGEREQUEST = 9437238; // 已读消息
    /**
     * Distinct from GETTEACHERINFO (9437239 against 9437221), so a switch must handle each case
     * separately.
     */
    public static final int GETTEACHERINFOQUEST = 9437239; // 获取老师信息
    public static final int FIRSTLOGINQUEST = 9437241; // 第一次登录
    public static final int GET_TEACHERLIST_TIP_REQUEST = 9437253; // 获取老师列表页面提示

    /**
     * This group, 9437248 to 9437252, sits after 9437253 in the source, so source order does not
     * follow value order.
     */
    public static final int ROUNDMESSAGE = 9437248; // 轮训消息列表
    public static final int REPORT_END_STATUS_REQUEST = 9437249; // 上报结束状态
    public static final int REPORT_VOICE_STATUS_REQUEST = 9437250; // 打开语音通话界面
    public static final int REPORT_UNFINISHED_STATUS_REQUEST = 9437251; // 进入app通话界面
    public static final int REPORT_UNUSUAL_STATUS_REQUEST = 9437252; // 异常状态上报

    /************** 接口请求相关相关 ***************/
    public static final int LOGINREQUEST = 589825; // 登录接口
    public static final int REGISTERREQUEST = 589826; // 注册接口
    public static final int SEARCHBYKEYWORD = 589828; // 搜索
    public static final int GETHOTKEYWORDS = 589829; // 热词
    public static final int GETSEARCHHISTORY = 589830; // 搜索历史
    /**
     * Tag of the UploadImage.StartRequest replies.
     */
    public static final int UPLOADIMAGEREQUEST = 589831; // 上传图片
    /**
     * Tag of both the UploadAudio.StartRequest and the UploadLog.StartRequest replies; in each,
     * obj holds a RemoteResDataObject when arg2 is 0 and an error text otherwise.
     */
    public static final int UPLOADAUDIOREQUEST = 589832; // 上传录音
    public static final int GIVEEVALUATEREQUEST = 589833; // 评价
    /**
     * Belongs to the higher range, though it is listed in the lower-range block.
     */
    public static final int SUGGESTIONREQUEST = 9437236; // 意见反馈

    public static final int PAYCREATETRADE = 9437232; // 创建订单
    public static final int PAYDAYICARDLISTREQUEST = 9437233; // 获取大益卡充值列表
    public static final int UPLOADLOGREQUEST = 9437240; // 上传日志


    public static final int GETQUEUELIST = 9437216; //获取排队列表
    public static final int SETSERVERSTATUS = 9437217; //设置接听状态

    public static final int CANCEL_QUEUE = 9437223; // 取消排队


    public static final int CHECKVERSION = 9437224; //软件版本更新


    public static final int GET_COUPON_LIST = 9437256; //获取优惠券列表
    public static final int PAY_USE_GOLD_BEAN = 9437255; //使用益币支付
    public static final int GET_PAY_DETAIL_INFO = 9437254; //获取充值确认信息

    public static final int DESIGNATE_TEACHER_LIST = 9437257; // 指定老师列表
    public static final int GETISPRACTICEREQUEST = 9437235; // 获取是否有大益卡

    public static final int CAN_GET_FREECARD = 9437281; // 是否可领取体验卡

    /*************导师*******************/
    public static final int GET_TOKEN = 9437284; // 获取token
    /**
     * Values here descend from 9437284, and the highest code, 9437298, is declared further down,
     * so check the whole class for collisions before adding one.
     */
    public static final int SET_UMENG_TOKEN = 9437283; // 上传友盟token
    public static final int GET_CARD_INFORNATION = 9437282; // 获取抢课卡信息
    public static final int GET_TUTOR_DETAIL = 9437280; // 获取导师详情
    public static final int GET_ADVERT_LIST = 9437264; // 获取广告
    public static final int GET_TEACHER_DETAIL = 9437265; // 获取导师信息
    public static final int SERVICE_SCORE = 9437266; // 服务评分
    public static final int GET_SERVICE_EVALUATE = 9437269; //获取服务评分
    public static final int GET_TJ_TEACHER_LIST = 9437268; //获取推荐老师列表
    public static final int GET_MSG_UNREAD_NUM = 9437285; // 获取未读消息
    public static final int GET_EVENT_TITLE = 9437286; // 获取首页标题title
    public static final int PAYINFO_GET_PAYWAY = 9437287; //获取支付方式


    public static final int GET_WEB_URL = 9437298; // 活动详情
    public static final int MODIFY_PASSWORD = 9437297; // 修改密码
    public static final int DISCOVER_POST_THUMBS = 9437296; // 发现话题点赞

    public static final int PAYINFO_GET_PAY_STRING = 9437288; // 获取签名过的充值信息

    public static final int GET_MYACCOUNT_DETAIL = 9437267; // 获取我的余额页面信息接口

    //领取小课任务奖励
    public static final int  TASK_RECEIVE_AWARDS=9437271;
    //接任务
    public static final int  TASK_RECEIVE=9437272;
    //获取在线老师的总人数
    public static final int  GET_TEACHER_ONLINE_NUM=9437273;

    public static final int DISCOVER_POST_DISCUSS=9437289; //论坛发帖

    //获取学生的资金情况
    public static final int  GET_STUDENT_ACCOUNT_INFO=9437270;

}

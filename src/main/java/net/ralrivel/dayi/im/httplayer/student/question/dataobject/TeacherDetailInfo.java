/*
 * Holds one teacher's detail profile as the client reads it from a server reply: counters, rating
 * strings, display texts, image paths, three lists (case records, immediate-question records,
 * evaluations) and one nested teaching-video entity. Apart from the getters and setters, its only
 * behaviour is the initWithJsonDesStr override, which hands decoding to the base class and narrows
 * the result to this type. No accessor derives, checks or copies a value. Each getter returns the
 * stored field or list reference as it stands, so a caller that changes a returned list changes
 * this object's list.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.question.dataobject.ImmediateQuestionInfo;

/**
 * 老师详情数据
 * @Description：老师详情数据
 */
public class TeacherDetailInfo extends BaseObject {
    /**
     * Narrows the base class result so callers get a TeacherDetailInfo back without a cast. The
     * cast holds only while the base call returns an instance of this class; otherwise a
     * ClassCastException reaches the caller.
     */
    @Override
    public TeacherDetailInfo initWithJsonDesStr(String jsonstr, String desKey, boolean... returnObject) {
        return (TeacherDetailInfo) super.initWithJsonDesStr(jsonstr, desKey);
    }

    private String           subject;//我答案最多的科目
    /**
     * Case records for this teacher. The field is null until parsing or setCase_question fills it,
     * since nothing here creates an empty list.
     */
    private List<CaseInfo>   case_question;
    private List<ImmediateQuestionInfo> immediate; //即时问答
    /**
     * Evaluation entries. Like the other two lists it starts as null, and no accessor replaces
     * null with an empty list.
     */
    private List<TeacherEvaluateDataObject>  evaluate;
    /**
     * Kept as an int flag rather than a boolean, so callers compare it with a code value instead
     * of testing it directly.
     */
    private int              isAuthenticate; //是否认证名师
    private int              authenticateNum; //答疑人数
    private int              tutorPeopleNum; //辅导人数
    private int              tutorCount;//被预约次数
    /**
     * Stored as a long, while TeacherStatusDataObject keeps its remaining-voucher count in an int
     * field named remain.
     */
    private long             stuLeftTimesCard;//学生剩余无限使用劵数量
    private String           titlepost; // 我能做什么 - 电子标签
    private String           teacherId; //老师编号
    private String           nickName; //老师姓名
    private String           avatar; //头像
    private String           immediateImg; //即时问答示范图片
    private String           tutorCaseImg; //辅导轨迹和服务案例
    private String           position; //职称
    /**
     * Years of teaching. The setter's parameter is spelled workedyear but it writes this field.
     */
    private int              workedYear;
    /**
     * The score is held as a String, not a number, so any arithmetic or sorting on it needs
     * parsing by the caller.
     */
    private String           avg_score; //评分
    private String           info;//辅导时间及学校
    /**
     * Rating text kept as received; its format is not checked anywhere in this class.
     */
    private String           goodEvaluateRating;
    /**
     * Change in the rating, also held as a String rather than a number.
     */
    private String           evaluateRatingChange;
    private String           styleShow; //个人风格展示
    private String           lifeShow; //生活展示
    private String           motto; //老师座右铭
    private String           grade;//教授年级
    /**
     * Two separate online-status fields exist: this String and the int onlineStatus below. Setting
     * one does not update the other, so code must read the one its source fills.
     */
    private String           server_status;//老师在线状态
    private int              onlineStatus;//老师在线状态
    private int              queueCount; //排队人数
    /**
     * Nested entity for the teaching video; getTutorCase returns the same reference that was set.
     */
    private TeacherPlayerEntity     tutorCase;//教学视频
    public TeacherPlayerEntity getTutorCase() {
        return tutorCase;
    }

    public void setTutorCase(TeacherPlayerEntity tutorCase) {
        this.tutorCase = tutorCase;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public void setQueueCount(int queueCount) {
        this.queueCount = queueCount;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public long getStuLeftTimesCard() {
        return stuLeftTimesCard;
    }

    public void setStuLeftTimesCard(long stuLeftTimesCard) {
        this.stuLeftTimesCard = stuLeftTimesCard;
    }

    public String getServer_status() {
        return server_status;
    }

    public void setServer_status(String server_status) {
        this.server_status = server_status;
    }

    public String getTutorCaseImg() {
        return tutorCaseImg;
    }

    public void setTutorCaseImg(String tutorCaseImg) {
        this.tutorCaseImg = tutorCaseImg;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getLifeShow() {
        return lifeShow;
    }

    public void setLifeShow(String lifeShow) {
        this.lifeShow = lifeShow;
    }

    public String getStyleShow() {
        return styleShow;
    }

    public void setStyleShow(String styleShow) {
        this.styleShow = styleShow;
    }

    public int getTutorCount() {
        return tutorCount;
    }

    public void setTutorCount(int tutorCount) {
        this.tutorCount = tutorCount;
    }

    public int getTutorPeopleNum() {
        return tutorPeopleNum;
    }

    public void setTutorPeopleNum(int tutorPeopleNum) {
        this.tutorPeopleNum = tutorPeopleNum;
    }

    public String getGoodEvaluateRating() {
        return goodEvaluateRating;
    }

    public void setGoodEvaluateRating(String goodEvaluateRating) {
        this.goodEvaluateRating = goodEvaluateRating;
    }

    public String getEvaluateRatingChange() {
        return evaluateRatingChange;
    }

    public void setEvaluateRatingChange(String evaluateRatingChange) {
        this.evaluateRatingChange = evaluateRatingChange;
    }

    public int getAuthenticateNum() {
        return authenticateNum;
    }

    public void setAuthenticateNum(int authenticateNum) {
        this.authenticateNum = authenticateNum;
    }

    public int getIsAuthenticate() {
        return isAuthenticate;
    }

    public void setIsAuthenticate(int isAuthenticate) {
        this.isAuthenticate = isAuthenticate;
    }

    public int getWorkedYear() {
        return workedYear;
    }

    public void setWorkedYear(int workedyear) {
        this.workedYear = workedyear;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImmediateImg() {
        return immediateImg;
    }

    public void setImmediateImg(String immediateImg) {
        this.immediateImg = immediateImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public List<ImmediateQuestionInfo> getImmediate() {
        return immediate;
    }

    public void setImmediate(List<ImmediateQuestionInfo> immediate) {
        this.immediate = immediate;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avgScore) {
        this.avg_score = avgScore;
    }

    public List<CaseInfo> getCase_question() {
        return case_question;
    }

    public void setCase_question(List<CaseInfo> case_question) {
        this.case_question = case_question;
    }

    public String getTitlepost() {
        return titlepost;
    }

    public void setTitlepost(String titlepost) {
        this.titlepost = titlepost;
    }

    public List<TeacherEvaluateDataObject> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<TeacherEvaluateDataObject> evaluate) {
        this.evaluate = evaluate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}

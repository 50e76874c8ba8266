/*
 * Carries the state of a teacher a student has invited: queue identifier, status code, queue
 * length, avatar path and the student's remaining unlimited-use vouchers. Each value has a plain
 * getter and setter with no checks.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/**
 * 老师在线状态
 * @Description：学生邀请的老师状态
 */
public class TeacherStatusDataObject extends BaseObject {


    private String queue_id;// 排队编号
    private int status; //老师状态
    private int queue_count; //老师排待回答问题队列长度
    private String imgurl; //老师头像
    /**
     * Held as an int, whereas TeacherDetailInfo stores the comparable stuLeftTimesCard count as a
     * long.
     */
    private int remain; //学生剩余无限量使用卷数量

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getQueue_id() {
        return queue_id;
    }

    public void setQueue_id(String queue_id) {
        this.queue_id = queue_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getQueue_count() {
        return queue_count;
    }

    public void setQueue_count(int queue_count) {
        this.queue_count = queue_count;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}

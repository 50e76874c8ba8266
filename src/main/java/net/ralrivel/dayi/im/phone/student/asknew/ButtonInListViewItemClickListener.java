package net.ralrivel.dayi.im.phone.student.asknew;

/**
 * Controller中继承此接口，以响应项中按钮的点击事件
 */

public interface ButtonInListViewItemClickListener {
    //定义接口方法，用于接收itemAdapter中的响应点击事件
    void startConnectTeacher(String teacherId, String imgurl);
}

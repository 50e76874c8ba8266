package net.ralrivel.dayi.im.phone.student.myquestion.model.adapter.objectentity;

/** 我的问题列表条目 */
public class MyQuestionEntity {
}

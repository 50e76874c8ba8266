package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

/** 问题详情页推荐的老师，与推荐老师列表项同形 */
public class QuestionDetailRecommendTeacher extends GetRecommendTeacherListDataObject {
}

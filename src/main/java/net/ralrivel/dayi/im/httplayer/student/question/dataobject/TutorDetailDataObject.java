/*
 * Read-only details of one session: teacher name, start and end times, two duration texts,
 * knowledge point, int hardLevel, status and isMark, evaluation level and content, a list of image
 * Strings, and a nested TeacherPlayerEntity holding the video.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

/** 一次辅导的详情 */
public class TutorDetailDataObject extends BaseObject {
	private String teacherName;
	private String startTime;
	private String endTime;
	/**
	 * Both durations are Strings, so sums or comparisons need parsing first.
	 */
	private String tutorTimeLong;
	private String costTimeLong;
	private String knowledgePoint;
	private int hardLevel;
	private int status;
	private int isMark;
	private String evaluationLevel;
	private String evaluationContent;
	/**
	 * getTutorImg returns this list itself, not a copy, so a caller that changes it changes this
	 * object.
	 */
	private List<String> tutorImg;
	private TeacherPlayerEntity tutorVideo;

	public String getTeacherName() {
		return teacherName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTutorTimeLong() {
		return tutorTimeLong;
	}

	public String getCostTimeLong() {
		return costTimeLong;
	}

	public String getKnowledgePoint() {
		return knowledgePoint;
	}

	public int getHardLevel() {
		return hardLevel;
	}

	public int getStatus() {
		return status;
	}

	public int getIsMark() {
		return isMark;
	}

	public String getEvaluationLevel() {
		return evaluationLevel;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public List<String> getTutorImg() {
		return tutorImg;
	}

	public TeacherPlayerEntity getTutorVideo() {
		return tutorVideo;
	}

	/**
	 * Same pattern as TextDisplayDataObject: it passes jsonstr and desKey to the base parser and
	 * casts the result, so callers get the concrete type without casting themselves.
	 */
	@Override
	public TutorDetailDataObject initWithJsonDesStr(String jsonstr, String desKey, boolean... returnObject) {
		return (TutorDetailDataObject) super.initWithJsonDesStr(jsonstr, desKey);
	}
}

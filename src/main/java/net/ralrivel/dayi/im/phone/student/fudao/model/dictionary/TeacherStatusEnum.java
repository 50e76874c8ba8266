/*
 * Maps the teacher status codes -1, 0, 1 and 2 to constants with display labels, read through the
 * IDictionary getters; parse turns a code back into a constant, and two helpers return all four
 * constants as lists.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.base.model.dictionary.IDictionary;

/**
 * 老师状态枚举
 *
 */

public enum TeacherStatusEnum implements IDictionary {
	/**
	 * 离线
	 */
	leave1(-1,"离线"),
	/**
	 * 离线
	 */
	leave2(0,"离线"),
	/**
	 * 空闲
	 */
	leisure(1,"空闲"),
	/**
	 * 忙碌
	 */
	busy(2,"辅导中");


	/**
	 * Status code returned by getValue; -1 and 0 both carry the offline label, so the label alone
	 * cannot tell leave1 from leave2.
	 */
	private int value;
	private String label;

	private TeacherStatusEnum(int value, String label) {
		this.value = value;
		this.label = label;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	/**
	 * 根据值解析状态，未知值返回null
	 *
	 * @param value
	 * @return
	 */
	public static TeacherStatusEnum parse(int value) {
		TeacherStatusEnum result = null;
		// A code outside -1 to 2, for example 3, matches no case and leaves result null, so
		// callers must check for null.
		switch (value) {
			case -1:
				result = TeacherStatusEnum.leave1;
				break;
			case 0:
				result = TeacherStatusEnum.leave2;
				break;
			case 1:
				result = TeacherStatusEnum.leisure;
				break;
			case 2:
				result = TeacherStatusEnum.busy;
				break;
		}
		return result;
	}

	/**
	 * Builds a new mutable list in declaration order on each call, so callers may change it
	 * freely.
	 */
	public static List<TeacherStatusEnum> getPrimarySbujects() {
		List<TeacherStatusEnum> result = new ArrayList<TeacherStatusEnum>();
		result.add(TeacherStatusEnum.leave1);
		result.add(TeacherStatusEnum.leave2);
		result.add(TeacherStatusEnum.leisure);
		result.add(TeacherStatusEnum.busy);
		return result;
	}


	/**
	 * 获取所有枚举值
	 *
	 * @return
	 */
	public static List<TeacherStatusEnum> getEnumValues() {
		// values() yields a fresh array; Arrays.asList wraps it as a fixed-size list, so set works
		// but add or remove throws UnsupportedOperationException.
		return Arrays.asList(TeacherStatusEnum.values());
	}

}

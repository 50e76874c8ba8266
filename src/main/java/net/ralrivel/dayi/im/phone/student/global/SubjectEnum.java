/*
 * Maps the nine school subjects between string codes "1" to "9" and their Chinese labels.
 */
package net.ralrivel.dayi.im.phone.student.global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum SubjectEnum {
	YW("1", "语文"),
	SX("2", "数学"),
	SW("3", "生物"),
	HX("4", "化学"),
	WL("5", "物理"),
	LS("6", "历史"),
	DL("7", "地理"),
	YY("8", "英语"),
	ZZ("9", "政治");
	private static Map<String, SubjectEnum> cacheItems = null;
	static {
		cacheItems = new HashMap<String, SubjectEnum>();
		List<SubjectEnum> list = getEnumValues();
		for (SubjectEnum en : list) {
			cacheItems.put(en.getCode(), en);
		}
	}
	private final String code;
	private final String label;	
	private SubjectEnum(String code, String label) {
		this.code = code;		
		this.label = label;		
	}
	public String getCode() {
		return code;
	}
	public String getLabel() {
		return label;
	}
	public static SubjectEnum parse(String code) {
		// Returns null for an unknown or null code. For example, "5" gives WL and "10" gives null.
		return cacheItems.get(code);
	}
	/**
	 * Does a linear scan by exact label match and throws IllegalArgumentException when nothing
	 * matches, null included. For example, "数学" gives SX.
	 */
	public static SubjectEnum parseFromLabel(String label){
		List<SubjectEnum> list = getEnumValues();
		SubjectEnum result = null;
		for (SubjectEnum en : list) {
			if(en.getLabel().equals(label)){
				result=en;
				break;
			}
		}
		if(result==null){
			throw new IllegalArgumentException("找不到学科："+label);
		}else{
			return result;
		}
	}
	public static List<SubjectEnum> getEnumValues() {
		return Arrays.asList(values());
	}
	
	@Override
	public String toString() {
		return label;
	}
}

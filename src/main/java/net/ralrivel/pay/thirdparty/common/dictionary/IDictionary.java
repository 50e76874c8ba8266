/*
 * Contract for a dictionary entry: an int code and a display label.
 */
package net.ralrivel.pay.thirdparty.common.dictionary;

/**
 * 字典项：编码与名称
 */
public interface IDictionary {
	int getValue();

	String getLabel();
}

/*
 * Checks whether a string is a currency amount with exactly two decimal places; main prints the
 * result for one sample.
 */
package net.ralrivel.pay.thirdparty.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {
	
	/**
	 * 
	 * <pre>
	 * 功能说明：判断是否为小数点后2位的货币
	 * </pre>
	 *
	 * @param validateStr
	 * @return
	 */
	public static boolean isDoubleDigitCurrency(String validateStr){
		// Requires one or more digits, a dot, then exactly two digits. "12.50" passes, while
		// "12.5" and ".50" fail.
		Pattern pattern = Pattern.compile("^(\\d+)[\\.](\\d){2}?$");
		Matcher matcher = pattern.matcher(validateStr);
		return matcher.matches();
		
	}
	
	
	public static void main(String[] args) {
		System.out.println(Validation.isDoubleDigitCurrency("1.02"));
	}

}

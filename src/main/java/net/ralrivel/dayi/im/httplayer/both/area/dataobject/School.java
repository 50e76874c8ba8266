/*
 * One school entry exposing only its read-only schoolname.
 */
package net.ralrivel.dayi.im.httplayer.both.area.dataobject;

public class School {
	private String schoolname;

	public String getSchoolname() {
		return schoolname;
	}
}

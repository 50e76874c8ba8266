/*
 * Read-only teacher record: tid, name, avatar and city as strings, a float good-evaluation rating
 * and an int tutor count, each zero or null until filled.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject;

public class BookDayiTeacher {
	private String tid;
	private String name;
	private String avatar;
	private String city;
	private float goodEvaluateRating;
	private int tutorCount;

	public String getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCity() {
		return city;
	}

	public float getGoodEvaluateRating() {
		return goodEvaluateRating;
	}

	public int getTutorCount() {
		return tutorCount;
	}
}

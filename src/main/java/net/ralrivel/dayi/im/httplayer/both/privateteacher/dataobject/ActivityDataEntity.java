/*
 * Read-only activity entry with a title, a web page address in h5Url and a forwardClass string.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

public class ActivityDataEntity {
	private String title;
	private String h5Url;
	private String forwardClass;

	public String getTitle() {
		return title;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getForwardClass() {
		return forwardClass;
	}
}

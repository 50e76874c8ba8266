/*
 * Read-only advert holding an images string and an int client_type, which defaults to 0.
 */
package net.ralrivel.dayi.im.httplayer.both.home.dataobject;

/** 广告，client_type 为 3 时只在 iOS 显示 */
public class AdvertDataObject {
	private String images;
	private int client_type;

	public String getImages() {
		return images;
	}

	public int getClient_type() {
		return client_type;
	}
}

/*
 * Pairs a draw-image packet with the cache key string for its image; both start null and are only
 * stored and returned by the accessors.
 */
package net.ralrivel.dayi.whiteboard.components.common;

/**
 * 页面缓存的图片信息：贴图包和图片缓存键。
 */
public class ImageInfo {
	private DrawImagePacket drawImagePacket;
	private String cachePath;

	public DrawImagePacket getDrawImagePacket() {
		return drawImagePacket;
	}

	public void setDrawImagePacket(DrawImagePacket drawImagePacket) {
		this.drawImagePacket = drawImagePacket;
	}

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}
}

/*
 * FrameLayout for a whiteboard page that keeps, per page number, a list of pen packets and a list
 * of image infos, so a page's content outlives the child views that show it. addView files a
 * TuyaView's packet list under the current page number, so callers set that number before adding
 * the view. recyclePage tears down the children and leaves both caches untouched. Lookups for a
 * page that was never cached return null.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.whiteboard.components.common.BitmapRecycler;
import net.ralrivel.dayi.whiteboard.components.common.DrawImagePacket;
import net.ralrivel.dayi.whiteboard.components.common.ImageInfo;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;

public class PageView extends FrameLayout {
	/**
	 * Keyed by page number; a value may be the same list object that a TuyaView's getmPackets
	 * returned, so changes made to that list are seen here.
	 */
	private Map<Integer, List<PenPacket>> pageNumPacketsMap;
	/**
	 * Keyed by page number; updateImageInfo never adds more than one entry per list.
	 */
	private Map<Integer, List<ImageInfo>> pageNumImageMap;
	private int currentPageNum;
	/**
	 * Stored values with getters and setters only; nothing in this class applies them.
	 */
	private float imageScaleX;
	private float imageScaleY;

	public PageView(Context context) {
		super(context);
		init();
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("UseSparseArrays")
	private void init() {
		pageNumPacketsMap = new HashMap<Integer, List<PenPacket>>();
		pageNumImageMap = new HashMap<Integer, List<ImageInfo>>();
	}

	public void createPagePacketCache(int pageNum) {
		// A new list is made only when the page has no entry or maps to null, so an existing list
		// keeps its packets.
		if (!pageNumPacketsMap.containsKey(pageNum) || pageNumPacketsMap.get(pageNum) == null) {
			pageNumPacketsMap.put(pageNum, new ArrayList<PenPacket>());
		}
	}

	public void createPageImageCache(int pageNum) {
		if (!pageNumImageMap.containsKey(pageNum) || pageNumImageMap.get(pageNum) == null) {
			pageNumImageMap.put(pageNum, new ArrayList<ImageInfo>());
		}
	}

	public void createPageCache(int pageNum) {
		createPagePacketCache(pageNum);
		createPageImageCache(pageNum);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// when the mTuyaView is added, put its mPackets cache in to
		// pageNumPacketsMap
		if (child instanceof TuyaView && !pageNumPacketsMap.containsKey(this.currentPageNum)) {
			TuyaView tuyaTemp = (TuyaView) child;
			pageNumPacketsMap.put(this.currentPageNum, (tuyaTemp.getmPackets()));
		}
	}

	/**
	 * Each page keeps just one ImageInfo; only the first one is stored.
	 * 
	 * @param drawImagePacket
	 */
	public void updateImageInfo(int pageIndex, DrawImagePacket drawImagePacket, String cachePath) {

		// Creating a missing page first means the lookup below never returns null.
		if (pageNumImageMap.get(pageIndex) == null) {
			createPageImageCache(pageIndex);
		}

		List<ImageInfo> imageInfos = pageNumImageMap.get(pageIndex);
		// Later calls for a page that already has an entry change nothing, even when they pass a
		// different packet or cachePath.
		if (imageInfos.isEmpty()) {
			ImageInfo iif = new ImageInfo();
			iif.setDrawImagePacket(drawImagePacket);
			iif.setCachePath(cachePath);
			imageInfos.add(iif);
		}
	}

	/**
	 * recycle dependent on BitmapRecycler.java make sure to do every single
	 * recycle work! and so cautions please!!!
	 */
	public void recyclePage() {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child must implement BitmapRecycler.RecycleAble, otherwise the cast throws
			// ClassCastException before removeAllViews runs.
			BitmapRecycler.RecycleAble rca = (BitmapRecycler.RecycleAble) this.getChildAt(i);
			rca.recycle();
		}
		// Only the views go; both page caches keep their entries.
		this.removeAllViews();
	}

	public List<PenPacket> getPagePacketsCache(int pageNum) {
		// Null for a page that was never cached.
		return pageNumPacketsMap.get(pageNum);
	}

	public List<ImageInfo> getPageImageInfoCache(int pageNum) {
		return pageNumImageMap.get(pageNum);
	}

	public TuyaView getTuyaView() {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// The first matching child wins; null when none is attached, for example after
			// recyclePage.
			if (this.getChildAt(i) instanceof TuyaView) {
				return (TuyaView) this.getChildAt(i);
			}
		}
		return null;
	}

	public TouchScaleImageView getTouchScaleImageView() {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (this.getChildAt(i) instanceof TouchScaleImageView) {
				return (TouchScaleImageView) this.getChildAt(i);
			}
		}
		return null;
	}

	public float getImageScaleY() {
		return imageScaleY;
	}

	public void setImageScaleY(float imageScaleY) {
		this.imageScaleY = imageScaleY;
	}

	public float getImageScaleX() {
		return imageScaleX;
	}

	public void setImageScaleX(float imageScaleX) {
		this.imageScaleX = imageScaleX;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	/**
	 * Changing the page moves no cache; it only changes which key addView uses next.
	 */
	public void setCurrentPageNum(int currentPageNum) {
		this.currentPageNum = currentPageNum;
	}

}

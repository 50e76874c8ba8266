/*
 * Address-book contact built once with a name, mobile, sort key and icon. Only the checked flag
 * changes afterwards, starting as false, so selection can change without rebuilding entries.
 */
package net.ralrivel.dayi.im.httplayer.both.invitation.dataobject;

import android.graphics.drawable.Drawable;

/** 通讯录联系人 */
public class ContactEntity {
	private String realName;
	private String mobile;
	/**
	 * Kept exactly as given; any ordering by it is left to callers.
	 */
	private String sortKey;
	private Drawable drawableIcon;
	private boolean checked;

	public ContactEntity(String realName, String mobile, String sortKey, Drawable drawableIcon) {
		this.realName = realName;
		this.mobile = mobile;
		this.sortKey = sortKey;
		this.drawableIcon = drawableIcon;
	}

	public String getRealName() {
		return realName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSortKey() {
		return sortKey;
	}

	public Drawable getDrawableIcon() {
		return drawableIcon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

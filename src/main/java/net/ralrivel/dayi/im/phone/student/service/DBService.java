/*
 * Reads phone numbers from the device contacts provider and turns each into a ContactEntity
 * holding the display name, the cleaned number, an index letter and the contact photo. The query
 * is ordered by the provider's primary sort key. A photo is loaded once for each number row.
 */
package net.ralrivel.dayi.im.phone.student.service;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.ContactEntity;

/**
 * 设备数据查询：手机通讯录
 */
public class DBService {

	/**
	 * 通讯录中有手机号的联系人，按排序字母排列；排序key是排序串的首字母（非字母为#）。无权限时为空表
	 */
	public static List<ContactEntity> findDeviceContacts(Activity activity) {
		List<ContactEntity> list = new ArrayList<ContactEntity>();
		String[] columns = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY};
		try {
			Cursor c = activity.getContentResolver().query(Phone.CONTENT_URI, columns, null, null, Phone.SORT_KEY_PRIMARY);
			if (c == null) {
				return list;
			}
			try {
				while (c.moveToNext()) {
					// Keeps only digits and '+'; for example '(010) 555-12' becomes '01055512'. A
					// row left with no characters is skipped.
					String mobile = c.getString(2) == null ? "" : c.getString(2).replaceAll("[^0-9+]", "");
					if (mobile.length() == 0) {
						continue;
					}
					String sort = c.getString(3) == null ? "" : c.getString(3).trim();
					// The index letter is the upper-cased first character of the sort key when it
					// falls in A–Z, and '#' otherwise. For example 'smith' gives 'S', and '3com'
					// or an empty key gives '#'.
					char first = sort.length() == 0 ? '#' : Character.toUpperCase(sort.charAt(0));
					String key = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
					// A contact with several numbers yields one entry per number, and each entry
					// loads the same photo again.
					list.add(new ContactEntity(c.getString(1), mobile, key, photo(activity, c.getLong(0))));
				}
			} finally {
				c.close();
			}
		} catch (SecurityException noPermission) {
			// Anything already added is dropped, so a permission failure never returns a partial
			// list.
			list.clear();
		}
		return list;
	}

	private static Drawable photo(Activity activity, long contactId) {
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(),
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
		// Returns null when the contact has no photo stream.
		return in == null ? null : Drawable.createFromStream(in, null);
	}
}

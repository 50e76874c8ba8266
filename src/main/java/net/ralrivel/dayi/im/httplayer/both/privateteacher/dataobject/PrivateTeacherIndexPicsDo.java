/*
 * Response object holding a list of address strings; getUrlList returns that list itself, which is
 * null when it was never filled.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class PrivateTeacherIndexPicsDo extends BaseObject {
	private List<String> urlList;

	public List<String> getUrlList() {
		return urlList;
	}
}

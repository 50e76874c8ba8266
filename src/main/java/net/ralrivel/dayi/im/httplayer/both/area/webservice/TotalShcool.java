/*
 * Response object wrapping a list of School entries; getList returns the stored list itself, which
 * is null when it was never filled.
 */
package net.ralrivel.dayi.im.httplayer.both.area.webservice;

import com.wellevio.lib.network.baseobject.json.BaseObject;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.School;

import java.util.List;

/** 学校列表 */
public class TotalShcool extends BaseObject {
	private List<School> list;

	public List<School> getList() {
		return list;
	}
}

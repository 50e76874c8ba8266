/*
 * Request object for asking for a private teacher, holding uid, tid, name, phone and subject as
 * write-only strings. Here subject is a string, while PrivateTutorDo in this package stores
 * subject as an int.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class RequestPrivateTeacherParams extends BaseObject {
	private String uid;
	private String tid;
	private String name;
	private String phone;
	private String subject;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}

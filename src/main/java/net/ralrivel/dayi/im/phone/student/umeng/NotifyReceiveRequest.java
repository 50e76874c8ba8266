package net.ralrivel.dayi.im.phone.student.umeng;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** add_click_num 请求：被点击的推送 id */
class NotifyReceiveRequest extends BaseObject {
	private String pushId;

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
}

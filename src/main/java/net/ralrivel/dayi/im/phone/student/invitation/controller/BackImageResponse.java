/*
 * Holds the image address that GetBackImageService decrypts from the server's data payload into
 * this type.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class BackImageResponse extends BaseObject{

	public String bgImage;//图片地址

	
	public BackImageResponse() {
	}


	public String getBgImage() {
		return bgImage;
	}


	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	
}

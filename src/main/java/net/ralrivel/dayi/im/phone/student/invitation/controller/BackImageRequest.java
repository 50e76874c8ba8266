/*
 * Empty request body for the background-image call; GetBackImageService sets its act and
 * serializes it with the inherited methods.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import com.wellevio.lib.network.baseobject.json.BaseObject;

class BackImageRequest extends BaseObject{
	
	public BackImageRequest(){
		
	}
}

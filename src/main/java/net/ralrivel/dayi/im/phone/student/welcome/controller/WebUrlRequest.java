/*
 * Request body with no fields of its own; act comes from BaseObject.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import com.wellevio.lib.network.baseobject.json.BaseObject;

class WebUrlRequest extends BaseObject {
}

/*
 * Removes the isHttpLogined entry from the host's value pool and returns false. The argument form
 * does nothing.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Start_Logout extends AbstractFunCall {

	@Override
	public boolean excute() {
		host.valuePool.remove("isHttpLogined");
		return false;
	}

	@Override
	public boolean excute(Object msg) {
		return false;
	}

}

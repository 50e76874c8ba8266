/*
 * Removes the isLogined entry, so the next Loop_TryLogin run treats the session as not logged in.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Start_removeLoginMark extends AbstractFunCall {

	@Override
	public boolean excute() {
		host.valuePool.remove("isLogined");
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

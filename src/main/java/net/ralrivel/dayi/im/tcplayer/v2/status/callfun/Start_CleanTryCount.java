/*
 * Sets tryConnectCount back to zero, so Loop_AddTryCount keeps the connector address for three
 * more attempts.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Start_CleanTryCount extends AbstractFunCall {

	@Override
	public boolean excute() {
		host.valuePool.put("tryConnectCount", 0);
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

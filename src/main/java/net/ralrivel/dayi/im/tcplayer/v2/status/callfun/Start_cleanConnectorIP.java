/*
 * Removes connectorIp and connectorPort from the host's value pool, so Loop_IsGetConnectorIp
 * returns true until both are stored again.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Start_cleanConnectorIP extends AbstractFunCall {

	@Override
	public boolean excute() {
		host.valuePool.remove("connectorIp");
		host.valuePool.remove("connectorPort");
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

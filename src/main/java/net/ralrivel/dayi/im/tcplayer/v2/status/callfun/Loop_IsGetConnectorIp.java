/*
 * Returns true when either the connectorIp or the connectorPort entry in the host's value pool is
 * missing, and false only when both are present.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Loop_IsGetConnectorIp extends AbstractFunCall {

	@Override
	public boolean excute() {
		String connectorIp = (String) host.valuePool.get("connectorIp");
		Integer connectorPort = (Integer) host.valuePool.get("connectorPort");
		if (connectorIp == null || connectorPort == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

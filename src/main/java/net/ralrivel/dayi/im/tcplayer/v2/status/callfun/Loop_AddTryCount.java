/*
 * Adds one to the connect-attempt counter in the host's shared value pool and stores it back. Once
 * the count passes three, it drops the stored connector address. It then asks NetworkAPI to check
 * the connection status again.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Loop_AddTryCount extends AbstractFunCall {

	private static final String excKey = "tryConnectCount";

	@Override
	public boolean excute() {
		if (!host.valuePool.containsKey(excKey)) {
			host.valuePool.put(excKey, 0);
		}
		Integer tryConnectCount = (Integer) host.valuePool.get(excKey);
		tryConnectCount++;
		host.valuePool.remove(excKey);
		host.valuePool.put(excKey, tryConnectCount);
		// Starting from an absent counter, the fourth call stores 4 and is the first to clear the
		// address, after which Loop_IsGetConnectorIp returns true.
		if (tryConnectCount > 3) {
			host.valuePool.remove("connectorIp");
			host.valuePool.remove("connectorPort");
		}
		NetworkAPI.getInstance().checkStatus();
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

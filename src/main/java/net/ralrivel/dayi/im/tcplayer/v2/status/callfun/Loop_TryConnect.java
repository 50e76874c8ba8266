/*
 * Holds a fixed address. On each run, if NetworkAPI reports no connection to that address, it
 * starts one and returns false; it returns true only once a connection is reported.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Loop_TryConnect extends AbstractFunCall {

	private String ip;
	private int port;

	public Loop_TryConnect(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	@Override
	public boolean excute() {
		// A connection started here is not awaited, so a later run is needed to see true.
		if (!NetworkAPI.getInstance().isConnected(ip, port)) {
			NetworkAPI.getInstance().connect(ip, port);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

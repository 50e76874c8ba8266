/*
 * Callback that BnsIoHandler calls with each non-duplicate reply for a registered command.
 */
package com.ralrivel.dayi.tcplayer.conn;

import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;

public interface OnReceiveCmdListener {
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) ;
}

/*
 * When the host's value pool holds no true isLogined mark and has a user name, password and device
 * token, it sends a login request. It then resends the packets still waiting in NetworkAPI's wait
 * pool. It returns true on every path, so the result does not show whether a request was sent.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import java.util.List;

import net.ralrivel.dayi.im.tcplayer.data.ProtocolBuffers;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacketPool;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Loop_TryLogin extends AbstractFunCall {

	@Override
	public boolean excute() {
		// A missing isLogined entry is treated as not logged in.
		Boolean isLogined = (Boolean) host.valuePool.get("isLogined");
		if (isLogined == null) {
			isLogined = false;
		}
		if (!isLogined) {
			String userName = (String) host.valuePool.get("userName");
			String password = (String) host.valuePool.get("password");
			String deviceToken = (String) host.valuePool.get("deviceToken");

			// If any of the three values is null, nothing is sent and the wait pool is not
			// checked.
			if (userName != null && password != null && deviceToken != null) {
				ProtocolBuffers.LoginReq.Builder builder = ProtocolBuffers.LoginReq.newBuilder();
				builder.setUserName(userName);
				builder.setPlatform("android");
				builder.setDeviceToken(deviceToken);
				ProtocolBuffers.LoginReq loginReq = builder.build();
				DataPacket_v2 packet = new DataPacket_v2(true);
				packet.setCommandId((short) 7);
				packet.setData(loginReq.toByteArray());
				NetworkAPI.getInstance().realSend(packet);
				checkWaitForResPacketPool();
			}

		}
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

	/**
	 * Fetches waiting packets with 10L, resends each one and raises its try count. The serial id
	 * is passed to responseWaitForResPacketPool once the count exceeds three, as in
	 * Loop_ForegroundHeartBeat.
	 */
	public void checkWaitForResPacketPool() {
		List<DataPacketPool.DataPacketExtend> l = NetworkAPI.getInstance()
				.iteratorWaitForResPacketPool(10L);
		for (int i = 0; i < l.size(); i++) {
			DataPacketPool.DataPacketExtend dd = l.get(i);
			DataPacket_v2 pack = dd.getDataPacket();
			NetworkAPI.getInstance().realSend(dd.getDataPacket());
			dd.setTryCount(dd.getTryCount() + 1);
			if (dd.getTryCount() > 3) {
				NetworkAPI.getInstance().responseWaitForResPacketPool(
						pack.getSerialId());
			}
		}
	}

}

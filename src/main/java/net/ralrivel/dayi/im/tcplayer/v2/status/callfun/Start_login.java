/*
 * Sends one login request built from the user name and device token in the host's value pool.
 * Unlike Loop_TryLogin, it does not check isLogined first and does not resend waiting packets.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.data.ProtocolBuffers;
import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.CommandList;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Start_login extends AbstractFunCall {

	@Override
	public boolean excute() {
		String userName = (String) host.valuePool.get("userName");
		String password = (String) host.valuePool.get("password");
		String deviceToken = (String) host.valuePool.get("deviceToken");

		// Protobuf builders throw NullPointerException when a string setter is given null, so
		// userName and deviceToken must already be in the pool before this runs.
		ProtocolBuffers.LoginReq.Builder builder = ProtocolBuffers.LoginReq.newBuilder();
		builder.setUserName(userName);
		builder.setDeviceToken(deviceToken);
		builder.setPlatform("android");
		builder.setRole("student");
		ProtocolBuffers.LoginReq loginReq = builder.build();

		// Compression, encryption and version are each set to zero, and the command id comes from
		// CommandList.loginToConnectorReq.
		DataPacket_v2 packet = new DataPacket_v2(true);
		packet.setIsCompress((byte) 0x00);
		packet.setIsEncryption((byte) 0x00);
		packet.setVersion((byte) 0x00);
		packet.setCommandId(CommandList.loginToConnectorReq);
		packet.setData(loginReq.toByteArray());

		NetworkAPI.getInstance().realSend(packet);
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

}

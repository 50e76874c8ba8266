/*
 * The constructor fixes both values and there are no setters, so the pair can only be read after
 * it is built.
 */
package net.ralrivel.dayi.im.httplayer.student.tcp.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/**
 * TCP 连接服务器的地址和端口
 */
public class IpPortPair extends BaseObject {
	private String serviceIp;
	private String servicePort;

	public IpPortPair(String serviceIp, String servicePort) {
		this.serviceIp = serviceIp;
		this.servicePort = servicePort;
	}

	public String getServiceIp() {
		return serviceIp;
	}

	public String getServicePort() {
		return servicePort;
	}

	/**
	 * Joins the two values as host:port; for example, "host" and "8080" give "host:8080", and a
	 * null value prints as "null".
	 */
	@Override
	public String toString() {
		return serviceIp + ":" + servicePort;
	}
}

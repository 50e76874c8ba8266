/*
 * Background connected state with priority 2 and a sleep time of 3 * 60 * 1000 = 180000. check()
 * always returns false and executeWithData ignores every command.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;

/**
 * 后台连接到了connector
 */
public class BackgroundConnectedToConnector extends AbstractBaseStatusClass {

	public BackgroundConnectedToConnector() {
		super();

		// 三分钟唤醒一次
		this.sleepTime = 3 * 60 * 1000;

		this.priority = 2;
	}

	public boolean check() {
		return false;
	}

	@Override
	public void executeWithData(short commandID, Object obj) {

	}

}

/*
 * CommandRouter calls this with a packet rebuilt as the registered class, or with null if that
 * failed.
 */
package net.ralrivel.dayi.im.tcplayer.cmdmanager;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public interface ICommandExecutor {
    public void executeWithData(DataPacket dataPacket);
}

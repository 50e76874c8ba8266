package net.ralrivel.dayi.im.tcplayer.v2.cmdmanager;

/**
 * Callback that CommandRouter invokes with a command id and its decoded payload.
 */
public interface ICommandExecutor {
    public void executeWithData(short cmdId, Object datas);
}

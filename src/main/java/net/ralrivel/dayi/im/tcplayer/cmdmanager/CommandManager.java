/*
 * Keeps the command executors registered for each TCP command id, keyed again by the executor's
 * class name. Each entry pairs the executor with the DataPacket subclass to build for it.
 * Registering an executor whose class is already registered for that id replaces the older one, so
 * a command has at most one executor per class. Register and unregister hold this object's lock.
 * getCommandExecutor does not, and it returns the live inner map, which is why CommandRouter
 * copies it under the same lock. Unregistering leaves an emptied inner map, so a lookup then
 * yields an empty map rather than null.
 */
package net.ralrivel.dayi.im.tcplayer.cmdmanager;

import java.util.HashMap;

public class CommandManager {

    private HashMap<Short,HashMap<String,CommandExecutorExtend>> executorList = new HashMap<Short, HashMap<String, CommandExecutorExtend>>();
    /**
     * cls must have a constructor taking byte[], since CommandRouter builds packets through it.
     */
    public synchronized void registerCMD(short commandType, ICommandExecutor ICommandExecutor, Class<?> cls) {
        HashMap<String,CommandExecutorExtend> commandExecutorExtendMap=null;
        if(executorList.containsKey(commandType)) {
            commandExecutorExtendMap = executorList.get(commandType);
            if (commandExecutorExtendMap.containsKey(ICommandExecutor.getClass().getName())) {
                commandExecutorExtendMap.remove(ICommandExecutor.getClass().getName());
            }

        }
        else {
            commandExecutorExtendMap = new HashMap<String, CommandExecutorExtend>();
            executorList.put(commandType,commandExecutorExtendMap);
        }
        CommandExecutorExtend commandExecutorExtend = new CommandExecutorExtend();
        commandExecutorExtend.setiCommandExecutor(ICommandExecutor);
        commandExecutorExtend.setClassType(cls);
        commandExecutorExtendMap.put(ICommandExecutor.getClass().getName(), commandExecutorExtend);
    }

    /**
     * Does nothing when the command id or the executor's class was never registered.
     */
    public synchronized void unRegisterCMD(short commandType, ICommandExecutor ICommandExecutor) {
        if(executorList.containsKey(commandType)) {
            HashMap<String,CommandExecutorExtend> commandExecutorExtendMap = executorList.get(commandType);
            if (commandExecutorExtendMap.containsKey(ICommandExecutor.getClass().getName())) {
                commandExecutorExtendMap.remove(ICommandExecutor.getClass().getName());
            }

        }
    }

    public HashMap<String,CommandExecutorExtend> getCommandExecutor(short commandType) {
        // Null only for a command id that never had an executor registered.
        return executorList.containsKey(commandType)?executorList.get(commandType):null;
    }
}

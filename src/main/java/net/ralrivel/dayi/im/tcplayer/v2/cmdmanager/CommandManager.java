/*
 * Keeps a registry of command executors, keyed first by command id and then by each executor's
 * class name, together with the class used to parse that command's payload. Register and
 * unregister are synchronized on the manager. CommandRouter reads a per-id map through
 * getCommandExecutor and copies it while holding that same lock.
 */
package net.ralrivel.dayi.im.tcplayer.v2.cmdmanager;

import java.util.HashMap;

public class CommandManager {
    /**
     * The inner key is the executor's runtime class name, so each command id holds at most one
     * executor per class.
     */
    private HashMap<Short, HashMap<String, CommandExecutorExtend>> executorList = new HashMap<>();

    public synchronized void registerCMD(short cmdId, ICommandExecutor iCommandExecutor, Class<?> classType) {

        HashMap<String, CommandExecutorExtend> commandExecutorExtendMap;

        if(executorList.containsKey(cmdId)){
            commandExecutorExtendMap = executorList.get(cmdId);
            // Registering another instance of an already registered class replaces the earlier
            // entry rather than adding a second one.
            if(commandExecutorExtendMap.containsKey(iCommandExecutor.getClass().getName())){
                commandExecutorExtendMap.remove(iCommandExecutor.getClass().getName());
            }
        }
        else{
            commandExecutorExtendMap = new HashMap<>();
            executorList.put(cmdId, commandExecutorExtendMap);
        }

        CommandExecutorExtend commandExecutorExtend = new CommandExecutorExtend();
        commandExecutorExtend.setiCommandExecutor(iCommandExecutor);
        commandExecutorExtend.setClassType(classType);
        commandExecutorExtendMap.put(iCommandExecutor.getClass().getName(),commandExecutorExtend);

    }

    public synchronized void unRegisterCMD(short cmdId, ICommandExecutor iCommandExecutor) {
        if(executorList.containsKey(cmdId)){
            HashMap<String, CommandExecutorExtend> commandExecutorExtendMap = executorList.get(cmdId);
            if(commandExecutorExtendMap.containsKey(iCommandExecutor.getClass().getName())){
                commandExecutorExtendMap.remove(iCommandExecutor.getClass().getName());
            }
        }
    }

    /**
     * Not synchronized, and it hands back the live inner map, not a copy. Returns null for an id
     * that was never registered, and an empty map once all of that id's executors were
     * unregistered.
     */
    public HashMap<String,CommandExecutorExtend> getCommandExecutor(short cmdId){
        if(executorList.containsKey(cmdId)){
            return executorList.get(cmdId);
        }
        else{
            return null;
        }
    }

}

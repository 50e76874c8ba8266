/*
 * Dispatches each decoded DataPacket_v2 to every executor registered for its command id in a
 * CommandManager. Heartbeat packets are handed over as the raw packet. For any other command, the
 * payload is first parsed by calling the static parseFrom(byte[]) of the class registered
 * alongside the executor, and the parsed object is passed on.
 */
package net.ralrivel.dayi.im.tcplayer.v2.cmdmanager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;

public class CommandRouter {
    private CommandManager commandManager;

    public CommandRouter(CommandManager commandManager) {
        this.commandManager = commandManager;
    }

    public void routerDataPacket(DataPacket_v2 dataPacket){
        short cmdId = dataPacket.getCommandId();

        HashMap<String,CommandExecutorExtend> commandExecutorMap = this.commandManager.getCommandExecutor(cmdId);
        // Both null (never registered) and an empty map (all executors removed) drop the packet
        // without any call.
        if(commandExecutorMap != null && commandExecutorMap.size() > 0)
        {
            // The copy is taken under the manager's lock, which its register and unregister hold.
            synchronized (this.commandManager) {
                commandExecutorMap = new HashMap<String,CommandExecutorExtend>(commandExecutorMap);
            }
            // Iterating the copy means a handler that registers or unregisters during dispatch
            // cannot break this loop with a ConcurrentModificationException.
            Iterator<Map.Entry<String,CommandExecutorExtend>> iter  = commandExecutorMap.entrySet().iterator();
            while(iter.hasNext())
            {
                Map.Entry<String,CommandExecutorExtend> entry = iter.next();
                CommandExecutorExtend commandExecutorExtend = entry.getValue();
                ICommandExecutor iCommandExecutor = commandExecutorExtend.getiCommandExecutor();
                Class<?> classType = commandExecutorExtend.getClassType();

                Object parsedData = null;
                // Both heartbeat ids skip parsing, so their executors receive the DataPacket_v2
                // itself rather than a parsed object.
                if(cmdId != CommandList.heartReq && cmdId != CommandList.heartRes)
                {
                    //利用反射 获得对应的解析类，然后解析数据包中的protobuf字节
                    try{
                        Class<?> reflectClass = Class.forName(classType.getName());
                        Method parseFrom = reflectClass.getMethod("parseFrom", byte[].class);//获得方法
                        // If the lookup or invocation throws, the trace is printed and parsedData
                        // stays null, and the executor below is still called, with null.
                        parsedData = parseFrom.invoke(null,dataPacket.getData()); //取得静态类时，obj可以为null
                    }
                    catch (NoSuchMethodException ex) {
                        ex.printStackTrace();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    //调用对应命令 监听者的处理方法
                    iCommandExecutor.executeWithData(cmdId, parsedData);

                }
                else {
                    //调用对应命令 监听者的处理方法
                    iCommandExecutor.executeWithData(cmdId, dataPacket);
                }

            }
        }
    }

}

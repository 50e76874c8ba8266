/*
 * Dispatches a received DataPacket to every executor registered for its command id. For each
 * executor it builds a fresh packet of the registered class through that class's byte[]
 * constructor, fed with the packet's regenerated bytes. For example, a packet with command id 4
 * (cmd_penpacket_req), registered with PenPacketReqDataObject, reaches its executor as a
 * PenPacketReqDataObject with its PenPacket already parsed. Executors run on the calling thread,
 * in HashMap order rather than registration order.
 */
package net.ralrivel.dayi.im.tcplayer.cmdmanager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class CommandRouter {
    private CommandManager commandManager;

    public CommandRouter(CommandManager commandManager)
    {
        this.commandManager = commandManager;
    }

    public void routerDataPacket(DataPacket dataPacket) {
        short commandType = dataPacket.getCommandId();
        HashMap<String,CommandExecutorExtend> commandExecutorMap=commandManager.getCommandExecutor(commandType);
        // With no executors for the id, the packet is silently dropped.
        if(commandExecutorMap != null && commandExecutorMap.size() > 0) {
            // The copy is taken under the manager's lock, which its register and unregister hold.
            synchronized (commandManager) {
                commandExecutorMap = new HashMap<String, CommandExecutorExtend>(commandExecutorMap);
            }
            Iterator<Map.Entry<String, CommandExecutorExtend>> iter = commandExecutorMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, CommandExecutorExtend> entry = iter.next();
                CommandExecutorExtend commandExecutorExtend = entry.getValue();
                ICommandExecutor iCommandExecutor = commandExecutorExtend.getiCommandExecutor();
                Class<?> cls = commandExecutorExtend.getClassType();
                DataPacket returnObj = null;
                try {
                    // The class is looked up again by name before its byte[] constructor is
                    // fetched.
                    Class<?> cl = Class.forName(cls.getName());
                    //获取Class实例的指定有参构造方法   
                    Constructor<?> constructor = cl.getDeclaredConstructor(byte[].class);
                    //取消Java语言访问检查  
                    constructor.setAccessible(true);
                    // The bytes are regenerated for each executor, so each one parses its own
                    // copy.
                    returnObj =(DataPacket)constructor.newInstance(new Object[]{dataPacket.GenerateBytePacket()});
                }
                catch (NoSuchMethodException e) {e.printStackTrace();}
                catch (Exception e) {e.printStackTrace();}
                // If construction failed, the exception is only printed and the executor is still
                // called, with null.
                iCommandExecutor.executeWithData(returnObj);
            }
        }
    }
}

/*
 * Holds two packet stores: a FIFO of packets kept while offline, and a map of sent packets
 * awaiting a response, keyed by serial id and stamped with the time they were added. A response
 * removes its entry by serial id. iteratorWaitForResPacketPool returns the entries that have
 * waited at least a given number of seconds, without removing them. Only the waiting map's methods
 * are synchronized.
 */
package net.ralrivel.dayi.im.tcplayer.v2.data;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataPacketPool {
    /**
     * Keyed by serial id, so adding a packet whose serial id is already waiting replaces the
     * earlier entry and resets its time and try count.
     */
    private HashMap<Short, DataPacketExtend> waitForResPacketPool = new HashMap<>();
    private List<DataPacket_v2> offlineDataPacketPool = new LinkedList<>();

    public void addToOfflinePacketPool(DataPacket_v2 dataPacket_v2){
        this.offlineDataPacketPool.add(dataPacket_v2);
    }

    public synchronized void addToWaitForResPacketPool(DataPacket_v2 dataPacket_v2){
        DataPacketExtend dataPacketExtend = new DataPacketExtend();
        dataPacketExtend.setDataPacket(dataPacket_v2);
        dataPacketExtend.setTryCount(0);
        Date date = new Date();
        dataPacketExtend.setAddTime(date.getTime());
        this.waitForResPacketPool.put(dataPacket_v2.getSerialId(),dataPacketExtend);
    }

    /**
     * Removes and returns the oldest queued packet, or null when the queue is empty, so callers
     * can drain it in insertion order by looping until null.
     */
    public DataPacket_v2 getPacketFromOfflinePacketPool(){
        DataPacket_v2 dataPacket;
        if(this.offlineDataPacketPool.size()>0)
        {
            dataPacket = this.offlineDataPacketPool.get(0);
            this.offlineDataPacketPool.remove(0);
        }
        else{
            dataPacket = null;
        }
        return dataPacket;
    }

    public synchronized void responseWaitForResPacketPool(short serialId){
        this.waitForResPacketPool.remove(serialId);
    }

    //迭代没有反馈的数据包 elapseTime 秒
    public synchronized List<DataPacketExtend> iteratorWaitForResPacketPool(long elapseTime){
        List<DataPacketExtend> dataPacketExtendList = new LinkedList<DataPacketExtend>();
        Iterator<Map.Entry<Short, DataPacketExtend>> iter = waitForResPacketPool.entrySet().iterator();
        while(iter.hasNext())
        {
            Map.Entry<Short, DataPacketExtend> entry = iter.next();
            DataPacketExtend val = entry.getValue();
            long addTime = val.getAddTime();
            Date date = new Date();
            long currentTime = date.getTime();
            // Whole seconds by integer division. For example, a packet added 14999 ms ago counts
            // as 14 s, so with elapseTime 15 it is not returned until 15000 ms have passed.
            long differenceBetweenTime = (currentTime - addTime)/1000;
            //等待时间超过设定秒数的数据包添加到结果集中
            if(differenceBetweenTime >= elapseTime)
            {
                // Matches are returned but left in the map, since only
                // responseWaitForResPacketPool removes entries, so the same packet comes back on
                // later calls.
                dataPacketExtendList.add(val);
            }
        }

        return dataPacketExtendList;
    }

    /**
     * The pool sets tryCount to 0 on add and never changes it afterwards; any resend counting
     * happens through the setters.
     */
    public static class DataPacketExtend{
        private DataPacket_v2 dataPacket;
        //尝试重发次数
        private int tryCount;
        //添加时间 单位为毫秒
        private long addTime;

        public DataPacket_v2 getDataPacket() {
            return dataPacket;
        }

        public void setDataPacket(DataPacket_v2 dataPacket) {
            this.dataPacket = dataPacket;
        }

        public int getTryCount() {
            return tryCount;
        }

        public void setTryCount(int tryCount) {
            this.tryCount = tryCount;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }
    }
}

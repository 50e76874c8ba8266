/*
 * Runs the background online state of the keep-alive host, a loop that resends pooled packets,
 * detects a lost link and sends heartbeats at growing intervals. StartStatus must run before
 * run(): it sets isRunning, resets basePower to 4 and tidies the shared packet pool. EndStatus
 * clears isRunning, and the loop exits the next time it checks the flag. SendData sends through
 * host.RealSendData and pools packets with command IDs 1-999 so run() can resend them. If a packet
 * is retried more than three times, or the session is null, the loop asks the status controller to
 * change state with code 36994.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import java.util.Iterator;
import java.util.Map;

import net.ralrivel.dayi.im.tcplayer.config.Config;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

/**
 * 后台在线状态
 * <p>
 * 后台在线状态，心跳间隔从16s开始指数增长，最长180s。
 * 包池中的数据包重试超过3次则设置为掉线。
 */
public class KeepLiveBackgroundConnected extends AbstractKeepLiveStatus {


    /**
     * Exponent of the heartbeat interval, 2^basePower seconds; StartStatus sets it to 4 and it
     * rises by one after every sleep.
     */
    private int basePower;

    public KeepLiveBackgroundConnected(AbstractKeepLiveHost host) {
        super(host);
    }

    @Override
    public void StartStatus() {
        isRunning = true;
        basePower = 4;
        if (host.getDataPacketManager() != null) {
            Iterator iter = host.getDataPacketManager().getIterator();
            while (iter.hasNext()) {
                try {
                    Map.Entry entry = (Map.Entry) iter.next();
                    DataPacketManager.DataPacketExtend val = (DataPacketManager.DataPacketExtend) entry.getValue();

                    long seconds = host.getDataPacketManager().checkDataPacketWaitTime(val);

                    Short key = (Short) entry.getKey();

                    // Packets waiting longer than Config.giveUpTime are dropped; the rest have
                    // their retry count cleared, so they get the full set of retries in this
                    // state.
                    if (seconds > Config.giveUpTime) {
                        host.getDataPacketManager().removePacket(key);
                    } else {
                        host.getDataPacketManager().cleanRetryCount(key);
                    }
                } catch (Exception ex) {

                    ex.getMessage();
                    // A failure on any one entry empties the whole pool.
                    host.getDataPacketManager().cleanPool();

                }
            }
        }
    }

    @Override
    public void EndStatus() {
        isRunning = false;
    }

    @Override
    public void SendData(DataPacket dataPacket) {

        DataPacketManager.DataPacketExtend dataPacketExtend = new DataPacketManager.DataPacketExtend();
        dataPacketExtend.setDataPacket(dataPacket);
        dataPacketExtend.setStatus(0);

        short commandId = dataPacket.getCommandId();

        // A command ID of 0 is neither pooled nor sent.
        if (commandId != 0) {

            if (commandId < 1000) {
                // A packet already pooled under this serial ID only has its status set back to 0,
                // so a resend never adds a second entry.
                if (host.getDataPacketManager().getDataPacketExtendBySerialId(dataPacket.getSerialId()) != null) {
                    host.getDataPacketManager().changeDataPacketStatus(dataPacket.getSerialId(), 0);
                } else {
                    dataPacketExtend.setRetryCount(0);
                    host.getDataPacketManager().pushDataPacket(dataPacketExtend);
                }
            }

            host.RealSendData(dataPacket);
        }

    }


    @Override
    public void run() {
        while (isRunning) {
            try {

                boolean isDisconnected = false;

                if (host.getDataPacketManager() != null) {

                    Iterator iter = host.getDataPacketManager().getIterator();
                    while (iter.hasNext()) {
                        try {
                            Map.Entry entry = (Map.Entry) iter.next();
                            DataPacketManager.DataPacketExtend val = (DataPacketManager.DataPacketExtend) entry.getValue();

                            Short key = (Short) entry.getKey();

                            // Status 1 comes from the disconnected states and marks a packet that
                            // was queued but never sent.
                            if (val.getStatus() == 1) {

                                // SendData switches a retried entry (ID 1-999) to status 0. Other IDs
                                // are not kept for retry and leave the pool.
                                SendData(val.getDataPacket());

                                short pooledCommandId = val.getDataPacket().getCommandId();
                                if (pooledCommandId == 0 || pooledCommandId >= 1000) {
                                    host.getDataPacketManager().removePacket(key);
                                }

                            } else {

                                // A count above 3 ends the scan, and no heartbeat is sent on this
                                // pass.
                                if (val.getRetryCount() > 3) {

                                    host.getStatusController().ChangeStutas(36994);

                                    isDisconnected = true;

                                    break;

                                } else {

                                    long seconds = host.getDataPacketManager().checkDataPacketWaitTime(val);

                                    // After more than Config.reTryWaitTime seconds the count is
                                    // raised and the packet is sent again; SendData finds it by
                                    // serial ID and sets its status back to 0.
                                    if (seconds > Config.reTryWaitTime) {

                                        host.getDataPacketManager().addRetryCount(key);

                                        //发送
                                        SendData(val.getDataPacket());

                                    }

                                }

                            }

                        } catch (Exception ex) {
                            ex.getMessage();
                            host.getDataPacketManager().cleanPool();
                        }
                    }

                }

                if (!isDisconnected) {
                    if (host.getKeepLiveIoSession() != null) {
                        sendHeartBeatPacket();
                    } else {
                        host.getStatusController().ChangeStutas(36994);
                    }
                }

                // Example: basePower 4, 5, 6 and 7 give 16 s, 32 s, 64 s and 128 s; from 8 on, 256
                // s or more is capped to 180 s.
                long sleepTime = (long) (1000 * Math.pow(2, Double.valueOf(basePower)));

                if (sleepTime > 180000L) {
                    sleepTime = 180000;
                }

                Thread.sleep(sleepTime);

                basePower++;


            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }


}

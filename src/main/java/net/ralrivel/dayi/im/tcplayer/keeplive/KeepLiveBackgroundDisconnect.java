/*
 * Runs the background offline state, which queues outgoing packets in the shared pool and keeps
 * trying to restore the link at growing intervals. StartStatus sets the loop flag, resets the
 * exponent to 4 and sends a broadcast with the action com.keeplive.connect.realoffline. EndStatus
 * clears the flag, and the loop exits at its next check.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import android.content.Intent;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.im.tcplayer.data.HeartBeatPacketReq;

/**
 * 后台断线状态
 * <p>
 * 后台断线状态，重连间隔从16s开始指数增长，最长180s。
 * 离线时发送的数据包放入包池，等待重连后发送。
 * </p>
 */
public class KeepLiveBackgroundDisconnect extends AbstractKeepLiveStatus {

    private int basePower;

    public KeepLiveBackgroundDisconnect(AbstractKeepLiveHost host) {
        super(host);
    }

    @Override
    public void StartStatus() {
        isRunning = true;
        basePower = 4;

        Intent intent = new Intent();
        intent.setAction("com.keeplive.connect.realoffline");
        host.getContext().sendBroadcast(intent);
    }

    @Override
    public void EndStatus() {
        isRunning = false;
    }

    @Override
    public void SendData(DataPacket dataPacket) {
        DataPacketManager.DataPacketExtend dataPacketExtend = new DataPacketManager.DataPacketExtend();
        dataPacketExtend.setDataPacket(dataPacket);
        // Status 1 marks the packet as unsent so that a connected state's loop sends it once the
        // link is back; nothing is sent here.
        dataPacketExtend.setStatus(1);
        dataPacketExtend.setRetryCount(1);
        host.getDataPacketManager().pushDataPacket(dataPacketExtend);
    }


    @Override
    public void run() {
        while (isRunning) {

            try {
                if (host.getKeepLiveIoSession() != null) {

                    long currentTime = System.currentTimeMillis();

                    // A session opened more than 120 s ago is replaced by calling Connect(); a
                    // newer session is probed with a heartbeat.
                    if ((currentTime - host.getSessionOpenTime()) / 1000 > 120) {

                        host.Connect();

                    } else {

                        HeartBeatPacketReq heartBeatPacketReq = new HeartBeatPacketReq();
                        host.RealSendData(heartBeatPacketReq);

                    }

                } else {
                    host.Connect();
                }

                // Same backoff as the background online state: 16 s, 32 s, 64 s and 128 s, then
                // 180 s for every later pass.
                long sleepTime = (long) (1000 * Math.pow(2, Double.valueOf(basePower)));

                if (sleepTime > 180000L) {
                    sleepTime = 180000;
                }

                Thread.sleep(sleepTime);

                basePower++;

            } catch (Exception ex) {
            }
        }
    }
}

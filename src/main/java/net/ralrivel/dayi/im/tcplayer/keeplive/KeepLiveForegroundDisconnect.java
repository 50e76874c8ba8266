/*
 * Runs the foreground offline state: outgoing packets go into the shared pool with status 1, and a
 * loop tries every 10 seconds to restore the link. StartStatus resets the reconnect counter kept
 * in the status controller. run() raises that counter once per pass, and when it passes 5 the loop
 * sends the com.keeplive.connect.realoffline broadcast and starts the count over. EndStatus clears
 * the flag, and the loop exits at its next check.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import android.content.Intent;

import com.wellevio.lib.log.HQLog;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.im.tcplayer.data.HeartBeatPacketReq;

/**
 * 前台断线状态
 * <p>
 * 主要用於前台的掉線重連。
 * 每隔10秒尝试重连，离线时发送的数据包放入包池，
 * 重连尝试超过5次则发送掉线广播。
 * </p>
 */
public class KeepLiveForegroundDisconnect extends AbstractKeepLiveStatus {

    public KeepLiveForegroundDisconnect(AbstractKeepLiveHost host) {
        super(host);
    }

    @Override
    public void StartStatus() {
        isRunning = true;

        HQLog.write(host.context, "[前台断线]状态机启动");

        host.getStatusController().setDisconnectTryCount(0);

        HQLog.write(host.context, "[前台断线]把断线重连尝试次数清0");

    }

    @Override
    public void EndStatus() {
        isRunning = false;

        HQLog.write(host.context, "[前台断线]状态机结束");

    }

    @Override
    public void SendData(DataPacket dataPacket) {
        DataPacketManager.DataPacketExtend dataPacketExtend = new DataPacketManager.DataPacketExtend();
        dataPacketExtend.setDataPacket(dataPacket);
        // Status 1 marks the packet as unsent so that a connected state sends it when the link is
        // back; nothing is sent here.
        dataPacketExtend.setStatus(1);
        dataPacketExtend.setRetryCount(1);
        host.getDataPacketManager().pushDataPacket(dataPacketExtend);

        HQLog.write(host.context, "[前台断线]离线状态，把数据包放入包池,命令ID:" + dataPacket.getCommandId() + "命令序列号" + dataPacket.getSerialId());
    }


    @Override
    public void run() {
        while (isRunning) {

            try {

                // A null session always leads to Connect(); an existing session gets a heartbeat
                // while it is 120 s old or less.
                if (host.getKeepLiveIoSession() != null) {

                    long currentTime = System.currentTimeMillis();

                    //距离上次建立session超过120秒则重新连接，否则发送心跳包
                    if ((currentTime - host.getSessionOpenTime()) / 1000 > 120) {

                        HQLog.write(host.context, "[前台断线]Session不为空指针，但是距离上次建立session已经超过了120秒，所以重新建立session");

                        host.Connect();

                    } else {

                        HeartBeatPacketReq heartBeatPacketReq = new HeartBeatPacketReq();
                        host.RealSendData(heartBeatPacketReq);

                        HQLog.write(host.context, "[前台断线]Session不为空指针，继续以心跳包的方式去尝试重连");

                    }

                } else {

                    HQLog.write(host.context, "[前台断线]Session空指针，重新建立session");

                    host.Connect();
                }

                host.getStatusController().changeGroundStatus(host.context);

                Thread.sleep(10000L);

                // The counter is read back from the status controller on every pass, so a reset
                // made elsewhere, as the foreground online state does, also restarts this count.
                int reConnectCount = host.getStatusController().getDisconnectTryCount();
                reConnectCount++;
                host.getStatusController().setDisconnectTryCount(reConnectCount);

                HQLog.write(host.context, "[前台断线]掉线正在尝试重连，这是第" + reConnectCount + "次");

                // Example: passes 1 to 5 raise the count to 5; pass 6 makes it 6, sends the
                // broadcast and resets it to 0, so the broadcast repeats every 6 passes, about 60
                // s of sleep.
                if (reConnectCount > 5) {
                    Intent intent = new Intent();
                    intent.setAction("com.keeplive.connect.realoffline");
                    host.getContext().sendBroadcast(intent);
                    HQLog.write(host.context, "[前台断线]掉线尝试重连超过最大次数(5次)，发送掉线广播");
                    host.getStatusController().setDisconnectTryCount(0);
                }

            } catch (Exception ex) {
            }
        }
    }

}

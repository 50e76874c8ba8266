/*
 * Runs the foreground online state, a loop that every 10 seconds resends pooled packets, detects a
 * lost link and sends a heartbeat, logging each step through HQLog. StartStatus must run first: it
 * resets the reconnect counter kept in the status controller, drops pooled packets older than
 * Config.giveUpTime and clears the retry counts of the rest. SendData sends through
 * host.RealSendData and pools packets with command IDs 1-999, and run() resends them after
 * Config.reTryWaitTime seconds. If a packet is retried more than three times, or the session is
 * null, the loop asks the status controller to change state with code 36996.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import com.wellevio.lib.log.HQLog;

import java.util.Iterator;
import java.util.Map;

import net.ralrivel.dayi.im.tcplayer.config.Config;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

/**
 * 前台在线状态
 * <p>
 * 前台在线状态，每10秒检查包池并发送心跳包，数据包重试超过3次则设置为掉线。
 * </p>
 */
public class KeepLiveForegroundConnected extends AbstractKeepLiveStatus {

    public KeepLiveForegroundConnected(AbstractKeepLiveHost host) {
        super(host);
    }


    @Override
    public void StartStatus() {

        isRunning = true;

        // The counter lives in the status controller and is shared with the foreground offline
        // state, whose loop raises it on every pass.
        host.getStatusController().setDisconnectTryCount(0);

        HQLog.write(host.context, "[前台在线]把断线重连尝试次数清0");

        HQLog.write(host.context, "[前台在线]状态机启动");

        if (host.getDataPacketManager() != null) {

            Iterator iter = host.getDataPacketManager().getIterator();
            while (iter.hasNext()) {
                try {
                    Map.Entry entry = (Map.Entry) iter.next();
                    DataPacketManager.DataPacketExtend val = (DataPacketManager.DataPacketExtend) entry.getValue();

                    long seconds = host.getDataPacketManager().checkDataPacketWaitTime(val);

                    Short key = (Short) entry.getKey();

                    // Packets past the give-up time leave the pool; the others restart their retry
                    // count from zero.
                    if (seconds > Config.giveUpTime) {
                        host.getDataPacketManager().removePacket(key);

                        HQLog.write(host.context, "[前台在线]发现有命令包达到了舍弃时间(" + Config.giveUpTime + ")命令ID:" + val.getDataPacket().getCommandId() + "命令序列号" + val.getDataPacket().getSerialId());

                    } else {
                        host.getDataPacketManager().cleanRetryCount(key);

                        HQLog.write(host.context, "[前台在线]把命令包的重试次数清零("+Config.giveUpTime+")命令ID:" + val.getDataPacket().getCommandId() + "命令序列号" + val.getDataPacket().getSerialId());
                    }
                } catch (Exception ex) {

                    ex.getMessage();
                    // An exception on any one entry empties the whole pool, so all pending packets
                    // are lost.
                    host.getDataPacketManager().cleanPool();

                }
            }
        }
    }

    @Override
    public void EndStatus() {

        isRunning = false;

        HQLog.write(host.context, "[前台在线]状态机结束");

    }

    @Override
    public void SendData(DataPacket dataPacket) {

        DataPacketManager.DataPacketExtend dataPacketExtend = new DataPacketManager.DataPacketExtend();
        dataPacketExtend.setDataPacket(dataPacket);
        dataPacketExtend.setStatus(0);

        short commandId = dataPacket.getCommandId();

        // Packets with ID 0 are dropped without being sent or pooled.
        if (commandId != 0) {

            HQLog.write(host.context, "[前台在线]发送命令包命令ID:" + dataPacket.getCommandId() + "命令序列号" + dataPacket.getSerialId());

            if (commandId < 1000) {

                HQLog.write(host.context, "[前台在线]命令包命令ID小于1000,需要放到包池,命令ID:" + dataPacket.getCommandId() + "命令序列号" + dataPacket.getSerialId());

                // The lookup is by serial ID, and a resend only sets status 0 again, which keeps
                // one pool entry per serial.
                if (host.getDataPacketManager().getDataPacketExtendBySerialId(dataPacket.getSerialId()) != null) {

                    HQLog.write(host.context, "[前台在线]旧包在包池中能找到该命令包,命令ID:" + dataPacket.getCommandId() + "命令序列号" + dataPacket.getSerialId());

                    host.getDataPacketManager().changeDataPacketStatus(dataPacket.getSerialId(), 0);
                } else {

                    HQLog.write(host.context, "[前台在线]新包在包池中能找不到该命令包,命令ID:" + dataPacket.getCommandId() + "命令序列号" + dataPacket.getSerialId());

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

                            // Status 1 is set by the disconnected states and means the packet was
                            // queued but never sent.
                            if (val.getStatus() == 1) {

                                // SendData switches a retried entry (ID 1-999) to status 0, so it is
                                // sent once per pass. Other IDs are not kept for retry and leave the pool.
                                SendData(val.getDataPacket());

                                short pooledCommandId = val.getDataPacket().getCommandId();
                                if (pooledCommandId == 0 || pooledCommandId >= 1000) {
                                    host.getDataPacketManager().removePacket(key);
                                }

                                HQLog.write(host.context, "[前台在线]发送未发送的数据包,命令ID:" + val.getDataPacket().getCommandId() + "命令序列号" + val.getDataPacket().getSerialId());

                            } else {

                                // Example: a packet sent with count 0 times out four times and
                                // reaches 4; on the next pass 4 > 3 ends the scan and skips the
                                // heartbeat.
                                if (val.getRetryCount() > 3) {

                                    host.getStatusController().ChangeStutas(36996);

                                    HQLog.write(host.context, "[前台在线]数据包超过最大重试次数(3),设置为掉线,命令ID:" + val.getDataPacket().getCommandId() + "命令序列号" + val.getDataPacket().getSerialId());

                                    isDisconnected = true;

                                    break;

                                } else {

                                    long seconds = host.getDataPacketManager().checkDataPacketWaitTime(val);

                                    // checkDataPacketWaitTime returns a wait in seconds; the count
                                    // is raised before the resend only when that wait exceeds
                                    // Config.reTryWaitTime.
                                    if (seconds > Config.reTryWaitTime) {

                                        host.getDataPacketManager().addRetryCount(key);

                                        //发送
                                        SendData(val.getDataPacket());

                                        HQLog.write(host.context, "[前台在线]数据包已发送，但未收到服务器响应(超过" + Config.reTryWaitTime + "秒),重新发送,命令ID:" + val.getDataPacket().getCommandId() + "命令序列号" + val.getDataPacket().getSerialId()+"重试次数"+val.getRetryCount());

                                    }

                                }

                            }

                        } catch (Exception ex) {

                            String msg = ex.getMessage();
                            // The message is taken before the pool is cleared, and it is logged
                            // after the clear.
                            host.getDataPacketManager().cleanPool();

                            HQLog.write(host.context, "[前台在线]发生异常,清除包池,异常信息" + msg);

                        }
                    }

                }

                if (!isDisconnected) {

                    if (host.getKeepLiveIoSession() != null) {
                        sendHeartBeatPacket();
                        HQLog.write(host.context, "[前台在线]发送心跳包");
                    } else {
                        HQLog.write(host.context, "[前台在线]IOSession空指针");
                        host.getStatusController().ChangeStutas(36996);
                    }

                }

                // Called on every pass, including a pass that has just requested a state change.
                host.getStatusController().changeGroundStatus(host.context);

                // Fixed 10 s interval, unlike the growing backoff of the background states.
                Thread.sleep(10000L);

            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }
}

/*
 * Wraps a BnsIoHandler singleton behind static calls and a lazily created instance that starts
 * connection attempts. init must run first: it stores the context and endpoint list and
 * initialises the handler. Most send and listener calls skip the work while the handler is still
 * null, but sendDataPacketOnly and clearDataPacketPool call it directly. connectTcp runs
 * CreateTcpTimerTask on a single-thread executor and counts unfinished futures under a shared
 * lock, so a new attempt starts only when no tracked attempt is still running.
 */
package com.ralrivel.dayi.tcplayer;

import android.content.Context;
import android.util.Log;

import com.ralrivel.dayi.tcplayer.conn.BnsIoHandler;
import com.ralrivel.dayi.tcplayer.conn.CreateTcpTimerTask;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.ralrivel.dayi.im.httplayer.student.tcp.dataobject.IpPortPair;

/**
 * TCP 工具
 *
 */
public class TcpUtil {
    /**
     * With a single thread, submitted connection tasks run one after another, never at the same
     * time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();//tcp连接线程池
    private static BnsIoHandler bnsHandler;
    private static TcpUtil instance;
    private static Context context;
    private static List<IpPortPair> ipPortPairs;
    /**
     * Only init sets this flag, and nothing here clears it.
     */
    public static boolean inited = false;
    /**
     * This static lock guards futures and taskNum inside connectTcp.
     */
    private static Object lock = new Object();

    private List<Future<Boolean>> futures = new ArrayList<Future<Boolean>>();
    /**
     * taskNum rises with each add and falls with each removal, so it always equals futures.size().
     */
    private int taskNum = 0;//异步任务的数量

    private TcpUtil() {
        super();
    }

    /*初始化连接数据*/
    public static void init(Context c, List<IpPortPair> list) {
        context = c;
        ipPortPairs = list;
        // The handler must exist before the send and listener methods do anything.
        bnsHandler = BnsIoHandler.getInstance();
        bnsHandler.init(context);
        inited = true;
    }

    /**
     * 获取单例
     */
    public static TcpUtil getInstance() {
        // The instance is created lazily, and this check is not synchronized.
        if (instance == null) {
            instance = new TcpUtil();
        }
        return instance;
    }

    /*建立tcp连接  */
    public void connectTcp(boolean isReconnect) {
        synchronized (lock) {
            // Finished futures are pruned first. For example, with one done future, taskNum drops
            // from 1 to 0 and a new task is submitted, bringing it back to 1.
            Iterator<Future<Boolean>> it = futures.iterator();
            while (it.hasNext()) {
                Future<Boolean> f = it.next();
                if (f.isDone()) {
                    taskNum--;//异步任务已结束，则将任务数量taskNum--
                    Log.i("TcpUtil", "taskNum减少 =" + taskNum);
                    it.remove();
                }
            }
            if (taskNum == 0) {
                taskNum++;//每次connectTcp判断是否开启新的任务CreateTcpTimerTask()。若taskNum=0，则开启新任务taskNum++。taskNum>0，则不开启新的任务。
                Log.i("TcpUtil", "taskNum增加=" + taskNum);
                // isReconnect is passed through unchanged to the task.
                CreateTcpTimerTask myCallable = new CreateTcpTimerTask(ipPortPairs, isReconnect, context);//创建tcp连接
                Future<Boolean> future = executor.submit(myCallable);
                futures.add(future);
            }
        }
    }

    /**
     * 发送请求数据包
     */
    public synchronized static void sendDataPacket(RequestDataPacket dataPacket) {
        if (bnsHandler != null) {
            // The send time is stamped just before the packet is handed to the handler.
            dataPacket.setSendTime(System.currentTimeMillis());
            bnsHandler.sendDataPacket(dataPacket);
        }
    }

    /**
     * 发送请求数据包——唯一性
     */
    public synchronized static void sendDataPacketOnly(RequestDataPacket dataPacket) {
        // There is no null check here, so init must have run first.
        bnsHandler.sendDataPacketOnly(dataPacket);
    }

    /**
     * 向监听器列表注册监听器
     */
    public static void registListener(short cmdNo,
                                      OnReceiveCmdListener receiveCmdListener) {
        if (bnsHandler != null) {
            bnsHandler.registListener(cmdNo, receiveCmdListener);
        }
    }

    /**
     * 向监听器列表取消注册监听器
     */
    public static void unRegistListener(short cmdNo,
                                        OnReceiveCmdListener receiveCmdListener) {
        if (bnsHandler != null) {
            bnsHandler.unRegistListener(cmdNo, receiveCmdListener);
        }
    }

    /**
     * 是否连接上
     */
    public static boolean isConnected() {
        // This returns false before init has run.
        return bnsHandler != null && bnsHandler.isConnected();
    }

    /**
     * 清空等待应用层响应的数据包池
     */
    public static void clearDataPacketPool() {
        // This also requires init, since bnsHandler is used without a check.
        bnsHandler.clearDataPacketPool();
    }

    /**
     * 网络重新联通
     */
    public void reconnect() {
        // Reconnecting is attempted only after init, always passing true as isReconnect.
        if (bnsHandler != null) {
            connectTcp(true);
        }
    }
}

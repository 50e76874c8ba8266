/*
 * Maintains one MINA TCP connection to a fixed server on Android, encoding traffic through the
 * Dayi codec filter and reporting connection state through local broadcasts. connect() blocks
 * while it retries the first connection. After that, sessionClosed() starts a background task that
 * rebuilds the connector and retries, and sessionOpened() adopts the new session. Outgoing packets
 * go through sendDataPacket(), which queues those expecting a reply in the DataPacketManager;
 * messageReceived() answers heartbeats, clears the matching queued request, drops repeated replies
 * and hands new ones to listeners registered per command number. The session, connector and
 * reconnect flags are shared between the calling thread, the task thread and the connector's I/O
 * thread.
 */
package com.ralrivel.dayi.tcplayer.conn;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.filter.codec.DayiTcpProtocolCodecFactory;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Acts as its own MINA handler, so every connector it builds routes session events back into this
 * instance.
 */
public class TcpClient extends IoHandlerAdapter {

    private final String TAG = "TcpClient.java";

    private String serverIp;
    private int serverPort;

    private NioSocketConnector connector;
    private IoSession session;
    private Context context;
    // 接收自定义数据包的监听器集合, 其中key表示接收数据包协议, val表示处理此协议接收到数据的监听器
    private Map<Short, Set<OnReceiveCmdListener>> listenerMap;
    /**
     * Started in the constructor, stopped whenever a session closes, and restarted only after a
     * successful reconnect.
     */
    private DataPacketManager dataPacketManager;
    private LocalBroadcastManager lbm;

    public static final String TCP_CLIENT_INITED = "tcp_client_inited";
    /**
     * Broadcast action sent when connect() gives up after its failure count reaches five.
     */
    public static final String TCP_INIT_FAILED = "init_failed";
    public static String CMD_NO = "cmd_no";
    public static String CMD_DATA_PACKET = "cmd_data_packet";
    public static String SESSION_CLOSED = "session_closed";
    //重连状态更新, RECONNECT_TIME 是第几次重连
    public static String ACTION_RECONNECT_STATUS = "action_reconnect_status";
    //重连成功
    public static String ACTION_RECONNECT_SUCCESS = "action_reconnect_success";
    //重连失败
    public static String ACTION_RECONNECT_FAIL = "action_reconnect_fail";
    /**
     * Extra key carrying the zero-based attempt index of an ACTION_RECONNECT_STATUS broadcast.
     */
    public static String RECONNECT_TIME = "reconnect_time";


    public TcpClient(String serverIp, int serverPort, Context context){
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.context = context;
        lbm = LocalBroadcastManager.getInstance(context);
        listenerMap = new ConcurrentHashMap<Short, Set<OnReceiveCmdListener>>();
        dataPacketManager = new DataPacketManager();
        // The manager runs from construction, before any session exists.
        dataPacketManager.startHandle();
    }

    /**
     * Blocks the calling thread until a session is usable or failures reach five; each attempt can
     * wait up to the 30 s connect timeout and each counted failure sleeps 5 s.
     */
    public void connect() throws InterruptedException {
        connector = new NioSocketConnector();
        connector.setDefaultRemoteAddress(new InetSocketAddress(serverIp, serverPort));
        connector.setConnectTimeoutMillis(30 * 1000);
        // 设置编解码过滤器
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DayiTcpProtocolCodecFactory()));
        connector.setHandler(this);
        int failConnectTime = 0;
        while (true) {
            try {
                ConnectFuture future = connector.connect();
                future.awaitUninterruptibly();
                // 连接成功后返回一个IoSession
                session = future.getSession();
                // A session counts as usable only if it is connected and bound to a non-zero local
                // port; anything else falls through to the failure count below.
                if (session != null && session.isConnected()
                        && ((InetSocketAddress) session.getLocalAddress()).getPort() != 0) {
                    break;
                }
            }catch (RuntimeIoException e) {
                Log.e(TAG, "连接失败！" + (System.currentTimeMillis() / 1000));
                failConnectTime++;
                // Giving up ends the loop without an exception, so the caller learns of it only
                // through the TCP_INIT_FAILED broadcast or isConnected().
                if (failConnectTime == 5) {
                    Intent intent = new Intent(TcpClient.TCP_INIT_FAILED);
                    lbm.sendBroadcast(intent);
                    break;
                } else {
                    e.printStackTrace();
                    Thread.sleep(5 * 1000);
                }
            }

            //这个不是单独的catch, 因为异常内, 失败的情况也可能没发生异常, 通过下面的判空处理.
            if(session != null &&
               (session != null && session.isConnected())&&
               (session == null || ((InetSocketAddress) session.getLocalAddress()).getPort() != 0)){
               continue;
            }
            Log.e(TAG, "连接失败！" + (System.currentTimeMillis() / 1000));
            failConnectTime++;
            if (failConnectTime == 5) {
                Intent intent = new Intent(TcpClient.TCP_INIT_FAILED);
                lbm.sendBroadcast(intent);
                break;
            } else {
                Thread.sleep(5 * 1000);
            }
        }
    }


    /**
     * 是否已连接
     */
    public boolean isConnected() {
        return session != null && session.isConnected();
    }


    /**
     * 重连
     */
    public void reconnect() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  //获取网络连接状态信息
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean networkOK = networkInfo != null && networkInfo.isAvailable();
        // Starts a task only when a network is available, connect() has built a connector, and the
        // current session is absent or closed; otherwise it does nothing and sends no broadcast.
        if (networkOK && connector != null && (session == null || !session.isConnected())) {
            // Each qualifying call starts its own task; the field keeps only the latest one.
            reconnectTcpTask = new ReconnectTcpTask();
            reconnectTcpTask.execute();
        }
    }

    private ReconnectTcpTask reconnectTcpTask;

    /**
     * Runs the retry loop on an AsyncTask background thread and reports each attempt to the UI
     * thread through publishProgress.
     */
    private class ReconnectTcpTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // Set before connecting so that sessionOpened(), on the I/O thread, adopts the new
            // session and sets reconnected.
            isReconnecting = true;
            //重连的次数
            int reconnectTime = 5;
            reconnected = false;
            // Disposes and replaces the previous connector, so later disconnect() disposes this one.
            if (connector != null) {
                connector.dispose();
            }
            // Built the same way as in connect(), with this client as handler and the same codec
            // filter.
            connector = new NioSocketConnector();
            connector.setDefaultRemoteAddress(new InetSocketAddress(serverIp, serverPort));
            connector.setConnectTimeoutMillis(30 * 1000);
            // 设置编解码过滤器
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DayiTcpProtocolCodecFactory()));
            connector.setHandler(TcpClient.this);
            LocalBroadcastManager lbmi = LocalBroadcastManager.getInstance(context);
            // connect() is fired without waiting on its future; success is seen only when
            // sessionOpened() sets reconnected, which is checked at the top of the next pass. For
            // example, if the session opens during the first 10 s sleep, pass 1 breaks. At most
            // five attempts run, 10 s apart, with a sleep after the last, so giving up takes about
            // 50 s.
            for (int i = 0; i < reconnectTime; i++) {
                if (!reconnected) {
                    connector.connect();
                    publishProgress(i);
                } else {
                    break;
                }
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            // Until sessionOpened() replaces it, session still holds the closed one, so a
            // reconnect in which no session opened always ends in this failure broadcast.
            if (session == null || !session.isConnected() || (session != null && session.getLocalAddress() != null && ((InetSocketAddress) session.getLocalAddress()).getPort() == 0)) {
                Intent reFailIntent = new Intent(ACTION_RECONNECT_FAIL);
                lbmi.sendBroadcast(reFailIntent);
                Log.i(TAG, "断线重连失败！");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Intent reSucIntent = new Intent(ACTION_RECONNECT_STATUS);
            reSucIntent.putExtra(RECONNECT_TIME, values[0]);
            Log.i(TAG, "正在进行断线重连：第" + (values[0] + 1) + "次");
            lbm.sendBroadcast(reSucIntent);
        }
    }


    /**
     * 断开连接
     */
    public void disconnect() {
        // Closes the session and blocks until it is closed. Throws NullPointerException if no
        // session or connector was ever set.
        session.close(true);
        session.getCloseFuture().awaitUninterruptibly();// 等待连接断开
        // This close also triggers sessionClosed(), which stops the packet manager and calls
        // reconnect().
        connector.dispose();
    }


    /**
     * 消息接收处理
     */
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The cast relies on the codec filter decoding every inbound message as a
        // ResponseDataPacket.
        ResponseDataPacket responseDataPacket = (ResponseDataPacket) message;
        // Heartbeats are answered with a header-only heartbeat marked as a return, so
        // sendDataPacket() does not queue it, and heartbeats never reach listeners.
        if (responseDataPacket.getCommandNo() == CommandList.HEARTBEATPAKET) {
            //接收到服务端发回的心跳包
            RequestDataPacket heartBeatRequest = new RequestDataPacket();
            heartBeatRequest.setPacketLength(RequestDataPacket.HEADER_LENGTH);
            heartBeatRequest.setCommandNo(CommandList.HEARTBEATPAKET);
            heartBeatRequest.setDeviceType((short) 1);
            heartBeatRequest.setUserType((short) 1);
            heartBeatRequest.setReturn(true);
            sendDataPacket(heartBeatRequest);
        } else { // 接收到服务端返回的台传命令的通知协议包
            switch (responseDataPacket.getCommandNo()) {
                // The id prefix is 115, not this response's command number, so removal targets the
                // id formed from 115 and the serial; listeners are still looked up under the
                // response's own command number.
                case CommandList.ANSWERING_DATA_TRANSMISSION_RETURN: {
                    //接收到服务端返回的推流或接收台传命令的通知协议包，以请求命令号115加序列号作为标识
                    int sn = (int) (responseDataPacket.getSerialNo());

                    String dataPackId = "115" + sn;

                    // Removal runs before the duplicate check, so even a repeated response clears
                    // the queued request.
                    confirmReceiveReturnDataPacket(dataPackId); //接收到服务端发回的ResponseDataPacket协议, 从请求包队列中移除对应项
                    // A response whose id is already stored counts as a repeat and is dropped
                    // without notifying listeners.
                    if (!dataPacketManager.existResponseDataPacket(dataPackId)) {
                        responseDataPacket.setReceiveTime(System.currentTimeMillis());
                        //记录协议中的命令号, 并以"命令号+序列号"作为协议包的唯一值存入缓存队列
                        dataPacketManager.pushResponseDataPacket(responseDataPacket);          //接收到服务端发回的ResponseDataPacket协议, 存储到数据包管理器中
                        Set<OnReceiveCmdListener> listeners = listenerMap.get(responseDataPacket.getCommandNo());
                        if (listeners != null && !listeners.isEmpty()) {
                            for (OnReceiveCmdListener listener : listeners) {
                                // Listeners run synchronously on the connector's I/O thread, so a
                                // slow listener delays further reads on this session.
                                listener.onReceiveCmd(responseDataPacket);
                            }
                        }
                    }
                    break;
                }
                // Handled like the case above, with 113 as the id prefix.
                case CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN: {
                    //接收到服务端返回的推流或接收台传命令的通知协议包，以请求命令号113加序列号作为标识
                    int sn = (int) (responseDataPacket.getSerialNo());
                    String dataPackId = "113" + sn;
                    confirmReceiveReturnDataPacket(dataPackId); //接收到服务端发回的ResponseDataPacket协议, 从请求包队列中移除对应项

                    if (!dataPacketManager.existResponseDataPacket(dataPackId)) { //数据包管理器中不存在这个数据包时才处理
                        responseDataPacket.setReceiveTime(System.currentTimeMillis());
                        //记录协议中的命令号, 并以"命令号+序列号"作为协议包的唯一值存入缓存队列
                        dataPacketManager.pushResponseDataPacket(responseDataPacket);          //接收到服务端发回的ResponseDataPacket协议, 存储到数据包管理器中
                        Set<OnReceiveCmdListener> listeners = listenerMap.get(responseDataPacket.getCommandNo());
                        if (listeners != null && !listeners.isEmpty()) {
                            for (OnReceiveCmdListener listener : listeners) {
                                listener.onReceiveCmd(responseDataPacket);
                            }
                        }
                    }
                    break;
                }
                default: {
                    // Here the id is the response's own command number followed by its serial; for
                    // example, command 120 with serial 7 gives "1207".
                    String dataPackId = responseDataPacket.getCommandNo() + "" + responseDataPacket.getSerialNo();

                    confirmReceiveReturnDataPacket(dataPackId); //接收到服务端发回的ResponseDataPacket协议, 从请求包队列中移除对应项
                    if (!dataPacketManager.existResponseDataPacket(dataPackId)) {
                        responseDataPacket.setReceiveTime(System.currentTimeMillis());
                        //记录协议中的命令号, 并以"命令号+序列号"作为协议包的唯一值存入缓存队列
                        dataPacketManager.pushResponseDataPacket(responseDataPacket);          //接收到服务端发回的ResponseDataPacket协议, 存储到数据包管理器中
                        Set<OnReceiveCmdListener> listeners = listenerMap.get(responseDataPacket.getCommandNo());
                        if (listeners != null && !listeners.isEmpty()) {
                            for (OnReceiveCmdListener listener : listeners) {
                                listener.onReceiveCmd(responseDataPacket);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    public void messageSent(IoSession session, Object message) throws Exception {
    }


    /**
     * 发送数据包
     *
     * @param requestDataPacket 要发送的数据包
     */
    public void sendDataPacket(RequestDataPacket requestDataPacket) {
        // When not connected, the packet is dropped silently: it is neither written nor queued.
        if (session != null && session.isConnected()) {
            // Packets marked as a return expect no reply, so only the others are queued for
            // removal when messageReceived() sees their id.
            if (!requestDataPacket.isReturn()) {
                dataPacketManager.pushRequestDataPacket(new RequestDataPacketExtend(requestDataPacket));
            }
            session.write(requestDataPacket);
        }
    }


    /**
     * 确认接收到服务器返回协议包
     *
     * @param dataPacketId 协议包标识（命令号+序列号）
     */
    private void confirmReceiveReturnDataPacket(String dataPacketId) {
        dataPacketManager.removeRequestPacket(dataPacketId);
    }


    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        Log.i(TAG, "session 已创建！");
    }


    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        Log.i(TAG, "session 已打开!" + session);
        // Only opens during a reconnect act here; for the first session, connect() stores the
        // session itself from its future.
        if (isReconnecting) {
            isReconnecting = false;
            reconnected = true;
            this.session = session;
            // Restarts the manager that sessionClosed() stopped.
            dataPacketManager.startHandle();
            LocalBroadcastManager lbmi = LocalBroadcastManager.getInstance(context);
            Intent reSucIntent = new Intent(ACTION_RECONNECT_SUCCESS);
            lbmi.sendBroadcast(reSucIntent);
        }
    }


    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        //终止数据包处理和发送请求的线程
        dataPacketManager.stopHandle();
        Log.i(TAG, "session 已关闭！");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(TcpClient.SESSION_CLOSED);
        lbm.sendBroadcast(intent);
        // Sleeps 1 s on the I/O thread before trying to reconnect.
        Thread.sleep(1 * 1000);
        // reconnect() may decline when there is no network or the session is connected, in which
        // case no task starts, though the log line below still prints.
        reconnect();
        Log.i(TAG, "开始断线重连...");
    }


    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        Log.i(TAG, "session 空闲！");
    }


    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Logs only; this method does not close the session.
        super.exceptionCaught(session, cause);
        Log.i(TAG, "捕获异常！！");
    }


    /**
     * 注册接收数据包的监听器
     *
     * @param cmdNo              命令号
     * @param receiveCmdListener 接收到网络请求的数据后，进行处理的监听器
     */
    public void registListener(short cmdNo, OnReceiveCmdListener receiveCmdListener) {
        Set<OnReceiveCmdListener> listeners = listenerMap.get(cmdNo);
        if (listeners == null) {
            // Backed by a set, so registering the same listener twice keeps one entry.
            listeners = new CopyOnWriteArraySet<OnReceiveCmdListener>();
            // CopyOnWriteArraySet lets messageReceived() iterate over listeners while others are
            // added or removed.
            listenerMap.put(cmdNo, listeners);
        }
        listeners.add(receiveCmdListener);
    }


    /**
     * 移除接收数据包的监听器
     *
     * @param cmdNo              命令号
     * @param receiveCmdListener 接收到网络请求的数据后，进行处理的监听器
     */
    public void unRegistListener(short cmdNo, OnReceiveCmdListener receiveCmdListener) {
        Set<OnReceiveCmdListener> listeners = listenerMap.get(cmdNo);
        // A missing listener only logs a warning; a set left empty stays in the map.
        if (listeners == null || !listeners.contains(receiveCmdListener)) {
            Log.w(TAG, "移除监听器[" + receiveCmdListener + "]失败，此监听器已不存在！");
        } else {
            listeners.remove(receiveCmdListener);
        }
    }

    /**
     * Set by sessionOpened() on the I/O thread and polled by ReconnectTcpTask to end its loop
     * early.
     */
    private boolean reconnected = false;
    /**
     * True from the start of a reconnect task until a session opens; if every attempt fails it
     * stays true, so the next session to open is adopted as a reconnect.
     */
    private boolean isReconnecting = false;
}

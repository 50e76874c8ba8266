/*
 * Makes sure TcpUtil is set up with a list of server address pairs, then reports back through
 * ITcpUtilInited. If the pairs are cached, setup and the callback happen at once. Otherwise an
 * HTTP query runs, and queryIpPortHandler finishes the setup when the reply arrives. If the query
 * fails, the handler uses a single default pair. Context and callback are kept in fields only so
 * that the handler can use them later.
 */
package net.ralrivel.dayi.im.phone.student.tcpreconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.data.IpPortStorage;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.tcp.dataobject.IpPortPair;
import net.ralrivel.dayi.im.httplayer.student.tcp.webservice.QueryIpPortPairs;

public class TcpUtilInitializer {

    private ITcpUtilInited tcpUtilInited;

    private Context context;

    public void init(Context context, ITcpUtilInited tcpUtilInited) {
        if (!TcpUtil.inited) {
            this.context = context;
            this.tcpUtilInited = tcpUtilInited;
            IpPortStorage.init(context);
            List<IpPortPair> ipPortPairs = IpPortStorage.getIpPortPairs();
            if (ipPortPairs != null) {
                Log.i("TcpUtilInitializer", "ipPortPairs 非空");
                TcpUtil.init(context, ipPortPairs);
                tcpUtilInited.onInited();
            } else {
                Log.i("TcpUtilInitializer", "ipPortPairs 是空的");
                QueryIpPortPairs queryIpPortPairs = new QueryIpPortPairs(queryIpPortHandler, context);
                queryIpPortPairs.startRequest();
            }
        } else {
            // TcpUtil is already set up, so the callback fires at once and no fields are stored.
            tcpUtilInited.onInited();
        }
    }

    public interface ITcpUtilInited {
        void onInited();
    }


    /**
     * Created as a field, so it handles messages on the looper of the thread that constructed this
     * initializer.
     */
    private Handler queryIpPortHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {

                case QueryIpPortPairs.QUERY_IP_PORT_PAIRS:
                    Log.i("TcpUtilInitializer", "http取回了ipPortPairs");
                    List<IpPortPair> ipPortPairs = new ArrayList<>();
                    // A negative arg2 marks a failed query. The fallback list holds only the
                    // default pair and is not cached, so the next init will query again.
                    if (msg.arg2 >= 0) {
                        ipPortPairs = (List<IpPortPair>) msg.obj;
                        //缓存ipPortPairs
                        IpPortStorage.saveIpPortPairs(ipPortPairs);
                    } else {
                        ipPortPairs.add(QueryIpPortPairs.defaultIpPortPair);

                    }
                    Log.i("tcpUtilInitializer", "" + context);
                    // This is the same setup as the cached path, so the callback fires only after
                    // TcpUtil.init returns.
                    TcpUtil.init(context, ipPortPairs);
                    tcpUtilInited.onInited();
                    break;
            }
        }
    };
}

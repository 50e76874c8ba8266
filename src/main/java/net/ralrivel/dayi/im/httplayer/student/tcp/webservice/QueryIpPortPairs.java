/*
 * Asks the server for its list of TCP host/port pairs and delivers them to the caller's Handler
 * from a background thread. The constructor also resets the shared static defaultIpPortPair. The
 * reply's data field is DES-decrypted and parsed by Gson into a List of IpPortPair, placed in obj.
 * arg2 keeps the server's actual non-negative result code.
 */
package net.ralrivel.dayi.im.httplayer.student.tcp.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.student.tcp.dataobject.IpPortPair;
import net.ralrivel.dayi.im.httplayer.student.tcp.dataobject.QueryIpPortPairsParam;

public class QueryIpPortPairs extends BaseWebService {
    /**
     * Put in arg1 so the Handler can tell this reply apart from other request types.
     */
    public static final int QUERY_IP_PORT_PAIRS = 101;
    /**
     * Static, so every instance shares it. It is null until the first instance is built and is
     * replaced on each construction.
     */
    public static IpPortPair defaultIpPortPair;

    public QueryIpPortPairs(Handler handler, Context context) {
        super(handler, context);
        //默认的IP端口对
        defaultIpPortPair = new IpPortPair(System.getProperty("dayi.tcp.host", "203.0.113.10"), System.getProperty("dayi.tcp.port", "2222"));
    }

    public void startRequest() {

        final QueryIpPortPairsParam queryIpPortPairsParam = new QueryIpPortPairsParam();
        queryIpPortPairsParam.setAct("service_ip");
        final ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        // The outer envelope explicitly sets result 0 and an empty message before carrying the
        // encrypted parameters.
        postResultObject.setResult(0);
        postResultObject.setData(queryIpPortPairsParam.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();

        Map <String, String> params = new HashMap <String, String>();
        params.put("data", postJsonStr);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Message m = new Message();
                m.arg1 = QUERY_IP_PORT_PAIRS;
                try {
                    HttpController hc = new HttpController(Urls.getUrl(), postJsonStr, context);
                    String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
                    // Keeps only the text from {"result" onward. If the marker is missing,
                    // substring throws and the catch reports -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
                    if (ro.getResult() >= 0) {
                        // Unlike GetToken, the code is not normalized to 0, so the Handler should
                        // treat any non-negative arg2 as success.
                        m.arg2 = ro.getResult();
                        String data = ro.getData();
                        // The payload is decrypted with Des directly and read as a JSON array, not
                        // through a BaseObject helper. The TypeToken keeps the List element type,
                        // which generics would otherwise erase.
                        String decodeData = Des.decryptDES(data, Configs.desKey);
                        Gson sourceGSON = new Gson();
                        List <IpPortPair> ipPortList = sourceGSON.fromJson(decodeData, new TypeToken <List <IpPortPair>>() {
                        }.getType());
                        m.obj = ipPortList;
                    } else {
                        m.arg2 = ro.getResult();
                        m.obj = ro.getMessage();
                    }
                } catch (Exception ex) {
                    // Any failure in the request, decryption or parsing is reported as -1 with the
                    // exception's message.
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                } finally {
                    handler.sendMessage(m);
                }
            }
        };

        thread.start();
    }
}

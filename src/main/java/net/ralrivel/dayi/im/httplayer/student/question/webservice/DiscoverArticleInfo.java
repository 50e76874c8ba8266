/*
 * Posts a comment on an article for the current user and reports the server's answer through a
 * Handler. The constructor fixes the comment text, pid, article id and title. StartRequest adds
 * the user id from the shared UserInfoObject, encrypts the request into an envelope and posts it
 * from a background thread. The reply is decrypted into a BaseObject. Failures are sorted by
 * exception type into arg2 = -1 with either the request error's own text or one of two fixed
 * texts. Exactly one Message goes to the handler per call.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.wellevio.lib.network.baseobject.json.BaseObject;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;
import com.wellevio.lib.network.http.httprequest.RequestException;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.DiscussArticleInfoDataObject;

/**
 * 提交文章评论
 * 
 * @category DiscoverArticleInfo
 * 
 */
public class DiscoverArticleInfo extends BaseWebService
{
    /**
     * These four fields are set once in the constructor and read on every StartRequest, so one
     * instance always posts the same comment.
     */
    private String          content;

    private int             pid;

    private int             articleId;

    private String          articleTitle;

    private final String    TAG = "DiscoverArticleInfo";

    public DiscoverArticleInfo(Handler handler, Context context, int pid, String content,
            int articleId, String articleTitle)
    {
        super(handler, context);
        this.pid = pid;
        this.content = content;
        this.articleId = articleId;
        this.articleTitle = articleTitle;
    }

    /**
     * 执行请求
     */
    public void StartRequest()
    {
        DiscussArticleInfoDataObject rd = new DiscussArticleInfoDataObject();
        rd.setAct("portal_article");
        // The uid is read from the shared user singleton at call time, not when the object is
        // constructed.
        rd.setUid(UserInfoObject.getInstance(context).getUid());
        rd.setPid(pid);
        rd.setContent(content);
        rd.setArticleId(articleId);
        rd.setArticleTitle(articleTitle);

        ResultObject resultObject = new ResultObject();
        // Of the envelope's fields, only data is set here. The encrypted request goes in as that
        // field.
        resultObject.setData(rd.toJsonDesStr(Configs.desKey));
        final String postJsonStr = resultObject.toJsonStr();
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("data", postJsonStr);
        Thread th = new Thread() {
            public void run()
            {
                super.run();
                Message msg = new Message();
                // The handler uses this arg1 value to tell a comment-post reply from other
                // replies.
                msg.arg1 = Vars.DISCOVER_POST_DISCUSS;

                try {
                    HttpController t = new HttpController(Urls.GetCheckMobileValdNumberUrl(),
                            postJsonStr, context);
                    String hcodeHtmlContent = t.httpSendDataBody().replace("\n", "");
                    // If the reply lacks {"result", substring throws. That exception falls to the
                    // final catch and yields the second fixed error text.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject RebackObject = new ResultObject();
                    RebackObject = (ResultObject) RebackObject.initWithJsonStr(hcodeHtmlContent);
                    if (RebackObject.getResult() >= 0) {
                        msg.arg2 = 0;
                        BaseObject Obj = new BaseObject();
                        // On success, obj is the BaseObject built by decrypting and parsing the
                        // data field, with a third argument of true.
                        msg.obj = Obj
                                .initWithJsonDesStr(RebackObject.getData(), Configs.desKey, true);
                    } else {
                        msg.arg2 = RebackObject.getResult();
                        msg.obj = RebackObject.getMessage();
                    }
                } catch (RequestException re) {
                    msg.arg2 = -1;
                    msg.obj = re.getMessage();
                } catch (JsonParseException e) {
                    Log.i(TAG, Log.getStackTraceString(e));
                    msg.arg2 = -1;
                    // This fixed text and the one below both come with arg2 = -1, so the handler
                    // can tell them apart only by obj.
                    msg.obj = "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u9519\u8bef";
                } catch (Exception e) {
                    Log.i(TAG, Log.getStackTraceString(e));
                    msg.arg2 = -1;
                    msg.obj = "\u6570\u636e\u51fa\u9519";
                } finally {
                    // This runs on every path, including when an exception is caught, so the
                    // caller always gets one reply.
                    handler.sendMessage(msg);
                }
            }
        };

        th.start();
    }
}

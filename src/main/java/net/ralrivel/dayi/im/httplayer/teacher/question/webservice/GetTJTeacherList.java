/*
 * Requests the recommended-teacher list for a grade and delivers it to the caller's Handler as a
 * List of GetRecommendTeacherListDataObject. The request is a TeacherInfo carrying the grade and
 * act "tjteacher", encrypted into a result envelope before the worker thread starts. The worker
 * posts it, isolates the JSON reply, decrypts the data and deserializes the list with Gson. It
 * then sends one Message with the request code, a status and the list or an error text.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.webservice;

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

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.teacher.question.dataobject.TeacherInfo;

public class GetTJTeacherList  extends BaseWebService {

    public GetTJTeacherList(Handler handler, Context context) {
        super(handler, context);
    }


    public void StartRequest(String grade){
        // A fresh TeacherInfo is built, so only grade and act are set in the request. Only result
        // and data are set on the envelope below.
        TeacherInfo teacherInfoDataObject = new TeacherInfo();
        teacherInfoDataObject.setGrade(grade);
        teacherInfoDataObject.setAct("tjteacher");
        ResultObject postResultObject = new ResultObject();
        postResultObject.setResult(0);
        postResultObject.setData(teacherInfoDataObject.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();
        HashMap<String,String> postDataDictionary = new HashMap<String, String>();
        postDataDictionary.put("data", postJsonStr);

        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Message m = new Message();
                // request code identifying this response
                m.arg1 = Vars.GET_TJ_TEACHER_LIST;
                try{
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
                    String hcodeHtmlContent= hc.httpSendDataBody();
                    hcodeHtmlContent = hcodeHtmlContent.replace("\n","");
                    // Cuts the reply down to the JSON starting at the first {"result". A reply
                    // without the marker throws, which the outer catch turns into arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
                    // Any result of 0 or more is reported as arg2 = 0. A negative result goes out
                    // unchanged with the server's message.
                    if(ro.getResult()>=0){
                        try {
                            m.arg2 = 0;
                            String data = ro.getData();
                            String decodeData = Des.decryptDES(data, Configs.desKey);
                            Gson sourceGSON = new Gson();
                            // The reply elements are parsed as the student-package
                            // GetRecommendTeacherListDataObject, not as TeacherInfo. The TypeToken
                            // subclass keeps that element type at runtime, and "null" yields a
                            // null list still marked as success.
                            List<GetRecommendTeacherListDataObject> teacherInfoList = sourceGSON.fromJson(decodeData, new TypeToken<List<GetRecommendTeacherListDataObject>>() {}.getType());
                            m.obj = teacherInfoList;
                        }catch (Exception ex){
                            m.arg2 = -1;
                            m.obj = ex.getMessage();
                        }
                    }else{
                        m.arg2 = ro.getResult();
                        m.obj = ro.getMessage();
                    }
                }catch (Exception ex){
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                }finally {
                    // Sending in finally means the Handler gets one message whether the request
                    // succeeded or threw.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }

}

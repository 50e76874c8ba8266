/*
 * Records a search keyword in the local history table, then queries the server for matching
 * questions on a background thread. The first half runs on the calling thread. It inserts new
 * keywords, refreshes the time of repeated ones, and evicts the oldest entry once the table grows
 * past ten rows. The second half sends an encrypted "search" request carrying page, count, keyword
 * and the user's grade. It decrypts the reply into a List<QuestionInfo> and posts one Message with
 * arg1 Vars.SEARCHBYKEYWORD to the caller's Handler.
 */
package net.ralrivel.dayi.im.httplayer.both.search.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.question.dataobject.QuestionInfo;
import net.ralrivel.dayi.im.httplayer.both.search.database.SearchHistoryTableHelper;
import net.ralrivel.dayi.im.httplayer.both.search.dataobject.SearchHistory;
import net.ralrivel.dayi.im.httplayer.both.search.dataobject.SearchKeyword;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class SearchByKeyword extends BaseWebService{

	public SearchByKeyword(Handler handler, Context context) {
		super(handler, context);
	}
	public void StartRequest(String keyWord){//第一页，默认搜索20条数据
		StartRequest(keyWord, 1 , 20);
	}
	/**
	 * History bookkeeping finishes before the network thread starts, so an exception from the
	 * database helpers propagates to the caller and no Message is sent.
	 */
	public void StartRequest(String keyWord,int page,int count){
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setKeyword(keyWord);
		Date mDate = new Date();
		// The search time is stored as a string of epoch milliseconds; the same value later serves
		// as the key for finding and deleting the oldest entry.
		searchHistory.setSearchTime(String.valueOf(mDate.getTime()));
		SearchHistoryTableHelper searchHistoryTableHelper = 
				new SearchHistoryTableHelper(context, Configs.DATABASENAME, Configs.DATABASENAMEVERSION, SearchHistory.class);
		// A keyword counts as new when the returned record's keyword is null or empty.
		SearchHistory checkSearchHistory = searchHistoryTableHelper.GetSearchHistoryKeyword(keyWord);
		if(checkSearchHistory.getKeyword()==null || checkSearchHistory.getKeyword().length()==0){//在db中不存在，则插入到db
			searchHistoryTableHelper.AddSearchHistory(searchHistory);
			//添加结束后，判断记录条数是否大于10条，如果大于十条，则删除最老的一条记录
			if(searchHistoryTableHelper.getCountOfSearchHistory() > 10){
				// Example: with ten entries stored, adding an eleventh makes the count 11, so the
				// row with the smallest searchTime is deleted; rows sharing that exact time would
				// all match the delete.
				String delTime = searchHistoryTableHelper.GetSearchHistoryMinTime();
				searchHistoryTableHelper.deleteSearchHistory("searchTime = ?", new String[]{delTime});
			}
		}else{//在db中存在，就更新时间即可
			// A repeated keyword only gets its time refreshed, which takes it out of the running
			// for the next minimum-time eviction.
			searchHistoryTableHelper.updateSearchHistoryKeywordTime(searchHistory);
		}
		
		SearchKeyword keywordObj = new SearchKeyword();
		keywordObj.setAct("search");
		keywordObj.setPage(page);
		keywordObj.setCount(count);
		keywordObj.setKeyword(keyWord);
		// The grade comes from the UserInfoObject instance for this context, so the same keyword
		// can return different results for different profiles.
		keywordObj.setGrade(UserInfoObject.getInstance(context).getGrade());
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(keywordObj.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("data", postJsonStr);
		Thread webServiceThread = new Thread() {
			public void run() {
				super.run();				
				Message childMsg = new Message();
				childMsg.arg1 = Vars.SEARCHBYKEYWORD;
				try {					
					
					HttpController hController = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
					String hcodeHtmlContent = hController.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					
					// Anything before the first {"result" in the reply is discarded; if that
					// marker is missing, indexOf returns -1, substring throws, and the outer catch
					// reports arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					
					ResultObject retResultObject = new ResultObject();
					Object templateObject = (ResultObject) retResultObject
							.initWithJsonStr(hcodeHtmlContent);
					retResultObject = ((ResultObject) templateObject);
					int operResult = retResultObject.getResult();
					// Only a non-negative result has its data decrypted and decoded; a decode
					// failure turns arg2 from 0 into -1 with the exception message.
					if (operResult >= 0) {
						try{
							childMsg.arg2 = 0;
							String sourceDesJson = retResultObject.getData();
							String sourceJson = Des.decryptDES(sourceDesJson, Configs.desKey);
							Gson sourceGSON = new Gson();
							List<QuestionInfo> questionInfoList = sourceGSON.fromJson(sourceJson, new TypeToken<List<QuestionInfo>>(){}.getType());
							childMsg.obj = questionInfoList;
						}catch(Exception e){
							childMsg.arg2 = -1;
							childMsg.obj = e.getMessage();
						}
					} else {
						childMsg.arg2 = operResult;
						childMsg.obj = retResultObject.getMessage();
					}
				} catch (Exception ex) {
					childMsg.arg2 = -1;
					childMsg.obj = ex.getMessage();
				} finally {
					// The send sits in finally, so each started thread posts exactly one Message,
					// whatever path it took.
					handler.sendMessage(childMsg);
				}
			}
		};
		webServiceThread.start();
	}
}

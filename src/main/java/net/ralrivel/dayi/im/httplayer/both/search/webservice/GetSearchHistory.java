/*
 * Reads the saved search keywords from the local history table through a SearchHistoryTableHelper
 * opened on the shared application database.
 */
package net.ralrivel.dayi.im.httplayer.both.search.webservice;

import android.content.Context;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.search.database.SearchHistoryTableHelper;
import net.ralrivel.dayi.im.httplayer.both.search.dataobject.SearchHistory;
import net.ralrivel.dayi.im.httplayer.global.Configs;

public class GetSearchHistory {
	/**
	 * Static, so getHistory uses the context stored by the most recent constructor call; a
	 * constructor must have run before getHistory is called.
	 */
	private static Context context;
	
	public GetSearchHistory(Context context){
		GetSearchHistory.context = context;
	}
	
	/**
	 * 获取所有搜索历史
	 * @param orderby 排序条件
	 */
	public static List<SearchHistory> getHistory(String orderby){
		SearchHistoryTableHelper searchHistoryTableHelper = 
				new SearchHistoryTableHelper(context, Configs.DATABASENAME, Configs.DATABASENAMEVERSION, SearchHistory.class);
		return searchHistoryTableHelper.GetAllSearchHistoryKeywords(orderby);
	}
	
}

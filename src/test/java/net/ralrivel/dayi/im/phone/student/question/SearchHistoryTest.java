/*
 * Runs three keyword searches through SearchByKeyword, repeating one keyword, then reads the
 * stored history ordered by search time. The repeat adds no second row; it moves that keyword to
 * the newest position, so the list holds two entries with the repeated keyword last.
 */
package net.ralrivel.dayi.im.phone.student.question;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.search.dataobject.SearchHistory;
import net.ralrivel.dayi.im.httplayer.both.search.webservice.GetSearchHistory;
import net.ralrivel.dayi.im.httplayer.both.search.webservice.SearchByKeyword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 搜索历史表：同一关键字只存一次，按搜索时间排序 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

	@Test
	public void keywordSearchedTwiceIsStoredOnceAndNewestLast() throws Exception {
		SearchByKeyword search = new SearchByKeyword(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
		search.StartRequest("三角形");
		// The short pauses keep the searches apart in time, so ordering by search time has no
		// ties.
		Thread.sleep(5);
		search.StartRequest("方程");
		Thread.sleep(5);
		search.StartRequest("三角形");

		new GetSearchHistory(RuntimeEnvironment.getApplication());
		List<SearchHistory> history = GetSearchHistory.getHistory("searchTime");
		assertEquals(2, history.size());
		assertEquals("方程", history.get(0).getKeyword());
		assertEquals("三角形", history.get(1).getKeyword());
	}
}

/*
 * Builds the account detail screen as three pages in a tabbed pager: time-based tutoring, per-use
 * question cards and gold beans. The constructor inflates the root, then initControls inflates
 * each page, fills the gold bean text from the passed account data, and hands the pages to the
 * indicator view keyed by tab label. The two list views are exposed for the controller activity to
 * populate, and the activity also receives tab change events from the indicator.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import java.util.LinkedHashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetail;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailList;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailSub;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyAccountDetailActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.pay.widget.ViewPagerIndicatorView;

public class MyAccountDetailView extends AbstractBaseActivityView {

	private MyAccountDetailActivity controller;
	private View instance;
	public ViewPagerIndicatorView viewPagerIndicatorView;
	public TextView goldBeansText;
	public ListView durationListView;
	public ListView timesCardListView;

	public MyAccountDetailView(
			MyAccountDetailActivity controller,
			MyAccountDetailList userDetailList) {
		this.controller = controller;

		instance = View.inflate(this.controller,
				R.layout.activity_myaccount_detail, null);
		instance.setTag(controller);
		// userDetailList must carry non-null duration card, times card and gold bean entries,
		// since initControls reads from all three without checks.
		initControls(userDetailList);
	}

	private void initControls(MyAccountDetailList userDetailList) {
		viewPagerIndicatorView = (ViewPagerIndicatorView) instance
				.findViewById(R.id.activity_myinfo_viewpager_indicator_view);
		// Each page is inflated without a parent; the indicator view receives them through the map
		// rather than from the layout.
		ViewGroup vgTimeCard = (ViewGroup) View.inflate(controller,
				R.layout.myaccount_detail_tab_content_time, null);
		ViewGroup vgDayiCard = (ViewGroup) View.inflate(controller,
				R.layout.myaccount_detail_tab_dayi, null);
		ViewGroup vgGoldBeansCard = (ViewGroup) View.inflate(controller,
				R.layout.myaccount_detail_tab_gold_beans, null);
		durationListView = (ListView) vgTimeCard
				.findViewById(R.id.myaccount_detail_tab_content_time_listview);
		timesCardListView = (ListView) vgDayiCard
				.findViewById(R.id.myaccount_detail_tab_dayi_listview);
		goldBeansText = (TextView) vgGoldBeansCard
				.findViewById(R.id.myaccount_detail_tab_gold_beans_text);

		// A LinkedHashMap keeps insertion order, so iterating it yields the time, question card
		// and gold bean pages in that sequence. Each key is a tab name, an @ sign, then the
		// remaining amount text; a times card with 5 remaining gives the card name, @, and a
		// remaining-5-times label.
		Map<String, View> layoutParams = new LinkedHashMap<String, View>();
		MyAccountDetailSub durationCard = userDetailList.getDurationCard();
		MyAccountDetailSub timesCard = userDetailList.getTimesCard();
		MyAccountDetail goldBean = userDetailList.getGoldBean();

		// 有金豆时同时显示有效期，否则只显示个数。
		if (goldBean.getCount() > 0) {
			goldBeansText.setText("剩余金豆：" + goldBean.getCount() + "个   "
					+ "有效期：" + goldBean.getExpireTimeLabel());
		} else {
			goldBeansText.setText("剩余金豆：" + goldBean.getCount() + "个");

		}

		layoutParams.put("辅导时长@" + "剩余" + durationCard.getRemain(),
				vgTimeCard);
		layoutParams.put("答疑卡@" + "剩余" + timesCard.getRemain() + "次", vgDayiCard);
		layoutParams.put("金豆@" + "剩余" + goldBean.getCount() + "个",
				vgGoldBeansCard);

		viewPagerIndicatorView.setupLayout(layoutParams);
		viewPagerIndicatorView.getTouchables();
		viewPagerIndicatorView.setIndicateChangeListener(controller);
	}

	@Override
	public BaseActivity getController() {
		return null;
	}

	@Override
	public String GetTitle() {
		return null;
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

}

/*
 * Builds the card purchase list shown by PayActivity. Each PayCard becomes a row with a header
 * image, type, validity in days, a sales note, the current price, a struck-through original price
 * and a pay button. The activity serves both as the context for inflating rows and loading images
 * and as the click listener, so a button press reaches it with the ListView and the row's card.
 * getView recycles rows through ViewHolder and keeps one RecyclingImageView in the header, loaded
 * by GlobalImageFetcher. It parses the price strings to choose the button text, the sales text and
 * whether the original price is shown.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.network.http.imagefetch.RecyclingImageView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;

public class PayListAdapter extends BaseAdapter {
	private PayActivity payActivity;
	private List<PayCard> payCardList = null;
	private ListView listView;
	private OnPayBtnClickListener payBtnClickHandler;
	public boolean isLingCard = false;

	public PayListAdapter(PayActivity payActivity, ListView listView) {
		this.payActivity = payActivity;
		// This assignment requires PayActivity to implement OnPayBtnClickListener.
		this.payBtnClickHandler = payActivity;
		this.listView = listView;
	}

	/**
	 * The caller's list is kept as is; getCount returns 0 until one is set, so no rows are
	 * requested before then.
	 */
	public void setCardList(List<PayCard> payCardList){
		this.payCardList = payCardList;
	}

	@Override
	public int getCount() {
		return payCardList == null ? 0 : payCardList.size();

	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PayCard payCard = payCardList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(payActivity, R.layout.pay_list_item, null);
			holder = new ViewHolder();
			holder.pay_item_header = (RelativeLayout) convertView.findViewById(R.id.pay_item_header);
			holder.txtType = (TextView) convertView.findViewById(R.id.item_pay_type);
			holder.txtTimes = (TextView) convertView.findViewById(R.id.item_pay_times);
			holder.txtSales = (TextView) convertView.findViewById(R.id.item_pay_sales);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.item_pay_price);
			holder.txtOriPrice = (TextView) convertView.findViewById(R.id.item_pay_ori_price);
			holder.btnPay = (Button) convertView.findViewById(R.id.item_pay_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind so a recycled button sends the card of its current row.
		holder.btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payBtnClickHandler.OnPayBtnClick(v, listView, payCard);

			}
		});
		// A price that does not parse as an int is taken as 99999, as the price text below does. A
		// price of 0 shows the free-claim text, and a positive price shows the buy text.
		int priceInt;
		try {
			priceInt = Integer.parseInt(payCard.getPrice());
		} catch (NumberFormatException e) {
			priceInt = 99999;
		}
		if(priceInt == 0) {
			holder.btnPay.setText("免费领取");
		} else if(priceInt > 0) {
			holder.btnPay.setText("购买");
		}

		ImageView pay_item_header_iv;
		// The header gets its image view on the first bind of a row view. Later binds reuse that
		// first child, which must be a RecyclingImageView for the cast to hold.
		if(holder.pay_item_header.getChildAt(0) == null) {
			pay_item_header_iv = new RecyclingImageView(payActivity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			pay_item_header_iv.setLayoutParams(lp);
			holder.pay_item_header.addView(pay_item_header_iv);
		} else {
			pay_item_header_iv = (RecyclingImageView) holder.pay_item_header.getChildAt(0);
		}


		String imgUrl = payCard.getImg();
		// The fetcher loads imgUrl into the reused view, so each bind points the same view at the
		// current card's image.
		GlobalImageFetcher.getInstance(payActivity).loadImage(imgUrl, pay_item_header_iv);

		holder.txtType.setText(payCard.getType());
		holder.txtTimes.setText("有效期：" + payCard.getTimes() + "天");

		// Both start at 0, and a parse failure leaves each at the value reached before it. For a
		// price of abc both stay 0, so the row shows the free-claim sales text and an empty
		// original price.
		int nowPrice = 0, oriPrice = 0;
		try {
			nowPrice = Integer.parseInt(payCard.getPrice());
			oriPrice = Integer.parseInt(payCard.getOriprice());
		} catch (NumberFormatException e) {
			Log.i("NumberFormatException", "卡的价格数据出错。");
			// The failure also rewrites the card's own strings, so the price text below reads
			// ¥99999. The change stays in the list: a later bind of the same card parses 99999 and
			// 100000 and shows the struck-through original price.
			payCard.setPrice("99999");
			payCard.setOriprice("100000");
		}
		if(nowPrice > 0) {
			holder.txtSales.setText("全科适用");
		} else {
			holder.txtSales.setText("绑定手机号可免费领取");
		}

		holder.txtPrice.setText("¥" + payCard.getPrice());
		// A higher original price is shown in full with a strikethrough span; for example, a price
		// of 30 and an original of 50 gives 原价50元 struck out. Equal prices clear the text.
		if(oriPrice > nowPrice) {
			String oriPriceStr = "原价" + payCard.getOriprice() + "元";
			Spannable wordToSpan = new SpannableString(oriPriceStr);
			wordToSpan.setSpan(new StrikethroughSpan(), 0, oriPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.txtOriPrice.setText(wordToSpan);
		} else if(oriPrice == nowPrice) {
			holder.txtOriPrice.setText("");
		}

		return convertView;
	}

	/**
	 * OnPayBtnClick receives the clicked button, the adapter's ListView and the row's card.
	 */
	public interface OnPayBtnClickListener {
		void OnPayBtnClick(View view,AdapterView<?> parent, PayCard item);
	}

	static class ViewHolder {
		RelativeLayout pay_item_header;
		TextView txtType;
		TextView txtTimes;
		TextView txtSales;
		TextView txtPrice;
		TextView txtOriPrice;
		Button btnPay;
	}
}

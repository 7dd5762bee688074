/*
 * Supplies rows for a list of ArticleInfo items. getView inflates a row or reuses one, then fills
 * in the title, the author and the part of the creation date before its first space. It also binds
 * a click that opens HtmlActivity with the article content as the "url" extra. The adapter-wide
 * value stored through setPosition goes with every click as "channelId".
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.HtmlActivity;
import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.List;

public class ArticleInfoAdapter extends BaseAdapter {
	private List<ArticleInfo> mArticleInfoList;
	private Context mContext;
	/**
	 * One value shared by all rows, not a row index; whatever setPosition last stored is read when
	 * a row is clicked and sent as the "channelId" extra.
	 */
	private int position ;
	public ArticleInfoAdapter(List<ArticleInfo> pList,Context mContext) {
		this.mArticleInfoList =pList ;
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		return mArticleInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArticleInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids follow list order rather than item identity.
		return position;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ArticleInfo articleInfo = mArticleInfoList.get(position) ;
		HolderView lHolderView ;
		// A recycled row already carries its HolderView in its tag, so findViewById runs only when
		// a new row is inflated.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.articleinfoadapter, null) ;
			lHolderView = new HolderView() ;
			lHolderView.setTitleTv((TextView) view.findViewById(R.id.title_tv)) ;
			lHolderView.setPlaceTv((TextView) view.findViewById(R.id.place_tv)) ;
			lHolderView.setTimeTv((TextView) view.findViewById(R.id.time_tv)) ;
			lHolderView.setLayout((RelativeLayout) view.findViewById(R.id.layout)) ;
			view.setTag(lHolderView) ;
		} else {
			lHolderView = (HolderView) view.getTag() ;
		}
		
		// The listener is replaced on every bind so that it captures this row's articleInfo; a
		// recycled row would otherwise keep the listener of the item it showed before.
		lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only a status above zero counts as connected; otherwise a toast is shown and no
				// activity starts.
				if (NetworkStatus.getNetWorkStatus(mContext) > 0) {// 判断网络是否连接
					Intent lInent = new Intent(mContext, HtmlActivity.class);
					// String.valueOf turns null content into the text "null" instead of failing.
					lInent.putExtra("url",String.valueOf(articleInfo.getArticleContent()));
					lInent.putExtra("channelId",getPosition());
					mContext.startActivity(lInent);
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}) ;

		if (articleInfo != null) {

			lHolderView.getTitleTv().setText(articleInfo.getArticletitle()) ;
			lHolderView.getPlaceTv().setText(mContext.getString(R.string.author)+":"+articleInfo.getArticleAuthor()) ;
			// Keeps the text before the first space, so for "A B" the row shows "A". The value
			// must contain a space, because indexOf returns -1 otherwise and substring(0, -1)
			// throws.
			lHolderView.getTimeTv().setText(articleInfo.getArticlecreatedate().substring(0,articleInfo.getArticlecreatedate().indexOf(" ")).toString()) ;
		}
		return view;
	}

	/**
	 * Caches a row's views and is kept as that row's tag, so binding a reused row skips the view
	 * lookups.
	 */
	class HolderView implements Serializable {

		private static final long serialVersionUID = 8202294968497901240L;

		private RelativeLayout layout ;

		private TextView titleTv ;

		private TextView placeTv ;

		private TextView timeTv ;

		public RelativeLayout getLayout() {
			return layout;
		}

		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}

		public TextView getTitleTv() {
			return titleTv;
		}

		public void setTitleTv(TextView titleTv) {
			this.titleTv = titleTv;
		}

		public TextView getPlaceTv() {
			return placeTv;
		}

		public void setPlaceTv(TextView placeTv) {
			this.placeTv = placeTv;
		}

		public TextView getTimeTv() {
			return timeTv;
		}

		public void setTimeTv(TextView timeTv) {
			this.timeTv = timeTv;
		}

		
	}
}

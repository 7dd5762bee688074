/*
 * Supplies rows for a list of ChannelInfoList posts, using the same row layout as the article
 * list. Each row shows the title, the poster and the posting time cut at its first space. When the
 * network status reports a connection, tapping a row opens MessageActivity with the post's pid and
 * fid as string extras. Otherwise the tap only shows a no-network toast.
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

import cc.jalnotra.jy365.data.ChannelInfoList;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MessageActivity;
import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.List;

public class ArticleInfoListAdapter extends BaseAdapter {
	private List<ChannelInfoList> mArticleInfoList ;
	private Context mContext ;

	public ArticleInfoListAdapter(List<ChannelInfoList> pList, Context pContext) {
		this.mArticleInfoList = pList ;
		this.mContext = pContext ;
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
		// The id is just the row index, so it changes when items are inserted or removed above a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ChannelInfoList lArticleInfo = mArticleInfoList.get(position) ;
		HolderView lHolderView ;
		// Views are looked up only for a freshly inflated row; a recycled row supplies them
		// through the HolderView stored in its tag.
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
		
		// The listener is set again on each bind so it refers to lArticleInfo for this position,
		// not to the post a recycled row last displayed.
		lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (NetworkStatus.getNetWorkStatus(mContext) > 0) {// 判断网络是否连接
					Intent lInent = new Intent(mContext, MessageActivity.class);
					// Both ids are put as String values through String.valueOf, so they must be
					// read back as strings, and a null id arrives as "null".
					lInent.putExtra("pid",String.valueOf(lArticleInfo.getPid()));
					lInent.putExtra("fid",String.valueOf(lArticleInfo.getFid()));
					mContext.startActivity(lInent);
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}) ;

		if (lArticleInfo != null) {

			lHolderView.getTitleTv().setText(lArticleInfo.getTitle()) ;
			lHolderView.getPlaceTv().setText(mContext.getString(R.string.author)+":"+lArticleInfo.getPoster()) ;
			// Shows only the part before the first space; a posting time with no space makes
			// indexOf return -1, and substring(0, -1) then throws.
			lHolderView.getTimeTv().setText(lArticleInfo.getPostdatetime().substring(0,lArticleInfo.getPostdatetime().indexOf(" ")).toString()) ;
		}
		return view;
	}

	/**
	 * Holder for one row's views, attached to the row with setTag so that getView can rebind the
	 * row without searching the view tree.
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

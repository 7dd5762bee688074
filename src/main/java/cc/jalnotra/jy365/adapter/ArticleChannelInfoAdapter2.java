/*
 * Adapter that shows the channel name of each ChannelInfo as a row. Tapping a row's title area
 * passes that row's position to clickInfoTypeListView on the information fragment taken from the
 * hosting MainActivity.
 */
package cc.jalnotra.jy365.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.data.ChannelInfo;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.util.List;

/**
 * 信息页面中信息类型列表的Adapter
 */
public class ArticleChannelInfoAdapter2 extends BaseAdapter {
	private List<ChannelInfo> mList;
	private Context mContext;

	public ArticleChannelInfoAdapter2(List<ChannelInfo> pList, Context pContext, Dialog pDialog) {
		mList = pList;
		mContext = pContext;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are recycled, so a reused view keeps its old text and listener until both are
		// replaced below, and every call must rebind them.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.articlechannelinfoadapter2, null);
		}
		((TextView) view.findViewById(R.id.title_tv)).setText(mList.get(position).getChannel_name());
		// A new listener is made on each bind so it captures this row's position; the cast needs
		// mContext to be a MainActivity, or the click throws ClassCastException.
		view.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) mContext).getmInformationFragment().clickInfoTypeListView(position);
			}
		});
		return view;
	}
}

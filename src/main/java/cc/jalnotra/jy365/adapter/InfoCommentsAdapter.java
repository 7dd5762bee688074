/*
 * Shows comment rows with the poster, the post time and an HTML message body. Each bind first
 * renders the message without images, then starts a thread that parses it again with imageGetter,
 * which fetches every image over the network. The result is posted back to the text view. The
 * view's tag records the comment it was last bound to, so a late result is dropped if the row has
 * been recycled for another comment meanwhile.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.dialog.PatchedTextView;
import cc.jalnotra.jy365.data.ChannelInfoList;

import com.jy365.huizhou.R;

import java.io.Serializable;
import java.net.URL;
import java.util.List;

/**
 * 评论 Adapter
 */
public class InfoCommentsAdapter extends BaseAdapter {
	/**
	 * 字段 mContext：上下文。
	 */
	private Context mContext;
	/**
	 * Read by position in every list method; must not be null.
	 */
	private List<ChannelInfoList> channelInfoLists;

	/**
	 * 创建一个新的对象 InfoCommentsAdapter 集合。
	 * 
	 * @param pList
	 *            ：评论数据。
	 * @param pContext
	 *            后台上下文。
	 */
	public InfoCommentsAdapter(List<ChannelInfoList> pList, Context pContext) {
		channelInfoLists = pList;
		mContext = pContext;
	}

	@Override
	public int getCount() {
		return channelInfoLists.size();
	}

	@Override
	public Object getItem(int pos) {
		return channelInfoLists.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		final ChannelInfoList channelInfo = channelInfoLists.get(pos);
		HolderView lHolderView;
		// A fresh row has its three views looked up once and cached in the tag; recycled rows
		// reuse them.
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.infocomments_list_item, null);
			lHolderView = new HolderView();
			lHolderView.authorTitle = (TextView) v.findViewById(R.id.infocommentsAuthorTv);
			lHolderView.timeTitle = (TextView) v.findViewById(R.id.infocommentsTimeTv);
			lHolderView.infocommentsTv = (PatchedTextView) v.findViewById(R.id.infoCommentContentTv);

			v.setTag(lHolderView);
		} else {
			lHolderView = (HolderView) v.getTag();
		}

		if (channelInfo != null) {
			lHolderView.authorTitle.setText(channelInfo.getPoster());
			lHolderView.timeTitle.setText(channelInfo.getPostdatetime());
			// The first render passes no image getter, so the text appears at once, before any
			// download finishes.
			lHolderView.infocommentsTv.setText(Html.fromHtml(channelInfo.getMessage().toString(),
					null, null));
			// 远程图片在后台线程获取，取到后再显示
			final PatchedTextView textView = lHolderView.infocommentsTv;
			// Marks which comment this view now shows; the posted runnable compares against it.
			textView.setTag(channelInfo);
			new Thread() {
				public void run() {
					final Spanned text = Html.fromHtml(channelInfo.getMessage().toString(), imageGetter, null);
					// post runs the update on the UI thread, since views may only be changed
					// there.
					textView.post(new Runnable() {
						public void run() {
							// Reference comparison: if getView rebound this view to another
							// comment while the thread ran, this text is stale and skipped.
							if (textView.getTag() == channelInfo) {
								textView.setText(text);
							}
						}
					});
				}
			}.start();
		}
		return v;
	}

	/**
	 * 
	 * 用来处理Html中包含获取远程图片
	 * 
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				URL url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure (malformed URL, I/O error) gives null for that image.
				return null;
			}
			if (drawable != null) {
				// A drawable's bounds start empty, so without this it would draw at zero size; the
				// intrinsic size is used.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	};

	class HolderView implements Serializable {
		private TextView authorTitle;
		private TextView timeTitle;
		private PatchedTextView infocommentsTv;
	}

}

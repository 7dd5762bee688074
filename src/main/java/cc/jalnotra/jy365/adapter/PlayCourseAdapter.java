/*
 * Lists downloaded courseware, one row per PathInfo, with a title, a tap area that shows or hides
 * an action bar, and delete and play buttons. Every getView call inflates a new row and a new
 * HolderView and ignores convertView, so each listener closes over that row's own views and
 * PathInfo. Delete is handed to the download fragment of the hosting MainActivity, so the context
 * has to be that activity or the cast fails. Play asks PathInfoDao, via find_MaxID, for a stored
 * record matching the course and the current user's mail, then starts VideoPlayerActivity with
 * values from both records.
 */
package cc.jalnotra.jy365.adapter;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;
import com.jy365.huizhou.VideoPlayerActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 播放课程的Adapter
 * 
 */
public class PlayCourseAdapter extends BaseAdapter {
	/**
	 * 字段 mContext：上下文。
	 */
	private Context mContext;
	/**
	 * Read by position; getCount, getItem and getView need it non-null.
	 */
	private List<PathInfo> mDownloadList; // 存储课程下载信息表

	/**
	 * Replaced with a new DAO on every play tap.
	 */
	private PathInfoDao pathInfoDao;

	private Dialog dialog;

	/**
	 * 创建一个新的对象 PlayCourseAdapter 集合。
	 * 
	 * @param pPathInfoList
	 *            ：课件数据。
	 * @param pContext
	 *            后台上下文。
	 */
	public PlayCourseAdapter(List<PathInfo> pPathInfoList, Context pContext, Dialog pDialog) {
		mDownloadList = pPathInfoList;
		mContext = pContext;
		dialog = pDialog;
	}

	@Override
	public int getCount() {
		return mDownloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PathInfo lPathInfo = mDownloadList.get(position);
		final HolderView lHolderView = new HolderView();
		// A new row is inflated on every call, even when the list offers a view to recycle.
		View v = LayoutInflater.from(mContext).inflate(R.layout.playcourseadapter, null);
		lHolderView.setPlaytitle((TextView) v.findViewById(R.id.playTitle));
		lHolderView.setPlayLayout((RelativeLayout) v.findViewById(R.id.playlayout));
		lHolderView.setLayout_delete((LinearLayout) v.findViewById(R.id.layout_delete));
		lHolderView.setButton_delete((Button) v.findViewById(R.id.button_delete));
		// After these lookups the title is cut to its first 20 characters plus "..." when longer.
		// A 25-character name shows 20 characters and the dots; a name of 20 or fewer is shown
		// whole.
		lHolderView.setButton_play((Button) v.findViewById(R.id.button_play));

		// 设置课件名称
		lHolderView.getPlaytitle().setText(
				lPathInfo.getCourseName().length() > 20 ? lPathInfo.getCourseName().substring(0, 20)
						+ "..." : lPathInfo.getCourseName());

		// Toggles the action bar. When it is GONE it becomes VISIBLE and fades alpha from 0 to 1
		// over 1000 ms; otherwise it is set GONE and animated from 1 to 0.
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View data) {
				ObjectAnimator oa;
				int visi = lHolderView.getLayout_delete().getVisibility();
				// Only GONE counts as hidden; VISIBLE or INVISIBLE takes the else branch and
				// becomes GONE.
				if (visi == View.GONE) {
					lHolderView.getLayout_delete().setVisibility(View.VISIBLE);
					oa = ObjectAnimator.ofFloat(lHolderView.getLayout_delete(), "alpha", 0f, 1f);
					oa.setDuration(1000);
					oa.start();
				} else {
					lHolderView.getLayout_delete().setVisibility(View.GONE);
					oa = ObjectAnimator.ofFloat(lHolderView.getLayout_delete(), "alpha", 1f, 0f);
					oa.setDuration(1000);
					oa.start();
				}
			}
		};
		// The whole play area reacts to taps, not just the title.
		lHolderView.getPlayLayout().setOnClickListener(l);

		// The cast requires mContext to be MainActivity; any other context throws
		// ClassCastException on tap.
		lHolderView.getButton_delete().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 调用下载后台服务的删除方法
				((MainActivity) mContext).getmDownloadFragment().deleteDownFile(lPathInfo);
			}
		});

		lHolderView.getButton_play().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pathInfoDao = new PathInfoDao(mContext);
				// The lookup uses this row's course id and the mail that LightDBHelper returns for
				// the current user. The id, state and time node extras come from the returned
				// record; the course and path fields come from the row itself.
				PathInfo pathInfo = pathInfoDao.find_MaxID(lPathInfo.getCourseId(),
						LightDBHelper.getUserMail(mContext));
				Intent intent = new Intent();
				intent.putExtra("id", pathInfo.getId());
				intent.putExtra("courseId", lPathInfo.getCourseId());
				intent.putExtra("courseName", lPathInfo.getCourseName());
				// The "username" extra carries the row's user id.
				intent.putExtra("username", lPathInfo.getUserId());
				intent.putExtra("state", pathInfo.getState());
				intent.putExtra("timeNode", pathInfo.getTimeNode());
				intent.putExtra("pathName", lPathInfo.getPathName());
				// The target class is set after the extras; Intent allows either order.
				intent.setClass(mContext, VideoPlayerActivity.class);
				mContext.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Holds the row's views so the listeners created in getView can reach them.
	 */
	class HolderView implements Serializable {

		private static final long serialVersionUID = 8202294968497901240L;
		private Button button_play;
		private Button button_delete;
		private LinearLayout layout_delete;
		private RelativeLayout playLayout;
		private TextView playtitle;

		public RelativeLayout getPlayLayout() {
			return playLayout;
		}

		public void setPlayLayout(RelativeLayout playLayout) {
			this.playLayout = playLayout;
		}

		public TextView getPlaytitle() {
			return playtitle;
		}

		public void setPlaytitle(TextView playtitle) {
			this.playtitle = playtitle;
		}

		public LinearLayout getLayout_delete() {
			return layout_delete;
		}

		public void setLayout_delete(LinearLayout layout_delete) {
			this.layout_delete = layout_delete;
		}

		public Button getButton_delete() {
			return button_delete;
		}

		public void setButton_delete(Button button_delete) {
			this.button_delete = button_delete;
		}

		public Button getButton_play() {
			return button_play;
		}

		public void setButton_play(Button button_play) {
			this.button_play = button_play;
		}

	}
}

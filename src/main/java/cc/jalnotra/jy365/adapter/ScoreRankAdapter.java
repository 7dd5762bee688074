/*
 * Feeds a list view with score-ranking rows, one per RankInfo, showing the rank, the student name
 * trimmed of surrounding whitespace, and the score value. A recycled row gets its text views back
 * from the HolderView in its tag; a new row is inflated and tagged. The list is held by reference,
 * so changes need notifyDataSetChanged before they show.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.data.RankInfo;

import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 成绩排名列表中适配器
 *
 */
public class ScoreRankAdapter extends BaseAdapter {
	/**
	 * 字段 mContext：上下文。
	 */
	private Context mContext;
	/**
	 * Indexed by position in every list method; must not be null.
	 */
	private List<RankInfo> mRankInfoList; // 排名数据

	/**
	 * 创建一个新的对象 ScoreRankAdapter 集合。
	 * 
	 * @param pRankInfoList
	 *            ：排名数据。
	 * @param pContext
	 *            后台上下文。
	 */
	public ScoreRankAdapter(List<RankInfo> pRankInfoList, Context pContext) {
		mRankInfoList = pRankInfoList;
		mContext = pContext;
	}

	@Override
	public int getCount() {
		return mRankInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRankInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so it does not follow an item across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final RankInfo lRankInfo = mRankInfoList.get(position);
		HolderView lHolderView;
		if (convertView == null) {
			// Inflated without a parent; the list attaches the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.scorerankadapter, null);
			lHolderView = new HolderView();
			lHolderView.setRankTv((TextView) convertView.findViewById(R.id.rank_tv));
			lHolderView.setStudentTv((TextView) convertView.findViewById(R.id.student_tv));
			lHolderView.setScoreTv((TextView) convertView.findViewById(R.id.score_tv));
			// The else branch reads this holder back, so view lookups happen once per row view.
			convertView.setTag(lHolderView);
		} else {
			lHolderView = (HolderView) convertView.getTag();
		}

		// A null entry leaves a recycled row with its old text.
		if (lRankInfo != null) {
			// Appending "" makes text; setText with a bare int would be read as a resource id.
			lHolderView.getRankTv().setText(lRankInfo.getIndex() + "");
			// trim drops leading and trailing whitespace; getName must not return null here, or
			// trim throws.
			lHolderView.getStudentTv().setText(lRankInfo.getName().trim());
			lHolderView.getScoreTv().setText(lRankInfo.getValue());
		}
		return convertView;
	}

	/**
	 * Caches the three text views of one score row between recycles.
	 */
	class HolderView implements Serializable {
		private static final long serialVersionUID = 8202294968497901240L;
		private TextView rankTv; // 排序
		private TextView studentTv; // 学号，学员名字
		private TextView scoreTv; // 成绩

		public TextView getRankTv() {
			return rankTv;
		}

		public void setRankTv(TextView rankTv) {
			this.rankTv = rankTv;
		}

		public TextView getStudentTv() {
			return studentTv;
		}

		public void setStudentTv(TextView studentTv) {
			this.studentTv = studentTv;
		}

		public TextView getScoreTv() {
			return scoreTv;
		}

		public void setScoreTv(TextView scoreTv) {
			this.scoreTv = scoreTv;
		}

	}
}

/*
 * Feeds a list of ranking entries to an Android list view, one row per entry, showing its index,
 * name and value as text. The constructor keeps the given list by reference, so the count, items
 * and rows follow that list. Each item id is simply its position. getView inflates the row layout
 * only when no recycled view is offered, and caches the three text views in a holder stored as the
 * view's tag, so later calls only rebind text.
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

public class StudyRankAdapter extends BaseAdapter {
	
	private List<RankInfo> mRankInfoList;
	private Context mContext;

	public StudyRankAdapter(List<RankInfo> pRankInfoList, Context context){
		
		mRankInfoList = pRankInfoList; 
		mContext=context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is read before any view work, so a position outside the list throws here.
		final RankInfo lRankInfo= mRankInfoList.get(position);
		HolderView lHolderView;
		// A null convertView means the list has no recycled row to offer; otherwise the holder
		// saved in its tag is reused, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.studyrankadapter, null);
			lHolderView = new HolderView();
			lHolderView.setRankTv((TextView)convertView.findViewById(R.id.rank_tv));
			lHolderView.setStudentTv((TextView)convertView.findViewById(R.id.student_tv));
			lHolderView.setFinishCourseWareTv((TextView)convertView.findViewById(R.id.finishcourseware_tv));
			
			convertView.setTag(lHolderView);
			
		} else {
			lHolderView = (HolderView) convertView.getTag();
		}

		// A null entry leaves the row showing whatever text the recycled view last held.
		if(lRankInfo != null){
			// The empty-string prefix turns the int index into text; passing the int alone to
			// setText would treat it as a string resource id.
			lHolderView.getRankTv().setText(""+lRankInfo.getIndex());
			lHolderView.getStudentTv().setText(lRankInfo.getName());
			lHolderView.getFinishCourseWareTv().setText(lRankInfo.getValue());
		}
		return convertView; 
	}
		/**
		 * Holds one row's three text views, so each is looked up once per inflated view.
		 */
		class HolderView implements Serializable{
		private static final long serialVersionUID = 8202294968497901240L;
		private TextView rankTv;
		private TextView studentTv;
		private TextView finishCourseWareTv;
		
		
		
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
		public TextView getFinishCourseWareTv() {
			return finishCourseWareTv;
		}
		public void setFinishCourseWareTv(TextView finishCourseWareTv) {
			this.finishCourseWareTv = finishCourseWareTv;
		}
		
	}
}

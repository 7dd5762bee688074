/*
 * Supplies an Android list view with one row per course record, showing the course name, teacher,
 * credit and end date. The constructor keeps the given list by reference, and the count and items
 * come straight from it, with each position used as the item id. getView inflates the row layout
 * only when no recycled view is offered. It caches the row's child views in a holder kept as the
 * view's tag, then fills the text fields from the record at that position. The end time is
 * reformatted through DateHelper before display.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.util.DateHelper;

import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.List;

public class UnfinishCourseAdapter extends BaseAdapter {
	
	private List<UserCourseInfo> mUserCourseInfoList;
	private Context mContext;

	public UnfinishCourseAdapter(List<UserCourseInfo> pTaskList, Context context){
		
		mUserCourseInfoList = pTaskList; 
		mContext=context;
	}
    

	@Override
	public int getCount() {
		return mUserCourseInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserCourseInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is fetched first, so an out-of-range position throws before any view is
		// touched.
		final UserCourseInfo lUserCourseInfo= mUserCourseInfoList.get(position);
		HolderView lHolderView;
		// A new row is built only when nothing is recycled; a reused view already carries its
		// holder in the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.unfinishcourseadapter, null);
			lHolderView = new HolderView();
			lHolderView.setCourseNameTv((TextView)convertView.findViewById(R.id.coursename_tv));
			lHolderView.setTeachernameTv((TextView)convertView.findViewById(R.id.teachername_tv));
			lHolderView.setScoreTv((TextView)convertView.findViewById(R.id.score_tv));
			lHolderView.setTimeTv((TextView)convertView.findViewById(R.id.time_tv));
			lHolderView.setArrowIv((ImageView)convertView.findViewById(R.id.arrow_iv));
			lHolderView.setLayout((RelativeLayout)convertView.findViewById(R.id.layout));
			
			convertView.setTag(lHolderView);
			
		} else {
			// The tag is cast back to the holder, which relies on every view passed back here
			// having come from this method.
			lHolderView = (HolderView) convertView.getTag();
		}

		// A null record leaves the row with the text of whatever record the recycled view showed
		// before.
		if(lUserCourseInfo != null){
			lHolderView.getCourseNameTv().setText(lUserCourseInfo.getCourseName());
			// The label comes from a string resource and is joined to the value with a colon, so a
			// teacher value "X" displays as the label followed by ":X"; the credit line is built
			// the same way.
			lHolderView.getTeachernameTv().setText(mContext.getString(R.string.course_teachername)+":"+lUserCourseInfo.getTeachername());
			lHolderView.getScoreTv().setText(mContext.getString(R.string.course_score)+":"+lUserCourseInfo.getCourseCredit());
			
			// The end time is read as fourteen digits running from year to second, and is
			// rewritten as year, month and day separated by dots.
			String time = DateHelper.getDateText(lUserCourseInfo.getEndTime(), "yyyyMMddHHmmss", "yyyy.MM.dd");
			lHolderView.getTimeTv().setText(time);
		}
		return convertView; 
	}
		/**
		 * Caches one row's child views, so the findViewById lookups run only once per inflated
		 * view.
		 */
		class HolderView implements Serializable{
		private static final long serialVersionUID = 8202294968497901240L;
		private TextView courseNameTv;
		private TextView teachernameTv;
		private TextView TimeTv;
		private TextView scoreTv;
		private ImageView arrowIv;
		private RelativeLayout layout;
		
		public RelativeLayout getLayout() {
			return layout;
		}
		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}
		public TextView getCourseNameTv() {
			return courseNameTv;
		}
		public void setCourseNameTv(TextView courseNameTv) {
			this.courseNameTv = courseNameTv;
		}
		public TextView getTeachernameTv() {
			return teachernameTv;
		}
		public void setTeachernameTv(TextView teachernameTv) {
			this.teachernameTv = teachernameTv;
		}
		public TextView getTimeTv() {
			return TimeTv;
		}
		public void setTimeTv(TextView timeTv) {
			TimeTv = timeTv;
		}
		public TextView getScoreTv() {
			return scoreTv;
		}
		public void setScoreTv(TextView scoreTv) {
			this.scoreTv = scoreTv;
		}
		public ImageView getArrowIv() {
			return arrowIv;
		}
		public void setArrowIv(ImageView arrowIv) {
			this.arrowIv = arrowIv;
		}
		
	}
}

/*
 * Lists the user's selected courses, one row per UserCourseInfo, showing course name, teacher,
 * credit and end date. Rows are recycled: a HolderView is built once when a row is inflated and
 * kept in the view's tag, and later calls only refill its text views. The teacher and credit lines
 * join a string resource, a colon and the value. The end time is reformatted by DateHelper from a
 * yyyyMMddHHmmss stamp to yyyy.MM.dd.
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

/**
 * 
 * 菜单栏中的我的课程Adapter
 * 
 */
public class MyCourseAdapter extends BaseAdapter {
	/**
	 * 字段 mContext：上下文。
	 */
	private Context mContext;
	/**
	 * Package-private; getCount, getItem and getView index into it, so it must not be null.
	 */
	List<UserCourseInfo> mALLUserCourseInfo; // 存储选课信息表,用户账号，课程名称等

	/**
	 * 创建一个新的对象 MyCourseAdapter 集合。
	 * 
	 * @param pALLUserCourseInfo
	 *            ：用户选课数据。
	 * @param pContext
	 *            后台上下文。
	 */
	public MyCourseAdapter(List<UserCourseInfo> pALLUserCourseInfo, Context pContext) {
		mALLUserCourseInfo = pALLUserCourseInfo;
		mContext = pContext;
	}

	// 选课中总共列表数目
	@Override
	public int getCount() {
		return mALLUserCourseInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mALLUserCourseInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so it is not stable across reordering.
		return position;
	}

	/**
	 * 
	 * 装载对于option的具体操作
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取到具体的某一条数据
		final UserCourseInfo lUserCourseInfo = mALLUserCourseInfo.get(position);
		HolderView lHolderView;
		if (convertView == null) {
			// 装载mycourseadapter.xml对应的Item组件。
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mycourseadapter, null);
			lHolderView = new HolderView();
			lHolderView.setCourseNameTv((TextView) convertView.findViewById(R.id.coursename_tv));
			lHolderView.setTeachernameTv((TextView) convertView.findViewById(R.id.teachername_tv));
			lHolderView.setTimeTv((TextView) convertView.findViewById(R.id.time_tv));
			lHolderView.setScoreTv((TextView) convertView.findViewById(R.id.score_tv));
			lHolderView.setArrowIv((ImageView) convertView.findViewById(R.id.arrow_iv));
			lHolderView.setLayout((RelativeLayout) convertView.findViewById(R.id.layout));
			// Stored so the else branch can fetch the same views when this row view comes back for
			// another position.
			convertView.setTag(lHolderView);
		} else {
			lHolderView = (HolderView) convertView.getTag();
		}

		// A null entry skips the refill, so a recycled row keeps its previous text.
		if (lUserCourseInfo != null) {
			lHolderView.getCourseNameTv().setText(lUserCourseInfo.getCourseName());
			// The label comes from resources and is joined with ":" and no space. For example, a
			// label "Teacher" and a name "Wang" show "Teacher:Wang".
			lHolderView.getTeachernameTv().setText(
					mContext.getString(R.string.course_teachername) + ":"
							+ lUserCourseInfo.getTeachername());
			// The credit is appended the same way. For example, a label "Credit" and a value 2
			// give "Credit:2".
			lHolderView.getScoreTv().setText(
					mContext.getString(R.string.course_score) + ":" + lUserCourseInfo.getCourseCredit());
			// Parses the 14-digit stamp with the first pattern and prints it with the second, so
			// the hours, minutes and seconds are dropped and only the day is shown.
			String time = DateHelper.getDateText(lUserCourseInfo.getEndTime(), "yyyyMMddHHmmss",
					"yyyy.MM.dd");
			lHolderView.getTimeTv().setText(time);
		}
		return convertView;
	}

	/**
	 * Caches the views of one course row; getView fills it once per inflated row and reads it back
	 * from the tag afterwards.
	 */
	class HolderView implements Serializable {

		private static final long serialVersionUID = 8202294968497901240L;
		private TextView courseNameTv; // 课程名称
		private TextView teachernameTv; // 老师名称
		private TextView scoreTv; // 学分
		private TextView TimeTv; // 过期时间
		private RelativeLayout layout;
		private ImageView leftIv;
		private ImageView arrowIv;

		public RelativeLayout getLayout() {
			return layout;
		}

		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}

		public TextView getTimeTv() {
			return TimeTv;
		}

		public void setTimeTv(TextView timeTv) {
			TimeTv = timeTv;
		}

		public ImageView getLeftIv() {
			return leftIv;
		}

		public void setLeftIv(ImageView leftIv) {
			this.leftIv = leftIv;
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

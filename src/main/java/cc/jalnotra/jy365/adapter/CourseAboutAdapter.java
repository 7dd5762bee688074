/*
 * Binds a list of CourseAbout items to rows that show course name, id and a ratio text, reusing
 * each row's views through a HolderView kept in the view's tag. Clicking a row's layout checks the
 * network status on the UI thread. When that status is positive, it starts a getCourseInfoThreads
 * that fetches the user's info for that course, using the mail stored by LightDBHelper, and copies
 * a non-empty result into UserCourseInfoList. Otherwise a short toast reports that there is no
 * network.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.data.CourseAbout;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseAboutAdapter extends BaseAdapter {
	private List<CourseAbout> mCourseAboutList;
	private Context mContext;
	/**
	 * Shared between getView and the click threads; getView assigns a new empty list on every
	 * call, so a thread fills whichever list the field holds when its fetch returns.
	 */
	List<UserCourseInfo> UserCourseInfoList;

	public CourseAboutAdapter(List<CourseAbout> mCourseAboutList,Context mContext) {
		this.mCourseAboutList =mCourseAboutList ;
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		return mCourseAboutList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourseAboutList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCourseInfoList=new ArrayList<UserCourseInfo>();
		final   CourseAbout courseAbout = mCourseAboutList.get(position) ;
		HolderView lHolderView ;
		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its four child views are cached in a HolderView, letting later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aboutcourse, null) ;
			lHolderView = new HolderView() ;
			lHolderView.setCourseName((TextView) convertView.findViewById(R.id.coursename)) ;
			lHolderView.setRatio((TextView) convertView.findViewById(R.id.ratio)) ;
			lHolderView.setCourseId((TextView) convertView.findViewById(R.id.courseid)) ;
			lHolderView.setLayout((LinearLayout) convertView.findViewById(R.id.layout)) ;
			convertView.setTag(lHolderView) ;
		} else {
			lHolderView = (HolderView) convertView.getTag() ;
		}

		if (courseAbout != null) {
			// Only rows after the first are set to black; row 0 keeps the colors from the layout.
			if(position!=0){
				lHolderView.getCourseName().setTextColor(Color.BLACK);
				lHolderView.getRatio().setTextColor(Color.BLACK);
			}
			lHolderView.getCourseName().setText(courseAbout.getCourseName()) ;
			// The ratio shown is the fixed text 30% for every course, not a value taken from
			// courseAbout.
			lHolderView.getRatio().setText("30%");
			lHolderView.getCourseId().setText(courseAbout.getCourseId()) ;
		}
		lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value above 0 from getNetWorkStatus is treated as connected; 0 or below
				// shows the toast instead.
				if(0 < NetworkStatus.getNetWorkStatus(mContext)){
					new getCourseInfoThreads(courseAbout.getCourseId()).start();
				}else{
					Toast.makeText(mContext, "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	class getCourseInfoThreads extends Thread {
		/**
		 * Created in the field initializer, so the Handler binds to the looper of the thread that
		 * constructs this object, which is the UI thread inside onClick, and posted work runs
		 * there.
		 */
		private Handler handler = new Handler();
		private String courseNmuber;

		public getCourseInfoThreads(String courseNmuber) {
			this.courseNmuber = courseNmuber;
		}

		public void run() {
			List<UserCourseInfo> lusercCourseInfo = new GetUserCosureInfo(LightDBHelper.getUserMail(mContext), courseNmuber).connect();
			// A null or empty response leaves the list as it was instead of clearing it.
			if (lusercCourseInfo != null && lusercCourseInfo.size() > 0) {
				UserCourseInfoList.clear();
				UserCourseInfoList.addAll(lusercCourseInfo);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (UserCourseInfoList != null && UserCourseInfoList.size() > 0) {
					}
				}
			});
		}
	}

	class HolderView implements Serializable {

		private static final long serialVersionUID = 8202294968497901240L;

		private LinearLayout layout ;
		private TextView courseName ;
		private TextView courseId ;
		private TextView ratio;

		public TextView getRatio() {
			return ratio;
		}

		public void setRatio(TextView ratio) {
			this.ratio = ratio;
		}

		public LinearLayout getLayout() {
			return layout;
		}

		public void setLayout(LinearLayout layout) {
			this.layout = layout;
		}

		public TextView getCourseName() {
			return courseName;
		}

		public void setCourseName(TextView courseName) {
			this.courseName = courseName;
		}

		public TextView getCourseId() {
			return courseId;
		}

		public void setCourseId(TextView courseId) {
			this.courseId = courseId;
		}

	}
}

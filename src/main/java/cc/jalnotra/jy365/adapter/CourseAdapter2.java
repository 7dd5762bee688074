/*
 * Shows a list of courses and, when a row is tapped, fetches the signed-in user's record for that
 * course on a background thread before opening it. getView fills each row from a CourseInfo and
 * attaches a click listener. The listener checks the network and starts a getCourseInfoThreads
 * worker for the row's course number. The worker writes its result into the shared
 * UserCourseInfoList field and posts a runnable to the main thread. That runnable then starts
 * MainActivity or calls into the hosting MainActivity, depending on isSearch.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.DateHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseAdapter2 extends BaseAdapter {
    private List<CourseInfo> mCourseInfoList;
    private Context mContext;
    /**
     * Chooses what a tap does: start a new MainActivity with the course record in the "INFO"
     * extra, or have the hosting MainActivity, which the context must then be, open its play page
     * directly.
     */
    private boolean isSearch;

    /**
     * Shared by every row. getView replaces it with a fresh empty list on each call, and the
     * worker thread fills and reads whichever instance the field holds when it runs.
     */
    List<UserCourseInfo> UserCourseInfoList;

    public CourseAdapter2(List<CourseInfo> courseInfoList, Context mContext, boolean isSearch) {
        this.mCourseInfoList = courseInfoList;
        this.mContext = mContext;
        this.isSearch = isSearch;
    }

    @Override
    public int getCount() {
        return mCourseInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserCourseInfoList = new ArrayList<UserCourseInfo>();
        final CourseInfo lCourseInfo = mCourseInfoList.get(position);
        HolderView lHolderView;
        // A recycled row already carries its HolderView in the tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.courseadapter2, null);
            lHolderView = new HolderView();
            lHolderView.setCourseNameTv((TextView) view.findViewById(R.id.coursename_tv));
            lHolderView.setTeachernameTv((TextView) view.findViewById(R.id.teachername_tv));
            lHolderView.setScoreTv((TextView) view.findViewById(R.id.score_tv));
            lHolderView.setTimeTv((TextView) view.findViewById(R.id.time_tv));
            lHolderView.setArrowIv((ImageView) view.findViewById(R.id.arrow_iv));
            lHolderView.setStates((TextView)view.findViewById(R.id.states));
            lHolderView.setLayout((RelativeLayout)view.findViewById(R.id.layout));
            view.setTag(lHolderView);
        } else {
            lHolderView = (HolderView) view.getTag();
        }
        // The listener is set again on every call because a recycled row may now show another
        // position. The closure captures this call's lCourseInfo, so a tap always uses the course
        // currently bound to the row.
        lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fetch starts only when the status value is positive. Otherwise a short toast
                // tells the user there is no network.
                if (NetworkStatus.getNetWorkStatus(mContext) > 0) {
                    new getCourseInfoThreads(lCourseInfo.getCourse_Number()).start();
                } else {
                    Toast.makeText(mContext, "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (lCourseInfo != null) {
            lHolderView.getCourseNameTv().setText(lCourseInfo.getCourse_Name());
            lHolderView.getTeachernameTv().setText(mContext.getString(R.string.course_teachername) + ":" + lCourseInfo.getTeachername());
            lHolderView.getScoreTv().setText(mContext.getString(R.string.course_score) + ":" + lCourseInfo.getCredit_hour());
            lHolderView.getStates().setText(lCourseInfo.getSelectIdentifier());
            // The dashes become slashes so the stored creation date matches the slash pattern
            // given as the input format. The row shows only the dotted year, month and day.
            String time = DateHelper.getDateText(lCourseInfo.getCourse_CreateDate().replace("-", "/"), "yyyy/MM/dd HH:mm:ss", "yyyy.MM.dd");
            lHolderView.getTimeTv().setText(time);
        }
        return view;
    }

    /**
     * Keeps the given list reference as the new backing data and redraws every visible row.
     */
    public void changeCourseAdapter(List<CourseInfo> courseInfoList) {
        this.mCourseInfoList = courseInfoList;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so getView can update them without searching the view tree;
     * layout is the view that receives taps.
     */
    class HolderView implements Serializable {
        private static final long serialVersionUID = 8202294968497901240L;

        private TextView courseNameTv;
        private TextView teachernameTv;
        private TextView TimeTv;
        private TextView scoreTv;
        private ImageView arrowIv;
        private TextView states;
        private RelativeLayout layout;

        public TextView getStates() {
            return states;
        }

        public void setStates(TextView states) {
            this.states = states;
        }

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

    /**
     * Runs GetUserCosureInfo for one course number and the user mail stored by LightDBHelper. The
     * network call stays off the main thread, and the result is handed back through the handler.
     */
    class getCourseInfoThreads extends Thread {
        private String courseNmuber;
        /**
         * Created when the thread object is constructed, which happens inside onClick on the main
         * thread, so the handler is bound to the main looper and posted work runs there.
         */
        private Handler handler=new Handler();
        public getCourseInfoThreads(String courseNmuber) {
            this.courseNmuber = courseNmuber;
        }

        @Override
        public void run() {
            List<UserCourseInfo> lusercCourseInfo = new GetUserCosureInfo(LightDBHelper.getUserMail(mContext), courseNmuber).connect();

            // A null or empty reply leaves the list untouched, so the posted runnable then acts
            // only if the list already holds records.
            if (lusercCourseInfo != null && lusercCourseInfo.size() > 0) {
                UserCourseInfoList.clear();
                UserCourseInfoList.addAll(lusercCourseInfo);
            }
            handler.post(new Runnable() {
				
				@Override
				public void run() {
					 // Only the first record returned is used, whichever branch is taken.
					 if (UserCourseInfoList != null && UserCourseInfoList.size() > 0) {
                         if (isSearch) {
                             Intent intent = new Intent(mContext, MainActivity.class);
                             intent.putExtra("INFO", UserCourseInfoList.get(0));
                             mContext.startActivity(intent);
                         } else {
                             ((MainActivity) mContext).toPlayPage(UserCourseInfoList.get(0));
                             ((MainActivity) mContext).setBiaoshi(1);
                         }
                     }
				}
			});
           
        }
    }
}

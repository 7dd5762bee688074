/*
 * Binds a mixed list of CourseInfo and UserCourseInfo items to rows that show the course name and
 * its download progress. getView copies the current item's id, name, sizes and local path into
 * instance fields, then derives a whole-number percentage. When the bar reads 100 it labels the
 * row as downloaded and, if a local path exists, builds a PathInfo from those same fields through
 * getPathInfo. It stores the record with PathInfoDao and passes it to the hosting MainActivity's
 * download fragment. getPathInfo and addPathInfo therefore depend on getView having just filled
 * the fields for the row concerned.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.List;

public class CourseDownloadAdapter extends BaseAdapter {
    /**
     * Items are expected to be CourseInfo or UserCourseInfo. Any other type leaves both locals
     * null, and the row then shows values left in the fields by the previous getView call.
     */
    private List<Object> mDownloadList;
    private Context mContext;
    private PathInfoDao pathInfoDao;
    /**
     * Scratch state written by getView for the row being built and read afterwards by getPathInfo,
     * so a PathInfo always describes the row bound most recently.
     */
    private String courseId = null;
    private String localFilePath = null;
    private String courseName = null;
    private long totalSize = 0;
    private long currentSize = 0;
    private String clicklocalFilePath;

    public CourseDownloadAdapter(List<Object> downloadList, Context mContext) {
        mDownloadList = downloadList;
        this.mContext = mContext;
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
    public View getView(final int position, View view, ViewGroup parent) {
        Object lObject = mDownloadList.get(position);
        CourseInfo lCourseInfo = null;
        UserCourseInfo lUserCourseInfo = null;
        if (lObject instanceof CourseInfo) {
            lCourseInfo = (CourseInfo) lObject;
        } else if (lObject instanceof UserCourseInfo) {
            lUserCourseInfo = (UserCourseInfo) lObject;
        }

        // A new view and holder are created on every call, and the recycled view passed in is
        // ignored.
        view = LayoutInflater.from(mContext).inflate(R.layout.coursedownloadadapter, null);
        HolderView lHolderView = new HolderView();
        lHolderView.setLayout((RelativeLayout) view.findViewById(R.id.layout));
        lHolderView.setCourseNameTv((TextView) view.findViewById(R.id.coursename_tv));
        lHolderView.setDownloadPb((ProgressBar) view.findViewById(R.id.download_pb));
        lHolderView.setDownloadTv((TextView) view.findViewById(R.id.download_tv));
        view.setTag(lHolderView);
        if (lCourseInfo != null) {
            courseId = lCourseInfo.getCourse_Number();
            courseName = lCourseInfo.getCourse_Name();
            totalSize = lCourseInfo.getTotalSize();
            currentSize = lCourseInfo.getCurrentSize();
            localFilePath = lCourseInfo.getLocalFilePath();
        }

        if (lUserCourseInfo != null) {
            courseId = lUserCourseInfo.getCourseNumber();
            courseName = lUserCourseInfo.getCourseName();
            totalSize = lUserCourseInfo.getTotalSize();
            currentSize = lUserCourseInfo.getCurrentSize();
            localFilePath = lUserCourseInfo.getLocalFilePath();
        }
        lHolderView.getCourseNameTv().setText(courseName);

        // A zero total size hides both the bar and the text, which also keeps the percentage below
        // from dividing by zero.
        if (totalSize == 0) {
            lHolderView.getDownloadPb().setVisibility(View.GONE);
            lHolderView.getDownloadTv().setVisibility(View.GONE);
        } else {
            lHolderView.getDownloadPb().setVisibility(View.VISIBLE);
            lHolderView.getDownloadTv().setVisibility(View.VISIBLE);

            // The multiplication comes before the division in long arithmetic, so the fraction is
            // not floored to 0. For 512 of 2048 bytes: 51200 / 2048 = 25, shown as "25%". Any
            // remainder is truncated.
            int baifenbi = (int) (currentSize * 100 / totalSize);
            lHolderView.getDownloadPb().setProgress(baifenbi);
            lHolderView.getDownloadTv().setText(baifenbi + "%");
        }

        // The progress is read back from the bar itself. At 100 the text becomes the downloaded
        // label and the bar is hidden.
        if (lHolderView.getDownloadPb().getProgress() == 100) {
            lHolderView.getDownloadTv().setText(mContext.getString(R.string.downloaded));
            lHolderView.getDownloadPb().setVisibility(View.GONE);

            pathInfoDao = new PathInfoDao(mContext.getApplicationContext());
            clicklocalFilePath = localFilePath;
            // A null or empty local path skips storing and sending a PathInfo, but the adapter
            // refresh below still runs.
            if (clicklocalFilePath != null && !clicklocalFilePath.equals("")) {
                int i = addPathInfo();
                // addPathInfo returns 0 in every case shown, so this branch runs after each
                // insert. It sends a freshly built PathInfo and the row position to the download
                // fragment.
                if (i == 0) {
                    ((MainActivity) mContext).getmDownloadFragment().sendDownloadList(getPathInfo(), position);
                }
                System.out.println("wwwwww:" + i);
            }
            ((MainActivity) mContext).getCourseDownloadAdapter().notifyDataSetChanged();
        }
        return view;
    }

    /**
     * Builds a record from the current fields via getPathInfo and hands it to the DAO. The value
     * returned is the local 0, not anything reported by the DAO.
     */
    public int addPathInfo() {
        int i = 0;
        PathInfo lPathInfo = new PathInfo();
        lPathInfo = getPathInfo();
        pathInfoDao.addPathInfo(lPathInfo);
        return i;
    }

    /**
     * Packs the fields set by the last getView together with a fixed time node, state 0 and the
     * stored user mail, then logs the name and path to standard output.
     */
    public PathInfo getPathInfo() {
        PathInfo pathInfo = new PathInfo();
        pathInfo.setCourseId(courseId);
        pathInfo.setCourseName(courseName);
        pathInfo.setPathName(clicklocalFilePath);
        pathInfo.setTimeNode("000000");
        pathInfo.setState(0);
        pathInfo.setUserId(LightDBHelper.getUserMail(mContext));
        System.out.println("QQQQQ:" + courseName + "\t\t" + clicklocalFilePath);
        return pathInfo;
    }

    /**
     * Caches the row's child views. getView creates a new one each time rather than reading it
     * back from the tag.
     */
    class HolderView implements Serializable {
        private static final long serialVersionUID = 8202294968497901240L;
        private TextView courseNameTv;
        private ProgressBar downloadPb;
        private TextView downloadTv;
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

        public ProgressBar getDownloadPb() {
            return downloadPb;
        }

        public void setDownloadPb(ProgressBar downloadPb) {
            this.downloadPb = downloadPb;
        }

        public TextView getDownloadTv() {
            return downloadTv;
        }

        public void setDownloadTv(TextView downloadTv) {
            this.downloadTv = downloadTv;
        }
    }
}

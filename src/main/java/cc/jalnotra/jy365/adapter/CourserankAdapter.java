/*
 * Binds a list of RankInfo to rows of three text views showing a name, a rank number and a count.
 * getView inflates the courserankadapter layout only when no reused row is passed in. It caches
 * the three TextViews in a HolderView set as the row's tag and refills them on each call. A null
 * entry leaves whatever text the reused row already showed.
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

public class CourserankAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankInfo> mRankInfoList;

    public CourserankAdapter(List<RankInfo> rankInfoList, Context mContext) {
        this.mRankInfoList = rankInfoList;
        this.mContext = mContext;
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
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RankInfo lRankInfo = mRankInfoList.get(position);
        HolderView lHolderView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.courserankadapter, null);
            lHolderView = new HolderView();
            lHolderView.setCoursewareNameTv((TextView) view.findViewById(R.id.courserankname_tv));
            lHolderView.setCoursewareRankTv((TextView) view.findViewById(R.id.courserank_tv));
            lHolderView.setCoursewareCountTv((TextView) view.findViewById(R.id.courserankcount_tv));

            view.setTag(lHolderView);
        } else {
            lHolderView = (HolderView) view.getTag();
        }
        if (lRankInfo != null) {
            // Names longer than 30 characters are cut to their first 31 characters plus "...". A
            // 40-character name shows 31 characters then "...", while a 30-character name is shown
            // whole.
            lHolderView.getCoursewareNameTv().setText(lRankInfo.getName().length() > 30 ?
                    lRankInfo.getName().substring(0, 31) + "..." : lRankInfo.getName());
            // Appending "" passes a String, so setText does not treat the int index as a resource
            // id.
            lHolderView.getCoursewareRankTv().setText(lRankInfo.getIndex() + "");
            lHolderView.getCoursewareCountTv().setText(lRankInfo.getValue());
        }
        return view;
    }

    /**
     * Holds the three TextViews found at inflation, kept as the row's tag for reuse.
     */
    class HolderView implements Serializable {
        private static final long serialVersionUID = 8202294968497901240L;
        private TextView coursewareNameTv;
        private TextView coursewareRankTv;
        private TextView coursewareCountTv;

        public TextView getCoursewareNameTv() {
            return coursewareNameTv;
        }

        public void setCoursewareNameTv(TextView coursewareNameTv) {
            this.coursewareNameTv = coursewareNameTv;
        }

        public TextView getCoursewareRankTv() {
            return coursewareRankTv;
        }

        public void setCoursewareRankTv(TextView coursewareRankTv) {
            this.coursewareRankTv = coursewareRankTv;
        }

        public TextView getCoursewareCountTv() {
            return coursewareCountTv;
        }

        public void setCoursewareCountTv(TextView coursewareCountTv) {
            this.coursewareCountTv = coursewareCountTv;
        }
    }
}

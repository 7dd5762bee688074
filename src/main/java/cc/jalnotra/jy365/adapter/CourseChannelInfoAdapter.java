/*
 * Binds a list of ChannelInfo to rows that each show a channel name and an icon, for a list hosted
 * in MainActivity's course library fragment. getView inflates or reuses a row, caches its child
 * views in a HolderView stored as the row's tag, and picks one of nine icons by position modulo
 * nine. It routes row clicks to the fragment's clickFirstCourseChannelListView. It also reads a
 * pending state and channel id from UserAllInfoApplication: when the state is 1 and the row's
 * channel matches, it clears the state and selects that channel as if the row had been clicked.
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

import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ChannelInfo;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.io.Serializable;
import java.util.List;

public class CourseChannelInfoAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor, so count and items always reflect the caller's
	 * current list contents.
	 */
	private List<ChannelInfo> mList;
	private Context mContext;
	/**
	 * Fetched again on every getView call, not in the constructor.
	 */
	private UserAllInfoApplication userAllInfoApplication;

	public CourseChannelInfoAdapter(List<ChannelInfo> cList, Context mContext) {
		this.mList = cList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the row position, so it does not stay with a channel if the list is
		// reordered.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Both casts need mContext to be a MainActivity whose application is a
		// UserAllInfoApplication; any other context fails here.
		userAllInfoApplication = (UserAllInfoApplication) ((MainActivity) mContext).getApplication();
		final ChannelInfo lChannelInfo = mList.get(position);
		HolderView lHolderView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.channelinfoadapter, null);
			lHolderView = new HolderView();

			lHolderView.setTypePhoto((ImageView) view.findViewById(R.id.left_iv1));
			lHolderView.setTypeNameTv((TextView) view.findViewById(R.id.typename_tv));
			lHolderView.setLayout((RelativeLayout) view.findViewById(R.id.layout));
			view.setTag(lHolderView);
		} else {
			lHolderView = (HolderView) view.getTag();
		}
		lHolderView.getTypeNameTv().setText(lChannelInfo.getChannel_name());

		// The nine icons repeat in a fixed order, and the else branch applies the same mapping
		// through position % 9. For example, position 12 gives 12 % 9 = 3 and gets
		// mycourseleftiv7, the same icon as position 3.
		if (position < 9) {
			if (position == 0) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv3);
			} else if (position == 1) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv9);
			} else if (position == 2) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv8);
			} else if (position == 3) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv7);
			} else if (position == 4) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv2);
			} else if (position == 5) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv4);
			} else if (position == 6) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv1);
			} else if (position == 7) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv5);
			} else if (position == 8) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv6);

			}
		} else {
			int pictureIndex = position % 9;
			if (pictureIndex == 0) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv3);
			} else if (pictureIndex == 1) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv9);
			} else if (pictureIndex == 2) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv8);
			} else if (pictureIndex == 3) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv7);
			} else if (pictureIndex == 4) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv2);
			} else if (pictureIndex == 5) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv4);
			} else if (pictureIndex == 6) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv1);
			} else if (pictureIndex == 7) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv5);
			} else if (pictureIndex == 8) {
				lHolderView.getTypePhoto().setImageResource(R.drawable.mycourseleftiv6);
			}
		}

		int infostate = userAllInfoApplication.getInfoState();
		int channelId = userAllInfoApplication.getChannelID();
		// State 1 marks a pending channel selection. It is reset to 0 before the fragment call, so
		// later rebinds of this row do not select the channel again.
		if (infostate == 1) {

			if (lChannelInfo.getChannel_id() == channelId) {
				userAllInfoApplication.setInfoState(0);
				((MainActivity) mContext).getmCourseLibraryFragment().clickFirstCourseChannelListView(lChannelInfo, position);
			}
		}
		// The listener is set again on every bind because a reused row must report the new
		// position and channel, which are captured as finals.
		lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				((MainActivity) mContext).getmCourseLibraryFragment().clickFirstCourseChannelListView(lChannelInfo, position);
			}
		});

		return view;
	}

	/**
	 * Caches the row's child views in the row tag so reused rows skip findViewById.
	 */
	class HolderView implements Serializable {
		private static final long serialVersionUID = 8202294968497901240L;
		private TextView textView_count;

		public TextView getTextView_count() {
			return textView_count;
		}

		public void setTextView_count(TextView textView_count) {
			this.textView_count = textView_count;
		}

		private ImageView typePhoto;
		private TextView typeNameTv;
		private RelativeLayout layout;

		public ImageView getTypePhoto() {
			return typePhoto;
		}

		public void setTypePhoto(ImageView typePhoto) {
			this.typePhoto = typePhoto;
		}

		public TextView getTypeNameTv() {
			return typeNameTv;
		}

		public void setTypeNameTv(TextView typeNameTv) {
			this.typeNameTv = typeNameTv;
		}

		public RelativeLayout getLayout() {
			return layout;
		}

		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}
	}
}

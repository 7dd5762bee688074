/*
 * Shows a course library as two lists that take turns on screen: a list of channels and, once a
 * channel without children is chosen, a paged list of that channel's courses. Each fetch runs on a
 * worker thread and posts its result back through a Handler, which fills the lists backing the two
 * adapters and dismisses the shared loading dialog. The parentId field chooses which level of
 * channels GetChannelInfoListThread2 loads, with 0 for the top level, and the back button resets
 * it to 0. Scrolling to the bottom of the course list requests the next page of 20 unless a load
 * is in flight or the last page came back short. initdata, run from onActivityCreated, creates the
 * lists, adapters and view references, so it must run before any click method is called.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.CourseAdapter2;
import cc.jalnotra.jy365.adapter.CourseChannelInfoAdapter;
import cc.jalnotra.jy365.appinterface.GetChannelInfoList;
import cc.jalnotra.jy365.appinterface.GetCourseInfoList;
import cc.jalnotra.jy365.appinterface.GetParentChannelName;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;
import com.jy365.huizhou.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseLibraryFragment extends Fragment {

	private List<ChannelInfo> mCourseChannelList1;

	/**
	 * Result of the parent-channel lookup, written on the worker thread in handleMessage and read
	 * by r once it is posted back.
	 */
	ChannelInfo channelInfo;

	/**
	 * r is posted through this instance, so r runs on the thread whose Looper the handler was
	 * bound to when the fragment was constructed.
	 */
	track_channel_tabhandler handler = new track_channel_tabhandler();

	private class track_channel_tabhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For message 1, looks up the parent channel for channelName off the handler's thread,
			// then hands the result to r.
			case 1:
				new Thread(new Runnable() {
					@Override
					public void run() {
						GetParentChannelName ChannelName = new GetParentChannelName(channelName);
						ChannelInfo cinfo = ChannelName.connect();
						channelInfo = cinfo;
						handler.post(r);
						// channelName is set only in initdata, so after this it stays null until
						// initdata runs again.
						channelName = null;
					}
				}).start();
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * A found channel with a non-empty name makes the channel list visible again and descends into
	 * that channel; a null result or an empty name instead clears the activity's fragment
	 * reference and switches to the course-library tab. Either way setBiaoshi(3) is called last.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			if (channelInfo != null) {
				if (!channelInfo.getChannel_name().equals("")) {
					mCourseInfoList.clear();
					mCourseChannelListView.setVisibility(View.VISIBLE);
					clickFirstCourseChannelListView(channelInfo, 1);
				} else {
					((MainActivity) getActivity()).setmCourseLibraryFragment(null);
					((MainActivity) getActivity()).goCourseLibraryTab();
				}
			} else {
				((MainActivity) getActivity()).setmCourseLibraryFragment(null);
				((MainActivity) getActivity()).goCourseLibraryTab();
			}

			((MainActivity) getActivity()).setBiaoshi(3);
		}
	};

	private Button mCourseLibraryBackBt;
	private ListView mCourseChannelListView;

	private UserAllInfoApplication userAllInfoApplication;

	private ListView mCourseInfoListView;
	private List<CourseInfo> mCourseInfoList;
	private CourseAdapter2 mCourseAdapter;
	private RelativeLayout mCourseLayout_gone;
	private TextView mTypename_tv_gone;
	private TextView parentid;
	private TextView username;
	private TextView mTextmessage;
	private Dialog dialog;
	/**
	 * Page number of the course list, starting at 1; reset whenever a channel is opened and
	 * incremented by the scroll listener before each further page.
	 */
	private int currentPage = 1;
	/**
	 * Channel whose courses are shown; paging only starts when it and its name are non-null.
	 */
	ChannelInfo mChannelInfo = null;
	/**
	 * Raw result of the last channel fetch, written on a worker thread and copied into
	 * mCourseChannelList on the main thread.
	 */
	List<ChannelInfo> lCourseChannelList = null;
	private CourseChannelInfoAdapter mChannelInfoAdapter;
	private List<ChannelInfo> mCourseChannelList, mCourseChannelList2;
	/**
	 * isAdding blocks overlapping page loads; nodata is set once a page returns fewer than 20
	 * items, or none, and stops paging until a channel is opened again.
	 */
	private boolean isAdding,nodata,isnull=true;
	private String channelName;
	ImageView searchIv;
	/**
	 * Channel id whose children GetChannelInfoListThread2 fetches; 0 means the top level and also
	 * picks whether the search icon or the back button is shown.
	 */
	private int parentId=0;
	/**
	 * Views are found through the activity, which can reach this fragment's inflated layout only
	 * once it is attached, so this runs from onActivityCreated.
	 */
	private void initdata() {
		// 显示等待画面
		dialog = LoadingDialog.createLoadingDialog(getActivity());
		userAllInfoApplication = (UserAllInfoApplication) getActivity().getApplication();

		mCourseLibraryBackBt = (Button) getActivity().findViewById(R.id.courselibaraybackhome_bt);
		searchIv= (ImageView) getActivity().findViewById(R.id.searchIv);
		mCourseChannelListView = (ListView) getActivity().findViewById(R.id.courselibaraychannel_listview);
		mCourseChannelList1 = new ArrayList<ChannelInfo>();
		mCourseChannelList2 = new ArrayList<ChannelInfo>();
		mCourseChannelList = new ArrayList<ChannelInfo>();
		mChannelInfoAdapter = new CourseChannelInfoAdapter(mCourseChannelList, getActivity());
		mCourseChannelListView.setCacheColorHint(0);
		mCourseChannelListView.setAdapter(mChannelInfoAdapter);
		
		mCourseInfoListView = (ListView) getActivity().findViewById(R.id.courseinfoList_listview);
		mCourseInfoList = new ArrayList<CourseInfo>();
		mCourseAdapter = new CourseAdapter2(mCourseInfoList, getActivity(), false);

		mCourseInfoListView.setAdapter(mCourseAdapter);
		mCourseInfoListView.setCacheColorHint(0);
		mCourseLayout_gone = (RelativeLayout) getActivity().findViewById(R.id.courselayout_gone);
		mTypename_tv_gone = (TextView) getActivity().findViewById(R.id.typename_tv_gone);
		parentid= (TextView) getActivity().findViewById(R.id.parentid);
		username =(TextView) getActivity().findViewById(R.id.usernameid);
		mTextmessage =(TextView) getActivity().findViewById(R.id.textmessage);
		// Puts the username text shown in the layout in front of the existing message text.
		mTextmessage.setText(username.getText().toString()+mTextmessage.getText().toString());
		
		mCourseInfoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Triggers only when the last row is visible and the list has scrolled past its
				// first row: first=15, visible=5, total=20 requests page 2, while a list that fits
				// on screen (first=0) never pages.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& firstVisibleItem > 0
						&& visibleItemCount > 0
						&& totalItemCount > 0 && !isAdding && !nodata) {
					if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
						if (mChannelInfo != null
								   && mChannelInfo.getChannel_name()!=null) {
							// With seekindex 1 the name is sent empty, as in
							// clickCourseChannelListViews for that mode. The thread's constructor
							// sets isAdding synchronously, so later scroll events cannot start a
							// second load for the same page.
							new AddGetCourseInfoListThread(
									userAllInfoApplication.getSeekindex() != 1 ? mChannelInfo.getChannel_name() : "", 20,
									++currentPage, "", LightDBHelper
											.getUserMail(getActivity())).start();
						}
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		
		searchIv.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(getActivity(),SearchActivity.class);
			 startActivity(intent);
		}
	    });
				
		mCourseLibraryBackBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back always returns to the top-level channels.
				parentId=0;
				mCourseChannelListView.setVisibility(View.VISIBLE);
				new GetChannelInfoListThread2(false).start();
			}
		});
		
		// 网络判断，若有网，则请求服务器
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			new GetChannelInfoListThread2(false).start();
		} else {
			Toast.makeText(getActivity(), getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		// A channel handed over by MainActivity is opened directly, its name kept for the parent
		// lookup in handleMessage, and the activity's copy cleared so it is used only once.
		if(((MainActivity)getActivity()).getcInfo()!=null){
			clickCourseChannelListViews(((MainActivity)getActivity()).getcInfo());
			channelName=((MainActivity)getActivity()).getcInfo().getChannel_name();	
			((MainActivity)getActivity()).setcInfo(null);
		}
		
		
	}
	
	/**
	 * Opens a channel's courses from page 1 and resets the paging flags. With seekindex other than
	 * 1 the channel name and parent id are shown and the name is the query; with seekindex 1 the
	 * header is hidden, parentid shows 0 and the query name is empty.
	 */
	public void clickCourseChannelListViews(ChannelInfo channelInfo) {
		mChannelInfo = channelInfo;
		// 网络判断，若有网，则请求服务器
		if (NetworkStatus.getNetWorkStatus(getActivity())>0) { 
			((MainActivity) getActivity()).setBiaoshi(2);
			currentPage = 1;
			isAdding = false;
			nodata=false;
			mCourseChannelListView.setVisibility(View.GONE);
			mCourseInfoListView.setVisibility(View.VISIBLE);
			mCourseLibraryBackBt.setVisibility(View.VISIBLE);
			// The old rows are cleared and the adapter notified before the fetch, so the previous
			// channel's courses are not shown while the new page loads.
			mCourseInfoList.clear();
			mCourseAdapter.notifyDataSetChanged();
			if(userAllInfoApplication.getSeekindex()!=1){
			  mCourseLayout_gone.setVisibility(View.VISIBLE);
			  mTypename_tv_gone.setText(channelInfo.getChannel_name());
			  parentid.setText(channelInfo.getParent_ID()+"");
			  new GetCourseInfoListThread(channelInfo.getChannel_name(), 20, currentPage, 
					  LightDBHelper.getUserMail(getActivity())).start();
		}else{
			mCourseLayout_gone.setVisibility(View.GONE);
			mTypename_tv_gone.setVisibility(View.GONE);
			 parentid.setText("0");
			 new GetCourseInfoListThread("", 20, currentPage, 
					  LightDBHelper.getUserMail(getActivity())).start();
		    }
		  }else{
		   Toast.makeText(getActivity(),
			  getString(R.string.no_network),
			  Toast.LENGTH_SHORT).show();
		  }
	    	
	}
	 
	/**
	 * A channel with children becomes the new parentId and its children replace the channel list,
	 * which is emptied first; a channel without children opens its courses.
	 */
	public void clickFirstCourseChannelListView(ChannelInfo channelInfo, int position) {
	    	mCourseLayout_gone.setVisibility(View.GONE);
			mChannelInfo = channelInfo;
			mCourseChannelList.clear();
			mChannelInfoAdapter.notifyDataSetChanged();
		if(mChannelInfo.getChildCount()>0){
			parentId=mChannelInfo.getChannel_id();
			new GetChannelInfoListThread2(false).start();
		}else{
			clickCourseChannelListView(channelInfo,position);
		}
	    	
	}
	/**
	 * Same reset and first-page fetch as clickCourseChannelListViews, but always queries by the
	 * channel's name and neither calls setBiaoshi nor changes the header views.
	 */
	public void clickCourseChannelListView(ChannelInfo channelInfo, int position) {
    	mChannelInfo = channelInfo;
		// 网络判断，若有网，则请求服务器
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			currentPage = 1;
			isAdding = false;
			nodata=false;
			mCourseChannelListView.setVisibility(View.GONE);
			mCourseInfoListView.setVisibility(View.VISIBLE);
			mCourseLibraryBackBt.setVisibility(View.VISIBLE);
			mCourseInfoList.clear();
			mCourseAdapter.notifyDataSetChanged();
			new GetCourseInfoListThread(channelInfo.getChannel_name(), 20,
					currentPage, LightDBHelper
					.getUserMail(getActivity())).start();
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
    	
	}
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.courselibraryfragment, container,
					false);
		}
	    @Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		    initdata();
		}

		@Override
		public void onStop() {
			super.onStop();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

	/**
	 * Loads the first page for a newly opened channel. The constructor runs on the caller's
	 * thread, shows the dialog and binds the Handler field there; run fetches on the new thread
	 * and posts the result back through that Handler.
	 */
	class GetCourseInfoListThread extends Thread {
		private Handler handler = new Handler();
		private String channelname, useid;
		private int PageCount, Page;

		public GetCourseInfoListThread(String channelname, int PageCount,
				int Page, String useid) {

			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.useid = useid;
			dialog.show();
		}

		@Override
		public void run() {
			final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(
					channelname, PageCount, Page, useid, 0).connect();
			// A page shorter than 20 marks the end: 13 results set nodata, so scrolling will not
			// ask for page 2. A null or empty result does the same.
			if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
				if(lCourseInfoList.size()<20){
					nodata=true;
				}
			} else {
				nodata=true;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (lCourseInfoList != null) {
						mCourseInfoList.addAll(lCourseInfoList); // 列表数据只在主线程修改
					}
					isAdding = false;
					if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
						mCourseAdapter.notifyDataSetChanged();
					}
				    // The dialog is dismissed half a second after the list is refreshed, inside
				    // the posted runnable; an exception from the sleep is swallowed and then the
				    // dialog stays open.
				    try {
						Thread.sleep(500);
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Loads a further page without showing the dialog; results are appended to those already
	 * shown.
	 */
	class AddGetCourseInfoListThread extends Thread {
		private Handler handler = new Handler();
		private String channelname, useid,Keyword;
		private int PageCount, Page;

		public AddGetCourseInfoListThread(String channelname,  
				int PageCount, int Page, String Keyword, String useid) {
			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.Keyword = Keyword;
			this.useid = useid;
			isAdding = true;
		}

		@Override
		public void run() {
			final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(
					channelname, PageCount, Page, useid, 0).connect();
			if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
				if(lCourseInfoList.size()<20){
					nodata=true;
				}
			} else {
				nodata=true;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (lCourseInfoList != null) {
						mCourseInfoList.addAll(lCourseInfoList); // 列表数据只在主线程修改
					}
					isAdding = false;
					// If the list is still empty after the append, a toast is shown instead of
					// refreshing.
					if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
						mCourseAdapter.notifyDataSetChanged();
					}else{
					    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
					}
				}
		    	
			});
		}
	}

	/**
	 * parentId is read when run executes, not when the thread is created, so it must be set before
	 * start.
	 */
	class GetChannelInfoListThread2 extends Thread {
		private Handler handler = new Handler();
		private boolean isBack;

		public GetChannelInfoListThread2(boolean isBack) {
			this.isBack = isBack;
			dialog.show();
		}
		@Override
		public void run() {
			
			lCourseChannelList = new GetChannelInfoList(parentId).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A null or empty result leaves the current channel list in place; after
					// clickFirstCourseChannelListView that list is already empty.
					if (lCourseChannelList != null
							&& lCourseChannelList.size() > 0) {
						mCourseChannelList.clear();
						for (ChannelInfo lChannelInfo : lCourseChannelList) {
							mCourseChannelList.add(lChannelInfo);
						}
					}
					if (mCourseChannelList != null
							&& mCourseChannelList.size() > 0) {
						mChannelInfoAdapter.notifyDataSetChanged();
					}
					// Below the top level the back button replaces the search icon.
					if(parentId!=0){
						searchIv.setVisibility(View.GONE);
						mCourseLibraryBackBt.setVisibility(View.VISIBLE);
					}else{
						searchIv.setVisibility(View.VISIBLE);
						mCourseLibraryBackBt.setVisibility(View.GONE);
					}
					try {
						Thread.sleep(500);
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}	
	}
	

	  
	/**
	 * Uses its own parentId field, which starts at -1 and hides the fragment's parentId, then
	 * filters the result: with info state 1 it keeps siblings of the channel matching
	 * getChannelID, otherwise only channels whose parent is 0.
	 */
	class GetChannelInfoListThread extends Thread {
		int infostate = 0;
		int parentId = -1, pids = -1 ,channelId=-1;
		private Handler handler = new Handler();

		public GetChannelInfoListThread() {
			dialog.show();
		}

		@Override
		public void run() {
			lCourseChannelList = new GetChannelInfoList(parentId).connect();

			handler.post(new Runnable() {

				@Override
				public void run() {

					if (lCourseChannelList != null
							&& lCourseChannelList.size() > 0) {
						mCourseChannelList.clear();

						for (ChannelInfo lChannelInfo : lCourseChannelList) {
							infostate = userAllInfoApplication.getInfoState();
							channelId = userAllInfoApplication.getChannelID();

							// pids is set only when the matching channel is reached, so earlier
							// siblings compare against -1 and are skipped: for [A parent 5, B id 7
							// parent 5, C parent 5] with channelId 7, B and C are kept but not A.
							if (infostate == 1) {
								if (lChannelInfo.getChannel_id() ==channelId) {
									pids = lChannelInfo.getParent_ID();
								}

								if (lChannelInfo.getParent_ID() == pids) {
									mCourseChannelList.add(lChannelInfo);
								}
							} else {
								if (lChannelInfo.getParent_ID()== 0) {
									mCourseChannelList.add(lChannelInfo);
									System.out.println("mCourseChannelList1:"+ mCourseChannelList1.size());
								}
							}
						}
					}
					if (mCourseChannelList != null
							&& mCourseChannelList.size() > 0) {
						mChannelInfoAdapter.notifyDataSetChanged();
						
					}
					try {
						Thread.sleep(500);
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	
}

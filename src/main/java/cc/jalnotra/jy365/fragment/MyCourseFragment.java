/*
 * Shows the user's courses under three tabs: all, unfinished and finished. At start
 * GetUserCosureInfoThread fetches every course for the mail address stored by LightDBHelper into
 * mALLUserCourseInfo. Then, on the main thread, it counts the unfinished courses (progress below
 * 100) and the finished ones (progress exactly 100), writes both counts into the tab labels and
 * calls refresh. refresh filters the full list into mUserCourseInfoList, which backs the adapter.
 * Tab clicks only refilter locally. Tapping a row fetches that course with getCourseInfoThreads
 * and passes the first result to MainActivity.toPlayPage. The loading dialog is shown in each
 * thread's constructor and dismissed in its posted code.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.MyCourseAdapter;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends Fragment{
	private ListView mMyCourseListView;
	private MyCourseAdapter mMyCourseAdapter;
	/**
	 * Full course list from the last successful fetch; refresh always filters from it.
	 */
	private List<UserCourseInfo> mALLUserCourseInfo;
	/**
	 * Filtered subset the adapter displays; refresh mutates this same object rather than replacing
	 * it.
	 */
	private List<UserCourseInfo> mUserCourseInfoList;
	private Button studyinfoBt,unfinishcourseBt,finishcourseBt;
	private Dialog dialog;
	/**
	 * Result of the last course detail fetch, written on the worker thread and read in the posted
	 * code.
	 */
	List<UserCourseInfo> lusercCourseInfo = null;
	/**
	 * The starting tab is unfinished, matching the selection set on the buttons below.
	 */
	private byte mycourseType = GobalConstants.MyCourseType.unfinish;
	int unfinishcourseCount = 0;
	int finishcourseCount = 0;
	/**
	 * Copy of the detail result; only its first entry is opened.
	 */
	List<UserCourseInfo> UserCourseInfoList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mycoursefragment, container, false);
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
	
	private void initdata(){
		dialog = LoadingDialog.createLoadingDialog(getActivity());
		UserCourseInfoList = new ArrayList<UserCourseInfo>();
		studyinfoBt = (Button) getActivity().findViewById(R.id.studyinfo_bt);
		unfinishcourseBt = (Button) getActivity().findViewById(R.id.unfinishcourse_bt);
		finishcourseBt = (Button) getActivity().findViewById(R.id.finishcourse_bt);
		mMyCourseListView = (ListView) getActivity().findViewById(R.id.mycourse_listview);
		// Stays hidden until refresh finds at least one course.
		mMyCourseListView.setVisibility(View.GONE);
		mALLUserCourseInfo = new ArrayList<UserCourseInfo>();
		mUserCourseInfoList = new ArrayList<UserCourseInfo>();
		mMyCourseAdapter = new MyCourseAdapter(mUserCourseInfoList,getActivity());
		mMyCourseListView.setAdapter(mMyCourseAdapter);
		mMyCourseListView.setCacheColorHint(0);
		studyinfoBt.setSelected(false);
		unfinishcourseBt.setSelected(true);
		finishcourseBt.setSelected(false);
		studyinfoBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				studyinfoBt.setSelected(true);
				unfinishcourseBt.setSelected(false);
				finishcourseBt.setSelected(false);
				mycourseType = GobalConstants.MyCourseType.all;
				refresh(mycourseType);
			}
		});
		unfinishcourseBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				studyinfoBt.setSelected(false);
				unfinishcourseBt.setSelected(true);
				finishcourseBt.setSelected(false);
				mycourseType = GobalConstants.MyCourseType.unfinish;
				refresh(mycourseType);
			}
		});
		finishcourseBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				studyinfoBt.setSelected(false);
				unfinishcourseBt.setSelected(false);
				finishcourseBt.setSelected(true);
				mycourseType = GobalConstants.MyCourseType.finish;
				refresh(mycourseType);
			}
		});
		mMyCourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(NetworkStatus.getNetWorkStatus(getActivity())>0){
					// The position indexes the filtered list, which is the one the adapter shows.
					new getCourseInfoThreads(mUserCourseInfoList.get(position).getCourseNumber()).start();
				}else{
					Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		});

		if(NetworkStatus.getNetWorkStatus(getActivity())>0){
			// Offline: only a toast, so the list stays hidden and the tab labels keep their layout
			// text.
			new GetUserCosureInfoThread(LightDBHelper.getUserMail(getActivity())).start();
		}else{
			Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
	
	// type: 0 = all courses, 1 = unfinished, 2 = finished
	private void refresh(byte type){
		// Rebuilt from the full list on every call, so switching tabs needs no network.
		mUserCourseInfoList.clear();
		for(int i=0;i<mALLUserCourseInfo.size();i++){
			UserCourseInfo mUserCourseInfo = mALLUserCourseInfo.get(i);
			if(type == GobalConstants.MyCourseType.all){
				mUserCourseInfoList.add(mUserCourseInfo);
			}else if(type==GobalConstants.MyCourseType.unfinish){
				// Progress is a string parsed as a float; a non-numeric value makes Float.valueOf
				// throw NumberFormatException. Example: "99.5" counts as unfinished, "100.0" as
				// finished, and "120" appears only under the all tab.
				if(Float.valueOf(mUserCourseInfo.getCurrentProgress())<100){
					mUserCourseInfoList.add(mUserCourseInfo);
				}
			}else if(type==GobalConstants.MyCourseType.finish){
				if(Float.valueOf(mUserCourseInfo.getCurrentProgress())==100){
					mUserCourseInfoList.add(mUserCourseInfo);
				}
			}
		}
		// An empty result shows the nodata toast on any tab, including all when nothing was
		// fetched.
		if((mUserCourseInfoList == null) || (mUserCourseInfoList.size() == 0)){
			Toast.makeText(getActivity(), R.string.nodata, Toast.LENGTH_LONG).show();
		}

		if(mUserCourseInfoList.size()>0){
			mMyCourseListView.setVisibility(View.VISIBLE);
		}else{
			mMyCourseListView.setVisibility(View.GONE);
		}
		mMyCourseAdapter.notifyDataSetChanged();
	}
	
	class GetUserCosureInfoThread extends Thread{
		private Handler handler = new Handler();
		private String userid;
		public GetUserCosureInfoThread(String ui) {
			this.userid = ui;
			// The dialog is shown on the constructing thread, before the worker starts.
			dialog.show();
		}
		@Override
		public void run() {
			// Here the course number argument is empty; getCourseInfoThreads passes a specific
			// one.
			List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(userid,"").connect();
			// A failed or empty fetch keeps the previous full list, so the tabs keep showing
			// earlier data.
			if((lUserCourseInfoList != null)&&(lUserCourseInfoList.size()>0)){
				mALLUserCourseInfo.clear();
				mALLUserCourseInfo.addAll(lUserCourseInfoList);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if((mALLUserCourseInfo != null) && (mALLUserCourseInfo.size() > 0)){
						// Counts are reset before recounting so a repeated fetch does not add to
						// old totals; progress above 100 counts in neither.
						unfinishcourseCount = 0;
						finishcourseCount = 0;
						for(int i = 0; i < mALLUserCourseInfo.size(); i++){
							if(Float.valueOf(mALLUserCourseInfo.get(i).getCurrentProgress()) < 100){
								unfinishcourseCount++;
							}else if(Float.valueOf(mALLUserCourseInfo.get(i).getCurrentProgress()) == 100){
								finishcourseCount++;
							}
						}
						// Example: three courses below 100 give the label 在学课程(3).
						unfinishcourseBt.setText("在学课程("+unfinishcourseCount+")");
						finishcourseBt.setText("完成课程("+finishcourseCount+")");
						refresh(mycourseType);
					}
					// Waits 500 ms before dismissing; an exception from the sleep or the dismiss
					// is ignored.
					try {
						Thread.sleep(500);
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}
	}
	class getCourseInfoThreads extends Thread{	
		private Handler handler = new Handler();
		private String courseNmuber;
		public getCourseInfoThreads(String courseNmuber) {
			this.courseNmuber = courseNmuber;
			dialog.show();
		}
		public void run(){
			// Fetches a single course by number; the user mail is read through getActivity on the
			// worker thread.
			lusercCourseInfo = new GetUserCosureInfo(LightDBHelper.getUserMail(getActivity()),courseNmuber).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					UserCourseInfoList.clear();
					if((lusercCourseInfo!= null)&&(lusercCourseInfo.size()>0)){
						UserCourseInfoList.addAll(lusercCourseInfo);
					}
					// Nothing opens if the fragment is detached or the fetch came back empty; the
					// cast requires the host to be MainActivity.
					if((UserCourseInfoList!= null)&&(UserCourseInfoList.size()>0)&&(getActivity()!=null)){
						((MainActivity)getActivity()).toPlayPage(UserCourseInfoList.get(0));
						((MainActivity)getActivity()).setBiaoshi(1);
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

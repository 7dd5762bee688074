/*
 * Shows study items in one list under three tabs (image, video, history), starting with the tab
 * named by the "type" intent extra. Each tab load runs on a GetStudyInfoListThread. The thread
 * checks the network and shows the progress dialog. It fetches page 0 with 20 items for that tab
 * only while the tab's cache list is empty, then posts a copy to the UI thread, which refills the
 * list behind studyAdapter. The three cache lists live as long as the activity, so a tab visited
 * again reuses its first non-empty fetch without a new request.
 */
package com.jy365.huizhou;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.adapter.StudyAdapter;
import cc.jalnotra.jy365.appinterface.GetStudyInfoList;
import cc.jalnotra.jy365.data.StudyInfo;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends Activity {

	private List<StudyInfo> list;
	private ListView listView1;
	private StudyAdapter studyAdapter;
	private Button button_image, button_video, button_history,button_study_back;
	private ProgressDialog pDialog;
	private List<StudyInfo> listVideo, listImage, listHistory;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_list);
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("系统提示");
		pDialog.setMessage("正在加载中,请稍等...");
		listVideo = new ArrayList<StudyInfo>();
		listImage = new ArrayList<StudyInfo>();
		listHistory = new ArrayList<StudyInfo>();
		listView1 = (ListView) findViewById(R.id.listview_study);
		button_image = (Button) findViewById(R.id.button_image);
		button_video = (Button) findViewById(R.id.button_video);
		button_history = (Button) findViewById(R.id.button_history);
		button_study_back = (Button) findViewById(R.id.button_study_back);
		button_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button_video.setBackgroundResource(R.color.tab_normal);
				button_image.setBackgroundResource(R.color.tab_selected);
				button_history.setBackgroundResource(R.color.tab_normal);
				// Each tab click highlights its own button, resets the other two and starts a new
				// loader thread; the per-tab cache decides whether a network request is made.
				GetStudyInfoListThread thread = new GetStudyInfoListThread("每日一学", 0,GobalConstants.StudyType.imageType);
				thread.start();
			}
		});
		button_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button_video.setBackgroundResource(R.color.tab_selected);
				button_image.setBackgroundResource(R.color.tab_normal);
				button_history.setBackgroundResource(R.color.tab_normal);
				GetStudyInfoListThread thread = new GetStudyInfoListThread("每日一学", 0,GobalConstants.StudyType.VideoType);
				thread.start();
			}
		});
		button_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button_video.setBackgroundResource(R.color.tab_normal);
				button_image.setBackgroundResource(R.color.tab_normal);
				button_history.setBackgroundResource(R.color.tab_selected);
				GetStudyInfoListThread thread = new GetStudyInfoListThread("每日一学", 0,GobalConstants.StudyType.historyType);
				thread.start();
				
			}
		});
		button_study_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = new ArrayList<StudyInfo>();
		studyAdapter = new StudyAdapter(list, this);
		listView1.setAdapter(studyAdapter);

		// The intent must carry a "type" extra, because equals is called on it below and a null
		// value throws. Any value other than the history or video type selects the image tab.
		String typeId = getIntent().getStringExtra("type");

		if (typeId.equals(GobalConstants.StudyType.historyType)) {
			button_history.setBackgroundResource(R.color.tab_selected);
		} else if (typeId.equals(GobalConstants.StudyType.VideoType)) {
			button_video.setBackgroundResource(R.color.tab_selected);
		} else {
			button_image.setBackgroundResource(R.color.tab_selected);
		}

		studyAdapter.setFromType("info");

		// The first load uses the type id from the intent; the tab buttons use the GobalConstants
		// type ids.
		GetStudyInfoListThread thread = new GetStudyInfoListThread("每日一学", 0,typeId);
		thread.start();
	}

	class GetStudyInfoListThread extends Thread {
		private String ChannelName;
		private int PageCount;
		private int Page;
		private String Typeid;
		/**
		 * The Handler is created when the thread object is constructed, which happens in onCreate
		 * or in a click handler on the UI thread, so posted runnables run on the main looper.
		 */
		private Handler handler = new Handler();

		public GetStudyInfoListThread(String channelname, int Page,
				String Keyword) {
			this.ChannelName = channelname;
			// Page size is fixed at 20; the constructor's Keyword argument is stored as the type
			// id.
			this.PageCount = 20;
			this.Page = Page;
			this.Typeid = Keyword;
		}

		public void run() {
			int internet_state = NetworkStatus.getNetWorkStatus(StudyActivity.this);
			// A status below 1 is treated as no connection: a toast is shown and the thread
			// returns before the dialog appears.
			if (internet_state < 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(StudyActivity.this, "请链接网络！", Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}
			runOnUiThread(new Runnable() {
				public void run() {
					pDialog.show();
				}
			});
			// The results are collected into a separate list on this thread, so the list backing
			// the adapter is changed only inside the posted runnable on the UI thread.
			final List<StudyInfo> shown = new ArrayList<StudyInfo>();
			
			studyAdapter.setTypeId(Typeid);
			if (Typeid.equals(GobalConstants.StudyType.historyType)) {
				// 记录
				if (listHistory.size() == 0) {
					listHistory.addAll(new GetStudyInfoList(ChannelName,
							PageCount, Page, Typeid).connect());
				}
				shown.addAll(listHistory);
				
			} else if (Typeid.equals(GobalConstants.StudyType.VideoType)) {
				// 视频
				if (listVideo.size() == 0) {
					listVideo.addAll(new GetStudyInfoList(ChannelName,
							PageCount, Page, Typeid).connect());
				}
				shown.addAll(listVideo);
			} else {
				// 图文
				if (listImage.size() == 0) {
					listImage.addAll(new GetStudyInfoList(ChannelName,
							PageCount, Page, Typeid).connect());
				}
				shown.addAll(listImage);
			}
			handler.post(new Runnable() {
				public void run() {
					// Clearing and refilling keeps the same list instance that studyAdapter holds,
					// so notifyDataSetChanged shows the new contents.
					list.clear();
					list.addAll(shown);
					studyAdapter.notifyDataSetChanged();
					// An empty result shows a toast; the progress dialog is dismissed in both
					// cases.
					if (list == null || list.size() == 0) {
						Toast.makeText(StudyActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
					pDialog.dismiss();
				}
			});

		}
	}
}

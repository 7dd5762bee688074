/*
 * Runs the main screen of the course app: a bottom tab bar swaps one fragment at a time into the
 * frame layout, and a course detail panel can be laid over it in place of the frame. Tab methods
 * create their fragment only when its field is null, replace the frame content with it, and null
 * the other fragment fields so the next tap on another tab builds a fresh one. The detail panel
 * uses a main-thread Handler and background threads to fetch a video size, a channel or a course
 * record, then posts back to show a dialog, switch tabs or launch the player. A shared download
 * list, deduplicated by URL, feeds the download adapter. Leaving goes through a confirmation
 * dialog that may report logout before finishing.
 */
package com.jy365.huizhou;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.download.DownloadThread;
import cc.jalnotra.jy365.activitytemplate.BaseActivity;
import cc.jalnotra.jy365.adapter.CourseDownloadAdapter;
import cc.jalnotra.jy365.appinterface.CheckLoginStatus;
import cc.jalnotra.jy365.appinterface.CheckVersion;
import cc.jalnotra.jy365.appinterface.GetCourseChannelName;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.appinterface.UpdateLoginStatus;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.data.ChannelInfos;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.fragment.CourseLibraryFragment;
import cc.jalnotra.jy365.fragment.DownloadFragment;
import cc.jalnotra.jy365.fragment.ExamManageFragment;
import cc.jalnotra.jy365.fragment.HomeFragment;
import cc.jalnotra.jy365.fragment.InformationFragment;
import cc.jalnotra.jy365.fragment.MoreFragment;
import cc.jalnotra.jy365.fragment.MyCourseFragment;
import cc.jalnotra.jy365.fragment.StudyFragment;
import cc.jalnotra.jy365.handler.NotifyHandler;
import cc.jalnotra.jy365.handler.NotifyThread;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.GetVideoSize;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;
import cc.jalnotra.jy365.util.RefreshManager;
import cc.jalnotra.jy365.util.SystemSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the UI, the activity keeps cross-fragment state (channel, course, download list) that
 * fragments read and write through the public getters and setters below.
 */
public class MainActivity extends BaseActivity
{
	/**
	 * Tab labels; each go...Tab method gives the chosen label the tab_selected text color and the
	 * others white.
	 */
	private TextView tabhome_tv, tabinfo_tv, tabcourselibrary_tv,
			tabmycourse_tv, tabdownload_tv, tabmore_tv;
	/**
	 * Tab icons, swapped between their normal and selected drawables by the go...Tab methods.
	 */
	private ImageView mHomeIv, mInfoIv, mCourseLibraryIv, // 课程库
			mMyCourseIv, mDownloadIv, mMoreIv;

	/**
	 * Tab containers whose clicks drive navigation; the selected one gets a white background and
	 * the rest tab_selected.
	 */
	private RelativeLayout homeLayout, informationLayout, courselibraryLayout, // 课程库
			mycourseLayout, downloadLayout, moreLayout;

	ProgressDialog cProgressDialog;

	/**
	 * Set together with number and numbers by setCourseInfo and cleared by hidePlayPage().
	 */
	private CourseInfo courseInfo;
	/**
	 * Only written through its setter or cleared by hidePlayPage(); the local of the same name in
	 * onCreate shadows it and leaves it unset.
	 */
	private UserCourseInfo userCourseInfo;
	/**
	 * Holds the inflated course detail view; shown in place of framelayout by
	 * ShowCourseView(true).
	 */
	private RelativeLayout playCourseLayout;
	private LinearLayout bottomlayout;
	/**
	 * Fragment container; the tab methods replace its content, and it is hidden while the detail
	 * panel is shown.
	 */
	private FrameLayout framelayout;
	/**
	 * Holds CourseInfo and UserCourseInfo objects side by side, which is why it is typed
	 * List<Object> and why isDownloadExist checks both types.
	 */
	private List<Object> mDownloadList;
	private CourseDownloadAdapter mCourseDownloadAdapter;

	/**
	 * Play button of the current detail panel; its image changes to the offline icon when a local
	 * copy of the course exists.
	 */
	private ImageView mChooseplayIv;

	// Fragment
	private FragmentManager mFragmentManager;
	/**
	 * Reassigned by every go...Tab call, so it always refers to the most recent transaction.
	 */
	private FragmentTransaction mFragmentTransaction;
	/**
	 * At most one of these is normally non-null after a tab switch; a non-null field tells its tab
	 * method that the fragment is already showing.
	 */
	private HomeFragment mHomeFragment;
	private InformationFragment mInformationFragment;
	private CourseLibraryFragment mCourseLibraryFragment;
	private MyCourseFragment mMyCourseFragment;
	private MoreFragment mMoreFragment;
	private DownloadFragment mDownloadFragment;
	private StudyFragment mStudyFragment;
	private ExamManageFragment mExamManageFragment; // 考试管理

	/**
	 * Course number used by handler message 2 to look up the course's channel; set by toPlayPage.
	 */
	String cNumber = "";
	ChannelInfo cInfo;
	ChannelInfos cInfos;
	/**
	 * Decides what the detail panel's back button does: 1 just hides the panel, 0 looks up the
	 * course's channel and opens the course library tab. It starts at 0 and becomes 1 only when
	 * the activity is launched with an INFO extra.
	 */
	int biaoshi;

	private int channelPos = 0; // 选择频道的位置标志
	/**
	 * Read together with numbers in goCourseLibraryTab; number is reset to 0 at the end of every
	 * goCourseLibraryTab call.
	 */
	private int number = 0;// 判断频道是否隐藏
	private int numbers = 0;// 判断课程列表是否展开
	/**
	 * Course number used by the play button, the download path and the record lookups; set by
	 * toPlayPage and DownCourseFile, and cleared by hidePlayPage().
	 */
	private String CourseNumber = "";// 课程编号
	/**
	 * Path handed to the player: the local file when it exists, otherwise the remote download URL.
	 */
	private String videoUrl = "";// 视频路径
	/**
	 * Lower-cased four-character extension, dot included, cut from the download URL, for example
	 * ".mp4".
	 */
	private String expansion = "";// 视频的扩展名

	/**
	 * Expected local file path, built from the video folder, the course number and the extension.
	 */
	private String localCourse = "";// 课程的路径

	/**
	 * These plain accessors let fragments share channel and course state through the activity;
	 * they do no checking or copying.
	 */
	public int getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	public ChannelInfo getcInfo() {
		return cInfo;
	}

	public void setcInfo(ChannelInfo cInfo) {
		this.cInfo = cInfo;
	}

	public ChannelInfos getcInfos() {
		return cInfos;
	}

	public void setcInfos(ChannelInfos cInfos) {
		this.cInfos = cInfos;
	}

	ChannelInfo channelInfo;

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public int getChannelPos() {
		return channelPos;
	}

	public void setChannelPos(int channelPos) {
		this.channelPos = channelPos;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	public StudyFragment getmStudyFragment() {
		return mStudyFragment;
	}

	public void setmStudyFragment(StudyFragment mStudyFragment) {
		this.mStudyFragment = mStudyFragment;
	}

	public List<Object> getmDownloadList() {
		return mDownloadList;
	}

	public void setmDownloadList(List<Object> mDownloadList) {
		this.mDownloadList = mDownloadList;
	}

	public UserCourseInfo getUserCourseInfo() {
		return userCourseInfo;
	}

	public void setUserCourseInfo(UserCourseInfo userCourseInfo) {
		this.userCourseInfo = userCourseInfo;
	}

	public CourseInfo getCourseInfo() {
		return courseInfo;
	}

	/**
	 * Stores the course together with the two flags that goCourseLibraryTab uses to decide whether
	 * it swaps fragments.
	 */
	public void setCourseInfo(CourseInfo courseInfo, int number, int numbers) {
		this.courseInfo = courseInfo;
		this.number = number;
		this.numbers = numbers;
	}

	public HomeFragment getmHomeFragment() {
		return mHomeFragment;
	}

	public void setmHomeFragment(HomeFragment mHomeFragment) {
		this.mHomeFragment = mHomeFragment;
	}

	public InformationFragment getmInformationFragment() {
		return mInformationFragment;
	}

	public void setmInformationFragment(
			InformationFragment mInformationFragment) {
		this.mInformationFragment = mInformationFragment;
	}

	public CourseLibraryFragment getmCourseLibraryFragment() {
		return mCourseLibraryFragment;
	}

	public void setmCourseLibraryFragment(
			CourseLibraryFragment mCourseLibraryFragment) {
		this.mCourseLibraryFragment = mCourseLibraryFragment;
	}

	public MyCourseFragment getmMyCourseFragment() {
		return mMyCourseFragment;
	}

	public void setmMyCourseFragment(MyCourseFragment mMyCourseFragment) {
		this.mMyCourseFragment = mMyCourseFragment;
	}

	public MoreFragment getmMoreFragment() {
		return mMoreFragment;
	}

	public void setmMoreFragment(MoreFragment mMoreFragment) {
		this.mMoreFragment = mMoreFragment;
	}

	public CourseDownloadAdapter getmCourseDownloadAdapter() {
		return mCourseDownloadAdapter;
	}

	public void setmCourseDownloadAdapter(
			CourseDownloadAdapter mCourseDownloadAdapter) {
		this.mCourseDownloadAdapter = mCourseDownloadAdapter;
	}

	public DownloadFragment getmDownloadFragment() {
		return mDownloadFragment;
	}

	public void setmDownloadFragment(DownloadFragment mDownloadFragment) {
		this.mDownloadFragment = mDownloadFragment;
	}

	/**
	 * Builds the UI, registers the activity in the application's list, optionally opens the detail
	 * panel from the launch intent, picks the first tab based on network status and, when online,
	 * starts the version check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 将每一个activity加入到activityList中
		 */
		UserAllInfoApplication.activityList.add(this);
		// The layout must be set before any findViewById call below, otherwise every lookup
		// returns null.
		setContentView(R.layout.mainactivity);
		// 获取手机IMSI标识符
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Both calls here discard their return values.
		tm.getSubscriberId();
		tm.getDeviceId();

		tabhome_tv = (TextView) findViewById(R.id.tabhome_tv);
		tabinfo_tv = (TextView) findViewById(R.id.tabinfo_tv);

		tabcourselibrary_tv = (TextView) findViewById(R.id.tabcourselibrary_tv);

		tabmycourse_tv = (TextView) findViewById(R.id.tabmycourse_tv);
		tabdownload_tv = (TextView) findViewById(R.id.tabdownload_tv);
		tabmore_tv = (TextView) findViewById(R.id.tabmore_tv);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);

		// 获取Fragment管理器
		mFragmentManager = getSupportFragmentManager();
		homeLayout = (RelativeLayout) findViewById(R.id.homelayout);
		informationLayout = (RelativeLayout) findViewById(R.id.informationlayout);

		courselibraryLayout = (RelativeLayout) findViewById(R.id.courselibrarylayout);

		mycourseLayout = (RelativeLayout) findViewById(R.id.mycourselayout);
		downloadLayout = (RelativeLayout) findViewById(R.id.downloadlayout);
		moreLayout = (RelativeLayout) findViewById(R.id.morelayout);
		playCourseLayout = (RelativeLayout) findViewById(R.id.playcourselayout);
		bottomlayout = (LinearLayout) findViewById(R.id.bottomlayout);

		mHomeIv = (ImageView) findViewById(R.id.tabhome_iv);
		mInfoIv = (ImageView) findViewById(R.id.tabinfo_iv);
		mCourseLibraryIv = (ImageView) findViewById(R.id.tabcourselibrary_iv);
		mMyCourseIv = (ImageView) findViewById(R.id.tabmycourse_iv);
		mMoreIv = (ImageView) findViewById(R.id.tabmore_iv);
		mDownloadIv = (ImageView) findViewById(R.id.tabdownload_iv);
		// 下载列表
		mDownloadList = new ArrayList<Object>();
		// A UserCourseInfo passed under the "INFO" key opens its detail panel straight away.
		Intent intent = getIntent();
		UserCourseInfo userCourseInfo = (UserCourseInfo) intent
				.getSerializableExtra("INFO");
		// The home tab is created first so the panel has a fragment behind it. The later goHomeTab
		// call is then a no-op because mHomeFragment is already set, so the panel stays visible;
		// with no network, however, goDownloadTab calls ShowCourseView(false) and hides it.
		if (userCourseInfo != null)
		{
			goHomeTab();
			toPlayPage(userCourseInfo);
			setBiaoshi(1);
		}
		// The adapter receives the same list object that DownCourseFile later appends to.
		mCourseDownloadAdapter = new CourseDownloadAdapter(mDownloadList, this);
		// getNetWorkStatus returning a value above 0 counts as online; otherwise the download tab
		// opens, since downloaded courses are what remain reachable offline.
		if (NetworkStatus.getNetWorkStatus(MainActivity.this) > 0)
		{
			goHomeTab();
		} else
		{
			goDownloadTab();
		}
		homeLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Every tab click clears the selected channel before switching, so a tab does not
				// open with a channel left over from before.
				setChannelInfo(null);
				goHomeTab();
			}
		});

		informationLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setChannelInfo(null);
				goInformationTab();
			}
		});

		courselibraryLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setChannelInfo(null);
				goCourseLibraryTab();
			}
		});

		mycourseLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setChannelInfo(null);
				goMyCourseTab();
			}
		});

		moreLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setChannelInfo(null);
				goMoreTab();
			}
		});

		downloadLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setChannelInfo(null);
				goDownloadTab();
			}
		});
		// The version check runs only when online; its thread creates its Handler at construction,
		// here on the main thread.
		if (NetworkStatus.getNetWorkStatus(this) > 0)
		{
			new CheckVersionThread().start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public CourseDownloadAdapter getCourseDownloadAdapter()
	{
		return mCourseDownloadAdapter;
	}

	public List<Object> getDownloadList()
	{
		return mDownloadList;
	}

	public void setDownloadList(List<Object> mDownloadList)
	{
		this.mDownloadList = mDownloadList;
	}

	/**
	 * Course shown in the detail panel; handler message 1 and dialogVideo read it after toPlayPage
	 * sets it.
	 */
	UserCourseInfo usercourseinfo;

	/**
	 * Inflates a new detail view for the course, fills in its fields, works out whether a local
	 * copy exists, wires back, play and download buttons, and replaces any previous panel content
	 * with it.
	 */
	public void toPlayPage(UserCourseInfo userInfo)
	{
		usercourseinfo = userInfo;
		View view = LayoutInflater.from(this).inflate(
				R.layout.courseplaylayout, null);
		Button mBackBt = (Button) view.findViewById(R.id.palycourseback_bt);
		TextView mCoursenameTv = (TextView) view
				.findViewById(R.id.coursename_tv);
		TextView mCoursetypeTv = (TextView) view
				.findViewById(R.id.coursetype_tv);
		TextView mCourseteacheTv = (TextView) view
				.findViewById(R.id.courseteache_tv);
		TextView mScoreTv = (TextView) view.findViewById(R.id.score_tv);
		TextView mDurationTv = (TextView) view.findViewById(R.id.duration_tv);
		ProgressBar mCourse_progress = (ProgressBar) view
				.findViewById(R.id.course_progress);
		TextView mCourseprogressTv = (TextView) view
				.findViewById(R.id.courseprogress_tv);
		mChooseplayIv = (ImageView) view.findViewById(R.id.chooseplay_iv);
		// This local shadows the tab icon field of the same name; it is the panel's own download
		// button.
		ImageView mDownloadIv = (ImageView) view.findViewById(R.id.download_iv);
		LinearLayout download_iv_layout = (LinearLayout) view.findViewById(R.id.download_iv_layout);

		mCoursenameTv.setText(userInfo.getCourseName());
		// Course type 1 gets the required-course label; every other value gets the elective label.
		if (userInfo.getCourseType() == 1)
		{
			mCoursetypeTv.setText("必修");
		} else
		{
			mCoursetypeTv.setText("选修");
		}

		mCourseteacheTv.setText(userInfo.getTeachername());
		mScoreTv.setText(userInfo.getCourseCredit());
		mDurationTv.setText("" + userInfo.getDuration() + "分钟");
		// When the download URL contains no ".mp4", the duration line is hidden.
		if (userInfo.getDOWNLOAD_URL().indexOf(".mp4") < 0)
		{
			mDurationTv.setVisibility(View.GONE);
		}

		// Null and empty progress both show 0%.
		if (userInfo.getCurrentProgress() != null
				&& !userInfo.getCurrentProgress().equals(""))
		{
			String progress = userInfo.getCurrentProgress();
			if (progress.contains("%"))
			{
				progress = progress.substring(0, progress.indexOf("%"));
			}
			// Example: "45.6%" has its "%" stripped, parses to 45.6, and adding 0.5 before the int
			// cast gives 46. A value that does not parse as a float throws NumberFormatException.
			float progres = Float.parseFloat(progress);
			int progre = (int) (progres + 0.5);
			mCourse_progress.setProgress(progre);
			mCourseprogressTv.setText("" + progre + "%");
		} else
		{
			mCourse_progress.setProgress(0);
			mCourseprogressTv.setText("0%");
		}
		int point = userInfo.getDOWNLOAD_URL().lastIndexOf(".");// 获取拓展名的位置
		System.out.println("downloadurl:" + userInfo.getDOWNLOAD_URL());
		expansion = userInfo.getDOWNLOAD_URL()
				.substring(point, point + 4).toLowerCase();// 获取拓展名
		// CourseNumber and cNumber get the same value here; the play button and file path use the
		// first, and the back button's channel lookup uses the second.
		CourseNumber = userInfo.getCourseNumber();
		cNumber = userInfo.getCourseNumber();
		// The download path is derived the same way, so whether the file exists decides between
		// offline and online playback.
		localCourse = SystemSetting.GetCqDownVideo() + "/" + CourseNumber+expansion;// 本地路径
		File file = new File(localCourse);
		// When a local copy exists, the download button is hidden and playback uses the file
		// instead of the URL.
		if (file.exists())// 如果本地能找到
		{
			videoUrl = localCourse;
			download_iv_layout.setVisibility(View.GONE);
			mChooseplayIv.setImageResource(R.drawable.offlineplay);
		} else
		{
			videoUrl = userInfo.getDOWNLOAD_URL();
		}
		// The back button reads biaoshi at click time, not when the panel was built.
		mBackBt.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (getBiaoshi() == 1)
				{
					playCourseLayout.setVisibility(View.GONE);
					framelayout.setVisibility(View.VISIBLE);
					setcInfo(null);
				} else if (getBiaoshi() == 0)
				{

					// Message 2 fetches the course's channel off the main thread and then opens
					// the course library tab.
					handler.sendEmptyMessage(2);
				}
			}
		});

		mChooseplayIv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The course record is fetched fresh on a background thread before playback;
				// GetStartCourseInfo is built here on the main thread, so its Handler posts to the
				// main thread.
				new GetStartCourseInfo(GobalConstants.UserHelper.userId, CourseNumber)
						.start();
				System.out.println("CourseNumber:" + CourseNumber);
			}
		});

		mDownloadIv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Existence is checked again at click time, because a download may have finished
				// since the panel was built.
				File file = new File(localCourse);
				if (file.exists())// 如果本地能找到
				{
					Toast.makeText(MainActivity.this, "该课程已经下载！",
							Toast.LENGTH_SHORT).show();
				} else
				{
					// Message 1 fetches the video size in the background and then shows the
					// confirmation dialog.
					handler.sendEmptyMessage(1);
				}
			}
		});

		// Clearing first keeps the panel to exactly one detail view.
		playCourseLayout.removeAllViewsInLayout();
		playCourseLayout.addView(view);
		ShowCourseView(true);
	}

	/**
	 * Hides the panel and clears the course fields and CourseNumber; it does not make framelayout
	 * visible again.
	 */
	public void hidePlayPage()
	{
		this.playCourseLayout.setVisibility(View.GONE);
		this.userCourseInfo = null;
		this.courseInfo = null;
		CourseNumber = "";
	}

	/**
	 * Written by the background thread started for message 1 and read by dialogVideo after
	 * handler.post(r).
	 */
	String videoSize;

	// 显示的对话框
	protected void dialogVideo()
	{
		// Asks the user to confirm a download, showing videoSize in MB in the title; confirming
		// queues the current panel course with the extension computed in toPlayPage.
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("此视频大小为:" + videoSize + "MB,是否确认下载？");
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Toast.makeText(MainActivity.this,
								"开始下载...", Toast.LENGTH_SHORT).show();
						DownCourseFile(usercourseinfo, false, expansion);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Created while the activity is constructed, which happens on the main thread, so both the
	 * messages and the posted runnables r and rn run on the UI thread.
	 */
	Handler handler = new Handler(Looper.myLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Network work runs on a new thread; the result is posted back because the dialog must
			// be shown on the UI thread.
			case 1:
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						videoSize = new GetVideoSize(
								usercourseinfo.getDOWNLOAD_URL()).getVideoSize();
						handler.post(r);
					}
				}).start();
				break;
			// Stores the fetched channel through setcInfo so the course library fragment can read
			// it, then posts rn to switch tabs on the UI thread.
			case 2:
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						ChannelInfo choosechannelinfo = new GetCourseChannelName(
								cNumber).connect();
						System.out.println("cNumber:" + cNumber);
						setcInfo(choosechannelinfo);
						handler.post(rn);
					}
				}).start();
			}
		}
	};
	Runnable rn = new Runnable()
	{

		@Override
		public void run()
		{
			goCourseLibraryTab();
		};
	};
	Runnable r = new Runnable()
	{
		public void run()
		{
			dialogVideo();
		}
	};

	/**
	 * true shows the detail panel and hides the fragment frame; false does the reverse. The two
	 * are never visible together.
	 */
	private void ShowCourseView(boolean isShow)
	{
		// 如果为true即所选的为课程详情则点播放性框显示
		if (isShow)
		{
			playCourseLayout.setVisibility(View.VISIBLE);
			framelayout.setVisibility(View.GONE);
		} else
		{
			playCourseLayout.setVisibility(View.GONE);
			framelayout.setVisibility(View.VISIBLE);
		}
	}

	// 开始下载
	private void DownCourseFile(final UserCourseInfo userInfo,
			final boolean isOpen, final String fileExpansion)
	{
		// Queues a course download. Offline, or if the URL is already in the list, it only shows a
		// toast; otherwise it adds the course, refreshes the adapter and downloads on a new
		// thread.
		if (NetworkStatus.getNetWorkStatus(this) > 0)
		{

			// Checking first keeps a second tap from starting a duplicate download of the same
			// URL.
			if (!isDownloadExist(userInfo.getDOWNLOAD_URL()))
			{
				// The list is updated before the download thread starts, so the download tab shows
				// the entry immediately.
				mDownloadList.add(userInfo);
				CourseNumber = userInfo.getCourseNumber();
				RefreshManager.setRefreshData(mDownloadList,
						mCourseDownloadAdapter);

				new Thread()
				{
					public void run()
					{
						FileHelper.downloadUserCourseFile(MainActivity.this,
								userInfo, fileExpansion, isOpen);
					};
				}.start();
			} else
			{
				Toast.makeText(this, "当前课程正在下载，请稍等！", Toast.LENGTH_SHORT)
						.show();
			}
		} else
		{
			Toast.makeText(this, getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 判断课程是否正在下载或者已经下载过
	public boolean isDownloadExist(String path)
	{
		// Returns true if any list entry, of either course type, has a download URL equal to path.
		// A null path never matches, because equals(null) is false.
		boolean flag = false;
		for (int i = 0; i < mDownloadList.size(); i++)
		{
			Object lObject = mDownloadList.get(i);
			CourseInfo lCourseInfo = null;
			UserCourseInfo lUserCourseInfo = null;
			if (lObject instanceof CourseInfo)
				lCourseInfo = (CourseInfo) lObject;
			else if (lObject instanceof UserCourseInfo)
				lUserCourseInfo = (UserCourseInfo) lObject;
			// && binds tighter than ||, so this is (CourseInfo match) || (UserCourseInfo match);
			// entries with a null URL are skipped.
			if ((lCourseInfo != null) && (lCourseInfo.getDOWNLOAD_URL() != null)
					&& (lCourseInfo.getDOWNLOAD_URL().equals(path))
					|| ((lUserCourseInfo != null)
							&& (lUserCourseInfo.getDOWNLOAD_URL() != null) && (lUserCourseInfo
							.getDOWNLOAD_URL().equals(path))))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	// 播放页面是否隐藏
	public void hidePlayPage(int i)
	{

	}

	/**
	 * Unlike the other tab methods, this one leaves mDownloadFragment set and does not restyle the
	 * tab bar.
	 */
	public void goStudyTab()
	{
		// A transaction is begun on every call, but it is committed only when a new fragment is
		// created; tapping the tab that is already showing changes nothing.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mStudyFragment == null)
		{
			mStudyFragment = new StudyFragment();
			mFragmentTransaction.replace(R.id.framelayout, mStudyFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mHomeFragment = null;
			mExamManageFragment = null;
			ShowCourseView(false);
			hidePlayPage(0);
		}
	}

	/**
	 * Shows the home fragment and marks the home tab as selected. Calling it again while home is
	 * showing does nothing, which onCreate depends on to keep a launch-time detail panel visible.
	 */
	public void goHomeTab()
	{
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mHomeFragment == null)
		{
			mHomeFragment = new HomeFragment();
			mFragmentTransaction.replace(R.id.framelayout, mHomeFragment);
			mFragmentTransaction.commit();
			// Nulling the other fragment fields is what lets their tabs rebuild on the next tap,
			// because each tab method creates a fragment only when its field is null.
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;
			// 背景颜色
			homeLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			informationLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			courselibraryLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			mycourseLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			downloadLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			moreLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			// 字体颜色
			tabhome_tv.setTextColor(getResources().getColor(R.color.tab_selected));
			tabcourselibrary_tv.setTextColor(getResources().getColor(
					R.color.white));
			tabinfo_tv.setTextColor(getResources().getColor(R.color.white));
			tabmore_tv.setTextColor(getResources().getColor(R.color.white));
			tabdownload_tv.setTextColor(getResources().getColor(R.color.white));
			tabmycourse_tv.setTextColor(getResources().getColor(R.color.white));
			// 图片
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources().getDrawable(R.drawable.homeselected));
			mInfoIv.setBackground(getResources()
					.getDrawable(R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(R.drawable.morenormal));

			// Switching tabs hides any open detail panel.
			ShowCourseView(false);
			hidePlayPage(0);
		}
	}

	/**
	 * Same pattern as goHomeTab, with the information tab marked as selected.
	 */
	public void goInformationTab()
	{
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mInformationFragment == null)
		{
			mInformationFragment = new InformationFragment();

			mFragmentTransaction.replace(R.id.framelayout, mInformationFragment);
			mFragmentTransaction.commit();
			mHomeFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			// 考试管理
			mExamManageFragment = null;

			// 背景颜色
			homeLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			informationLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			courselibraryLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			mycourseLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			downloadLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			moreLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));

			// 字体颜色
			tabhome_tv.setTextColor(getResources().getColor(R.color.white));
			tabcourselibrary_tv.setTextColor(getResources().getColor(
					R.color.white));
			tabinfo_tv.setTextColor(getResources().getColor(R.color.tab_selected));// 蓝色字体
			tabmore_tv.setTextColor(getResources().getColor(R.color.white));
			tabdownload_tv.setTextColor(getResources().getColor(R.color.white));
			tabmycourse_tv.setTextColor(getResources().getColor(R.color.white));

			// 图片
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources()
					.getDrawable(R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(R.drawable.infoselected));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(R.drawable.morenormal));

			ShowCourseView(false);
			hidePlayPage(0);
		}
	}

	/**
	 * Opens the course library tab, except when number is 1 and numbers is 0 (as set by
	 * setCourseInfo), in which case no fragment is swapped. number is cleared afterwards either
	 * way, so the skip applies to one call only.
	 */
	public void goCourseLibraryTab()
	{
		if (number == 1 && numbers == 0)
		{
			hidePlayPage(0);
		} else
		{
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (mCourseLibraryFragment == null)
			{
				mCourseLibraryFragment = new CourseLibraryFragment();
				mFragmentTransaction.replace(R.id.framelayout,
						mCourseLibraryFragment);
				mFragmentTransaction.commit();
				mHomeFragment = null;
				mInformationFragment = null;
				mMyCourseFragment = null;
				mMoreFragment = null;
				mDownloadFragment = null;
				mStudyFragment = null;
				// 考试管理
				mExamManageFragment = null;

				// 背景颜色
				homeLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_selected));
				informationLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_selected));
				courselibraryLayout
						.setBackgroundColor(getResources().getColor(
								R.color.white));
				mycourseLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_selected));
				downloadLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_selected));
				moreLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_selected));

				// 字体颜色
				tabhome_tv.setTextColor(getResources().getColor(R.color.white));
				tabcourselibrary_tv.setTextColor(getResources().getColor(
						R.color.tab_selected));// 蓝色字体
				tabinfo_tv
						.setTextColor(getResources().getColor(R.color.white));
				tabmore_tv.setTextColor(getResources().getColor(R.color.white));
				tabdownload_tv.setTextColor(getResources()
						.getColor(R.color.white));
				tabmycourse_tv
						.setTextColor(getResources().getColor(R.color.white));

				// 图片
				mDownloadIv.setBackground(getResources().getDrawable(
						R.drawable.dloadnormal));
				mHomeIv.setBackground(getResources().getDrawable(
						R.drawable.homenormal));
				mInfoIv.setBackground(getResources().getDrawable(
						R.drawable.infonormal));
				mCourseLibraryIv
						.setBackground(getResources().getDrawable(
								R.drawable.courselibraryselected));
				mMyCourseIv.setBackground(getResources().getDrawable(
						R.drawable.mycoursenormal));
				mMoreIv.setBackground(getResources().getDrawable(
						R.drawable.morenormal));

				ShowCourseView(false);
				hidePlayPage(0);
			}
		}
		number = 0;
	}

	/**
	 * Same pattern as goHomeTab, with the my-course tab marked as selected.
	 */
	public void goMyCourseTab()
	{
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mMyCourseFragment == null)
		{
			mMyCourseFragment = new MyCourseFragment();
			mFragmentTransaction.replace(R.id.framelayout, mMyCourseFragment);
			mFragmentTransaction.commit();
			mHomeFragment = null;
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMoreFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			// 考试管理
			mExamManageFragment = null;

			// 背景颜色
			homeLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			informationLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			courselibraryLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			mycourseLayout
					.setBackgroundColor(getResources().getColor(
							R.color.white));
			downloadLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			moreLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));

			// 字体颜色
			tabhome_tv.setTextColor(getResources().getColor(R.color.white));
			tabcourselibrary_tv.setTextColor(getResources().getColor(
					R.color.white));
			tabinfo_tv.setTextColor(getResources().getColor(R.color.white));
			tabmore_tv.setTextColor(getResources().getColor(R.color.white));
			tabdownload_tv.setTextColor(getResources().getColor(R.color.white));
			tabmycourse_tv.setTextColor(getResources().getColor(
					R.color.tab_selected));

			// 图片
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources()
					.getDrawable(R.drawable.homenormal));
			mInfoIv.setBackground(getResources()
					.getDrawable(R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycourseselected));
			mMoreIv.setBackground(getResources().getDrawable(R.drawable.morenormal));

			ShowCourseView(false);
			hidePlayPage(0);
		}
	}

	/**
	 * Same pattern as goHomeTab, with the download tab marked as selected; onCreate uses it when
	 * there is no network.
	 */
	public void goDownloadTab()
	{
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mDownloadFragment == null)
		{
			mDownloadFragment = new DownloadFragment();
			mFragmentTransaction.replace(R.id.framelayout, mDownloadFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mHomeFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;

			// 背景颜色
			homeLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			informationLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			courselibraryLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			mycourseLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			downloadLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			moreLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));

			// 字体颜色
			tabhome_tv.setTextColor(getResources().getColor(R.color.white));
			tabcourselibrary_tv.setTextColor(getResources().getColor(
					R.color.white));
			tabinfo_tv.setTextColor(getResources().getColor(R.color.white));
			tabmore_tv.setTextColor(getResources().getColor(R.color.white));
			tabdownload_tv
					.setTextColor(getResources().getColor(R.color.tab_selected));// 蓝色字体
			tabmycourse_tv.setTextColor(getResources().getColor(R.color.white));
			// 图片
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadselected));
			mHomeIv.setBackground(getResources()
					.getDrawable(R.drawable.homenormal));
			mInfoIv.setBackground(getResources()
					.getDrawable(R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	/**
	 * Same pattern as goHomeTab, with the more tab marked as selected.
	 */
	public void goMoreTab()
	{

		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mMoreFragment == null)
		{
			mMoreFragment = new MoreFragment();
			mFragmentTransaction.replace(R.id.framelayout, mMoreFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mHomeFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;
			// 背景颜色
			homeLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			informationLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			courselibraryLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			mycourseLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));

			downloadLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_selected));
			moreLayout.setBackgroundColor(getResources().getColor(
					R.color.white));

			// 字体颜色
			tabhome_tv.setTextColor(getResources().getColor(R.color.white));
			tabcourselibrary_tv.setTextColor(getResources().getColor(
					R.color.white));
			tabinfo_tv.setTextColor(getResources().getColor(R.color.white));
			tabmore_tv.setTextColor(getResources().getColor(R.color.tab_selected));// 蓝色字体
			tabdownload_tv.setTextColor(getResources().getColor(R.color.white));
			tabmycourse_tv.setTextColor(getResources().getColor(R.color.white));
			// 图片
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources()
					.getDrawable(R.drawable.homenormal));
			mInfoIv.setBackground(getResources()
					.getDrawable(R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(R.drawable.moreselected));

			ShowCourseView(false);
			hidePlayPage(0);
		}
	}

	/**
	 * Replaces the frame with the exam fragment; it leaves mDownloadFragment set, skips the
	 * background and text colors, and does not call ShowCourseView.
	 */
	public void goExamManageTab()
	{
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mExamManageFragment == null)
		{
			mExamManageFragment = new ExamManageFragment();
			mFragmentTransaction.replace(R.id.framelayout, mExamManageFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mHomeFragment = null;
			mStudyFragment = null;
			// 图片
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.downloadselected));
			mHomeIv.setBackground(getResources()
					.getDrawable(R.drawable.homenormal));
			mInfoIv.setBackground(getResources()
					.getDrawable(R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(R.drawable.morenormal));
			hidePlayPage(0);
		}
	}

	// 退出校验
	protected void dialog()
	{
		// Exit confirmation shown from the back key.
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(getString(R.string.surequit));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// Online, it starts the logout report, closes every registered activity
						// and finishes. Offline, it only finishes this activity.
						if (NetworkStatus.getNetWorkStatus(MainActivity.this) > 0)
						{
							new updateLoginThread().start();
							UserAllInfoApplication.getSingleton()
									.removeAllActivity();
							dialog.dismiss();
							MainActivity.this.finish();
						} else
						{
							MainActivity.this.finish();
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Walks dir recursively and deletes every entry whose lastModified is earlier than the numDays
	 * timestamp, counting successful deletes. Subfolders are emptied before the folder itself is
	 * tried, since a non-empty folder cannot be deleted. Any exception stops the walk, and the
	 * count so far is returned.
	 */
	private int clearCacheFolder(File dir, long numDays)
	{
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory())
		{
			try
			{
				// listFiles can return null on an I/O error; the catch below absorbs the resulting
				// exception.
				for (File child : dir.listFiles())
				{
					if (child.isDirectory())
					{
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays)
					{
						if (child.delete())
						{
							deletedFiles++;
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * Back shows the exit dialog and clears the cache folder at once, whatever the user then
	 * chooses.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 进行判断用户按下的是否为返回键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			dialog();
			long timeoutDate = System.currentTimeMillis();
			// Passing the current time means everything in the cache older than this moment
			// qualifies for deletion.
			clearCacheFolder(getCacheDir(), timeoutDate);
			// Skipping super.onKeyDown for back keeps the default back handling from running here,
			// so leaving goes through the dialog.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// The static flag is set before super.onDestroy so download threads of that class can see
		// it and stop.
		DownloadThread.isStop = true;
		super.onDestroy();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	public ExamManageFragment getmExamManageFragment()
	{
		return mExamManageFragment;
	}

	public void setmExamManageFragment(ExamManageFragment mExamManageFragment)
	{
		this.mExamManageFragment = mExamManageFragment;
	}

	public LinearLayout getBottomlayout()
	{
		return bottomlayout;
	}

	public void setBottomlayout(LinearLayout bottomlayout)
	{
		this.bottomlayout = bottomlayout;
	}

	// 根据选中的节点启动播放程序
	private void StartToMp4Player(UserCourseInfo userCourse)
	{
		// Launches VideoPlayerActivity for the course, resuming from its last position. It may run
		// on a worker thread, which is why the offline toast goes through runOnUiThread.
		if (NetworkStatus.getNetWorkStatus(this) > 0)
		{
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("courseId", userCourse.getCourseNumber());
			intent.putExtra("courseName", userCourse.getCourseName());
			intent.putExtra("username", GobalConstants.UserHelper.userId);
			intent.putExtra("state", 0);
			// lastLocation must be a numeric string of seconds, or parseInt throws
			// NumberFormatException.
			String timeNode = GetTimeNodeFromLocation(Integer
					.parseInt(userCourse.getLastLocation()));
			intent.putExtra("timeNode", timeNode);
			// videoUrl comes from the most recent toPlayPage call, so a local copy is played when
			// one was found.
			intent.putExtra("pathName", videoUrl);
			System.out.println("timeNode:" + timeNode);
			startActivity(intent);
		} else
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(MainActivity.this, getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 按照播放时间单位秒转换为时分秒
	public String GetTimeNodeFromLocation(int lastLocation)
	{
		// Formats a count of seconds as hhmmss without separators: 3725 gives minute 62, hour 1,
		// second 5, then minute 62 % 60 = 2, so the result is "010205". Hours are not wrapped, so
		// values of 100 hours or more give more than two hour digits.
		int minute = lastLocation / 60;
		int hour = minute / 60;
		int second = lastLocation % 60;
		minute = minute % 60;
		return String.format("%02d%02d%02d", hour, minute, second);
	}

	// 获取记录实现播放
	class GetStartCourseInfo extends Thread
	{

		private String cid = "";
		private String uid = "";
		private Handler handler;

		/**
		 * The Handler binds to the looper of the thread running this constructor, so the toast
		 * below reaches the UI only when the thread is constructed on the main thread.
		 */
		public GetStartCourseInfo(String uid, String cid)
		{
			this.cid = cid;
			this.uid = uid;
			handler = new Handler();
		}

		@Override
		public void run()
		{
			List<UserCourseInfo> connect = new GetUserCosureInfo(uid, cid)
					.connect();
			// Only the first record returned is used; a null or empty result shows the
			// course-not-found toast.
			if (connect != null && connect.size() > 0)
			{
				UserCourseInfo ucourse = connect.get(0);
				if (ucourse != null)
				{

					StartToMp4Player(ucourse);
				}
			} else
			{
				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						Toast.makeText(MainActivity.this, "未找到课程，或者已下架！",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * i selects the mode: 1 checks login and then plays the course, 0 only calls the record
	 * service and ignores its reply.
	 */
	class getCourseInfoThread extends Thread
	{
		private int i = -1;

		public getCourseInfoThread(int i)
		{
			this.i = i;
		}

		@Override
		public void run()
		{
			if (this.i == 1)
			{
				String result = new CheckLoginStatus(
						LightDBHelper.getUserMail(MainActivity.this),
						LightDBHelper.getImei(MainActivity.this)).connect();
				// A reply of "0" means the account is logged in elsewhere. Looper.prepare lets
				// this worker thread show a Toast, and Looper.loop then blocks the thread.
				if (result.equals("0"))
				{
					Looper.prepare();
					Toast.makeText(MainActivity.this, "您的帐号在别处登录，请重新登录！",
							Toast.LENGTH_LONG).show();
					Looper.loop();
				}

				else if (result.replace(" ", "").equals("1"))
				{
					// The course lookup here uses the stored user mail, whereas GetStartCourseInfo
					// uses GobalConstants.UserHelper.userId.
					List<UserCourseInfo> UserCourseInfoList = new GetUserCosureInfo(
							LightDBHelper.getUserMail(MainActivity.this),
							CourseNumber).connect();
					if (UserCourseInfoList != null)
					{

						UserCourseInfo userCourseInfos = UserCourseInfoList
								.get(0);
						StartToMp4Player(userCourseInfos);
					} else
					{
						Looper.prepare();
						Toast.makeText(MainActivity.this, "未找到课程，或者已下架！",
								Toast.LENGTH_LONG).show();
						Looper.loop();
					}
				}
				super.run();
			} else if (this.i == 0)
			{
				new GetUserCosureInfo(LightDBHelper.getUserMail(MainActivity.this), CourseNumber)
						.connect();
			}
		}
	}

	/**
	 * Fetches the latest version string and download URL, then, on the main thread, offers an
	 * update when the server version compares above the installed versionName.
	 */
	class CheckVersionThread extends Thread
	{
		private Handler handler = new Handler();
		String result;
		String version;
		String url;

		@Override
		public void run()
		{
			result = new CheckVersion().connect();
			System.out.println("downloadResult:" + result);
			if (result != null && !result.equals(""))
			{
				// The reply is expected as "version;url". A reply without a ";" makes
				// versionAndUrl[1] throw ArrayIndexOutOfBoundsException.
				String[] versionAndUrl = result.split(";");
				version = versionAndUrl[0];
				url = versionAndUrl[1];
			}
			// The dialog is built through the Handler created at construction, since UI work
			// cannot run on this thread.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					String versionName = null;
					try
					{
						versionName = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
					// compareTo is a lexicographic string comparison, so "2.0" against "1.5" gives
					// a positive value and shows the dialog. A null server version, for example
					// after an empty reply, shows nothing.
					if (version != null && version.compareTo(versionName) > 0)
					{
						final AlertDialog alertDialog2 = new AlertDialog.Builder(
								MainActivity.this).create();
						alertDialog2.setTitle(getString(R.string.version_release));
						alertDialog2.setButton(getString(R.string.update_now),
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										// The same NotifyHandler is shared by the handler-package
										// DownloadThread and NotifyThread, and it receives message
										// 0 before either thread starts.
										NotifyHandler lNotifyHandler = new NotifyHandler(
												MainActivity.this);
										FileHelper.sendMsg(0, lNotifyHandler);
										new cc.jalnotra.jy365.handler.DownloadThread(
												MainActivity.this,
												lNotifyHandler, url).start();
										new NotifyThread(MainActivity.this,
												lNotifyHandler).start();
										alertDialog2.cancel();
									}
								});
						alertDialog2.setButton2(
								getString(R.string.remind_me_later),
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										alertDialog2.cancel();
									}
								});
						alertDialog2.show();
					}
				}
			});
		}
	}

	class updateLoginThread extends Thread
	{

		@Override
		public void run()
		{
			// Reports the login state as "0" for this mail and IMEI, and finishes the activity if
			// the reply, with spaces removed, is "1".
			String connect = new UpdateLoginStatus(
					LightDBHelper.getUserMail(MainActivity.this), "0",
					LightDBHelper.getImei(MainActivity.this)).connect();
			if (connect.replace(" ", "").equals("1"))
				MainActivity.this.finish();
			super.run();
		}
	}

	/**
	 * Checks login status off the main thread and then either fetches the course record for
	 * playback or shows the log-in-again toast.
	 */
	class GetupdateLoginThreadStatus extends Thread
	{
		String result;
		Handler handler = new Handler();

		@Override
		public void run()
		{
			result = new CheckLoginStatus(
					LightDBHelper.getUserMail(MainActivity.this),
					LightDBHelper.getImei(MainActivity.this)).connect()
					.toString();
			// Spaces are removed before comparing, so replies like " 1 " also count as logged in.
			if (result.replace(" ", "").equals("1"))
			{
				// GetStartCourseInfo is constructed on this worker thread, so its Handler is
				// created here rather than on the main thread.
				new GetStartCourseInfo(GobalConstants.UserHelper.userId,
						CourseNumber).start();
			} else
			{
				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						Toast.makeText(MainActivity.this, R.string.againlogin,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

}

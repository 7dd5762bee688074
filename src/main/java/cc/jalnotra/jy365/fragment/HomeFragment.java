/*
 * Builds the home screen: a banner ViewPager of news articles, a list of five fixed topic titles,
 * a header-topped list with the courses of a chosen topic, and the user's name. Network requests
 * run on worker threads. Each thread creates its Handler in its constructor on the main thread, so
 * results are posted back to it. initdata runs from onActivityCreated and starts the article,
 * course and profile loads only when a network is reported. Once articles arrive, AnimThread
 * advances the banner until onPause or onDestroy clears the volatile flag, and onResume starts a
 * new one if the old one has ended.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.CourseAdapter;
import cc.jalnotra.jy365.adapter.CourseAdapter2;
import cc.jalnotra.jy365.adapter.MyPagerAdapter;
import cc.jalnotra.jy365.appinterface.GetCourseInfoList;
import cc.jalnotra.jy365.appinterface.GetProfileInfo;
import cc.jalnotra.jy365.appinterface.ShouyeLunbo;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.Profile;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	private TextView listviewcourse_tv;
	/**
	 * Courses of the topic last clicked; filled by GetCourseInfoListThreadzhou and emptied by the
	 * header's back button.
	 */
	private List<CourseInfo> CourseInfoListZHOU;
	private CourseAdapter2 CourseAdapterZHOU;
	private List<ArticleInfo> articleInfoList;
	List<UserCourseInfo> UserCourseInfoList;
	private MyPagerAdapter mMyPagerAdapter;

	/**
	 * Filled by GetCourseInfoListThread with the "微课程" channel.
	 */
	private List<CourseInfo> mCourseInfoList;
	private ListView mNewCourseListView;
	private ViewPager mViewPager;
	private TextView usernames;
	private TextView xueyuan;
	private CourseAdapter mCourseAdapter;

	PathInfoDao pathInfoDao;

	/**
	 * Header row of listZhou holding the back button and the shortened topic title; hidden until a
	 * topic is clicked.
	 */
	public View headerView;

	private Button listviewcourseback;

	public LinearLayout llZHOU;
	public ListView listZhou;

	/**
	 * Topic titles shown in mNewCourseListView; the clicked title is also sent as the channel name
	 * of the course request, so row positions index this array.
	 */
	private String[] channelNames = { "学习党章党规是全体党员的必修课",
			"开展“两学一做”专题教育活动的总体要求", "推动全面从严治党向基层延伸", "中国制造2025:创新驱动的关键",
			"新常态下的经济发展的主要矛盾与供给侧改革" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.homefragment, container, false);
	}

	private Dialog loadingDialog;

	/**
	 * Views are looked up via the activity, so this needs the activity layout in place, hence its
	 * call from onActivityCreated.
	 */
	private void initdata() {
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity());

		UserCourseInfoList = new ArrayList<UserCourseInfo>();
		mNewCourseListView = (ListView) getActivity().findViewById(
				R.id.newcourse_listview);
		mCourseInfoList = new ArrayList<CourseInfo>();
		mCourseAdapter = new CourseAdapter(mCourseInfoList, getActivity());

		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listviewheadview, null);
		listviewcourseback = (Button) headerView
				.findViewById(R.id.listviewcourseback);
		listviewcourse_tv = (TextView) headerView
				.findViewById(R.id.listviewcourse_tv);
		headerView.setVisibility(View.GONE);
		listviewcourseback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the topic courses and hides both the list and its header, leaving the
				// topic titles in view.
				CourseInfoListZHOU.clear();
				listZhou.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
			}
		});

		CourseInfoListZHOU = new ArrayList<CourseInfo>();
		listZhou = (ListView) getActivity().findViewById(R.id.homelist_zhou);
		llZHOU = (LinearLayout) getActivity().findViewById(
				R.id.homeLayout_zhou);
		CourseAdapterZHOU = new CourseAdapter2(CourseInfoListZHOU,
				getActivity(), false);
		listZhou.setAdapter(CourseAdapterZHOU);
		listZhou.addHeaderView(headerView, null, true);

		ArrayAdapter<String> aad = new ArrayAdapter<String>(getActivity(),
				R.layout.homezhoulayout, R.id.homezhoulayout_tv, channelNames);

		mNewCourseListView.setAdapter(aad);
		mNewCourseListView.setCacheColorHint(0);
		mNewCourseListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Example: clicking the fourth row (arg2 = 3) requests up to 60 courses of
				// channelNames[3] from page 1 and sets the header to a shortened form of that
				// title. Results are appended, so they pile up unless the back button cleared the
				// list first.
				new GetCourseInfoListThreadzhou(channelNames[arg2], 60, 1,
						LightDBHelper.getUserMail(getActivity())).start();

				if (arg2 == 0) {
					listviewcourse_tv.setText("学习党章党规是...");
				} else if (arg2 == 1) {
					listviewcourse_tv.setText("开展“两学一做”...");
				} else if (arg2 == 2) {
					listviewcourse_tv.setText("推动全面从严治...");
				} else if (arg2 == 3) {
					listviewcourse_tv.setText("中国制造2025...");
				} else if (arg2 == 4) {
					listviewcourse_tv.setText("新常态下的经济...");
				}
				listZhou.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.VISIBLE);

			}
		});

		usernames = (TextView) getActivity().findViewById(R.id.usernameid);
		xueyuan = (TextView) getActivity().findViewById(R.id.xueyuan);
		mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
		articleInfoList = new ArrayList<ArticleInfo>();
		mMyPagerAdapter = new MyPagerAdapter(articleInfoList, getActivity(),
				mViewPager);
		mViewPager.setAdapter(mMyPagerAdapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// A status above zero counts as connected; otherwise nothing is loaded and a no-network
		// toast is shown.
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			// Argument order here is page count, page, channel, unlike the course threads: six
			// articles of "新闻报道", page 1. Constructing this thread also shows the loading dialog.
			new GetArticleInfoListThread(6, 1, "新闻报道", LightDBHelper
					.getUserMail(getActivity())).start();
			new GetCourseInfoListThread("微课程", 5, 1, LightDBHelper
					.getUserMail(getActivity())).start();
			new GetProfileInfoThread(LightDBHelper.getUserMail(getActivity()),
					LightDBHelper.getUsePassword(getActivity())).start();
		} else {
			Toast.makeText(getActivity(), getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		this.initdata();
	}

	/**
	 * Built on the main thread from the click listener, so its Handler posts the result back
	 * there, where CourseInfoListZHOU is updated.
	 */
	class GetCourseInfoListThreadzhou extends Thread {
		private Handler handler;
		private String channelname = "";
		private int PageCount = 15;
		private int Page = 1;
		private String useid;

		public GetCourseInfoListThreadzhou(String channelname, int PageCount,
				int Page, String useid) {
			handler = new Handler();
			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.useid = useid;

		}

		public void run() {
			final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(
					this.channelname, this.PageCount, this.Page, this.useid, 0)
					.connect();

			handler.post(new Runnable() {
				public void run() {
			if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
				CourseInfoListZHOU.addAll(lCourseInfoList);
				if (lCourseInfoList.size() < 20) {
				}
			}
					// The adapter is notified only when the list holds items.
					if (CourseInfoListZHOU != null
							&& CourseInfoListZHOU.size() > 0) {
						CourseAdapterZHOU.notifyDataSetChanged();

					}
				}
			});

		}
	}

	class GetCourseInfoListThread extends Thread {
		private Handler handler;
		private String channelname = "";
		private int PageCount = 15;
		private int Page = 1;
		private String userId;;

		public GetCourseInfoListThread(String channelname, int PageCount,
				int Page, String userId) {
			handler = new Handler();
			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.userId = userId;
		}

		/**
		 * Appends to mCourseInfoList on this worker thread before posting. The posted runnable
		 * then refreshes the adapter, or shows the no-data toast if the list is still empty.
		 */
		public void run() {
			List<CourseInfo> lCourseInfoList = new GetCourseInfoList(
					this.channelname, this.PageCount, this.Page, userId, 1)
					.connect();
			if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
				mCourseInfoList.addAll(lCourseInfoList);

			}

			handler.post(new Runnable() {
				public void run() {
					if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
						mCourseAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), R.string.nodata,
								Toast.LENGTH_SHORT).show();
					}

				}
			});

		}

	}

	/**
	 * Read by AnimThread's loop on its own thread and written on the main thread in onResume,
	 * onPause and onDestroy; volatile makes those writes visible to the loop.
	 */
	private volatile boolean flag = true;
	private AnimThread animThread;

	class AnimThread extends Thread {
		private Handler handler;

		public AnimThread() {
			handler = new Handler();
		}

		/**
		 * The flag is checked once per 4-second cycle, so one more advance can still be posted
		 * after onPause. Each tick wraps around: with 3 articles, item 2 goes to 0, otherwise to
		 * current + 1. The step is skipped when the fragment has no activity or MainActivity has
		 * no home fragment.
		 */
		public void run() {
			// Advances the banner every 4 seconds while the fragment is active
			while (flag) {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							if (((MainActivity) getActivity())
									.getmHomeFragment() != null) {
								if (mViewPager.getCurrentItem() == articleInfoList
										.size() - 1) {
									mViewPager.setCurrentItem(0);
								} else {
									mViewPager.setCurrentItem(mViewPager
											.getCurrentItem() + 1);
								}
							}

						}
					}
				});
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		this.flag = true;
		// animThread stays null until articles have loaded, so resuming earlier starts nothing.
		// After a pause the old thread leaves its loop and a fresh one is started here.
		if (animThread != null && !animThread.isAlive()) {
			animThread = new AnimThread(); // 暂停时轮播线程已结束，恢复时重新开始
			animThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.flag = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		this.flag = false;
	}

	class GetProfileInfoThread extends Thread {
		private Profile profile = new Profile();
		private Handler handler;
		private String userId = "";
		private String pwd = "";

		public GetProfileInfoThread(String userId, String password) {
			handler = new Handler();
			this.userId = userId;
			this.pwd = password;
		}

		public void run() {
			profile = new GetProfileInfo(userId, pwd).connect();
			handler.post(new Runnable() {
				public void run() {
					// The username fills usernames and is also put in front of xueyuan's current
					// text, so each run prepends it again.
					if (profile != null) {
						usernames.setText(profile.getUsername());
						xueyuan.setText(profile.getUsername()
								+ xueyuan.getText());
					}
				}
			});
		}
	}

	class GetArticleInfoListThread extends Thread {
		private Handler handler;
		private String channelname = "";
		private int PageCount = 15;
		private int Page = 1;
		private String userId;

		/**
		 * Shows loadingDialog on the calling thread, so it must be built after initdata has
		 * created the dialog; the posted result dismisses it.
		 */
		public GetArticleInfoListThread(int PageCount, int Page,
				String ChannelName, String userId) {
			handler = new Handler();
			channelname = ChannelName;
			this.PageCount = PageCount;
			this.Page = Page;
			this.userId = userId;
			loadingDialog.show();
		}

		public void run() {
			final List<ArticleInfo> lArticleInfoList = new ShouyeLunbo(this.PageCount,
					this.Page, this.channelname, this.userId).connect();

			handler.post(new Runnable() {
				public void run() {
					// 轮播列表只在主线程修改
					if (lArticleInfoList != null && lArticleInfoList.size() > 0) {
						// Articles with no image address are skipped, so the banner can hold fewer
						// than the six requested.
						for (int i = 0; i < lArticleInfoList.size(); i++) {
							ArticleInfo articleInfo = lArticleInfoList.get(i);
							if (articleInfo.getArticleimg() == null
									|| articleInfo.getArticleimg().equals("")) {
								continue;
							}
							articleInfoList.add(articleInfo);
						}

					}
					// A new AnimThread starts each time a load leaves the banner list non-empty.
					if (articleInfoList != null && articleInfoList.size() > 0) {
						animThread = new AnimThread();
						animThread.start();

						if (getActivity() != null) {
							if (((MainActivity) getActivity())
									.getmHomeFragment() != null) {

							}
						}

					}
					mMyPagerAdapter.notifyDataSetChanged();
					// Any exception from dismissing is only printed, so the runnable still
					// finishes.
					try {
						loadingDialog.dismiss();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}
}

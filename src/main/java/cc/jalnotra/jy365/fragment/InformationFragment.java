/*
 * Shows a list of article channels and, once one is picked through clickInfoTypeListView, switches
 * to a paged list of that channel's articles. Pages of 20 are fetched on worker threads with
 * GetArticleInfoList, and the results are posted back through a Handler and appended to
 * mArticleInfoList, the list that backs mArticleInfoAdapter. currentPage, isAdding and nodata hold
 * the paging state: a channel pick resets them, reaching the bottom of the list requests the next
 * page, and an empty or short page stops further loads. initdata must run first, in
 * onActivityCreated, because it builds the views, lists and adapters that every later step uses.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.ArticleChannelInfoAdapter2;
import cc.jalnotra.jy365.adapter.ArticleInfoAdapter;
import cc.jalnotra.jy365.appinterface.GetArticleChannelInfoList;
import cc.jalnotra.jy365.appinterface.GetArticleInfoList;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.R;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends Fragment {
	private ListView mInfoTypeListView,mArticleInfoListView;
	private Button mInfobackBt;
	/**
	 * Number of the last page requested; a channel pick sets it to 1 and each scroll load
	 * increments it before the request.
	 */
	private int currentPage = 0;
	private int fids = 0;
	private TextView mTitle_Tv1;
	private RelativeLayout mTitleLayout;
	private ArticleInfoAdapter mArticleInfoAdapter;
	private ArticleChannelInfoAdapter2 mInfoTypeAdapter;
	private List<ArticleInfo> mArticleInfoList;
	private List<ChannelInfo> mInfoTypeList;
	/**
	 * Channel currently shown; it stays null until clickInfoTypeListView runs, and posted results
	 * are compared against its name.
	 */
	private ChannelInfo mChannelInfo = null;
	/**
	 * isAdding blocks a second scroll load while one is in flight; nodata stops scroll loads until
	 * the next channel pick resets it.
	 */
	private boolean isAdding, nodata;
	private Dialog loadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.informationfragment, container, false);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initdata();
	}
	private void initdata() {
		// Offline at start: only a toast is shown and none of the views, lists or adapters below
		// are set up.
		if(NetworkStatus.getNetWorkStatus(getActivity())<0){
			Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
		}else{
			loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
			// Views are looked up through the activity rather than the inflated fragment view, so
			// they must already be in the activity's hierarchy by onActivityCreated.
			mInfobackBt = (Button) getActivity().findViewById(R.id.infobackhomne_bt);
			mInfoTypeListView = (ListView) getActivity().findViewById(R.id.infotype_listview);
			mArticleInfoListView = (ListView) getActivity().findViewById(R.id.infodetail_listview);
			mTitle_Tv1 = (TextView) getActivity().findViewById(R.id.title_tv1);
			mTitleLayout = (RelativeLayout) getActivity().findViewById(R.id.titlelayout);
			mInfoTypeList = new ArrayList<ChannelInfo>();
			mInfoTypeAdapter = new ArticleChannelInfoAdapter2(mInfoTypeList,getActivity(),loadingDialog);
			// The adapter holds this list object, and the entries are added before setAdapter, so
			// no notify is needed; the ids 4, 3 and 5 are later passed to
			// mArticleInfoAdapter.setPosition.
			mInfoTypeList.add(new ChannelInfo(4, "新闻报道"));
			mInfoTypeList.add(new ChannelInfo(3, "干教政策"));
			mInfoTypeList.add(new ChannelInfo(5, "培训通知"));
			mInfoTypeListView.setAdapter(mInfoTypeAdapter);
			mInfoTypeListView.setCacheColorHint(0);
			mArticleInfoList = new ArrayList<ArticleInfo>();
			mArticleInfoAdapter = new ArticleInfoAdapter(mArticleInfoList, getActivity());
			mArticleInfoListView.setAdapter(mArticleInfoAdapter);
			mArticleInfoListView.setCacheColorHint(0);
			// Back returns to the channel list; the article list is hidden, not cleared.
			mInfobackBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mInfoTypeListView.setVisibility(View.VISIBLE);
					mArticleInfoListView.setVisibility(View.GONE);
					mTitleLayout.setVisibility(View.GONE);
					mInfobackBt.setVisibility(View.GONE);
				}
			});
			mArticleInfoListView.setOnScrollListener(new AbsListView.OnScrollListener(){
				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					// Load the next page once the end of the list is reached
					if((firstVisibleItem+visibleItemCount==totalItemCount)&&(firstVisibleItem>0)&&(visibleItemCount>0)&&(totalItemCount>0)&&(!isAdding)&&(!nodata)){
						if(NetworkStatus.getNetWorkStatus(getActivity())>0){
							// Page 1 comes from the channel pick, so the first scroll load asks
							// for page 2; the page size of 20 matches the short-page test in
							// AddGetArticleInfoListThread.
							new AddGetArticleInfoListThread(20,++currentPage,mChannelInfo.getChannel_name()).start();
						}else{
							Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
						
					}
				}	       
			});
		}
	}
	/**
	 * Fetches the channel list from the server; only a non-empty result replaces the three fixed
	 * channels.
	 */
	class GetArticleChannelInfoListThread extends Thread{
		/**
		 * A Handler built without a looper binds to the thread that constructs this Thread object,
		 * so posted code runs on that thread.
		 */
		private Handler handler = new Handler();
		public GetArticleChannelInfoListThread() {
		}
		@Override
		public void run() {
			List<ChannelInfo> lChannelList = new GetArticleChannelInfoList().connect();
			if((lChannelList != null)&&(lChannelList.size()>0)){
				mInfoTypeList.clear();
				mInfoTypeList.addAll(lChannelList);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if((mInfoTypeList != null)&&(mInfoTypeList.size()>0)){
						mInfoTypeAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	/**
	 * Appends the next page of a channel and maintains isAdding and nodata.
	 */
	class AddGetArticleInfoListThread extends Thread{
		private Handler handler = new Handler();
		private int PageCount;
		private int Page;
		private String ChannelName;
		public AddGetArticleInfoListThread(int pagecount,int page,String channelname) {
			PageCount = pagecount;
			Page = page;
			ChannelName = channelname;
			// Set in the constructor on the calling thread, so the flag is already true before
			// start() returns and the next onScroll call skips loading.
			isAdding = true;
		}
		@Override
		public void run() {
			final List<ArticleInfo> lArticleInfoList = new GetArticleInfoList(PageCount, Page,ChannelName).connect();
			if((lArticleInfoList != null)&&(lArticleInfoList.size()>0)){
				// A page of fewer than 20 items is taken as the last one: 7 items sets nodata,
				// while exactly 20 keeps loading and a following empty page sets it then.
				if(lArticleInfoList.size()<20){
					nodata = true;
				}
			}else{
				nodata = true;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// 列表数据只在主线程修改，且只加入当前栏目的文章
					if((lArticleInfoList != null)&&ChannelName.equals(mChannelInfo.getChannel_name())){
						mArticleInfoList.addAll(lArticleInfoList);
					}
					// Cleared only after the append, so the next scroll check sees the new item
					// count.
					isAdding = false;
					if((mArticleInfoList != null)&&(mArticleInfoList.size()>0)){
						mArticleInfoAdapter.notifyDataSetChanged();
					}				
				}
			});
		}
	}
	/**
	 * Loads the first page after a channel pick; unlike the scroll loader, it leaves isAdding and
	 * nodata alone.
	 */
	class GetArticleInfoListThread extends Thread{
		private Handler handler = new Handler();
		private int PageCount;
		private int Page;
		private String ChannelName;
		public GetArticleInfoListThread(int pagecount,int page,String channelname) {
			PageCount = pagecount;
			Page = page;
			ChannelName = channelname;
		}
		@Override
		public void run() {
			final List<ArticleInfo> lArticleInfoList = new GetArticleInfoList(PageCount, Page,ChannelName).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// 列表数据只在主线程修改，且只加入当前栏目的文章
					if((lArticleInfoList != null)&&ChannelName.equals(mChannelInfo.getChannel_name())){
						mArticleInfoList.addAll(lArticleInfoList);
					}
					if((mArticleInfoList != null)&&(mArticleInfoList.size()>0)){
						// The adapter gets the channel id, 4, 3 or 5 for the fixed channels.
						mArticleInfoAdapter.setPosition(mChannelInfo.getChannel_id());
						mArticleInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	/**
	 * Handles a pick at a position in mInfoTypeList: resets paging, swaps to the article view and
	 * starts the first page load.
	 */
	public void clickInfoTypeListView(int position){
		if(NetworkStatus.getNetWorkStatus(getActivity())>0){
			currentPage = 1;
			isAdding = false;
			nodata = false;
			mChannelInfo = mInfoTypeList.get(position);
			mInfoTypeListView.setVisibility(View.GONE);
			mArticleInfoListView.setVisibility(View.VISIBLE);
			mInfobackBt.setVisibility(View.VISIBLE);
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitle_Tv1.setText(mChannelInfo.getChannel_name());
			// The old channel's articles are cleared before the request, and a late page from that
			// channel is dropped by the name check in the posted code.
			mArticleInfoList.clear();
			mArticleInfoAdapter.notifyDataSetChanged();
			new GetArticleInfoListThread(20,currentPage,mChannelInfo.getChannel_name()).start();
		}else{
			Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

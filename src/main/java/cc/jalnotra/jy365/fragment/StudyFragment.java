/*
 * Shows a list of study items inside a host activity. Three tab buttons each reload the list for
 * one study type, and a back button opens MainActivity. onCreateView inflates the layout;
 * onActivityCreated then finds the views, wires the listeners, binds an adapter to a shared list
 * and starts the first load for the image type. Each load runs on a GetStudyInfoListThread, which
 * checks the network, fetches one page in the background and posts the result to the main thread,
 * where the shared list is refilled and the adapter notified.
 */
package cc.jalnotra.jy365.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.adapter.StudyAdapter;
import cc.jalnotra.jy365.appinterface.GetStudyInfoList;
import cc.jalnotra.jy365.data.StudyInfo;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends Fragment {
	
	private Button button_image,button_video,button_history,button_study_back;
	private ListView listView1;
	private StudyAdapter studyAdapter;
	private ProgressDialog pDialog;
	/**
	 * Backing list shared with studyAdapter; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing the same instance.
	 */
	private List<StudyInfo> list;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		pDialog = new ProgressDialog(getActivity());
		pDialog.setTitle("系统提示");
		pDialog.setMessage("正在加载中,请稍等...");
		// Views are found through the activity rather than the fragment's own view; by the time
		// onActivityCreated runs, onCreateView has already returned the inflated layout.
		listView1 = (ListView) getActivity().findViewById(R.id.listview_study);
		
		button_image = (Button) getActivity().findViewById(R.id.button_image);
		button_video = (Button) getActivity().findViewById(R.id.button_video);
		button_history = (Button) getActivity().findViewById(R.id.button_history);
		button_study_back = (Button) getActivity().findViewById(R.id.button_study_back);
		
		
		/*图解教导*/
		button_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Each tab handler marks its own button selected and the other two normal, then
				// starts a new load thread for its study type.
				button_video.setBackgroundResource(R.color.tab_normal);
				button_image.setBackgroundResource(R.color.tab_selected);
				button_history.setBackgroundResource(R.color.tab_normal);
				GetStudyInfoListThread get=new GetStudyInfoListThread("每日一学",0,GobalConstants.StudyType.imageType);
				get.start();
			}
		});
		
		/*视频讲解*/
		button_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				button_video.setBackgroundResource(R.color.tab_selected);
				button_image.setBackgroundResource(R.color.tab_normal);
				button_history.setBackgroundResource(R.color.tab_normal);
				GetStudyInfoListThread get=new GetStudyInfoListThread("每日一学",0,GobalConstants.StudyType.VideoType);
				get.start();
			}
		});
		
		//历史回顾
		button_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				button_video.setBackgroundResource(R.color.tab_normal);
				button_image.setBackgroundResource(R.color.tab_normal);
				button_history.setBackgroundResource(R.color.tab_selected);
				GetStudyInfoListThread get=new GetStudyInfoListThread("每日一学",0,GobalConstants.StudyType.historyType);
				get.start();
			}
		});
		
		//返回主页
		button_study_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent intent=new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
			}
		});
	
		// The list and adapter must exist before the first thread starts, because that thread's
		// posted callback writes into list and notifies studyAdapter.
		list = new ArrayList<StudyInfo>();
		studyAdapter = new StudyAdapter(list, getActivity());
		listView1.setAdapter(studyAdapter);
		GetStudyInfoListThread get=new GetStudyInfoListThread("每日一学",0,GobalConstants.StudyType.imageType);
		get.start();
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.study_list, container, false);
		return view;
	}
	
	/**
	 * Loads one page of study items for a channel and type, then publishes them to the list on the
	 * main thread.
	 */
	class GetStudyInfoListThread extends Thread
	   {

			private int PageCount;
			private int Page;
			private String ChannelName;
			private String Typeid;
			
			/**
			 * Created in the field initializer, so it binds to the looper of the constructing
			 * thread; every construction site here is on the main thread, so posted runnables run
			 * there.
			 */
			private Handler handler=new Handler();
			
		public GetStudyInfoListThread(String channelname,int Page,String Keyword) 
		{
			super();
			ChannelName = channelname;
			// Page size is fixed at 20; callers choose only the page index, which is 0 at every
			// call site here.
			PageCount=20;
			this.Page = Page;
			Typeid=Keyword;
		}
			
			
		public void run() 
		{
		
			// A status below 1 is treated as no connection; only a toast is shown and the list
			// keeps its current contents.
			if(NetworkStatus.getNetWorkStatus(getActivity())<1)
			{
				// Toasts must be shown from the UI thread
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), "请链接网络！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {				    
						pDialog.show();
					}
				});
				// The adapter is given the type before the fetch so the rows it draws match the
				// data about to arrive.
				studyAdapter.setTypeId(Typeid);
				// connect() runs the request on this background thread; a null result is handled
				// below like an empty one.
				final List<StudyInfo> got = new GetStudyInfoList(ChannelName,PageCount,Page,Typeid).connect();
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// 列表数据只在主线程修改
						list.clear();
						if (got != null) {
							list.addAll(got);
						}
						studyAdapter.notifyDataSetChanged();
						if(list==null||list.size()==0)
							Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
						// The dialog is dismissed whether or not data arrived; the no-network
						// branch never shows it.
						pDialog.dismiss();
					}
				});
				
				
			}
			
		}
		
		   
		   
	 }

}

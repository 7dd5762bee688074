/*
 * Lets the user search courses by keyword and lists up to 100 results from a background task.
 * onCreate registers the activity in UserAllInfoApplication.activityList, binds the views in
 * initViews and then attaches listeners in initListener. The search button shows the loading
 * dialog and starts SearchCourseTask. Its onPostExecute dismisses the dialog and passes the
 * results to setCourseAdapter, which creates the list adapter once and only swaps its data
 * afterwards.
 */
package com.jy365.huizhou;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.activitytemplate.BaseActivity;
import cc.jalnotra.jy365.adapter.CourseAdapter2;
import cc.jalnotra.jy365.appinterface.GetSearchCourseList;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	
	List<CourseInfo> courseList = new ArrayList<CourseInfo>();
	private Dialog dialog;
	private View search_View;
	Button searchBtn;
	EditText searchContentEt;
	private InputMethodManager mInputMethodManager;
	private CourseAdapter2 courseAdapter;
	private CourseAdapter2 mCourseAdapter;
	RelativeLayout clearRat,searchBackRat;
	ListView searchLv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserAllInfoApplication.activityList.add(this);
		// SOFT_INPUT_ADJUST_PAN pans the window so the focused input stays visible when the
		// keyboard opens, instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_search);
		// initViews must run before initListener, because the listeners are attached to fields it
		// assigns; reversing the calls would throw a NullPointerException.
		initViews();
		initListener();
	}

	public void initViews() {
		// 加载对话框初始化
		dialog = LoadingDialog.createLoadingDialog(this);
		search_View = findViewById(R.id.search_View);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchContentEt = (EditText) findViewById(R.id.searchContentEt);
		clearRat = (RelativeLayout) findViewById(R.id.clearRat);
		searchBackRat = (RelativeLayout) findViewById(R.id.searchBackRat);
		searchLv = (ListView) findViewById(R.id.searchLv);
	}

	@Override
	public void initListener() {
		// 搜索输入框监听
		searchContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		//取消按钮
		searchBackRat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		// 搜索按钮监听
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Trimming makes input of only spaces count as empty, so it shows the prompt
				// instead of sending a request.
				String content = searchContentEt.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}else {
					// The dialog shown here is dismissed only in SearchCourseTask.onPostExecute,
					// whether or not results came back.
					dialog.show();
					search(content);
				}
			}
			
		});
	}

	private void search(String keyWord) {
		// Every search asks for page 1 with 100 results per page, and each click starts a new
		// task.
		new SearchCourseTask(1,100,keyWord).execute();
	}
	public void setCourseAdapter(List<CourseInfo> courseList) {
		// The adapter is created on the first non-empty result and attached to the list once;
		// later calls only replace its data through changeCourseAdapter.
		if (courseAdapter == null) {
			courseAdapter = new CourseAdapter2(courseList,SearchActivity.this,true);
			searchLv.setAdapter(courseAdapter);
		}
		courseAdapter.changeCourseAdapter(courseList);
	}
	
	class SearchCourseTask extends AsyncTask<String, Void, List<CourseInfo>>{

		int page;
		int pageCount;
		String keyword;
		
		public SearchCourseTask(int page,int pageCount,String keyword) {
			this.page = page;
			this.pageCount = pageCount;
			this.keyword = keyword;
		}
		
		@Override
		protected List<CourseInfo> doInBackground(String... params) {
			// GetSearchCourseList takes pageCount before page, the reverse of this task's own
			// constructor, so here the call is (100, 1, keyword).
			List<CourseInfo> courseList = new GetSearchCourseList(pageCount, page, keyword).connect();
			return courseList;
		}
		@Override
		protected void onPostExecute(List<CourseInfo> courseInfos) {
			super.onPostExecute(courseInfos);
			dialog.dismiss();
			// A null or empty result clears a list shown earlier by passing an empty list; if no
			// adapter exists yet, the screen is left unchanged.
			if (courseInfos!=null&&courseInfos.size()>0) {
				setCourseAdapter(courseInfos);
	        } else if (courseAdapter != null) {
				courseAdapter.changeCourseAdapter(new ArrayList<CourseInfo>());
			}
		}
	}
	
	
}

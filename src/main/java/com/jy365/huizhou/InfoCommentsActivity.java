/*
 * Shows the comments on a post. It reads the post id from the "pid" extra, fetches up to 20
 * comments with GetArticleInfoLists on a worker thread, and posts the result back to the main
 * thread, which appends it to the list behind the adapter.
 */
package com.jy365.huizhou;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import cc.jalnotra.jy365.adapter.InfoCommentsAdapter;
import cc.jalnotra.jy365.appinterface.GetArticleInfoLists;
import cc.jalnotra.jy365.data.ChannelInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的评论列表
 */
public class InfoCommentsActivity extends Activity {
	private List<ChannelInfoList> mCommentList = new ArrayList<ChannelInfoList>();
	private InfoCommentsAdapter mAdapter;
	/**
	 * Created while the activity is built on the main thread, so Runnables posted to it run on the
	 * main looper.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infocomments);
		ListView listView = (ListView) findViewById(R.id.infocommentsListView);
		mAdapter = new InfoCommentsAdapter(mCommentList, this);
		listView.setAdapter(mAdapter);
		findViewById(R.id.infocommentsBackImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Integer.valueOf throws NumberFormatException when the extra is missing or not a number,
		// before any loading starts.
		final int pid = Integer.valueOf(getIntent().getStringExtra("pid"));
		new Thread() {
			@Override
			public void run() {
				final List<ChannelInfoList> comments = new GetArticleInfoLists(pid, 0, 1, 1, 20).connect();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The list is changed only here, on the main thread where the adapter
						// reads it; a null result leaves the list empty.
						if (comments != null) {
							mCommentList.addAll(comments);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}
}

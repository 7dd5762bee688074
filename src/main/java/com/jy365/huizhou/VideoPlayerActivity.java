/*
 * Plays a course video from the path in the intent, online or local, and starts at the saved time
 * node. The node is a six-digit "HHMMSS" string; for example "000101" becomes 0*3600 + 1*60 + 1 =
 * 61 s, so playback seeks to 61000 ms. While the screen is resumed, a runnable on the main handler
 * moves the seek bar and elapsed-time label once a second. onPause stops that runnable and writes
 * the current position back in the same six-digit form.
 */
package com.jy365.huizhou;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cc.jalnotra.jy365.appinterface.UploadTimeNode;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.NetworkStatus;

/**
 * 播放课程视频（在线地址或已下载的文件），从上次的时间节点开始；离开时记录播放到的时间节点
 */
public class VideoPlayerActivity extends Activity {
	private VideoView mVideoView;
	private SeekBar mSeekBar;
	private TextView mHasPlayedTv;
	private int id;
	/**
	 * Passed through unchanged into the PathInfo that saveTimeNode writes.
	 */
	private int state;
	private String courseId;
	private String username;
	private Handler handler = new Handler();

	// 每秒刷新播放进度
	private Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			mSeekBar.setProgress(mVideoView.getCurrentPosition());
			mHasPlayedTv.setText(formatTime(mVideoView.getCurrentPosition() / 1000, "%02d:%02d:%02d"));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		mVideoView = (VideoView) findViewById(R.id.vv);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mHasPlayedTv = (TextView) findViewById(R.id.has_played);
		final TextView durationTv = (TextView) findViewById(R.id.duration);
		Button startButton = (Button) findViewById(R.id.startButton);
		Button stopButton = (Button) findViewById(R.id.stopButton);

		id = getIntent().getIntExtra("id", 0);
		state = getIntent().getIntExtra("state", 0);
		courseId = getIntent().getStringExtra("courseId");
		username = getIntent().getStringExtra("username");
		setTitle(getIntent().getStringExtra("courseName"));
		String timeNode = getIntent().getStringExtra("timeNode");

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The duration is only known once the player is prepared, so the bar's range of
				// milliseconds is set here and not in onCreate.
				mSeekBar.setMax(mVideoView.getDuration());
				durationTv.setText(formatTime(mVideoView.getDuration() / 1000, "%02d:%02d:%02d"));
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; the once-a-second setProgress from the runnable also fires
				// this callback, and seeking on it would fight playback.
				if (fromUser) {
					mVideoView.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoView.start();
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoView.pause();
			}
		});

		// The path must be set before seekTo, or there is nothing to seek in.
		mVideoView.setVideoPath(getIntent().getStringExtra("pathName"));
		// A null node or one of any other length starts playback from the beginning.
		if (timeNode != null && timeNode.length() == 6) {
			int seconds = Integer.parseInt(timeNode.substring(0, 2)) * 3600
					+ Integer.parseInt(timeNode.substring(2, 4)) * 60 + Integer.parseInt(timeNode.substring(4, 6));
			mVideoView.seekTo(seconds * 1000);
		}
		mVideoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(mProgressRunnable);
	}

	@Override
	protected void onPause() {
		// The runnable is removed first, so no further UI update is queued once the screen is
		// leaving.
		handler.removeCallbacks(mProgressRunnable);
		// The "%02d%02d%02d" format gives the six-digit form that onCreate parses; 61000 ms
		// becomes 61 s and "000101".
		saveTimeNode(formatTime(mVideoView.getCurrentPosition() / 1000, "%02d%02d%02d"));
		super.onPause();
	}

	// 记录播放到的时间节点：有网络时上传，无网络时存到本地，下次登录时上传
	private void saveTimeNode(final String timeNode) {
		// A positive id updates the existing local row. The node is then uploaded on a new thread
		// when getNetWorkStatus returns a positive value, or else inserted locally.
		PathInfo pathInfo = new PathInfo();
		pathInfo.setId(id);
		pathInfo.setCourseId(courseId);
		pathInfo.setUserId(username);
		pathInfo.setTimeNode(timeNode);
		pathInfo.setState(state);
		PathInfoDao pathInfoDao = new PathInfoDao(this);
		if (id > 0) {
			pathInfoDao.updatePathInfo(pathInfo);
		}
		if (NetworkStatus.getNetWorkStatus(this) > 0) {
			new Thread() {
				@Override
				public void run() {
					new UploadTimeNode(username, courseId, timeNode).connect();
				}
			}.start();
		} else {
			pathInfoDao.insertTimeNode(pathInfo);
		}
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds; 3725 s gives 1, 2, 5, which is
	 * "01:02:05" with the colon format.
	 */
	private static String formatTime(int seconds, String format) {
		return String.format(format, seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}

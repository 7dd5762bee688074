/*
 * Builds a two-tab download screen. One list shows the pending downloads held by MainActivity. The
 * other shows finished videos found on storage that match a stored course record. initdata runs
 * from onActivityCreated and wires the tab buttons, and the clear flag records which tab is
 * showing so the confirm dialog knows what to remove. sendDownloadList and deleteDownFile are
 * public entry points that move an item from pending to finished and remove a finished video
 * together with its record.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.PlayCourseAdapter;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.FindFile;
import cc.jalnotra.jy365.util.SystemSetting;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadFragment extends Fragment {

	private Button downinfoBt;
	private Button unDownloadBt;
	private Button downloadBt;
	private Button clear_fileBt;
	private Dialog dialog;

	private ListView unDownloadListView;
	private ListView DownloadListView;
	/**
	 * Finished items backing playCourseAdapter; rebuilt from storage whenever the finished tab is
	 * opened and appended to by sendDownloadList.
	 */
	private List<PathInfo> DownloadList;
	/**
	 * Every item handed over by sendDownloadList, kept so they can be merged again into
	 * DownloadList without duplicates.
	 */
	private List<PathInfo> DownloadLists;
	private PathInfoDao pathInfoDao;
	private PlayCourseAdapter playCourseAdapter;

	/**
	 * False while the pending tab is showing, true on the finished tab; decides what the clear-all
	 * dialog removes.
	 */
	private boolean clear = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.downloadfragment, container, false);
	}

	/**
	 * Looks up views through the activity rather than the inflated fragment view, so it must run
	 * once the activity's layout holds them, which is why onActivityCreated calls it. The pending
	 * tab starts out selected.
	 */
	private void initdata() {
		dialog = LoadingDialog.createLoadingDialog(getActivity());
		downinfoBt = (Button) getActivity().findViewById(R.id.down_bt);
		unDownloadBt = (Button) getActivity().findViewById(R.id.undownload_bt);
		downloadBt = (Button) getActivity().findViewById(R.id.download_bt);
		clear_fileBt = (Button) getActivity().findViewById(R.id.clear_file);
		unDownloadListView = (ListView) getActivity().findViewById(
				R.id.undownload_listview);
		unDownloadListView.setAdapter(((MainActivity) getActivity())
				.getCourseDownloadAdapter());
		DownloadListView = (ListView) getActivity().findViewById(
				R.id.download_listview);

		DownloadList = new ArrayList<PathInfo>();
		DownloadLists = new ArrayList<PathInfo>();
		playCourseAdapter = new PlayCourseAdapter(DownloadList, getActivity(),
				dialog);
		DownloadListView.setAdapter(playCourseAdapter);

		// A cache color hint of 0 is transparent, so scrolling does not paint a solid background
		// behind the rows.
		DownloadListView.setCacheColorHint(0);

		pathInfoDao = new PathInfoDao(getActivity().getApplicationContext());
		((MainActivity) getActivity()).getCourseDownloadAdapter()
				.notifyDataSetChanged();
		downinfoBt.setSelected(false);
		unDownloadBt.setSelected(true);
		downloadBt.setSelected(false);
		downinfoBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only moves the selection highlight; it does not switch which list is
				// visible.
				downinfoBt.setSelected(true);
				unDownloadBt.setSelected(false);
				downloadBt.setSelected(false);

			}
		});
		unDownloadBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downinfoBt.setSelected(false);
				unDownloadBt.setSelected(true);
				downloadBt.setSelected(false);
				unDownloadListView.setVisibility(View.VISIBLE);
				DownloadListView.setVisibility(View.GONE);
				clear = false;
			}
		});
		downloadBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downinfoBt.setSelected(false);
				unDownloadBt.setSelected(false);
				downloadBt.setSelected(true);
				unDownloadListView.setVisibility(View.GONE);
				DownloadListView.setVisibility(View.VISIBLE);
				clear = true;
				// The finished list is rebuilt from scratch on each click: every mp4 found on
				// storage is matched by its base name against the stored records, e.g.
				// "lesson1.mp4" splits to "lesson1".
				DownloadList.clear();
				FindFile ff = new FindFile();
				List<HashMap<String, String>> list = ff.getMp4PathFromSD();
				for (int i = 0; i < list.size(); i++) {
					String names[] = list.get(i).get("name").split("\\.mp4");
					PathInfo p = pathInfoDao.findPathInfoByName(names[0]);
					// Only files whose record has a non-empty course name are listed; every other
					// matched file is deleted from storage.
					if (!(p.getCourseName() == null || p.getCourseName()
							.equals(""))) {
						DownloadList.add(p);
					} else {
						// Files without a matching course record are removed
						FindFile flieDoing = new FindFile();
						flieDoing.RecursionDeleteFile(new File(list.get(i).get(
								"path")));
					}
				}
				playCourseAdapter.notifyDataSetChanged();

			}
		});
		clear_fileBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();

			}
		});
	}

	/**
	 * Confirm dialog for clear-all. On the pending tab it empties MainActivity's download list and
	 * refreshes its adapter. On the finished tab it deletes the whole folder from
	 * SystemSetting.GetCqDownVideo and empties the shown list. Cancel only dismisses.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.surequitallmp4));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!clear) {
							((MainActivity) getActivity()).getDownloadList()
									.clear();
							((MainActivity) getActivity())
									.getCourseDownloadAdapter()
									.notifyDataSetChanged();
						} else if (clear) {
							FindFile flieDoing = new FindFile();
							flieDoing.RecursionDeleteFile(new File(
									SystemSetting.GetCqDownVideo()));
							DownloadList.clear();
							playCourseAdapter.notifyDataSetChanged();

						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * The position must still be a valid index in MainActivity's mDownloadList at the time of the
	 * call.
	 */
	public void removePosition(int position) {
		((MainActivity) getActivity()).getmDownloadList().remove(position);
	}

	/**
	 * Last PathInfo passed to sendDownloadList, used to ignore a repeated call for the same course
	 * id.
	 */
	public PathInfo infos = new PathInfo();

	/**
	 * A null item does nothing. An item with the same course id as the previous one is not added
	 * again but still becomes the remembered item. Otherwise it is appended to DownloadLists and
	 * removed from the pending list at position. DownloadLists is then merged into DownloadList,
	 * skipping entries already contained. The adapter is not notified here.
	 */
	public void sendDownloadList(PathInfo pathInfo, int position) {
		if (pathInfo != null) {
			if (!pathInfo.getCourseId().equals(infos.getCourseId())) {
				DownloadLists.add(pathInfo);
				removePosition(position);
				for (int i = 0; i < DownloadLists.size(); i++) {
					if (!DownloadList.contains(DownloadLists.get(i))) {
						DownloadList.add(DownloadLists.get(i));
					}

				}
			}
			this.infos = pathInfo;
		}

	}

	/**
	 * Drops finished entries whose id equals pinfo's (compared with ==), deletes the video file if
	 * present, then the database record. If either step throws, a failure toast is shown and the
	 * adapter is left as is; otherwise the list is redrawn and a success toast shown.
	 */
	public void deleteDownFile(PathInfo pinfo) {
		for (int i = 0; i < DownloadList.size(); i++) {
			if (DownloadList.get(i).getId() == pinfo.getId()) {
				DownloadList.remove(i);
			}
		}
		try {
			File file = new File(pinfo.getPathName());
			if (file.exists()) {
				file.delete();
			}
			pathInfoDao.delPathInfo(pinfo.getId());
		} catch (Exception e) {
			Toast.makeText(getActivity(), "刪除失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		playCourseAdapter.notifyDataSetChanged();
		Toast.makeText(getActivity(), "刪除成功！", Toast.LENGTH_SHORT).show();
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
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		this.initdata();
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

}

/*
 * Fragment that only inflates the exam management layout into its container without attaching it;
 * it has no logic of its own.
 */
package cc.jalnotra.jy365.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy365.huizhou.R;

/**
 * 考试管理页面
 */
public class ExamManageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.exammanagefragment, container, false);
	}
}

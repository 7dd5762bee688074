/*
 * Builds a waiting dialog: it inflates the loading layout, starts the animation on its image and
 * wraps the view in a Dialog with the loading style, returning it unshown.
 */
package cc.jalnotra.jy365.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jy365.huizhou.R;

/**
 * 加载数据时显示的等待对话框
 */
public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
		// The style resource sets how the dialog window looks; the caller still has to call show()
		// and later dismiss it.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}
}

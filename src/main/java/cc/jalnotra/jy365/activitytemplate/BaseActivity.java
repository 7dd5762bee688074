/*
 * Base activity for the app's pages, adding a shortcut that opens a page by its class and an empty
 * listener-binding hook for subclasses to override.
 */
package cc.jalnotra.jy365.activitytemplate;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * 页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 打开指定的页面
	 */
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 绑定页面控件的监听；需要的页面重写此方法
	 */
	public void initListener() {
	}
}

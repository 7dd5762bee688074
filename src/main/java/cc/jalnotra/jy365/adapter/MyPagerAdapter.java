/*
 * Supplies the pages of a ViewPager, one per ArticleInfo. Each page is an image that opens the
 * article in HtmlActivity when tapped. instantiateItem inflates a new page, loads its image
 * through the shared ImageLoader instance and adds it to the pager; destroyItem removes it again.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages. The
 * constructor sizes an LRU bitmap cache from the device memory class, and DownloadThread fills
 * that cache after saving an image to a local file.
 */
package cc.jalnotra.jy365.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.ImageLoaderOptions;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.HtmlActivity;
import com.jy365.huizhou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 这个PagerAdapter是用来显示首页的ViewPager 中的item
 * 
 */
public class MyPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ViewPager mViewPager;
	/**
	 * Package-private; its size is the page count and page positions index into it.
	 */
	List<ArticleInfo> marticleInfoList;
	/**
	 * Overwritten by every instantiateItem call, so it refers only to the image view of the page
	 * created last.
	 */
	private ImageView imageView;
	private ChannelInfo cInfo;
	/**
	 * Keyed by the local file path of a downloaded image.
	 */
	private LruCache<String, Bitmap> mLruCache;

	public MyPagerAdapter(List<ArticleInfo> pmarticleInfoList, Context pContext, ViewPager pViewPager) {
		mContext = pContext;
		marticleInfoList = pmarticleInfoList;
		mViewPager = pViewPager;
		cInfo = new ChannelInfo();

		// 缓存大小为应用可用内存的1/16
		int memClass = 1024 * 1024
				* ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
				/ 16;
		// The budget is the memory class in MB turned into bytes, then divided by 16. For a 64 MB
		// class: 1024*1024*64 = 67108864, /16 = 4194304 bytes.
		mLruCache = new LruCache<String, Bitmap>(memClass) {
			protected int sizeOf(String key, Bitmap value) {
				// Each entry counts its pixel bytes (row bytes times height), so the maximum above
				// is a byte budget, not an entry count.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	@Override
	public int getCount() {
		return marticleInfoList.size();
	}

	/**
	 * The default, POSITION_UNCHANGED, would keep existing pages after notifyDataSetChanged;
	 * POSITION_NONE makes the pager destroy and recreate them.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 每次刷新数据时都重新创建页面
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key object of a page is the page view itself, as instantiateItem returns the
		// inflated view.
		return arg0 == arg1;
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	public void clearCache() {

	}

	/**
	 * 
	 * 这个方法有两个作用：
	 * 
	 * 1、将孩子添加到ViewPager中；2、告诉PagerAdapter整个创建界面显示哪个孩子。
	 * 
	 * 参数的含义：View collection:ViewPager类型的容器。 int position:数据集的所有位置值。
	 */
	@Override
	public Object instantiateItem(View collection, final int position) {
		View lView = LayoutInflater.from(mContext).inflate(R.layout.viewpageritem, null);
		imageView = (ImageView) lView.findViewById(R.id.article_iv);
		final ArticleInfo articleInfo = marticleInfoList.get(position);
		// 假如文章图片不为空
		if (articleInfo.getArticleimg() != null && !articleInfo.getArticleimg().equals("")) {
			ImageLoader.getInstance().displayImage(articleInfo.getArticleimg(), imageView,
					ImageLoaderOptions.nomal_options);
		}
		// 为每个Item单独设置监听器
		lView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The article is opened only when NetworkStatus reports a value above zero; any
				// other value shows a short no-network toast.
				if (NetworkStatus.getNetWorkStatus(mContext) > 0) {
					Intent intent = new Intent(mContext, HtmlActivity.class);
					// The article content field is what goes into the "url" extra read by
					// HtmlActivity.
					intent.putExtra("url", articleInfo.getArticleContent());
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		((ViewPager) collection).addView(lView, 0);
		// Returning the view makes it the key that isViewFromObject and destroyItem receive.
		return lView;
	}

	/**
	 * object is the view that instantiateItem returned, so the cast holds.
	 */
	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	// 下载网络图片的逻辑
	class DownloadThread extends Thread {
		/**
		 * Written on the worker thread and read in the runnable posted back through handler.
		 */
		private String imaLocalPath;
		private ArticleInfo articleInfos;
		private ImageView imageView;
		/**
		 * A Handler made with no looper argument binds to the looper of the thread that constructs
		 * it, so the posted update runs there, not on this worker.
		 */
		private Handler handler = new Handler();

		public DownloadThread(ImageView pimageView, ArticleInfo articleInfo2) {
			articleInfos = articleInfo2;
			imageView = pimageView;
		}

		public void run() {
			try {
				// Downloads the image to a local file. A non-empty path is saved on the article so
				// the update below can read it again.
				imaLocalPath = FileHelper.downloadImage(articleInfos.getArticleimg(), articleInfos);
				if (imaLocalPath != null && !imaLocalPath.equals("")) {
					articleInfos.setImageLocalPath(imaLocalPath);
				}
			} catch (Exception e) {
				// On failure the path stays null, so the posted runnable does nothing.
				e.printStackTrace();
			}

			// 通过handler回到主线程更新界面
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (imaLocalPath != null && !imaLocalPath.equals("")) {
						imageView.setImageBitmap(BitmapFactory.decodeFile(imaLocalPath));
						// 将新下载到的图片资源缓存
						Bitmap bitmap = BitmapFactory.decodeFile(articleInfos.getImageLocalPath());
						if (bitmap != null) {
							mLruCache.put(articleInfos.getImageLocalPath(), bitmap);
						}

						// Because getItemPosition returns POSITION_NONE, this makes the pager
						// recreate every page.
						notifyDataSetChanged();
					}
				}
			});
		}
	}
}

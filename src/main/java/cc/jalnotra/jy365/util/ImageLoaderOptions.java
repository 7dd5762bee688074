package cc.jalnotra.jy365.util;

import android.graphics.Bitmap;

import com.jy365.huizhou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 异步加载图片显示选项配置
 */

@SuppressWarnings("deprecation")
public interface ImageLoaderOptions {
	
	 /**
     * 默认的加载图片的配置选项<br><br>
     * 空地址或加载失败时显示banner图片<br>
     * 不缓存到内存，缓存到sd卡<br>
     * bitmap设置为RGB_565模式<br>
     */
	DisplayImageOptions nomal_options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.banner)
	.showImageOnFail(R.drawable.banner)
	.cacheInMemory(false)
	.cacheOnDisc(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
}

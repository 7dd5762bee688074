/*
 * A TextView that retries measuring its text as plain text when its spans make measurement throw
 * IndexOutOfBoundsException.
 */
package cc.jalnotra.jy365.activity.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示评论的TextView：Html内容的span导致测量出错时，改为显示纯文本
 */
public class PatchedTextView extends TextView {

	public PatchedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
			// toString() drops every span, so the second measure works on plain characters; if
			// that one also throws, the exception is not caught.
			setText(getText().toString());
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

/*
 * Opens post 1 of board 2 in MessageActivity and checks the board title and the message HTML. The
 * message reaches the WebView asynchronously, so the test waits for the loaded data. It then opens
 * the comments, which load into a list, and checks that their back button finishes the screen.
 */
package com.jy365.huizhou;

import static com.jy365.huizhou.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

	@Test
	public void aPostShowsItsBoardAndMessageAndItsCommentsOpen() throws Exception {
		phone();
		MessageActivity post = launch(MessageActivity.class,
				new Intent(app(), MessageActivity.class).putExtra("pid", "1").putExtra("fid", "2"));
		assertEquals("内部交流", text(post, R.id.infoTitle));
		WebView message = (WebView) post.findViewById(R.id.messageTextView);
		// loadDataWithBaseURL is only called once the post arrives, so the test polls until it has
		// been called.
		waitFor("the message", () -> shadowOf(message).getLastLoadDataWithBaseURL() != null);
		assertEquals("<html><body><p>分享我们支部开展两学一做的做法。</p></body></html>",
				shadowOf(message).getLastLoadDataWithBaseURL().data);
		post.findViewById(R.id.lookComments).performClick();
		InfoCommentsActivity comments = next(InfoCommentsActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.infocommentsListView);
		waitFor("the comments", () -> list.getCount() == 2);
		assertEquals("王芳|2016-06-05 10:12:00|很有启发，值得学习！", text(row(list, 0)).trim());
		assertEquals("张明|2016-06-06 08:45:00|我们也准备这样做。", text(row(list, 1)).trim());
		comments.findViewById(R.id.infocommentsBackImageView).performClick();
		assertTrue(comments.isFinishing());
	}
}

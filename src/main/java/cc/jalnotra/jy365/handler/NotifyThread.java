/*
 * Polls a NotifyHandler about once a second and posts a status code through FileHelper.sendMsg.
 * The code is -1 when the downloaded length is -1, 0 while it is 0, 1 while the download is
 * partial, and 2 once it reaches the file length. Codes -1 and 2 end the thread.
 */
package cc.jalnotra.jy365.handler;

import android.content.Context;

import cc.jalnotra.jy365.util.FileHelper;

public class NotifyThread extends Thread 
{
	private NotifyHandler mNotifyHandler;
	public NotifyThread(Context context,NotifyHandler pNotifyHandler)
	{
		mNotifyHandler = pNotifyHandler;
	}
	// 通知根据下载进度栏各种变化通知相应绑定处理函数
	@Override
	public void run() 
	{
		while(true)
		{
			try
			{
				if(mNotifyHandler.getDownloadFileLength()!=-1)
				{
					 if(mNotifyHandler.getDownloadFileLength()==0)
					 {
						 
						 FileHelper.sendMsg(0, mNotifyHandler);
					 }
					 else
					 {
						// With a file length of 1000, 400 downloaded posts 1 and sleeps, while
						// 1000 posts 2 and leaves the loop without sleeping.
						if(mNotifyHandler.getDownloadFileLength()>=mNotifyHandler.getFilelength())
							{
							 FileHelper.sendMsg(2, mNotifyHandler);
								break;
							}		 
						 FileHelper.sendMsg(1, mNotifyHandler);
					 }
					Thread.sleep(1000);
				}
				else
				{
					FileHelper.sendMsg(-1, mNotifyHandler);
					break;
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}

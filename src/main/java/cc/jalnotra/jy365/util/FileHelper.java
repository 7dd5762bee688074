/*
 * Downloads course media and images over HTTP into the folders given by SystemSetting, and builds
 * and creates the app's folders on external storage. The two course downloads stream the response
 * into a file with a temporary name and record the total and current byte counts on the passed
 * info object as they go. They then rename the file to its final extension and store the resulting
 * path back on that object. downloadImage takes the saved file name from whichever of four info
 * types it is handed. Each folder getter rebuilds its path from the storage root on every call and
 * creates the folder when missing; three of them also create a .nomedia subfolder first.
 */
package cc.jalnotra.jy365.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfos;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.StudyInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件操作类
 */
public class FileHelper {
	// 定义缓存大小(默认缓存为4K)
	private static final int BUFFER_SIZE = 4096;
	
	/**
	 * 发送handler消息
	 */
	public static void sendMsg(int flag,Handler handler){
		// Each call creates a new Message whose what field carries the flag, and the handler
		// receives it on its own looper thread.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
	
	/**
	 * 下载课程文件
	 */
	public static CourseInfo downloadCourseFile(Context context,CourseInfo lCourseInfo) {
		// Returns null for a null object, for a missing or empty URL, and when any step of the
		// download throws, so a null result means no local path was set.
		if(lCourseInfo == null){
			return null;
		}
		String ftpaddress = lCourseInfo.getDOWNLOAD_URL();
		if(ftpaddress == null||ftpaddress.equals("")){
			return null;
		}
		try {
			URL lUrl = new URL(ftpaddress);
			HttpURLConnection lConn = (HttpURLConnection) lUrl
					.openConnection();
			// Asks for an uncompressed body so the reported Content-Length matches the bytes
			// written to disk.
			lConn.setRequestProperty("Accept-Encoding", "identity");
			lConn.connect();
			// This is -1 when the server sends no length, and that value is stored as the total.
			int totalSize = lConn.getContentLength();
			lCourseInfo.setTotalSize(totalSize);
			InputStream zipin = lConn.getInputStream();
			String lFilePath = SystemSetting.GetCqDownVideo();
			// The file is first written under the course number followed by "mp4" with no dot,
			// e.g. 1001mp4, and only gets the name 1001.mp4 after the rename below.
			lFilePath = lFilePath + "/" + lCourseInfo.getCourse_Number() + "mp4";
			FileOutputStream out = new FileOutputStream(lFilePath);
			int l, downloaded = 0;
            byte[] b = new byte[1024*10];
			while ((l = zipin.read(b)) != -1) {
				out.write(b, 0, l);
				downloaded += l;
				// Updated after every chunk, so anyone reading the object during the download sees
				// the bytes so far against totalSize.
				lCourseInfo.setCurrentSize(downloaded);
			}

			out.flush();
			out.close();
			zipin.close();
			lConn.disconnect();
			
				// 下载完成后将临时文件重命名为.mp4
				File oldFile = new File(lFilePath);
				// If the temporary file is missing, an empty one is created so that the rename
				// below has a source.
				if(!oldFile.exists()){
					try {
						oldFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				File newFile = new File(SystemSetting.GetCqDownVideo() + "/" + lCourseInfo.getCourse_Number()+".mp4");
				boolean isRename = oldFile.renameTo(newFile);
				// When the rename fails, the recorded path keeps the temporary name, so the caller
				// still gets the path of the written file.
				if(isRename){
					lFilePath = SystemSetting.GetCqDownVideo() + "/" + lCourseInfo.getCourse_Number()+".mp4";
				}
				lCourseInfo.setLocalFilePath(lFilePath);
				
				return lCourseInfo;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Follows the same steps as downloadCourseFile but returns nothing. Success shows only through
	 * the localFilePath set on the object, and any exception, including one from a null object or
	 * a null extension, is printed and swallowed.
	 */
	public static void downloadUserCourseFile(Context context,UserCourseInfo lUserCourseInfo,String fileExpansion,boolean isOpen){
		try {
			URL lUrl = new URL(lUserCourseInfo.getDOWNLOAD_URL());
			HttpURLConnection lConn = (HttpURLConnection) lUrl
					.openConnection();
			lConn.setRequestProperty("Accept-Encoding", "identity");
			lConn.connect();
			int totalSize = lConn.getContentLength();
			lUserCourseInfo.setTotalSize(totalSize);
			InputStream zipin = lConn.getInputStream();
			String lFilePath = SystemSetting.GetCqDownVideo();
			// The temporary name drops every dot from the extension, e.g. number 2002 with ".pdf"
			// gives 2002pdf, which is later renamed to 2002.pdf.
			lFilePath = lFilePath + "/" + lUserCourseInfo.getCourseNumber()+fileExpansion.replace(".", "");
			System.out.println("mp4Path:" + lFilePath);
			FileOutputStream out = new FileOutputStream(lFilePath);
			int l, downloaded = 0;
            byte[] b = new byte[1024*10];
			while ((l = zipin.read(b)) != -1) {
				downloaded += l;
				lUserCourseInfo.setCurrentSize(downloaded);
				out.write(b, 0, l);
			}

			out.flush();
			out.close();
			zipin.close();
			lConn.disconnect();
			
				// 下载完成后将临时文件重命名为带扩展名的文件
				File oldFile = new File(lFilePath);
				if(!oldFile.exists()){
					try {
						oldFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				File newFile = new File(SystemSetting.GetCqDownVideo() + "/" + lUserCourseInfo.getCourseNumber()+fileExpansion);
				boolean isRename = oldFile.renameTo(newFile);
				if(isRename){
					lFilePath = SystemSetting.GetCqDownVideo() + "/" + lUserCourseInfo.getCourseNumber()+fileExpansion;
				}
				lUserCourseInfo.setLocalFilePath(lFilePath);
				
				return;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String downloadImage(String downloadImageURL, Object lObject) throws IOException {

		CourseInfo lCourseInfo = null;
		ArticleInfo articleInfo = null;
		StudyInfo studyInfo = null;
		ChannelInfos channelInfos = null;
		if(lObject instanceof CourseInfo){
			lCourseInfo = (CourseInfo)lObject;
		}else if(lObject instanceof ArticleInfo){
			articleInfo = (ArticleInfo)lObject;
		}else if(lObject instanceof StudyInfo){
			studyInfo = (StudyInfo)lObject;
		}else if(lObject instanceof ChannelInfos){
			channelInfos = (ChannelInfos)lObject;
		}
		// A null URL returns before any request is made.
		if(downloadImageURL == null){
			return null;
		}else{
			try {
				DefaultHttpClient lClient = new DefaultHttpClient();
				HttpGet lHttpGet = new HttpGet(downloadImageURL);
				HttpResponse lRes = lClient.execute(lHttpGet);
				// Any status other than 200 skips the write and falls through to the final null.
				if(lRes.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					InputStream lIs = lRes.getEntity().getContent();
					String filePath = "";
					// The object's type only picks the file name. An object of none of the four
					// types leaves filePath empty, so opening the output throws and the catch
					// returns null.
					if(articleInfo!=null){
						// Article and channel images keep the text between the last slash and the
						// last dot of their own image field, e.g. .../pics/top.png becomes
						// top.jpg. A value with no dot makes substring throw, and null is
						// returned.
						filePath = SystemSetting.GetCqDownImage() +"/"+articleInfo.getArticleimg().substring(articleInfo.getArticleimg().lastIndexOf("/")+1, articleInfo.getArticleimg().lastIndexOf("."))+".jpg";
					}else if(lCourseInfo!=null){
						filePath = SystemSetting.GetCqDownImage() +"/"+lCourseInfo.getCourse_Number()+".jpg";
					}else if(studyInfo!=null){
						filePath = SystemSetting.GetCqDownImage() +"/"+studyInfo.getArticleid()+".jpg";
					}else if(channelInfos!=null){
						filePath = SystemSetting.GetCqDownImage() +"/"+channelInfos.getChannel_img().substring(channelInfos.getChannel_img().lastIndexOf("/")+1, channelInfos.getChannel_img().lastIndexOf("."))+".jpg";
					}
					
					File file = new File(filePath);
					
					FileOutputStream out = new FileOutputStream(file);
					int l, downloaded = 0;
		            byte[] b = new byte[1024];
					while ((l = lIs.read(b)) != -1) {
						out.write(b, 0, l);
						downloaded += l;
					}
					out.flush();
					out.close();
					// An empty body returns null, although the empty file is left at filePath.
					if(downloaded>0){
						return filePath;
					}else{
						return null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 将inputstream转换成byte数组
	 * @param in inputstream
	 * @return 字节数组
	 * @throws IOException
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
		// The whole stream is buffered in memory, and the input is not closed here.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}
	/**
	 * 将input转换成output流
	 * @param from 输入流
	 * @param to 输出流
	 * @return 复制的字节数
	 * @throws IOException
	 */
	public static long copy(InputStream from, OutputStream to)
			throws IOException {
		// Reads in 4 KB chunks until read returns -1 and writes exactly the r bytes of each read.
		// For example, a 10000-byte stream returns 10000 however the reads split it. Neither
		// stream is flushed or closed.
		byte[] buf = new byte[BUFFER_SIZE];
		long total = 0;
		while (true) {
			int r = from.read(buf);
			if (r == -1) {
				break;
			}
			to.write(buf, 0, r);
			total += r;
		}
		return total;
	}
	/**
	 * 获取头像路径
	 */
	public static String getAvatarPath(){
		String folderPath = Environment.getExternalStorageDirectory()
				.toString() + File.separator + "yunwuyu" + File.separator + "avatar"
				+ File.separator;
		// The .nomedia call runs first, and its mkdirs also creates this parent folder, so the
		// check below normally finds the folder already present.
		setNoMediaPath(folderPath);
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	/**
	 * 获取临时头像路径
	 */
	public static String getTempAvatarPath(){
		String folderPath = Environment.getExternalStorageDirectory()
				.toString() + File.separator + "yunwuyu" + File.separator + "tempavatar"
				+ File.separator;
		// As in getAvatarPath, the .nomedia call also creates this folder.
		setNoMediaPath(folderPath);
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	/**
	 * 获取数据路径
	 */
	public static String getDataPath(){
		String folderPath = Environment.getExternalStorageDirectory()
				.toString() + File.separator + "yunwuyu" + File.separator + "data"
				+ File.separator;
		// As in getAvatarPath, the .nomedia call also creates this folder.
		setNoMediaPath(folderPath);
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	/**
	 * 照片路径
	 */
	public static String getPhotoPath(){
		String folderPath = Environment.getExternalStorageDirectory()
				.toString() + File.separator + "yunwuyu" + File.separator + "photo"
				+ File.separator;
		// The photo, log and cache folders get no .nomedia entry, unlike the avatar and data
		// folders.
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	/**
	 * 获取日志路径
	 */
	public static String getLogPath(){
		String folderPath = Environment.getExternalStorageDirectory()
				.toString() + File.separator + "yunwuyu" + File.separator + "log"
				+ File.separator;
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	/**
	 * 获取缓存路径
	 */
	public static String getImageDataPath(){
		String folderPath = Environment.getExternalStorageDirectory()
				.toString() + File.separator + "yunwuyu" + File.separator + "cache"+ File.separator + "imagedata"
				+ File.separator;
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	
	/**
	 * 在指定目录下创建.nomedia目录
	 */
	public static String setNoMediaPath(String path){
		// path must already end with a separator, as the getters here supply it. .nomedia is
		// created as a directory, not a file.
		String folderPath = path + ".nomedia/";
		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folderPath;
	}
	
}

package cc.jalnotra.jy365.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间类，对时间进行处理
 */

public class DateHelper {

	//yyyy-MM-dd
	public final static String NEWYYYY_MM_DD = "yyyy-MM-dd";
	//yyyy.MM.dd
	public final static String YYYY_MM_DD = "yyyy.MM.dd";
	//yyyyMMddHHmmss
	public final static String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	//yyyy/MM/dd HH:mm:ss
	public final static String YYYY_MM_DD_HH_MM_SS = "yyyy/MM/dd HH:mm:ss";
	
	/**
	 * 将时间字符串转换成制定的形式
	 * @param date 需要转换的时间
	 * @param oldpattern 转换前的格式
	 * @param newpattern 转换后的格式
	 * @return 转换后的时间字符串，解析失败时为空字符串
	 */
	public static String getDateText(String date,String oldpattern,String newpattern){
		String lTime;
		if(date!=null){
			try{
				SimpleDateFormat sdf = new SimpleDateFormat(oldpattern);
				Date lOldDate = sdf.parse(date);
				SimpleDateFormat sdf1 = new SimpleDateFormat(newpattern);
				lTime = sdf1.format(lOldDate);
			}catch(Exception e){
				lTime = "";
				e.printStackTrace();
			}
		}else{
			lTime = null;
		}
		return lTime;
	}
	/**
	 * 
	 * @param date 时间字符串
	 * @param pattern 字符串的格式
	 * @return Date对象
	 */
	public static Date getDateByPattern(String date,String pattern){
		Date lDate = null;
		if(date!=null){
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			try {
				lDate = sdf.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lDate;
	}
	/**
	 * 
	 * @param date
	 * @param pattern
	 * @return 根据自定义格式返回时间字符串
	 */
	public static String getTextByDate(Date date,String pattern){
		String lDate = null;
		if(date!=null){
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			try {
				lDate = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lDate;
	}
}

/*
 * Static helpers for checking and masking phone numbers and for turning "yyyy-MM-dd HH:mm:ss"
 * strings into epoch milliseconds, relative time labels, day/month labels and ages. getTime and
 * getFormat both go through getMilliSecond, which gives 0 on a parse failure, so bad input becomes
 * the epoch rather than an error. getFormat, getAge and getTime use shared static formatters and a
 * shared Date.
 */
package com.briralin.carspiner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AndroidUtil {
	/**
	 * 验证手机格式
	 */
	public static Boolean isPhoneNum(String phoneNum) throws PatternSyntaxException {
		// ^ 匹配输入字符串开始的位置
		// \d 匹配一个或多个数字，其中 \ 要转化成 \\
		// $ 匹配输入字符串结尾的位置
		String regEx = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		// 编译正则表达式
		Pattern p = Pattern.compile(regEx);
		// 字符串是否与正则表达式相匹配
		Matcher m = p.matcher(phoneNum);
		// Matches only when the whole string is 11 digits starting with 13x, 15x other than 154,
		// or 180 or 185 to 189; 15812345678 passes, 15412345678 and 18412345678 fail. The pattern
		// is compiled on every call.
		return m.matches();
	}
	/**
	 * 字符串时间转换成毫秒
	 * @param date
	 * @return
	 */
	public static long getMilliSecond(String date){
		// Stays 0, the epoch, when parsing fails.
		long milliSecond = 0;
		try {
			// Parses in the device's default locale and time zone, so the result depends on the
			// zone setting.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = simpleDateFormat.parse(date);
			milliSecond = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milliSecond;
	}
	/**
	 * 通过getTime关键字获取时间
	 * @param dateTime
	 * @return
     */
 	public static String getTime(String dateTime){
		String time = "";
		long currentTime = System.currentTimeMillis();
		long milliSecond = AndroidUtil.getMilliSecond(dateTime);
		// The absolute value makes a time in the future get the same label as one equally far in
		// the past.
		long timeInterval = Math.abs(currentTime - milliSecond) ;
		long second = timeInterval / 1000;
		long munites = second / 60;
		// Integer division truncates: 59 min 59 s gives "59分钟前", 90 min gives "1小时前", exactly 1440
		// min gives "24小时前", 1500 min gives "1天前".
		if (munites < 60) {//1小时内，返回分钟
			time = munites + "分钟前";
		} else if (munites <= 1440) {//一天内，返回小时
			time = (munites / 60) + "小时前";
		} else {
			date.setTime(timeInterval);
			time = (munites / 60 / 24) + "天前";//超过一天，返回天数
		}
		return time;
	}
	/**
	 * 将手机号码中间几位用*代替
	 * @param strMobile
	 * @return
	 */
	public static String getNum(String strMobile) {
		String phone = "";
		// For "13812345678" indexes 0 to 2 and 7 to 10 are kept and 3 to 6 masked, giving
		// "138****5678"; strings of seven characters or fewer come back unchanged.
		if (strMobile.length() > 7) {// 保留前三位和后四位，其余转换成*
				for (int i = 0; i < strMobile.length(); i++) {
					if (i < 3) {
						phone += strMobile.charAt(i);
					} else if (i > strMobile.length() - 5) {
						phone += strMobile.charAt(i);
					} else {
						phone += "*";
					}
				}
		}else {
			   phone = strMobile;
		 }
	  return  phone;
	}
	/**
	 * The month, day and year formatters use the China locale and the default time zone.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("MM",Locale.CHINA);
	public static SimpleDateFormat sd = new SimpleDateFormat("dd",Locale.CHINA);
	public static SimpleDateFormat s = new SimpleDateFormat("yyyy",Locale.CHINA);
	public	static Date date = new Date();
	/**
	 * 获取月份和日数
	 * @param time
	 * @return
	 */
	public static StringBuffer getFormat(String time){
	    // "MM" gives a zero-padded month such as "03", parsed to 3; day 5 of month 3 yields
	    // "05/三月". Unparseable input becomes the epoch formatted in the local zone.
	    int month = Integer.parseInt(sdf.format(Long.valueOf(AndroidUtil.getMilliSecond(time))));
		String day = sd.format(Long.valueOf(AndroidUtil.getMilliSecond(time)));
		StringBuffer yue = new StringBuffer();
		yue.append(day);
		switch (month) {
			case 1:
				yue.append("/一月");
				break;
			case 2:
				yue.append("/二月");
				break;
			case 3:
				yue.append("/三月");
				break;
			case 4:
				yue.append("/四月");
				break;
			case 5:
				yue.append("/五月");
				break;
			case 6:
				yue.append("/六月");
				break;
			case 7:
				yue.append("/七月");
				break;
			case 8:
				yue.append("/八月");
				break;
			case 9:
				yue.append("/九月");
				break;
			case 10:
				yue.append("/十月");
				break;
			case 11:
				yue.append("/十一月");
				break;
			case 12:
				yue.append("/十二月");
				break;
		 }
		return yue;
	}
	/**
	 * 获取年龄
	 * @param time
	 * @return
	 */
	public static String getAge(String time){
		// Takes the first four characters as the birth year and subtracts it from the current
		// year, ignoring month and day; input under four characters throws
		// StringIndexOutOfBoundsException.
		String birthYear = time.substring(0, 4);
	   String currentYear = s.format(Long.valueOf(System.currentTimeMillis()));
		String age = "" +(Integer.parseInt(currentYear) - Integer.parseInt(birthYear));
		return age;
	}
}

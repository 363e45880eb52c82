/*
 * Static helpers that parse, format and compare dates held as digit strings: yyyyMMddHHmmss for
 * timestamps, yyyyMMdd for days and HHmmss for times of day. Each method builds its own
 * SimpleDateFormat, so no formatter state is shared between calls. The methods that read the
 * current clock format it in Asia/Seoul, while the parsing methods set no zone and so read strings
 * as device-local time.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	
	/**
	 * changeDateToMilliSecond relies on the full pattern producing exactly 14 characters.
	 */
	public static final String DEFAULT_FORMAT 			= "yyyyMMddHHmmss";
	public static final String DATE_FORMAT 			= "yyyyMMdd";
	public static final String TIME_FORMAT 				= "HHmmss";
	/**
	 * Twelve-hour time with the locale's AM/PM marker.
	 */
	public static final String NOTIFICATION_WHEN_FORMAT = "a h:mm";

	//target이 ori로 시작하면 앞 두 글자를 replaceStr로 치환
	private static String replacePrefix(String target, String ori, String replaceStr) {		
		// Only a match at index 0 counts, and exactly two characters are replaced whatever the
		// length of ori; for example "003000" with "00" and "24" becomes "243000".
		int firstIndex = target.indexOf(ori);
		if(firstIndex != -1 && firstIndex == 0) {
			return replaceStr + target.substring(2);
		}
		return target;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static long changeDateToMilliSecond(String strDate) {

		// Null, blank or any length other than 14 gives 0, the same value a parse failure below
		// returns.
		if (strDate == null || strDate.trim().equals("") || strDate.length() != 14) return 0;

		long longtime = 0L;
		// No time zone is set, so the string is read as device-local time.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_FORMAT);

		try {
			Date date = simpleDateFormat.parse(strDate);
			longtime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return longtime;

	}


	public static String convertChatDate(String date) {
		String pattern;
		try {
			// Only the yyyyMMdd prefix is compared with today's Seoul date: a date from today
			// shows as an AM/PM time and any other date as a Korean year-month-day label. Input
			// shorter than 8 characters lands in the catch and gives an empty string, and an
			// unparseable timestamp gives null from convertDate.
			if (!date.substring(0, 8).equals(getNowDate().substring(0, 8))) {
			    pattern = "yyyy년 MM월 dd일";
			} else {
				pattern = "aa hh:mm";
			}
			return convertDate(date, DEFAULT_FORMAT, pattern);
		} catch (StringIndexOutOfBoundsException sab) {
			return "";
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String convertDate(Calendar calendar, String format) {
		// Any error here, including an invalid pattern, is printed and turned into a null result.
		try {			
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	@SuppressLint("SimpleDateFormat")
	public static String convertDate(String date, String fromPattern,
			String toPattern) {

		// 원래 포맷 형태.
		SimpleDateFormat beforeFormat = new SimpleDateFormat(fromPattern);
		// 바꿀 포맷 형태.
		SimpleDateFormat afterFormat = new SimpleDateFormat(toPattern);

		Date tempDate = null;
		// Returns null when date does not match fromPattern; an invalid pattern throws from the
		// constructors above, outside this try.
		try {
			tempDate = beforeFormat.parse(date);
			return afterFormat.format(tempDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}


	@SuppressLint("SimpleDateFormat")
	public static long diffOfDate(String begin, String end) {

		Date beginDate = null;
		Date endDate = null;

		long diff = 0;

		// Gives whole days by dividing the millisecond gap by 86,400,000. For example, a gap of
		// three days is 259,200,000 ms, which gives 3. Integer division truncates, and an end
		// before the begin gives a negative count. A parse failure leaves 0.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			beginDate = formatter.parse(begin);
			endDate = formatter.parse(end);

			// 시간차이를 시간,분,초를 곱한 값으로 나누면 하루 단위가 나옴
			diff = (endDate.getTime() - beginDate.getTime())
					/ (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diff;

	}

	@SuppressLint("SimpleDateFormat")
	public static long diffOfTime(String begin, String end, String strDate) {

		Date strTime = null;
		Date endTime = null;
		long diff = 0;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

			// A leading 00 hour becomes 24, and the lenient parser rolls hour 24 into the next
			// day. For example, begin 230000 and end 003000 become 23:00 and 24:30 on strDate,
			// giving 5400 seconds instead of a negative gap.
			begin = replacePrefix(begin, "00", "24");
			end = replacePrefix(end, "00", "24");

			strTime = formatter.parse(strDate + begin);
			endTime = formatter.parse(strDate + end);

			diff = endTime.getTime() - strTime.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Milliseconds become whole seconds; a parse failure gives 0.
		return diff / 1000;

	}

	@SuppressLint("SimpleDateFormat")
	public static String getAfterOnMonth(String date) {

		Date nowDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		try {
			nowDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(nowDate);
		// Calendar.add keeps the day of the month where it can and clamps it otherwise, so the
		// 31st followed by a 30-day month becomes the 30th. Unparseable input returns null above.
		cal.add(Calendar.MONTH, 1);
		return formatter.format(cal.getTime());

	}

	@SuppressLint("SimpleDateFormat")
	public static Boolean getCompareDate(String strTime, String endTime) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		Date nowDate = null;
		Date strDate = null;
		Date compareDate = null;

		Boolean isCompare = false;

		try {

			nowDate = formatter.parse(getNowDate()); // 현재시간
			// The start and end HHmmss times are joined to today's Seoul date. The result is true
			// only when start < now <= end, so a window whose end is not later than its start,
			// such as one spanning midnight, gives false. A parse error also gives false.
			strDate = formatter.parse(getNowDateMo() + strTime);
			compareDate = formatter.parse(getNowDateMo() + endTime);

			boolean isTimeAfterStart = nowDate.after(strDate);
			boolean isTimeAfterEnd = nowDate.after(compareDate);

			if (isTimeAfterStart && !isTimeAfterEnd) {

				isCompare = true;

			} else {
				isCompare = false;
				return isCompare;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isCompare;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getMillisecondsToDate(long milliseconds) {

		// Formats in the device default zone, not Seoul.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(milliseconds);
		Date currentDate = calendar.getTime();

		return formatter.format(currentDate);

	}

	public static String getNotificationWhenTime() {
		String when;
		// Uses the device default zone and locale, so the AM/PM marker follows the device
		// language.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.applyPattern(NOTIFICATION_WHEN_FORMAT);

		long time = new Date().getTime();

		when = simpleDateFormat.format(time);
		
		return when;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowDate() {
		String curTime;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

		simpleDateFormat.applyPattern(DEFAULT_FORMAT);
		// Fixing the zone makes the string Korean wall-clock time whatever zone the device uses.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		long time = new Date().getTime();

		curTime = simpleDateFormat.format(time);
		return curTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowDateMo() {
		String curTime;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

		// This is the yyyyMMdd part of getNowDate, which getCompareDate uses to anchor times of
		// day to today.
		simpleDateFormat.applyPattern(DATE_FORMAT);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		long time = new Date().getTime();

		curTime = simpleDateFormat.format(time);
		return curTime;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.applyPattern(TIME_FORMAT);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		long time = new Date().getTime();
		String curTime = simpleDateFormat.format(time);
		//24로 시작하면 00으로 변경
		return replacePrefix(curTime, "24", "00");
	}
	
	/**
	 * 파라미터로 넣어진 날의 다음날을 가져온다. 날짜 포맷 : yyyyMMdd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTomorrowDate(String date) {
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date current = null;
		
		try {
			current = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		long currentTime = current.getTime();
		// Adds exactly 24 hours to midnight of the parsed day in the device zone, then formats the
		// result as yyyyMMdd.
		long tomorrow = currentTime + 24 * 60 * 60 * 1000;
		
		Date tomorrowDate = new Date(tomorrow);
		
		String result = format.format(tomorrowDate);
		
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getYesterdayDate() {
		String yesterDay;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.applyPattern(DATE_FORMAT);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		long time = new Date().getTime();

		long now = time;
		long dDay = 1;
		// Steps back exactly 24 hours from now and formats the result as a Seoul date.
		long yesterDayTime = now + (dDay * (1000 * 60 * 60 * 24) * (-1));
		yesterDay = simpleDateFormat.format(yesterDayTime);

		return yesterDay;
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isDateAfter(String baseDate, String nextDate)
			throws Exception {

		// 비교 하고자 하는 기준 날짜

		SimpleDateFormat simpleDateFormatBefore = new SimpleDateFormat(
				"yyyyMMdd");
		SimpleDateFormat simpleDateFormatAfter = new SimpleDateFormat(
				"yyyyMMdd");

		Date baseDateObject = null;
		try {
			baseDateObject = simpleDateFormatBefore.parse(baseDate);

			Date nextDateObject = simpleDateFormatAfter.parse(nextDate);
			boolean isTimeAfter = false;
			// The comparison is strict, so equal days give false. Any parse failure is rethrown as
			// a plain Exception whose message includes the cause.
			isTimeAfter = nextDateObject.after(baseDateObject);

			if (isTimeAfter) {
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new Exception("error " + e);
		}
	}

	public static boolean isDoNotDisturb(Date doNotDisturbStartTime,
			Date doNotDisturbEndTime, Date nowTimer) {

		// An end earlier than the start means the window spans midnight, so the end moves one day
		// forward. The passed Date objects are changed in place.
		if (doNotDisturbEndTime.before(doNotDisturbStartTime)) {
			int endTimeDate = doNotDisturbEndTime.getDate();
			endTimeDate++;
			doNotDisturbEndTime.setDate(endTimeDate);
		}

		// When now is before the start of such a spanning window, it belongs to the early-morning
		// part, so it also moves one day forward. For example, with start 22:00 and end 07:00
		// moved to the next day, a now of 01:00 also moves to the next day and then falls between
		// them.
		if (nowTimer.before(doNotDisturbStartTime)
				&& doNotDisturbEndTime.getDate() != doNotDisturbStartTime
						.getDate()) {
			int nowTimeDate = nowTimer.getDate();
			nowTimeDate++;
			nowTimer.setDate(nowTimeDate);
		}

		boolean isDoNotDisturbTime = false;

		// Both bounds are exclusive, so a now equal to the start or the end is outside the window.
		if (nowTimer.after(doNotDisturbStartTime)
				&& nowTimer.before(doNotDisturbEndTime)) {
			isDoNotDisturbTime = true;
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"MM/dd HH:mm");

		Logger3.logInfo("DoNotDisturbTime -> "
				+ isDoNotDisturbTime
				+ " / "
				+ simpleDateFormat.format(doNotDisturbStartTime)
				+ " ~ "
				+ simpleDateFormat.format(doNotDisturbEndTime)
				+ " currentTime "
				+ simpleDateFormat.format(nowTimer));

		return isDoNotDisturbTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isTimeAfter(String baseTime, String nextTime)
			throws Exception {

		// 비교 하고자 하는 기준 날짜

		SimpleDateFormat simpleDateFormatBefore = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		SimpleDateFormat simpleDateFormatAfter = new SimpleDateFormat(
				"yyyyMMddHHmmss");

		Date baseTimeObject = null;
		try {
			baseTimeObject = simpleDateFormatBefore.parse(baseTime);

			Date nextTimeObject = simpleDateFormatAfter.parse(nextTime);
			boolean isTimeAfter = false;
			// Same rule as isDateAfter, at second precision.
			isTimeAfter = nextTimeObject.after(baseTimeObject);

			if (isTimeAfter) {
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new Exception("error " + e);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowDate(Long param){
        String curTime;
        //SimpleDateFormat Class를 이용하여 출력하고자 하는 형태를 정할 수 있습니다.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DEFAULT_FORMAT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        // A null param throws NullPointerException when it is unboxed.
        long time = param;
        Date date = new Date(time);
        
        //전달받은 시간을 출력하고자 하는 형태로 변환하여 curTime 변수에 넣습니다.
        curTime = simpleDateFormat.format(date);

        return curTime;
    }
}

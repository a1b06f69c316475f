/*
 * Static helpers that parse and reformat date strings, format millisecond times, count days
 * between dates and find the first and last dates of a week or month. No formatter or calendar is
 * kept in a field: every call creates its own SimpleDateFormat or Calendar in the default time
 * zone, so calls share no state. Day arithmetic runs through getCalendarByStrShort and strToDate,
 * which pin a yyyy-MM-dd string to local midnight. getDayCount builds on them, and both
 * getChatTime overloads build on getDayCount. String readers differ on bad input: some return ""
 * or null, others print the stack trace.
 */
package app.wisdom.school.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeTools {
    private TimeTools() {
    }

    /**
     * 返回 月-日
     * @param str
     * @return
     */
    public static String getDay(String str){
        // Parsing is lenient and stops at the end of the pattern, so the text comes back
        // normalised, with a single-digit month or day padded to two digits, as in "3-5" becoming
        // "03-05".
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
        Date newDate=null;
        try {
            newDate=sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(newDate);
    }

    /**
     * 返回 年-月-日  时:分
     * @param str
     * @return
     */
    public static String getTime(String str){
        // Text after the minutes is ignored, so a string ending "03:04:05" comes back ending
        // "03:04". Lenient parsing also rolls an out-of-range field forward, so month 13 prints as
        // January of the next year.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date newDate=null;
        try {
            newDate=sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(newDate);
    }
    public static String getYTime(String str){
        // Unlike getDay and getTime, formatting happens inside the try, so a string that does not
        // match yyyy-MM-dd yields "" after the stack trace is printed.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date newDate=null;
        String time="";
        try {
            newDate=sdf.parse(str);
            time=sdf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    public static String getCYTime(String str){
        // The 年, 月 and 日 characters are literals that the input must contain. A single-digit month
        // or day comes back padded to two digits, and a mismatch yields "".
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
        Date newDate=null;
        String time="";
        try {
            newDate=sdf.parse(str);
            time=sdf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 返回 时:分
     * @param str
     * @return
     */
    public static String getHourAndMin(String str) {
        // Only the leading HH:mm is read, so "9:5" comes back as "09:05".
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
        Date newDate=null;
        try {
            newDate=sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(newDate);
    }

    public static String getDay(long  time) {
        // Month and day of the millisecond time in the default time zone, with the year dropped.
        SimpleDateFormat msgDateFormat = new SimpleDateFormat("MM-dd");//时间
        return msgDateFormat.format(new Date(time));
    }
    public static String getTime(long  time) {
        // Two-digit year here, unlike the four-digit getTime(String). getChatTime falls back to
        // this form for times more than two days back or in the future.
        SimpleDateFormat msgDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");//时间
        return msgDateFormat.format(new Date(time));
    }

    public static String getHourAndMin(long  time) {
        SimpleDateFormat minDateFormat = new SimpleDateFormat("HH:mm");//时间
        return minDateFormat.format(new Date(time));
    }

    /**
     * 获取时间差距天数
     * @param time ：时间的long类型
     * @return ：返回 特定的时间格式
     */
    public static String getChatTime(long time){

        // The whole dates are compared, as days between their midnights. A difference of 0, 1 or
        // 2 picks a label; any other value, including a negative one, falls to the full yy-MM-dd
        // HH:mm form. For example, a time on the 13th read on the 15th gives "前天 HH:mm".
        switch (getDayCount(new Date(time), new Date(System.currentTimeMillis()))){
            case 0:
                return "今天 " + getHourAndMin(time);
            case 1:
                return "昨天 " + getHourAndMin(time);
            case 2:
                return "前天 " + getHourAndMin(time);
            default:
                return getTime(time);
        }
    }

    /**
     * 获取时间差距 并且格式化时间
     * @return ：返回 时间差距
     */
    public long dateDiff(String startTime, String endTime, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // 获得两个时间的毫秒时间差异
        try {
            diff = sd.parse(endTime).getTime() -
                    sd.parse(startTime).getTime();
            // Java's remainder keeps the sign, so when endTime is before startTime every part
            // comes out zero or negative.
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒
            // 输出结果
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");
            // Only the hour part is returned, not the total hours: 10:00 one day to 12:30 the next
            // is 26.5 hours, split into day 1, hour 2, min 30, so 2 is returned.
            return hour;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取时间差距天数
     * @param str ：时间字符串
     * @return ：返回 特定的时间格式
     */
    public static String getChatTime(String str){
        SimpleDateFormat sdf=new SimpleDateFormat("yy-MM-dd HH:mm");
        Date newDate=null;
        try {
            newDate=sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same whole-date comparison as the long overload, but str must match yy-MM-dd HH:mm.
        switch (getDayCount(newDate, new Date(System.currentTimeMillis()))){
            case 0:
                return "今天 " + getHourAndMin(newDate.getTime());
            case 1:
                return "昨天 " + getHourAndMin(newDate.getTime());
            case 2:
                return "前天 " + getHourAndMin(newDate.getTime());
            default:
            return getTime(newDate.getTime());
        }
    }

    /**
     * 获取时间差距 并且格式化时间
     * @return ：返回 时间差距
     */
    public static long dateDiff(String startTime, String endTime, String format, String str) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // 获得两个时间的毫秒时间差异
        try {
            diff = sd.parse(endTime).getTime() -
                    sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒
            // str picks one part of the split difference: 2 days 3 h 4 min 5 s gives 2 for "day",
            // 3 for "hour", 4 for "min" and 5 for "sec".
            if (str.equals("day")) {
                return day;
            } else if (str.equals("hour")) {
                return hour;
            } else if (str.equals("min")) {
                return min;
            } else if (str.equals("sec")) {
                return sec;
            }
            // Any other str gets the raw difference in milliseconds.
            return diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached when either string fails to parse with format.
        return 0;
    }

    /**
     * 获取系统当前时间,格式为:"yyyyMMddHHmmss"
     *
     * @return 当前时间
     */
    public static String getSystemDateTime() {
        // The pattern constant is a compile-time constant and is inlined, so its declaration after
        // this method does not matter. The result is 14 digits with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_DATE_TIME_FOMRAT);
        return formatter.format(new Date());
    }

    /**
     * HH is the 24-hour field (00–23), so a morning time and an evening time print apart.
     */
    private static final String DEFAULT_DATE_TIME_FOMRAT = "yyyyMMddHHmmss";

    /**
     * 获取系统当前时间,格式为:"format"
     *
     * @return 当前时间
     */
    public static String getSystemDateTime(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }

    /**
     * 获取系统当前时间,格式为:"format"
     *
     * @param date 格式化时间
     * @return 当前时间
     */
    public static String getSystemDateTime(String format, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * string 转化为 日期
     * @param str
     * @return
     */
    public static Date parseStringToDate(String str) {
        // Returns null instead of throwing when str does not start with yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    public static String parseBrithday2String(Date time){
        // The pattern begins with a space, so the result always starts with one before the year.
        SimpleDateFormat  sdf = new SimpleDateFormat (" yyyy-MM-dd"  );
        return sdf.format(time);
    }

    /**
     * 将字符串 转化为 年-月-日 时:分
     * @param str
     * @return
     */
    public static String parse2String(String str) {
        // HH reads and writes the 24-hour value.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date newDate=null;
        String time="";
        try {
            newDate=sdf.parse(str);
            time = sdf.format(newDate);
        } catch (ParseException e) {
            return "";
        }
        return time;
    }

    /**
     * 将字符串（格式自定） 转化为  日期
     * @param str 传入时间字符串
     * @param format 传入格式化样式
     * @return Date
     */
    public static Date parseStringToDate(String str, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * 传入一个字符串的日期返回一个Date对象没有天时分秒,如需天时分秒请使用 parseStringToDate(String date)
     *
     * @param dateSrc 字符串日期
     * @return 把字符串日期转化为Date不带天时分秒
     */
    public static Date parseSimpleStringToDate(String dateSrc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Appending midnight expects dateSrc as yyyy-MM-dd. If dateSrc already carries a time,
            // that time is parsed and the appended text is ignored.
            date = sdf.parse(dateSrc + " 00:00:00");
        } catch (ParseException pe) {
            return  null;
        }
        return date;
    }

    /**
     * 将日期转为字符串格式,格式化为format
     * @param pTime 传入时间对象
     * @param format 格式化参数
     * @return
     */
    public static String parseDateToString(Date pTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(pTime);
    }

    /**
     * 按模板格式化系统当前时间
     * @param pTemplate 格式化模板
     * @return 格式化后的字符串
     */
    public static String parseCurrentDateToLongString(String pTemplate) {
        SimpleDateFormat sdf = new SimpleDateFormat(pTemplate);
        // getTime() passes a Long, and DateFormat.format(Object) accepts a Number as milliseconds,
        // so this formats the current moment.
        return (sdf.format(new Date().getTime()));

    }

    /**
     * 通过当前时间获取当前月的日:天
     * @return
     */
    public static int getDateByMonth(){
       Calendar c = Calendar.getInstance();
       c.setTime(new Date());
       // Day of the month, 1 to 31.
       return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前 是星期的第几天（星期一是第一天）
     * @return
     */
    public static int getDayByWeek(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar numbers Sunday 1 to Saturday 7. Subtracting 1 makes Sunday 0, which the next
        // line turns into 7, giving Monday 1 through Sunday 7.
        int day = cal.get(Calendar.DAY_OF_WEEK)-1;
        return day == 0?7:day;
    }

    /**
     * 获取当前是星期几的中文名称
     * @return
     */
    public static String getDayByWeekForCN(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int day = cal.get(Calendar.DAY_OF_WEEK)-1;
        // day is 0 for Sunday through 6 for Saturday, the same value getDayByWeek has before its
        // Sunday remap.
        switch (day){
            case 0:return "星期天";
            case 2:return "星期二";
            case 3:return "星期三";
            case 4:return "星期四";
            case 5:return "星期五";
            case 6:return "星期六";
            case 1:return "星期一";
            default:return "星期一";
        }
    }

    /**
     * 将短时日期字符串转为长时日期格式，字符串转化为Date类型。
     *
     * @param datestr
     * @return
     */
    public static java.util.Calendar strToDate(String datestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // This parse overload reports failure through pos instead of throwing, so there is no
        // ParseException to catch. The text must reach the milliseconds, as getCalendarByStrShort
        // supplies.
        ParsePosition pos = new ParsePosition(0);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(sdf.parse(datestr, pos));
        return c;
    }

    /**
     * 将短时日期字符串转为长时日期格式 小时分秒为 00:00:00.000
     * @param datestr 输入时间 yyyy-MM-dd
     * @return
     */
    public static java.util.Calendar getCalendarByStrShort(String datestr) {
        // Pins a yyyy-MM-dd string to local midnight, so two calendars built here differ by whole
        // days.
        return strToDate(datestr + " 00:00:00.000");
    }

    /**
     * 获取两个时间相差的天数
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getDayCount(Date startDate, Date endDate) {
        long day = 0;
        // Formatting and reparsing through getCalendarByStrShort drops the time of day, so 23:59
        // on one date and 00:01 on the next count as 1. The count is negative when endDate is
        // earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar start = getCalendarByStrShort(sdf.format(startDate));
        java.util.Calendar end = getCalendarByStrShort(sdf.format(endDate));
        day = (end.getTimeInMillis() - start.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        return (int) day;
    }

    /**
     * 获取两个日期相差的天数
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getDayCount(String startDate, String endDate) {
        long day = 0;
        java.util.Calendar start = getCalendarByStrShort(startDate);
        java.util.Calendar end = getCalendarByStrShort(endDate);
        // The +1 makes the count include both ends: equal dates give 1, and dates two days apart
        // give 3.
        day = (end.getTimeInMillis() - start.getTimeInMillis()) / (24 * 60 * 60 * 1000) + 1;
        return (int) day;
    }

    /**
     * 获取 相差周数的开始日期和结束日期
     * @param date 日期
     * @param count 正数为下几周 负数为上几周
     * @return String[] {星期一,星期日}
     */
    public static String[] getNextWeek(final String date, final int count) {
        String[] weeks = { "", "" };
        java.util.Calendar scal = getCalendarByStrShort(date);
        scal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        int dayOfWeek = scal.get(java.util.Calendar.DAY_OF_WEEK);
        // 当前日期是星期几（星期一为1，星期日为7）
        int s = 0;
        // s is the weekday with Monday 1 through Sunday 7. Both branches of the shift below equal
        // count*7 - (s - 1). For a Wednesday (s = 3), count 1 moves 5 days to next Monday, and
        // count 0 moves back 2 days to this week's Monday.
        if (dayOfWeek == java.util.Calendar.SUNDAY) {
            s = 7;
        } else {
            s = dayOfWeek - 1;
        }
        // 移到目标周的星期一
        scal.add(java.util.Calendar.DAY_OF_MONTH, (count <= 0 ? -((s - 1) + (Math.abs(count) * 7)) : count * 7 + (1 - s)));
        // Monday
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        weeks[0] = sdf.format(scal.getTime());
        // 因为是算上第一天的所以是 +6
        scal.add(java.util.Calendar.DAY_OF_MONTH, +6);
        // Sunday
        weeks[1] = sdf.format(scal.getTime());
        return weeks;
    }

    /**
     * 获取 当前月的上几月或下几月
     * @param date 当前日期
     * @param count 正数下几月列子1 负数上几月例子-1
     * @return 返回月的第一天和月的最后一天
     */
    public static String[] getNextMonth(final String date, final int count) {
        String[] months = { "", "" };
        java.util.Calendar scal = getCalendarByStrShort(date);
        // Months are added before the day is set to 1, and the last day comes from
        // getActualMaximum. So the 31st with a count landing in a leap February yields the 1st and
        // the 29th.
        scal.add(java.util.Calendar.MONTH, count);
        // 第一天设置为1日
        scal.set(java.util.Calendar.DAY_OF_MONTH,1);
        // 月的第一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        months[0] = sdf.format(scal.getTime());
        //设置为月末最后一天日期
        scal.set(java.util.Calendar.DAY_OF_MONTH,scal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        // 月的最后一天
        months[1] = sdf.format(scal.getTime());
        return months;
    }



    /**
     * 根据日期获取 年
     * @param date ：指定的日期
     * @return int
     */
    public static int getYear(Date date) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        return cal.get(java.util.Calendar.YEAR);
    }

    /**
     * 根据日期获取 月
     * @param date ：指定的日期
     * @return int
     */
    public static int getMonth(Date date) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return cal.get(java.util.Calendar.MONTH) + 1;
    }

    /**
     * 实例化java.sql.Date
     *
     * @return java.sql.Date
     */
    public static java.sql.Date getSQLdate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(new Date());
        // Going through a yyyy-MM-dd string gives today's date at midnight, with no time of day.
        return java.sql.Date.valueOf(currentTime);
    }

    /**
     * 实例化java.sql.Date
     *
     * @return java.sql.Date
     */
    public static java.sql.Date getSQLDate(String time) {
        // java.sql.Date.valueOf needs yyyy-[m]m-[d]d and throws IllegalArgumentException for
        // anything else.
        return java.sql.Date.valueOf(time);
    }

    /**
     * 获取系统当前最小时日期, 取到天时分秒 yyyy-MM-dd 00:00:00 格式
     * @return yyyy-MM-dd 00:00:00 格式
     */
    public static String getStringDateStart() {
        return getSystemDateTime("yyyy-MM-dd") + " 00:00:00";
    }

    /**
     * 获取系统当前最大时日期, 取到天时分秒 yyyy-MM-dd 23:59:59 格式
     * @return yyyy-MM-dd 23:59:59 格式
     */
    public static String getStringDateEnd() {
        // Both bounds use today's date. Together with getStringDateStart, the pair brackets the
        // whole day to the second.
        return getSystemDateTime("yyyy-MM-dd") + " 23:59:59";
    }

    /**
     * 获得系统当前日期的上一天
     * @return java.lang.String
     */
    public static String getYesterdayDate() {
        try {
            Date date = new Date();
            // Steps back exactly 24 hours of milliseconds from now before the date is formatted.
            date.setTime(date.getTime() - 24 * 60 * 60 * 1000);
            return getSystemDateTime("yyyy-MM-dd", date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得系统当前日期
     * @return java.lang.String
     */
    public static String getTodayDate() {
        try {
            return getSystemDateTime("yyyy-MM-dd", new Date());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取当前是本月的第几周，例如 "二"
     * @return 当前周数中文
     */
    public static String getWeekForMonth() {
        // WEEK_OF_MONTH depends on the default locale's first day of week and minimal days. It is
        // a single digit, so toChinese returns one numeral, as in 2 giving "二".
        java.util.Calendar c = java.util.Calendar.getInstance();
        //现在是第几个星期
        return toChinese("" + c.get(Calendar.WEEK_OF_MONTH));
    }

    private static String toChinese(String string) {
        String[] s1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] s2 = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

        String result = "";

        int n = string.length();
        // Each digit maps through s1, and each nonzero digit other than the last also gets the
        // unit s2[n - 2 - i]. For "12", i = 0 gives "一" + s2[0] = "一十", then the last digit adds
        // "二" for "一十二". Digits must be 0 to 9, and at most 12 of them fit s2.
        for (int i = 0; i < n; i++) {

            int num = string.charAt(i) - '0';

            if (i != n - 1 && num != 0) {
                result += s1[num] + s2[n - 2 - i];
            } else {
                result += s1[num];
            }

            // Each partial result, and then the final one, is printed to standard output.
            System.out.println("  " + result);
        }
        System.out.println(result);
        return result;
    }

    /**
     * 获取 当前周的星期一和星期日日期
     * @param format 格式化日期格式
     * @return
     */
    public static String[] findWeekDay(String format) {
        SimpleDateFormat simp = new SimpleDateFormat(format);
        // Locale.CHINA and the explicit Monday start make the week run Monday to Sunday. Setting
        // SUNDAY below therefore lands six days after the Monday rather than the day before it.
        java.util.Calendar calendar = java.util.Calendar.getInstance(Locale.CHINA);
        //设置每周第一天为星期一
        calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);

        calendar.setTimeInMillis(System.currentTimeMillis());
        String[] weeks = new String[2];

        //星期一
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        System.out.println(simp.format(calendar.getTime()));
        weeks[0] = simp.format(calendar.getTime());

        //星期日
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);
        weeks[1] = simp.format(calendar.getTime());

        return weeks;
    }

    /**
     * 获取 第几周的星期一和星期日日期
     * @param offset 第 几周
     * @param format 格式化日期格式
     * @return
     */
    public static String[] findWeekDay(int offset,String format) {
        SimpleDateFormat simp = new SimpleDateFormat(format);
        java.util.Calendar calendar = java.util.Calendar.getInstance(Locale.CHINA);
        //设置每周第一天为星期一
        calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);

        calendar.setTimeInMillis(System.currentTimeMillis());
        // offset 1 keeps the current week, 2 moves to the next and 0 to the previous. The shift
        // happens before the weekday is set, so the Monday-to-Sunday pair comes from the shifted
        // week.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, (offset-1)*7);//增减的周数可变
        String[] weeks = new String[2];

        //星期一
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        weeks[0] = simp.format(calendar.getTime());

        //星期日
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);
        weeks[1] = simp.format(calendar.getTime());

        return weeks;
    }

    /**
     * 获取当前星期几
     * @param day
     * @return
     */
    public static String findWeekNowDay(String day) {
        // Expects "1" to "7" with Monday as 1, matching getDayByWeek. Any other string falls
        // through to "星期一".
        switch (day) {
            case "1":
                return "星期一";
            case "2":
                return "星期二";
            case "3":
                return "星期三";
            case "4":
                return "星期四";
            case "5":
                return "星期五";
            case "6":
                return "星期六";
            case "7":
                return "星期日";
        }
        return "星期一";
    }

    /**
     * 获取 第几周的日期
     * @param offset 第几周
     * @return
     */
    public static String[] findOneWeekDay(int offset) {
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar calendar = java.util.Calendar.getInstance(Locale.CHINA);
        //设置每周第一天为星期一
        calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);

        calendar.setTimeInMillis(System.currentTimeMillis());
        // Same week selection as findWeekDay(int, String), with a fixed yyyy-MM-dd pattern.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, (offset-1)*7);//增减的周数可变
        String[] weeks = new String[2];

        //星期一
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        weeks[0] = simp.format(calendar.getTime());

        //星期日
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);
        weeks[1] = simp.format(calendar.getTime());
        // Both dates are also printed to standard output.
        System.out.println(weeks[0]);
        System.out.println(weeks[1]);
        return weeks;
    }

}

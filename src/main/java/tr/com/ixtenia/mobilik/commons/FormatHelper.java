/*
 * Converts dates and times between the server's compact forms, the yyyy-MM-dd form and the
 * dd-MM-yyyy screen form, mostly by cutting fixed character positions rather than parsing. Shared
 * SimpleDateFormat instances format Date values, getDate gives today at midnight, and
 * dateOperation shifts that day by a number of days.
 */
package tr.com.ixtenia.mobilik.commons;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FormatHelper {
    private static DateFormat dateFormatServer  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    public static DateFormat dateFormatter  = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat screendateFormatter  = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Today with the time cleared to 00:00:00.000 in the default time zone.
     */
    public static Date getDate(){
        Calendar calendar  = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return  calendar.getTime();

    }
    /**
     * Month is Calendar's zero-based value, so 0 is January; the hour, minute and second keep the
     * current time.
     */
    public static Date getDate(int day, int month, int year){
        Calendar calendar  = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR,year);
        return  calendar.getTime();

    }

    public static String getDateStr(){
        Date date = getDate();
        String dateStr = dateFormatter.format(date);
        return dateStr;
    }
    public static String getDateStr(Date date, boolean isForScreen){
        if(isForScreen)
            return screendateFormatter.format(date);
        else
            return dateFormatter.format(date);
    }

    /**
     * Expects dd-MM-yyyy: the day comes from characters 0-1, the month from 3-4 and the year from
     * the last four, giving yyyy-MM-dd.
     */
    public static String getFormattedDate(String date){
        String year = date.substring(date.length()-4,date.length());
        String month = date.substring(3,5);
        String day = date.substring(0,2);
        return year + "-" + month + "-" + day;
    }
    public static String getHumanReadableDate(String date){
        String year = date.substring(0,4);
        String month = date.substring(5,7);
        String day = date.substring(8,date.length());
        return day + "-" + month + "-" + year;
    }

    public static String getHumanReadableDot(String date){
        String year = date.substring(0,4);
        String month = date.substring(5,7);
        String day = date.substring(8,date.length());
        return day + "." + month + "." + year;
    }
    /**
     * Expects compact yyyyMMdd and returns dd-MM-yyyy; null or empty gives empty, and a non-empty
     * value shorter than six characters throws StringIndexOutOfBoundsException.
     */
    public static String getHumanReadableDate2(String date){
        if(date == null || date.equals(""))
            return "";

        String year = date.substring(0,4);
        String month = date.substring(4,6);
        String day = date.substring(6,date.length());
        return day + "-" + month + "-" + year;
    }
    public static String getTimeForHumanReadeable(String time){
       if(time==null || time.equals(""))
          return "";

        String hour = time.substring(0,2);
        String minute = time.substring(3,5);
        return hour + ":" + minute;
    }
    /**
     * Takes HHmm, so "0930" becomes "09:30"; characters after the fourth are ignored.
     */
    public static String getTimeForHumanWithoutColon(String time){
        if(time==null || time.equals(""))
            return "";

        String hour = time.substring(0,2);
        String minute = time.substring(2,4);
        return hour + ":" + minute;
    }
    /**
     * Takes HH:mm and appends zero seconds, so "09:30" becomes "093000".
     */
    public static String getTimeForService(String time){
        if(time==null || time.equals(""))
            return "";

        String hour = time.substring(0,2);
        String minute = time.substring(3,5);
        String second = "00";
        return hour + minute + second;
    }
    /**
     * Takes dd-MM-yyyy and returns yyyyMMdd with no separators.
     */
    public static String getDateForService(String date){
        if(date==null || date.equals(""))
            return "";
        String day = date.substring(0,2);
        String month = date.substring(3,5);
        String year = date.substring(6,date.length());
        return year + month + day;
    }
    /**
     * Adds operation days to today, negative for the past; Calendar carries over month and year
     * ends, and the result is formatted dd-MM-yyyy. If parsing today's string fails, the stack
     * trace is printed and the current time is shifted instead.
     */
    public static String dateOperation(int operation){
        String dateS = getDateStr();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(dateS));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DAY_OF_MONTH, operation);
        return new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime()) ;
    }
}

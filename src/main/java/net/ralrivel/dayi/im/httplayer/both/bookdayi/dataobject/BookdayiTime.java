/*
 * Describes one bookable hour slot and turns startHour into "H:00" labels for the slot's start and
 * its end one hour later. BookDayiQueryTimeService builds instances with Gson, which matches JSON
 * keys to these field names.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BookdayiTime {
	private static final SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private static int HOUR_DIFFERENCE=1;
	private Date date;
	private String dateStr;
	private int startHour;
	private boolean valid;
	
	public BookdayiTime(){
		
	}
	/**
	 * Sets date, startHour and valid. dateStr stays null until setDateStr is called.
	 */
	public BookdayiTime(Date d,int startHour,boolean valid){
		date=d;
		this.startHour=startHour;
		this.valid=valid;
	}
	/**
	 * Hours are not zero-padded: startHour 9 gives "9:00".
	 */
	public String getStartTime(){
		return startHour+":00";
	}
	/**
	 * The end is startHour + HOUR_DIFFERENCE (1): 9 gives "10:00", and 23 gives "24:00" with no
	 * wrap to 0.
	 */
	public String getEndTime(){
		return (startHour+HOUR_DIFFERENCE)+":00";
	}
	
	public String toString(){
		return getStartTime()+"\n"+getEndTime();
	}
	
	/**
	 * With dateStr unset this yields "null 9:00~10:00".
	 */
	public String getDisplayString(){
		return dateStr+ " "+getStartTime()+"~"+getEndTime();
	}
	
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public int getStartHour() {
		return startHour;
	}
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public boolean isValid(){
		return valid;
	}
}

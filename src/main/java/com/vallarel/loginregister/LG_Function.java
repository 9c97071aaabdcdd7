/*
 * Keeps a local lockout after repeated failed attempts, in two independent modes chosen by
 * validate_pin. The PIN-login mode uses FAILED_LOGIN_NUMBER with DATE_LAST_LOGIN, and the
 * question-answer mode uses FAILED_QA_NUMBER with DATE_LAST_QA. Every method reads the first
 * LoginHistory row, and only addFailedCounter writes to it. A stored failure counts only while its
 * date is after the cut-off from DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED). An older failure
 * makes the count restart at 1.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.swarakita.db.model.LoginHistory;
import com.vallarel.swarakita.db.tables.Tbl_LoginHistory;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LG_Function {
	
	/**
	 * Number of recent failures at which a mode is blocked, so the third failure inside the window
	 * blocks.
	 */
	private static final int MAX_BLOCK_COUNT = 3;
	/**
	 * Window length in minutes passed to the DateTime helpers. It both expires old failures and
	 * limits how long a block lasts.
	 */
	private static final int TIMEOUT_BLOCKED = 15;
	
	///////////////////////////// CONTROL COUNTER ///////////////////

	//true means it is blocked. which mean need to wait in 15 minutes
	public static boolean isDeviceBlockedLocal(Context context, boolean validate_pin)
	{
		// Stays false when no LoginHistory row exists, so a device with no recorded failure is not
		// blocked.
		boolean result = false;
		
		DBAccess dba = new DBAccess(context);
		LoginHistory login_history = dba.query_first(LoginHistory.class, 
				DBProvider.getUri(new Tbl_LoginHistory()), null, null, null);
		
		if (login_history != null)
		{
			//check locking count, and date time
			if (validate_pin)
			{
				int count = login_history.FAILED_LOGIN_NUMBER;
				String date_blocked = login_history.DATE_LAST_LOGIN;
				// With fewer than three failures the date is never checked, so a count of 2 is
				// unblocked however recent it is.
				if (count<MAX_BLOCK_COUNT)
				{
					result = false;
				}
				else
				{
					String timeout_date = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
					// A count of three or more blocks only while the last failure date is after
					// the cut-off. A null or older date unblocks, so the block lifts once the
					// window passes even though the stored count is not reset here.
					if (date_blocked!=null && DateTime.isAfter(date_blocked, timeout_date))
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				
			}
			else
			{
				int count = login_history.FAILED_QA_NUMBER;
				String date_blocked = login_history.DATE_LAST_QA;
				// Same rule as the PIN branch, using the question-answer counter and date.
				if (count<MAX_BLOCK_COUNT)
				{
					result = false;
				}
				else
				{
					String timeout_date = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
					if (date_blocked!=null && DateTime.isAfter(date_blocked, timeout_date))
					{
						result = true;
					}
					else
					{
						result = false;
					}					
				}				
			}
		}
		
		return result;
	}
	
	public static void addFailedCounter(Context context, boolean validate_pin)
	{
		DBAccess dba = new DBAccess(context);
		
		boolean is_insert = false;		
		int number;
		
		if (validate_pin)
		{
			LoginHistory login_history = dba.query_first(LoginHistory.class, 
					DBProvider.getUri(new Tbl_LoginHistory()), null, null, null);
			
			if (login_history != null)
			{
				is_insert = false;
				
				number = 0;
				String date_blocked = login_history.DATE_LAST_LOGIN;
				String timeout_date = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				// A failure inside the window extends the streak, for example from 2 to 3. Outside
				// the window, or with no date, the streak restarts at 1.
				if (date_blocked != null && DateTime.isAfter(date_blocked, timeout_date))
				{
					number = login_history.FAILED_LOGIN_NUMBER+1;
				}
				else
				{
					number = 1;
				}
			}
			else
			{
				is_insert = true;
				number = 1;
			}
			
			// The new object carries the current time and the new count, so every failure moves
			// the window forward.
			LoginHistory login_history1 = new LoginHistory();
			login_history1.DATE_LAST_LOGIN = DateTime.getCurrentDateandTime();
			login_history1.FAILED_LOGIN_NUMBER = number;
			
			// With no row yet, a new one is inserted. Otherwise the update names only this mode's
			// two columns, DateLastLogin and FailedLoginNumber.
			if (is_insert)
			{
				//insert new record
				dba.insert(DBProvider.getUri(new Tbl_LoginHistory()), login_history1);
			}
			else
			{
				//update the fist record
				dba.update(DBProvider.getUri(new Tbl_LoginHistory()), login_history1, 
						new String[]{"DateLastLogin", 
						"FailedLoginNumber"}, null, null);
			}
		}
		
		else
		{
			LoginHistory login_history = dba.query_first(LoginHistory.class, 
					DBProvider.getUri(new Tbl_LoginHistory()), null, null, null);
			if (login_history != null)
			{
				is_insert = false;
				
				number = 0;
				String date_blocked = login_history.DATE_LAST_QA;
				String timeout_date = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				if (date_blocked != null && DateTime.isAfter(date_blocked, timeout_date))
				{
					number = login_history.FAILED_QA_NUMBER+1;
				}
				else
				{
					number = 1;
				}
			}
			else
			{
				is_insert = true;
				number = 1;
			}
			
			LoginHistory login_history2 = new LoginHistory();
			login_history2.DATE_LAST_QA = DateTime.getCurrentDateandTime();
			login_history2.FAILED_QA_NUMBER = number;
			
			// With no row yet, a new one is inserted. Otherwise the update names only DateLastQA
			// and FailedQaNumber.
			if (is_insert)
			{
				//insert new record
				dba.insert(DBProvider.getUri(new Tbl_LoginHistory()), login_history2);
			}
			else
			{
				//update the fist record
				dba.update(DBProvider.getUri(new Tbl_LoginHistory()), login_history2, 
						new String[]{"DateLastQA", 
						"FailedQaNumber"}, null, null);
				}
		}
	}
	
	public static int getFailedCounter(Context context, boolean validate_pin)
	{
		// Returns the stored count only while the mode's last failure is after the cut-off.
		// Otherwise, or with no row, it returns 0, matching the restart that addFailedCounter
		// applies.
		int number = 0;
		
		DBAccess dba = new DBAccess(context);
		if (validate_pin)
		{
			LoginHistory login_history = dba.query_first(LoginHistory.class, 
					DBProvider.getUri(new Tbl_LoginHistory()), null, null, null);
			if (login_history != null)
			{
				String timeout_date = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				String date_blocked = login_history.DATE_LAST_LOGIN;
				if (date_blocked!=null && DateTime.isAfter(date_blocked, timeout_date))
				{
					number = login_history.FAILED_LOGIN_NUMBER;
				}
			}
		}
		else
		{
			LoginHistory login_history = dba.query_first(LoginHistory.class, 
					DBProvider.getUri(new Tbl_LoginHistory()), null, null, null);
			if (login_history != null)
			{
				String timeout_date = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				String date_blocked = login_history.DATE_LAST_QA;
				if (date_blocked!=null && DateTime.isAfter(date_blocked, timeout_date))
				{
					number = login_history.FAILED_QA_NUMBER;
				}
			}
		}
		return number;
		
	}
	
	public static long getRemainBlockedTime(Context context, boolean validate_pin)
	{
		long seconds_left = 0;		
		// curr_date holds the cut-off, not the current time. The result is DateTime.getDateDiff in
		// seconds between this cut-off and the stored failure date.
		Date curr_date = DateTime.getDateBeforeXMinutes(TIMEOUT_BLOCKED);
		
		String date_blocked = null;
		DBAccess dba = new DBAccess(context);
		LoginHistory login_history = dba.query_first(LoginHistory.class, 
				DBProvider.getUri(new Tbl_LoginHistory()), null, null, null);
		// The row is read without a null check, so a LoginHistory row must exist before this is
		// called.
		if (validate_pin)
		{
			date_blocked = login_history.DATE_LAST_LOGIN;
		}
		else
		{
			date_blocked = login_history.DATE_LAST_QA;
		}
		// The stored date must match yyyy-MM-dd HH:mm:ss. A date that fails to parse leaves
		// seconds_left at 0.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date dateblocked = null;		
		try {
			dateblocked = format.parse(date_blocked);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dateblocked!=null)
		{
			seconds_left = DateTime.getDateDiff(curr_date, 
					dateblocked, TimeUnit.SECONDS);
		}
		return seconds_left;
		
	}
	
	
}

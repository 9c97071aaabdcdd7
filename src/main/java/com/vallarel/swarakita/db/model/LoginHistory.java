/*
 * Maps the last QA and last login dates as text, along with two failure counters, and no field is
 * flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class LoginHistory {
	@AnnoColumn(name = "DateLastQA")
	public String DATE_LAST_QA;
	
	@AnnoColumn(name = "DateLastLogin")
	public String DATE_LAST_LOGIN;
	
	@AnnoColumn(name = "FailedQaNumber")
	public int FAILED_QA_NUMBER;
	
	@AnnoColumn(name = "FailedLoginNumber")
	public int FAILED_LOGIN_NUMBER;
}

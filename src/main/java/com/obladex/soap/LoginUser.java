/*
 * Keeps the signed-in user's account fields in memory for the life of the process, and points the
 * SOAP engine at the configured server when the process starts. Only the user ID, full name and
 * company ID can be read back; the other fields have setters only.
 */
package com.obladex.soap;

import android.app.Application;

import com.obladex.mTrackTask.R;

/**
 * The application object: holds the signed-in user's details, which LoginActivity sets after
 * AuthenticateUser and the screens read back through getApplicationContext().
 */
public class LoginUser extends Application {

	private String userID;
	private String fullName;
	private String alertPreference;
	private String email;
	private String mobile;
	private String empID;
	private String designation;
	private String companyID;
	private String admin;
	private boolean hasCreatedProject;

	@Override
	public void onCreate() {
		super.onCreate();
		// the service address is a setting: the string resource serverURL
		SOAPEngine.wsAddress = getString(R.string.serverURL);
	}

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public void setAlertPreference(String alertPreference) {
		this.alertPreference = alertPreference;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setEmpID(String empID) {
		this.empID = empID;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public String getCompanyID() {
		return companyID;
	}
	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
	public void setAdmin(String admin) {
		this.admin = admin;
	}
	public void setHasCreatedProject(boolean hasCreatedProject) {
		this.hasCreatedProject = hasCreatedProject;
	}
}

/*
 * A plain value holder for one user account, with a getter and setter for each field and no
 * checks. It has the same account fields as LoginUser except the project flag, and every one of
 * them can be read back.
 */
package com.obladex.soap;

/**
 * A user of the service as AuthenticateUser and GetUserListByCompanyID return it; every field is the
 * String the service sent.
 */
public class User {

	/**
	 * Both IDs are text like every field here, so comparing them with other IDs is a string
	 * comparison.
	 */
	private String userID;
	private String fullName;
	private String alertPreference;
	private String email;
	private String mobile;
	private String empID;
	private String designation;
	private String companyID;
	private String admin;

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
	public String getAlertPreference() {
		return alertPreference;
	}
	public void setAlertPreference(String alertPreference) {
		this.alertPreference = alertPreference;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmpID() {
		return empID;
	}
	public void setEmpID(String empID) {
		this.empID = empID;
	}
	public String getDesignation() {
		return designation;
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
	public String getAdmin() {
		return admin;
	}
	public void setAdmin(String admin) {
		this.admin = admin;
	}
}

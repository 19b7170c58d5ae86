/*
 * A plain holder for one project's fields, with no checks or conversion. Values are kept exactly
 * as set, so nulls and unparsed text pass straight through.
 */
package com.obladex.soap;

/**
 * One project as the service returns it. Every field is the String the service sent, dates as
 * yyyy-MM-dd.
 */
public class Project {

	private String ID;
	private String name;
	private String description;
	/**
	 * Kept as text, and a value in any other form is stored unchanged. The test helper fills start
	 * and end dates from LocalDate.toString, which gives yyyy-MM-dd.
	 */
	private String startDate;
	private String endDate;
	private String status;
	private String createdDate;
	private String createdBy;
	/**
	 * Also a String, so a caller that compares or sorts by it has to parse it first.
	 */
	private String completedRatio;
	private String projectStatusIndicator;
	/**
	 * This field has only a setter, so nothing reads it back through this class.
	 */
	private String projectEndDate;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCompletedRatio() {
		return completedRatio;
	}
	public void setCompletedRatio(String completedRatio) {
		this.completedRatio = completedRatio;
	}
	public String getProjectStatusIndicator() {
		return projectStatusIndicator;
	}
	public void setProjectStatusIndicator(String projectStatusIndicator) {
		this.projectStatusIndicator = projectStatusIndicator;
	}
	public void setProjectEndDate(String projectEndDate) {
		this.projectEndDate = projectEndDate;
	}
}

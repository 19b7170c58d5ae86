/*
 * A plain holder for one task's fields, with no checks or conversion. It is used both to read rows
 * from the service and to build a task to send to AddTask. The approval list shows each row's
 * name, project name, assignee name, dates and completed ratio. A tap copies the ID, description,
 * creator and user ID along with those into the approval screen's extras.
 */
package com.obladex.soap;

/**
 * One row of the service's task lists: the task itself, its assignee (User*) and its creator
 * (Owner*). Every field is the String the service sent, dates as yyyy-MM-dd.
 */
public class Task {

	/**
	 * The IDs are all text. The dashboard test's helper passes "0" as both project and parent for
	 * every task it makes.
	 */
	private String ID;
	private String projectID;
	private String parentTaskID;
	/**
	 * Set to the creator's user ID when a task is built for AddTask.
	 */
	private String createdBy;
	private String name;
	private String description;
	private String startDate;
	private String endDate;
	private String status;
	private String createdDate;
	/**
	 * This field, userStatus, userDesignation, ownerDesignation and userStatusIndicator have
	 * setters only, so these values are stored but can't be read back through this class.
	 */
	private String updatedDate;
	private String userStatus;
	/**
	 * When a task is built, userID names the assignee; the test helper sets it from its assignee
	 * argument.
	 */
	private String userID;
	private String userFullName;
	private String userEmail;
	private String userMobile;
	private String userDesignation;
	private String ownerID;
	private String ownerFullName;
	private String ownerEmail;
	private String ownerMobile;
	private String ownerDesignation;
	private String projectName;
	private String taskStatusIndicator;
	/**
	 * Shown on the approval list after "Ratio:" exactly as received, with no numeric parsing.
	 */
	private String completedRatio;
	private String userStatusIndicator;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getProjectID() {
		return projectID;
	}
	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}
	public String getParentTaskID() {
		return parentTaskID;
	}
	public void setParentTaskID(String parentTaskID) {
		this.parentTaskID = parentTaskID;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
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
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserFullName() {
		return userFullName;
	}
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public void setUserDesignation(String userDesignation) {
		this.userDesignation = userDesignation;
	}
	public String getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	public String getOwnerFullName() {
		return ownerFullName;
	}
	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}
	public String getOwnerEmail() {
		return ownerEmail;
	}
	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}
	public String getOwnerMobile() {
		return ownerMobile;
	}
	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}
	public void setOwnerDesignation(String ownerDesignation) {
		this.ownerDesignation = ownerDesignation;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getTaskStatusIndicator() {
		return taskStatusIndicator;
	}
	public void setTaskStatusIndicator(String taskStatusIndicator) {
		this.taskStatusIndicator = taskStatusIndicator;
	}
	public String getCompletedRatio() {
		return completedRatio;
	}
	public void setCompletedRatio(String completedRatio) {
		this.completedRatio = completedRatio;
	}
	public void setUserStatusIndicator(String userStatusIndicator) {
		this.userStatusIndicator = userStatusIndicator;
	}
}

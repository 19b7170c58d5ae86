/*
 * Holds a set of task and project totals as plain strings, each with its own getter and setter and
 * no checks or conversion between them. Whatever string a caller stores, including null or
 * non-numeric text, comes back unchanged, and a field never set reads as null.
 */
package com.obladex.soap;

/**
 * Values are kept as text, so a caller that needs arithmetic or comparison must parse them itself,
 * for example with Integer.parseInt, and must handle null or malformed text.
 */
public class Counter {
	
	/**
	 * Task totals, each set independently; no field is derived from another, so for example
	 * tasksCountToday is never added into tasksCount here.
	 */
	private String tasksCount;
	private String tasksCountToday;
	private String tasksCountTomorrow;
	private String tasksCountThisWeek;
	private String tasksCreatedCount;
	private String tasksInProgressCount;
	private String tasksCompletedCount;
	private String tasksScheduledCount;
	private String tasksApprovalCount;
	private String tasksDelayedCount;
	private String myTasksDelayedCount;

	/**
	 * Project totals, likewise independent of each other and of the task totals.
	 */
	private String projectsCount;
	private String sharedProjectsCount;
	private String projectsInProgressCount;
	private String projectsCompletedCount;
	private String projectsTerminatedCount;
	private String projectsScheduledCount;
	
	
 	/**
 	 * Each accessor returns or replaces the stored reference directly, with nothing computed on
 	 * the way.
 	 */
 	public String getTasksCount() {
		return tasksCount;
	}
	public void setTasksCount(String tasksCount) {
		this.tasksCount = tasksCount;
	}
	public String getTasksCountToday() {
		return tasksCountToday;
	}
	public void setTasksCountToday(String tasksCountToday) {
		this.tasksCountToday = tasksCountToday;
	}
	public String getTasksCountTomorrow() {
		return tasksCountTomorrow;
	}
	public void setTasksCountTomorrow(String tasksCountTomorrow) {
		this.tasksCountTomorrow = tasksCountTomorrow;
	}
	public String getTasksCountThisWeek() {
		return tasksCountThisWeek;
	}
	public void setTasksCountThisWeek(String tasksCountThisWeek) {
		this.tasksCountThisWeek = tasksCountThisWeek;
	}
	public String getTasksCreatedCount() {
		return tasksCreatedCount;
	}
	public void setTasksCreatedCount(String tasksCreatedCount) {
		this.tasksCreatedCount = tasksCreatedCount;
	}
	public String getTasksInProgressCount() {
		return tasksInProgressCount;
	}
	public void setTasksInProgressCount(String tasksInProgressCount) {
		this.tasksInProgressCount = tasksInProgressCount;
	}
	public String getTasksCompletedCount() {
		return tasksCompletedCount;
	}
	public void setTasksCompletedCount(String tasksCompletedCount) {
		this.tasksCompletedCount = tasksCompletedCount;
	}
	public String getTasksScheduledCount() {
		return tasksScheduledCount;
	}
	public void setTasksScheduledCount(String tasksScheduledCount) {
		this.tasksScheduledCount = tasksScheduledCount;
	}
	public String getProjectsCount() {
		return projectsCount;
	}
	public void setProjectsCount(String projectsCount) {
		this.projectsCount = projectsCount;
	}
	public String getSharedProjectsCount() {
		return sharedProjectsCount;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in sharedProjectsCount.
	 */
	public void setSharedProjectsCount(String shareProjectsCount) {
		this.sharedProjectsCount = shareProjectsCount;
	}
	public String getProjectsInProgressCount() {
		return projectsInProgressCount;
	}
	public void setProjectsInProgressCount(String projectsInProgressCount) {
		this.projectsInProgressCount = projectsInProgressCount;
	}
	public String getProjectsCompletedCount() {
		return projectsCompletedCount;
	}
	public void setProjectsCompletedCount(String projectsCompletedCount) {
		this.projectsCompletedCount = projectsCompletedCount;
	}
	public String getProjectsTerminatedCount() {
		return projectsTerminatedCount;
	}
	public void setProjectsTerminatedCount(String projectsTerminatedCount) {
		this.projectsTerminatedCount = projectsTerminatedCount;
	}
	public String getProjectsScheduledCount() {
		return projectsScheduledCount;
	}
	public void setProjectsScheduledCount(String projectsScheduledCount) {
		this.projectsScheduledCount = projectsScheduledCount;
	}
	public String getTasksApprovalCount() {
		return tasksApprovalCount;
	}
	
	public void setTasksApprovalCount(String tasksApprovalCount) {
		this.tasksApprovalCount = tasksApprovalCount;
	}
	public String getTasksDelayedCount() {
		return tasksDelayedCount;
	}
	public void setTasksDelayedCount(String tasksDelayedCount) {
		this.tasksDelayedCount = tasksDelayedCount;
	}
	public String getMyTasksDelayedCount() {
		return myTasksDelayedCount;
	}
	public void setMyTasksDelayedCount(String myTasksDelayedCount) {
		this.myTasksDelayedCount = myTasksDelayedCount;
	}

}

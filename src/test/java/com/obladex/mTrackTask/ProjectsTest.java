/*
 * Covers the project screens reached from Ann's dashboard: the Scheduled and InProgress tabs,
 * editing and adding through ProjectActivity, sharing through the user picker, and browsing a
 * project that Bob shares. Each test seeds the service with the project and task helpers of
 * AppTestBase and drives the activities with Robolectric. It passes each queued intent on to the
 * next screen by hand, then checks the outcome both on screen and by reading the record back
 * through SOAPHelper. Status codes as the assertions use them: 3 Scheduled, 0 InProgress, 1
 * Completed.
 */
package com.obladex.mTrackTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.obladex.soap.Project;
import com.obladex.soap.SOAPHelper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProjectsTest extends AppTestBase {

	/**
	 * Formats today plus fromToday days in the pattern the project rows use, so the expected rows
	 * match on any day the test runs. day(1) is tomorrow and day(-2) the day before yesterday.
	 * java.sql.Date.valueOf turns the LocalDate into the java.util.Date that SimpleDateFormat
	 * needs.
	 */
	static String day(int fromToday) {
		return new SimpleDateFormat("EEE, dd-MMM-yyyy").format(
				java.sql.Date.valueOf(LocalDate.now().plusDays(fromToday)));
	}

	/** Signs in as Ann and opens her projects from the dashboard. */
	ProjectsActivity myProjects() {
		// The dashboard row is matched only up to its bracket, because the count inside depends on
		// what each test seeded.
		HomeActivity home = signIn("ann", "ann123");
		tap((ListView) home.findViewById(R.id.listProject), "Projects (");
		ProjectsActivity projects = start(ProjectsActivity.class, next(home));
		loaded();
		return projects;
	}

	@Test
	public void myProjectsInTheirTabs() throws Exception {
		// Ann (user 1) owns Alpha, scheduled from tomorrow to day 10; Beta, in progress; and
		// Gamma, completed and so in neither tab. Bob's project belongs to user 2 and must stay
		// out of Ann's lists.
		String alpha = project("1", "Alpha", "3", 1, 10);
		project("1", "Beta", "0", -2, 5);
		project("1", "Gamma", "1", -9, -1);
		project("2", "Bob's", "3", 1, 10);
		ProjectsActivity projects = myProjects();
		TabHost tabs = (TabHost) projects.findViewById(R.id.my_tabhost);
		// Tab 0 lists scheduled projects and tab 1 those in progress. Ratio:0/0 is completed over
		// all tasks, and Alpha has no tasks.
		assertEquals("Alpha | " + day(1) + " to " + day(10) + " | Ratio:0/0\n",
				rows((ListView) tabs.getCurrentView()));
		tabs.setCurrentTab(1);
		assertEquals("Beta | " + day(-2) + " to " + day(5) + " | Ratio:0/0\n",
				rows((ListView) tabs.getCurrentView()));
		tabs.setCurrentTab(0);
		tap((ListView) tabs.getCurrentView(), "Alpha");
		Intent intent = next(projects);
		assertEquals(TaskNavigatorActivity.class.getName(), intent.getComponent().getClassName());
		// The navigator receives the project's numeric ID as the int extra ProjectID, which is why
		// the returned string ID is parsed.
		assertEquals(Integer.parseInt(alpha), intent.getIntExtra("ProjectID", 0));
		restartWhileLoading(ProjectsActivity.class, null);
	}

	@Test
	public void editProject() {
		String id = project("1", "Alpha", "3", 1, 10);
		ProjectsActivity projects = myProjects();
		longPress((ListView) projects.findViewById(R.id.listScheduled), "Alpha", "Edit");
		ProjectActivity edit = start(ProjectActivity.class, next(projects));
		assertEquals("Alpha", text(edit, R.id.txtname));
		assertEquals("Scheduled", text(edit, R.id.btnstatus));
		type(edit, R.id.txtname, "Alpha 2");
		edit.findViewById(R.id.btnstatus).performClick();
		pick("Inprogress");
		// The menu entry reads Inprogress while the button shows InProgress; it is saved as status
		// 0 below.
		assertEquals("InProgress", text(edit, R.id.btnstatus));
		// a start date after the end date is refused
		edit.findViewById(R.id.btnstartdate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Twenty days out is after Alpha's end on day 10, so Update must refuse it. updateDate
		// takes a zero-based month, hence getMonthValue() - 1.
		LocalDate late = LocalDate.now().plusDays(20);
		picker.updateDate(late.getYear(), late.getMonthValue() - 1, late.getDayOfMonth());
		press(DialogInterface.BUTTON_POSITIVE);
		edit.findViewById(R.id.btnupdate).performClick();
		assertEquals("Please check the start date and end date", alert());
		ok();
		edit.findViewById(R.id.btnstartdate).performClick();
		picker.updateDate(LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1,
				LocalDate.now().getDayOfMonth());
		press(DialogInterface.BUTTON_POSITIVE);
		edit.findViewById(R.id.btnupdate).performClick();
		assertEquals("Project updated successfully", alert());
		ok();
		// Confirming the success alert also closes the editor.
		assertTrue(edit.isFinishing());
		Project saved = new SOAPHelper().GetProjectByID(id);
		assertEquals("Alpha 2", saved.getName());
		// Dates come back from the service as ISO yyyy-MM-dd strings, so they compare with
		// LocalDate.toString().
		assertEquals("0", saved.getStatus());
		assertEquals(LocalDate.now().toString(), saved.getStartDate());
	}
	@Test
	public void addProject() {
		ProjectsActivity projects = myProjects();
		shadowOf(projects).clickMenuItem(1); // Add Project
		ProjectActivity add = start(ProjectActivity.class, next(projects));
		// An add form starts empty, and an empty name is refused with an alert without creating
		// anything for Ann.
		assertEquals("", text(add, R.id.txtname));
		add.findViewById(R.id.btnadd).performClick();
		assertEquals("Please enter the project name", alert());
		ok();
		assertEquals(0, new SOAPHelper().GetProjects("1").length);
		type(add, R.id.txtname, "Launch");
		type(add, R.id.txtdescription, "Go live");
		add.findViewById(R.id.btnadd).performClick();
		assertEquals("Project added successfully", alert());
		ok();
		assertTrue(add.isFinishing());
		Project[] saved = new SOAPHelper().GetProjects("1");
		assertEquals(1, saved.length);
		assertEquals("Launch", saved[0].getName());
		assertEquals("Go live", saved[0].getDescription());
		// The status was never touched on the form, yet the project is stored as 3, Scheduled.
		assertEquals("3", saved[0].getStatus());
	}

	@Test
	public void shareProject() {
		String id = project("1", "Alpha", "3", 1, 10);
		// Bob (user 2) already shares Alpha, so the picker must open with his row checked and
		// Ann's unchecked.
		new SOAPHelper().ShareProject(id, "2");
		ProjectsActivity projects = myProjects();
		longPress((ListView) projects.findViewById(R.id.listScheduled), "Alpha", "Share");
		Intent request = next(projects);
		UsersActivity users = start(UsersActivity.class, request);
		ListView list = (ListView) users.findViewById(R.id.listusers);
		assertEquals("Ann Archer\nBob Baker\nCid Carter\n", rows(list));
		assertEquals(false, list.isItemChecked(0));
		assertEquals(true, list.isItemChecked(1));
		// Tapping Cid adds him to the checked set. Done returns the whole set as an activity
		// result, which the test hands to ProjectsActivity with receiveResult.
		tap(list, "Cid Carter");
		users.findViewById(R.id.btndone).performClick();
		assertTrue(users.isFinishing());
		shadowOf(projects).receiveResult(request, shadowOf(users).getResultCode(),
				shadowOf(users).getResultIntent());
		// The alert names every picked user, and the service now holds their IDs joined by commas,
		// Bob's earlier share included.
		assertEquals("Alpha  shared to Bob Baker,Cid Carter", alert());
		assertEquals("2,3", new SOAPHelper().GetSharedProjectUsers(id));
		// opened without extras, it lists the users with none checked
		list = (ListView) start(UsersActivity.class, new Intent(projects, UsersActivity.class))
				.findViewById(R.id.listusers);
		assertEquals("Ann Archer\nBob Baker\nCid Carter\n", rows(list));
		assertEquals(0, list.getCheckedItemCount());
	}

	@Test
	public void sharedProjectTasks() throws Exception {
		// Bob shares only Bob's plan with Ann. Design (for Cid), Mine (for Ann) and Dropped (for
		// Cid, status 2) are top-level tasks, while Sketch is Design's child and appears only
		// after Design is tapped.
		String id = project("2", "Bob's plan", "0", -1, 10);
		project("2", "Not shared", "0", -1, 10);
		new SOAPHelper().ShareProject(id, "1");
		String parent = task(id, "0", "2", "3", "Design", "0", 0, 5);
		task(id, "0", "2", "1", "Mine", "3", 0, 5);
		task(id, parent, "2", "3", "Sketch", "3", 0, 2);
		task(id, "0", "2", "3", "Dropped", "2", 0, 2);
		HomeActivity home = signIn("ann", "ann123");
		tap((ListView) home.findViewById(R.id.listProject), "Shared Projects (1)");
		SharedProjectsActivity shared = start(SharedProjectsActivity.class, next(home));
		ListView inprogress = (ListView) shared.findViewById(R.id.listInprogress);
		// Bob's plan has status 0, so only the in-progress tab is checked.
		await(() -> inprogress.getCount() > 0);
		assertEquals(1, inprogress.getCount());
		tap(inprogress, "Bob's plan");
		SharedTaskNavigatorActivity tasks = start(SharedTaskNavigatorActivity.class, next(shared));
		ListView list = (ListView) tasks.findViewById(R.id.listtask);
		await(() -> list.getCount() == 3);
		assertEquals("Project Bob's plan", text(tasks, R.id.txtproject));
		assertEquals(color(R.color.Grey), background(list, "Dropped"));
		assertTrue(rows(list).contains("Design | Project : Bob's plan | Assigned  to : Cid Carter"));
		// Ann's own task reads "Me" instead of her full name.
		assertTrue(rows(list).contains("Mine | Project : Bob's plan | Assigned  to : Me"));
		tap(list, "Design");
		// Tapping Design replaces the list with its sub-tasks, and Back reloads the three
		// top-level rows.
		await(() -> list.getCount() == 1);
		assertEquals("Task : Design", text(tasks, R.id.txttask));
		assertTrue(rows(list).startsWith("Sketch"));
		tasks.findViewById(R.id.btnback).performClick();
		await(() -> list.getCount() == 3);
		assertEquals("Project Bob's plan", text(tasks, R.id.txtproject));
		// The long-press menu dials and mails the row's assignee, here Cid, from his stored phone
		// number and email.
		longPress(list, "Design", "Call Cid Carter");
		Intent call = next(tasks);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5550103", call.getDataString());
		longPress(list, "Design", "Email Cid Carter");
		Intent mail = next(tasks);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:cid@example.com", mail.getDataString());
		restartWhileLoading(SharedProjectsActivity.class, null);
	}
}

/*
 * Exercises the task screens: the project's task tree in TaskNavigatorActivity, adding a task for
 * several users, editing, the list behind each dashboard task row, and the start, complete,
 * approve and reject steps between assignee and creator. alpha() seeds Ann's in-progress project
 * with a two-level task tree, walks from sign-in to the navigator and fills ids so tests can read
 * the records back through SOAPHelper. One test stops the service partway through to check that
 * each screen needing a lookup closes with the service's reason instead of crashing. Status codes
 * as asserted here: 3 Scheduled, 0 InProgress, 1 Completed, 2 terminated, 4 awaiting approval.
 */
package com.obladex.mTrackTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.obladex.soap.SOAPHelper;
import com.obladex.soap.Task;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends AppTestBase {

	/** The first line (the name) of each row, joined with commas. */
	static String names(ListView list) {
		// Rows are split on newlines, and each keeps the text before its first " | ", the task
		// name. Blank rows are skipped, so an empty list gives "". Rows starting "Design | ..."
		// and "Dropped | ..." give "Design,Dropped".
		StringBuilder sb = new StringBuilder();
		for (String row : rows(list).split("\n"))
			if (row.length() > 0)
				sb.append(sb.length() > 0 ? "," : "").append(row.split(" \\| ")[0]);
		return sb.toString();
	}

	/** Signs in and opens the dashboard's task row that contains label. */
	static MyTasksActivity myTasks(String user, String password, String label) {
		HomeActivity home = signIn(user, password);
		ListView rows = (ListView) home.findViewById(R.id.listTask);
		// The dashboard's task rows fill after the screen opens, so the tap waits for at least one
		// row.
		await(() -> rows.getCount() > 0);
		tap(rows, label);
		MyTasksActivity tasks = start(MyTasksActivity.class, next(home));
		loaded();
		return tasks;
	}

	/** Ann's project Alpha, its task Design for Bob and Design's sub-task Sketch for Cid. */
	TaskNavigatorActivity alpha(String[] ids) {
		// Alpha has status 0 and runs from yesterday to day 10, which is why it is looked up in
		// listInprogress below. Design (ids[1]) is top-level, and Sketch (ids[2]) hangs under it
		// through the parent argument.
		ids[0] = project("1", "Alpha", "0", -1, 10);
		ids[1] = task(ids[0], "0", "1", "2", "Design", "0", 0, 5);
		ids[2] = task(ids[0], ids[1], "1", "3", "Sketch", "3", 0, 2);
		HomeActivity home = signIn("ann", "ann123");
		tap((ListView) home.findViewById(R.id.listProject), "Projects (");
		ProjectsActivity projects = start(ProjectsActivity.class, next(home));
		loaded();
		tap((ListView) projects.findViewById(R.id.listInprogress), "Alpha");
		TaskNavigatorActivity navigator = start(TaskNavigatorActivity.class, next(projects));
		loaded();
		return navigator;
	}

	@Test
	public void browseTasks() {
		String[] ids = new String[3];
		TaskNavigatorActivity navigator = alpha(ids);
		// Dropped is added after the navigator has loaded its list. It is expected only once Back
		// from Design reloads the project level.
		task(ids[0], "0", "1", "2", "Dropped", "2", 0, 5);
		ListView list = (ListView) navigator.findViewById(R.id.listtask);
		assertEquals("Project Alpha", text(navigator, R.id.txtproject));
		assertTrue(rows(list).startsWith("Design | Project : Alpha | Assigned  to : Bob Baker"));
		tap(list, "Design");
		await(() -> names(list).equals("Sketch"));
		assertEquals("Task : Design", text(navigator, R.id.txttask));
		assertEquals("Bob Baker", text(navigator, R.id.btnowner));
		// the owner button's menu reaches the task's assignee, not a row's
		navigator.findViewById(R.id.btnowner).performClick();
		pick("Call Bob Baker");
		Intent call = next(navigator);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5550102", call.getDataString());
		navigator.findViewById(R.id.btnowner).performClick();
		pick("Email Bob Baker");
		Intent mail = next(navigator);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:bob@example.com", mail.getDataString());
		// The first Back climbs from Design to the project level, and the second, already at the
		// top, finishes the activity.
		navigator.findViewById(R.id.btnback).performClick();
		await(() -> names(list).equals("Design,Dropped"));
		assertEquals("Project Alpha", text(navigator, R.id.txtproject));
		// a terminated task has no status letter: grey
		assertEquals(color(R.color.Grey), background(list, "Dropped"));
		navigator.findViewById(R.id.btnback).performClick();
		assertTrue(navigator.isFinishing());
	}

	@Test
	public void addTaskForTwoUsers() {
		String[] ids = new String[3];
		TaskNavigatorActivity navigator = alpha(ids);
		shadowOf(navigator).clickMenuItem(1); // Add Task
		TaskActivity add = start(TaskActivity.class, next(navigator));
		type(add, R.id.txtname, "Review");
		// A name alone is refused, because a task needs at least one assignee.
		add.findViewById(R.id.btnadd).performClick();
		assertEquals("Please select the user", alert());
		ok();
		add.findViewById(R.id.btnuser).performClick();
		Intent request = next(add);
		UsersActivity users = start(UsersActivity.class, request);
		ListView list = (ListView) users.findViewById(R.id.listusers);
		// Two users are picked, so one Review task is created for each of them.
		tap(list, "Bob Baker");
		tap(list, "Cid Carter");
		users.findViewById(R.id.btndone).performClick();
		shadowOf(add).receiveResult(request, shadowOf(users).getResultCode(),
				shadowOf(users).getResultIntent());
		assertEquals("Bob Baker,Cid Carter", text(add, R.id.btnuser));
		add.findViewById(R.id.btnadd).performClick();
		assertEquals("Task(s) added successfully", alert());
		ok();
		assertTrue(add.isFinishing());
		// The project's list holds only top-level tasks: Design from alpha(), then one Review per
		// picked user in pick order, while Sketch is left out. A new task is stored as 3,
		// Scheduled.
		Task[] tasks = new SOAPHelper().GetTasksOfProject(ids[0]);
		assertEquals(3, tasks.length);
		assertEquals("Review", tasks[1].getName());
		assertEquals("Bob Baker", tasks[1].getUserFullName());
		assertEquals("Review", tasks[2].getName());
		assertEquals("Cid Carter", tasks[2].getUserFullName());
		assertEquals("3", tasks[2].getStatus());
	}

	@Test
	public void editTask() {
		String[] ids = new String[3];
		TaskNavigatorActivity navigator = alpha(ids);
		longPress((ListView) navigator.findViewById(R.id.listtask), "Design", "Edit");
		TaskActivity edit = start(TaskActivity.class, next(navigator));
		assertEquals("Design", text(edit, R.id.txtname));
		assertEquals("Bob Baker", text(edit, R.id.btnuser));
		// Design was seeded with status 0, which the button shows as InProgress.
		assertEquals("InProgress", text(edit, R.id.btnstatus));
		type(edit, R.id.txtname, "Design v2");
		edit.findViewById(R.id.btnstatus).performClick();
		pick("Completed");
		edit.findViewById(R.id.btnupdate).performClick();
		assertEquals("Task updated successfully", alert());
		Task saved = new SOAPHelper().GetTaskByID(ids[1]);
		assertEquals("Design v2", saved.getName());
		// The assignee stays user 2, Bob, and Completed is saved as status 1.
		assertEquals("2", saved.getUserID());
		assertEquals("1", saved.getStatus());
	}

	@Test
	public void failedLookupsShowTheReasonAndCrashNoScreen() {
		String[] ids = new String[3];
		TaskNavigatorActivity navigator = alpha(ids);
		ListView list = (ListView) navigator.findViewById(R.id.listtask);
		tap(list, "Design");
		await(() -> names(list).equals("Sketch"));
		// From here no service call can succeed, so every screen below that needs data must fail
		// gracefully.
		service.stop();
		longPress(list, "Sketch", "Edit");
		// The editor for Sketch cannot load its task, so it finishes at once and shows the reason
		// as a toast.
		assertTrue(start(TaskActivity.class, next(navigator)).isFinishing());
		assertEquals("Server not responding", ShadowToast.getTextOfLatestToast());
		// With the project level impossible to reload, Back from Design finishes the navigator
		// instead of showing the project's tasks.
		navigator.findViewById(R.id.btnback).performClick();
		assertTrue(navigator.isFinishing());
		// atTask copies atProject's extras and adds TaskID. Both intents are tried on both
		// navigators, and on ProjectActivity with the project ID, and each must finish rather than
		// throw.
		Intent atProject = new Intent().putExtra("ProjectID", Integer.parseInt(ids[0]));
		Intent atTask = new Intent(atProject).putExtra("TaskID", Integer.parseInt(ids[1]));
		for (Intent open : new Intent[] { atProject, atTask }) {
			assertTrue(Robolectric.buildActivity(TaskNavigatorActivity.class, open).setup().get()
					.isFinishing());
			assertTrue(Robolectric.buildActivity(SharedTaskNavigatorActivity.class, open).setup()
					.get().isFinishing());
		}
		assertTrue(Robolectric.buildActivity(ProjectActivity.class, atProject).setup().get()
				.isFinishing());
		// the user picker stays open with no users to pick
		UsersActivity users = start(UsersActivity.class,
				new Intent(navigator, UsersActivity.class).putExtra("UserID", "2"));
		assertEquals(0, ((ListView) users.findViewById(R.id.listusers)).getCount());
		assertEquals("Server not responding", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myTaskListsByMode() throws Exception {
		// Bob (2) assigned Ann four tasks: Today (scheduled, ends today), Tomorrow (in progress,
		// ends tomorrow), Late (scheduled, ended yesterday) and Far (scheduled, ends in 30 days).
		// Ann (1) created Cid late (in progress, overdue) plus Bob's and Done for Bob; Done, being
		// completed, shows in no list.
		task("0", "0", "2", "1", "Today", "3", -1, 0);
		task("0", "0", "2", "1", "Tomorrow", "0", 0, 1);
		task("0", "0", "2", "1", "Late", "3", -5, -1);
		task("0", "0", "2", "1", "Far", "3", 0, 30);
		task("0", "0", "1", "3", "Cid late", "0", -5, -2);
		task("0", "0", "1", "2", "Bob's", "3", 0, 3);
		task("0", "0", "1", "2", "Done", "1", -5, -3);
		// The week runs Monday to Sunday. On a Monday, Late's end (yesterday) falls in the
		// previous week; on a Sunday, Tomorrow's end falls in the next one.
		DayOfWeek day = LocalDate.now().getDayOfWeek();
		// Each mode is {dashboard label, expected scheduled names, expected in-progress names, and
		// "by" when rows credit Bob as assigner or "to" when they name Cid as assignee}.
		String[][] modes = {
				{ "My Tasks for Today", "Today", "", "by" },
				{ "My Tasks for Tomorrow", "", "Tomorrow", "by" },
				{ "this week", day != DayOfWeek.MONDAY ? "Today,Late" : "Today",
						day != DayOfWeek.SUNDAY ? "Tomorrow" : "", "by" },
				{ "My Tasks (", "Today,Late,Far", "Tomorrow", "by" },
				{ "Delayed My Tasks", "Late", "", "by" },
				{ "Delayed Tasks", "", "Cid late", "to" },
				{ "Tasks (", "Bob's", "Cid late", "to" } };
		for (String[] mode : modes) {
			MyTasksActivity tasks = myTasks("ann", "ann123", mode[0]);
			ListView scheduled = (ListView) tasks.findViewById(R.id.listScheduled);
			ListView inprogress = (ListView) tasks.findViewById(R.id.listInprogress);
			// The mode's label is the assertion message, so a failure names the row that broke.
			assertEquals(mode[0], mode[1], names(scheduled));
			assertEquals(mode[0], mode[2], names(inprogress));
			assertTrue(mode[0], (rows(scheduled) + rows(inprogress)).contains(mode[3].equals("by")
					? "Assigned  by  : Bob Baker" : "Assigned  to  : Cid Carter"));
		}
		MyTasksActivity tasks = myTasks("ann", "ann123", "My Tasks (");
		tap((ListView) tasks.findViewById(R.id.listInprogress), "Tomorrow");
		Intent intent = next(tasks);
		assertEquals(TaskNavigatorActivity.class.getName(), intent.getComponent().getClassName());
		// A task row opens the navigator by TaskID, where a project row passes ProjectID.
		assertTrue(intent.getIntExtra("TaskID", 0) > 0);
		longPress((ListView) tasks.findViewById(R.id.listInprogress), "Tomorrow", "Email Bob Baker");
		Intent mail = next(tasks);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:bob@example.com", mail.getDataString());
		restartWhileLoading(MyTasksActivity.class, new Intent().putExtra("Mode", 8));
	}

	@Test
	public void updateMyTask() {
		// Both tasks go from Bob to Ann: Write is scheduled (3) and Test is in progress (0).
		String scheduled = task("0", "0", "2", "1", "Write", "3", 0, 3);
		String started = task("0", "0", "2", "1", "Test", "0", -1, 3);
		MyTasksActivity tasks = myTasks("ann", "ann123", "My Tasks (");
		longPress((ListView) tasks.findViewById(R.id.listScheduled), "Write", "Update");
		TaskUpdateActivity update = start(TaskUpdateActivity.class, next(tasks));
		assertEquals("Assigned by : Bob Baker", text(update, R.id.txtassignee));
		assertEquals("Status : Scheduled", text(update, R.id.txtstatus));
		// Start goes through two dialogs: a confirmation that ok() answers Yes, then the success
		// alert.
		update.findViewById(R.id.btnstart).performClick();
		ok(); // Yes
		assertEquals("Task started successfully", alert());
		ok();
		assertTrue(update.isFinishing());
		assertEquals("0", new SOAPHelper().GetTaskByID(scheduled).getStatus());

		longPress((ListView) tasks.findViewById(R.id.listInprogress), "Test", "Update");
		update = start(TaskUpdateActivity.class, next(tasks));
		assertEquals("Status : InProgress", text(update, R.id.txtstatus));
		type(update, R.id.txtcomment, "All green");
		update.findViewById(R.id.btncomplete).performClick();
		ok(); // Yes
		assertEquals("Task completion reported successfully", alert());
		// Reporting completion sets status 4, and the task then waits on the approval list of Bob,
		// its creator.
		assertEquals("4", new SOAPHelper().GetTaskByID(started).getStatus());
		Task[] approval = new SOAPHelper().GetTasksApprovalByUserID("2");
		assertEquals(1, approval.length);
		assertEquals(started, approval[0].getID());
	}

	@Test
	public void approveTasks() throws Exception {
		String first = task("0", "0", "2", "3", "Paint", "0", -3, 2);
		String second = task("0", "0", "2", "3", "Polish", "0", -3, 2);
		// Both tasks are moved to 4 directly through SOAPHelper, so Bob's dashboard shows two
		// tasks for approval.
		new SOAPHelper().UpdateTaskUserStatusWithNote(first, "4", "done");
		new SOAPHelper().UpdateTaskUserStatusWithNote(second, "4", "done");
		HomeActivity home = signIn("bob", "bob123");
		ListView rows = (ListView) home.findViewById(R.id.listTask);
		await(() -> rows.getCount() > 0);
		tap(rows, "Tasks for Approval (2)");
		TasksActivity list = start(TasksActivity.class, next(home));
		ListView listtasks = (ListView) list.findViewById(R.id.listtasks);
		await(() -> listtasks.getCount() == 2);
		// These tasks belong to no project (ID "0"), so the project name in the row is empty.
		assertTrue(rows(listtasks).startsWith("Paint | Project :  | Assigned  to : Cid Carter"));

		tap(listtasks, "Paint");
		TaskApprovalActivity approval = start(TaskApprovalActivity.class, next(list));
		assertEquals("Assigned to : Cid Carter", text(approval, R.id.txtassignee));
		approval.findViewById(R.id.btnaccept).performClick();
		ok(); // Yes
		assertEquals("Task approved successfully", alert());
		// Approval stores status 1, Completed.
		assertEquals("1", new SOAPHelper().GetTaskByID(first).getStatus());

		tap(listtasks, "Polish");
		approval = start(TaskApprovalActivity.class, next(list));
		approval.findViewById(R.id.btnenddate).performClick();
		LocalDate end = LocalDate.now().plusDays(7);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(end.getYear(),
				end.getMonthValue() - 1, end.getDayOfMonth());
		press(DialogInterface.BUTTON_POSITIVE);
		// Rejecting sends the task back to 0 and stores the end date picked just before, here a
		// week from today.
		approval.findViewById(R.id.btnreject).performClick();
		ok(); // Yes
		assertEquals("Task rejected successfully", alert());
		Task rejected = new SOAPHelper().GetTaskByID(second);
		assertEquals("0", rejected.getStatus());
		assertEquals(end.toString(), rejected.getEndDate());
		restartWhileLoading(TasksActivity.class, null);
	}
}

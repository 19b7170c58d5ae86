/*
 * Checks the dashboard shown after sign-in. The tests cover the row counts for projects and tasks
 * made on the service beforehand, and the screen, Mode and Title that each row opens. They also
 * check that a restart during loading leaves no loading dialog, and that the menu's Logout and
 * Exit items finish the screen. Each test gets a fresh service, so data made in one is not seen in
 * the other.
 */
package com.obladex.mTrackTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obladex.soap.SOAPHelper;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;

public class HomeActivityTest extends AppTestBase {

	@Test
	public void dashboardShowsTheServiceCountsAndOpensEachList() throws Exception {
		// The expected counts add up with ann as user 1. She owns two projects and has one shared
		// with users 1 and 3. Three tasks are assigned to her and two were created by her. There
		// is one late task of each kind, and one task reported for approval with status 4.
		project("1", "Alpha", "3", 0, 10);
		project("1", "Beta", "0", -5, 10);
		String shared = project("2", "Shared", "0", 0, 10);
		new SOAPHelper().ShareProject(shared, "1,3");
		task("0", "0", "2", "1", "Due today", "3", -1, 0);
		task("0", "0", "2", "1", "Due tomorrow", "0", 0, 1);
		task("0", "0", "2", "1", "Late of mine", "3", -3, -1);
		task("0", "0", "1", "2", "Late of Bob", "0", -3, -1);
		String done = task("0", "0", "1", "3", "Done by Cid", "0", -3, 5);
		new SOAPHelper().UpdateTaskUserStatusWithNote(done, "4", "finished");
		DayOfWeek day = LocalDate.now().getDayOfWeek();
		// ann's tasks end yesterday, today and tomorrow, and the formula expects a
		// Monday-to-Sunday week. On a Wednesday all three count (3). On a Monday yesterday's drops
		// out, and on a Sunday tomorrow's does (2).
		int week = 1 + (day != DayOfWeek.SUNDAY ? 1 : 0) + (day != DayOfWeek.MONDAY ? 1 : 0);

		HomeActivity home = signIn("ann", "ann123");
		ListView projects = (ListView) home.findViewById(R.id.listProject);
		ListView tasks = (ListView) home.findViewById(R.id.listTask);
		await(() -> tasks.getCount() > 0);
		assertEquals("Projects (2)\nShared Projects (1)\n", rows(projects));
		assertEquals("Tasks (2)\nMy Tasks (3)\nDelayed My Tasks (1)\nDelayed Tasks (1)\n"
				+ "Tasks for Approval (1)\nMy Tasks for Today (1)\nMy Tasks for Tomorrow (1)\n"
				+ "My Tasks for this week (" + week + ")\n", rows(tasks));

		tap(projects, "Projects (");
		assertEquals(ProjectsActivity.class.getName(), next(home).getComponent().getClassName());
		tap(projects, "Shared Projects");
		assertEquals(SharedProjectsActivity.class.getName(), next(home).getComponent().getClassName());
		String[][] taskRows = { { "Tasks (", "11", "Tasks" }, { "My Tasks (", "8", "My Tasks" },
				{ "Delayed My", "9", "Delayed My Tasks" }, { "Delayed Tasks", "10", "Delayed Tasks" },
				{ "Approval", "4", "Tasks for Approval" }, { "Today", "5", "My Tasks for Today" },
				{ "Tomorrow", "6", "My Tasks for Tomorrow" }, { "week", "7", "My Tasks for this week" } };
		for (String[] row : taskRows) {
			tap(tasks, row[0]);
			Intent intent = next(home);
			// Only the approval row opens TasksActivity; every other row opens MyTasksActivity
			// with its own Mode.
			assertEquals(row[0].equals("Approval") ? TasksActivity.class.getName()
					: MyTasksActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(Integer.parseInt(row[1]), intent.getIntExtra("Mode", -1));
			assertEquals(row[2], intent.getStringExtra("Title"));
		}

		// a restart while the counts load leaves no loading dialog behind
		restartWhileLoading(HomeActivity.class, null);

		shadowOf(home).clickMenuItem(0); // Logout
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void newUserSeesOnlyTheAlwaysShownRows() {
		// cid has nothing on this fresh service, so only the Projects and Tasks rows, which show
		// even at zero, appear.
		HomeActivity home = signIn("cid", "cid123");
		ListView tasks = (ListView) home.findViewById(R.id.listTask);
		await(() -> tasks.getCount() > 0);
		assertEquals("Projects (0)\n", rows((ListView) home.findViewById(R.id.listProject)));
		assertEquals("Tasks (0)\n", rows(tasks));
		shadowOf(home).clickMenuItem(1); // Exit
		assertTrue(home.isFinishing());
	}
}

package com.obladex.mTrackTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obladex.soap.Project;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.Task;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.TaskService;

/**
 * Starts the stand-in service (stubs/) on the port of the app's serverURL setting, fresh for each
 * test, and drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected TaskService service;

	@Before
	public void startService() throws Exception {
		Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.serverURL));
		service = TaskService.start(url.getPort(), "stubs/users.txt");
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Idles the main looper until the condition holds, as worker threads post to it. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the screen's loading dialog is gone. */
	public static void loaded() {
		await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Starts the screen and restarts it while its first load still waits on the service; the
	 * loading dialogs of both loads must go.
	 */
	public void restartWhileLoading(Class<? extends Activity> screen, Intent intent)
			throws InterruptedException {
		Dialog first;
		synchronized (service) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
					intent).setup();
			first = ShadowDialog.getLatestDialog();
			Thread.sleep(100); // the first load's worker is under way
			controller.pause().stop().restart().resume();
		}
		await(() -> !first.isShowing() && !ShadowDialog.getLatestDialog().isShowing());
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static Intent next(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Signs in through the launcher screen and opens HomeActivity as the app does. */
	public static HomeActivity signIn(String userName, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txt_username, userName);
		type(login, R.id.txt_password, password);
		login.findViewById(R.id.login_button).performClick();
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		HomeActivity home = start(HomeActivity.class, next(login));
		await(() -> ((ListView) home.findViewById(R.id.listProject)).getCount() > 0);
		return home;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows, view by view, joined with " | ", a line a row. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			sb.append(texts(adapter.getView(i, null, list))).append('\n');
		return sb.toString();
	}

	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				String t = texts(g.getChildAt(i));
				if (t.length() > 0)
					sb.append(sb.length() > 0 ? " | " : "").append(t);
			}
		}
		return sb.toString();
	}

	/** The background colour of the row whose texts contain the given text. */
	public static int background(ListView list, String rowText) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(rowText))
				return ((ColorDrawable) row.getBackground()).getColor();
		}
		throw new AssertionError("no row " + rowText + " in\n" + rows(list));
	}

	/** The colour of a resource of the app. */
	public static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	/** Taps the row whose texts contain the given text. */
	public static void tap(ListView list, String rowText) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (texts(row).contains(rowText)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + rowText + " in\n" + rows(list));
	}

	/** Long-presses the row whose texts contain rowText and picks the context menu item. */
	public static void longPress(ListView list, String rowText, String item) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(rowText)) {
				list.showContextMenuForChild(list.getChildAt(i));
				pick(item);
				return;
			}
		}
		throw new AssertionError("no row " + rowText + " in\n" + rows(list));
	}

	/** Picks the item of the context menu that is showing. */
	public static void pick(String item) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i).toString().equals(item)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/** The message of the alert showing now, once the worker has answered. */
	public static String alert() {
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Presses the alert's button (BUTTON_POSITIVE: "OK" or "Yes"). */
	public static void press(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void ok() {
		press(DialogInterface.BUTTON_POSITIVE);
	}
	/** A project made through the app's SOAP client; dates as days from today. */
	public static String project(String createdBy, String name, String status, int start, int end) {
		Project p = new Project();
		p.setCreatedBy(createdBy);
		p.setName(name);
		p.setDescription("About " + name);
		p.setStartDate(LocalDate.now().plusDays(start).toString());
		p.setEndDate(LocalDate.now().plusDays(end).toString());
		p.setStatus(status);
		return String.valueOf(new SOAPHelper().AddProject(p));
	}

	/** A task made through the app's SOAP client; dates as days from today. */
	public static String task(String projectID, String parentTaskID, String createdBy,
			String assignee, String name, String status, int start, int end) {
		Task t = new Task();
		t.setProjectID(projectID);
		t.setParentTaskID(parentTaskID);
		t.setCreatedBy(createdBy);
		t.setUserID(assignee);
		t.setName(name);
		t.setDescription("About " + name);
		t.setStartDate(LocalDate.now().plusDays(start).toString());
		t.setEndDate(LocalDate.now().plusDays(end).toString());
		t.setStatus(status);
		return String.valueOf(new SOAPHelper().AddTask(t));
	}
}

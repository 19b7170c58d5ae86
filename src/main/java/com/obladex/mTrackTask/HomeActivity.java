/*
 * Shows the home screen after login: a welcome line with the logged-in user's name and two lists,
 * one of project menu rows and one of task menu rows, each labelled with a count. Each onStart
 * clears both lists, shows a progress dialog and runs run() on a new thread, which fetches the
 * user's counters over SOAP and builds fresh row lists. returnRes then copies those rows into the
 * adapters on the UI thread. Each row is a Hashtable whose key "1" holds the label and key "2" an
 * Integer menu id; getView maps that id to an icon and onItemClick maps it to the screen to open.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obladex.soap.Counter;
import com.obladex.soap.LoginUser;
import com.obladex.soap.SOAPHelper;

import java.util.ArrayList;
import java.util.Hashtable;

public class HomeActivity extends Activity implements Runnable,
		AdapterView.OnItemClickListener {

	ImageView icon;
	/**
	 * Set on the UI thread in onStart and read by run(); each load replaces it with a new dialog.
	 */
	ProgressDialog m_ProgressDialog = null;
	/**
	 * Projects count from the last load, passed as the "ProjectsCount" extra when the Tasks row is
	 * tapped; it stays 0 until a load returns a counter.
	 */
	int projectsCount = 0;
	// Main Menu identifiers
	final int ADD_PROJECT = 0;
	/**
	 * These ids are stored under key "2" of each row and serve as case labels in getView and
	 * onItemClick, so each value must stay unique and a compile-time constant.
	 */
	final int PROJECT_ALL = 1;
	final int SHARED_PROJECT = 2;
	final int ADD_TASK = 3;
	final int TASKS_APPROVAL = 4;
	final int MYTASKS_TODAY = 5;
	final int MYTASKS_TOMORROW = 6;
	final int MYTASKS_THISWEEK = 7;
	final int MYTASKS_ALL = 8;
	final int MYTASKS_DELAYED = 9;
	final int TASKS_DELAYED = 10;
	final int TASKS_ALL = 11;
	/**
	 * Both adapters are backed by the lists created in onCreate; run() later points mProjectMenu
	 * and mTaskMenu at new lists, but the adapters keep their original ones, which returnRes fills
	 * through add().
	 */
	private MenuAdapter mProjectAdapter;
	private MenuAdapter mTaskAdapter;
	/**
	 * Rows from the latest load; onItemClick indexes these by list position, which matches the
	 * adapter order because returnRes adds them in the same order.
	 */
	private ArrayList<Hashtable> mProjectMenu = null;
	private ArrayList<Hashtable> mTaskMenu = null;
	LoginUser loginUser;
	Counter mCounter;
	ListView projectList, taskList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		TextView tv = (TextView) findViewById(R.id.TextWelcome);
		// The Application object is the LoginUser that LoginActivity filled on a successful login,
		// so the name here and the user id used in run() come from that login.
		loginUser = ((LoginUser) getApplicationContext());
		tv.setText("Welcome " + loginUser.getFullName());
		projectList = (ListView) findViewById(R.id.listProject);
		taskList = (ListView) findViewById(R.id.listTask);
		// Both lists share this activity as their listener; onItemClick tells them apart by view
		// id.
		taskList.setOnItemClickListener(this);
		projectList.setOnItemClickListener(this);
		icon = (ImageView) findViewById(R.id.mainmenu_icon);
		mProjectMenu = new ArrayList<Hashtable>();
		mProjectAdapter = new MenuAdapter(this, R.layout.rowcounter,
				mProjectMenu);
		projectList.setAdapter(this.mProjectAdapter);

		mTaskMenu = new ArrayList<Hashtable>();
		mTaskAdapter = new MenuAdapter(this, R.layout.rowcounter, mTaskMenu);
		taskList.setAdapter(this.mTaskAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing empties the adapters' backing lists before each reload, so returning to this
		// screen does not duplicate rows.
		mTaskAdapter.clear();
		mProjectAdapter.clear();
		m_ProgressDialog = ProgressDialog.show(HomeActivity.this,
				"Please wait...", "Loading", true);
		// run() makes the network call off the UI thread and ends by posting returnRes back to it.
		Thread thread = new Thread(null, this, "GetCounterDetailsBackground");
		thread.start();

	}

	public void run() {
		// the dialog of the load that started this thread, even if onStart has shown another since
		ProgressDialog dialog = m_ProgressDialog;
		SOAPHelper helper = new SOAPHelper();
		Counter counter = helper.GetCountDetailsOfUser(loginUser.getUserID());

		// Fresh lists replace the fields rather than being cleared, so the lists the adapters hold
		// are not changed from this thread.
		mProjectMenu = new ArrayList<Hashtable>();
		mTaskMenu = new ArrayList<Hashtable>();

		// With a null counter both new lists stay empty, returnRes adds nothing and the screen
		// shows two empty lists.
		if (counter != null) {
			Hashtable menuItem= new Hashtable();
			//Projects created
			menuItem.put("1", "Projects (" + counter.getProjectsCount() + ")");
				// The Projects row is added whenever a counter is returned, even at a count of
				// zero; the shared-project and task rows below, apart from Tasks, appear only for
				// non-zero counts.
				menuItem.put("2", PROJECT_ALL);

				mProjectMenu.add(menuItem);

			// Counts arrive as strings, and each parseInt here needs a decimal integer string or
			// throws NumberFormatException. A positive count marks the shared LoginUser as having
			// created a project.
			projectsCount = Integer.parseInt(counter.getProjectsCount());
			if (Integer.parseInt(counter.getProjectsCount()) > 0)
				loginUser.setHasCreatedProject(true);

			//Shared Projects
			if (Integer.parseInt(counter.getSharedProjectsCount()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "Shared Projects ("
						+ counter.getSharedProjectsCount()
						+ ")");
				menuItem.put("2", SHARED_PROJECT);
				mProjectMenu.add(menuItem);
			}

			//Tasks created
			menuItem= new Hashtable();
			// Like Projects, the Tasks row is always added. Example: 5 tasks created, 2 my tasks
			// and 0 for every other task count give the rows "Tasks (5)" then "My Tasks (2)".
			menuItem.put("1", "Tasks (" +counter.getTasksCreatedCount() + ")");
			menuItem.put("2", TASKS_ALL);
			mTaskMenu.add(menuItem);

			//My Tasks
			if (Integer.parseInt(counter.getTasksCount()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "My Tasks (" +counter.getTasksCount()+ ")");
				menuItem.put("2", MYTASKS_ALL);
				mTaskMenu.add(menuItem);
			}

			//Delayed my tasks
			if (Integer.parseInt(counter.getMyTasksDelayedCount()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "Delayed My Tasks ("
						+ counter.getMyTasksDelayedCount()
						+ ")");
				menuItem.put("2", MYTASKS_DELAYED);
				mTaskMenu.add(menuItem);
			}

			//Delayed tasks
			if (Integer.parseInt(counter.getTasksDelayedCount()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1",
						"Delayed Tasks (" +counter.getTasksDelayedCount() + ")");
				menuItem.put("2", TASKS_DELAYED);
				mTaskMenu.add(menuItem);
			}

			//Tasks for approval
			if (Integer.parseInt(counter.getTasksApprovalCount()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "Tasks for Approval ("
						+ counter.getTasksApprovalCount()
						+ ")");
				menuItem.put("2", TASKS_APPROVAL);
				mTaskMenu.add(menuItem);
			}

			//My Tasks for today
			if (Integer.parseInt(counter.getTasksCountToday()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "My Tasks for Today (" +
						counter.getTasksCountToday() + ")");
				menuItem.put("2", MYTASKS_TODAY);
				mTaskMenu.add(menuItem);
			}
			
			//My Tasks for tomorrow
			if (Integer.parseInt(counter.getTasksCountTomorrow()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "My Tasks for Tomorrow ("
						+ counter.getTasksCountTomorrow()
						+ ")");
				menuItem.put("2", MYTASKS_TOMORROW);
				mTaskMenu.add(menuItem);
			}

			//My Tasks for this week
			if (Integer.parseInt(counter.getTasksCountThisWeek()) != 0) {
				menuItem= new Hashtable();
				menuItem.put("1", "My Tasks for this week (" +
						counter.getTasksCountThisWeek() + ")");
				menuItem.put("2", MYTASKS_THISWEEK);
				mTaskMenu.add(menuItem);
			}

		}
		// Dismisses the dialog captured at the top, so a dialog shown by a later onStart is left
		// for that load to close.
		dialog.dismiss();
		// Adapters may only be changed on the UI thread, so the rows are handed over through
		// returnRes.
		runOnUiThread(returnRes);

	}

	/**
	 * Copies the row lists built by run() into the adapters; a null or empty list leaves its
	 * adapter as onStart cleared it.
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {
			int i=0;
			if (mProjectMenu != null && mProjectMenu.size() > 0) {
				mProjectAdapter.notifyDataSetChanged();
				for (i = 0; i < mProjectMenu.size(); i++)
					mProjectAdapter.add(mProjectMenu.get(i));
				mProjectAdapter.notifyDataSetChanged();
			}
			if (mTaskMenu != null && mTaskMenu.size() > 0) {
				mTaskAdapter.notifyDataSetChanged();
				for (i = 0; i < mTaskMenu.size(); i++)
					mTaskAdapter.add(mTaskMenu.get(i));
				mTaskAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * ArrayAdapter that draws each Hashtable row with the rowcounter layout: label text from key
	 * "1" and an icon chosen by key "2".
	 */
	private class MenuAdapter extends ArrayAdapter<Hashtable> {
		private ArrayList<Hashtable> items;

		public MenuAdapter(Context context, int textViewResourceId,
				ArrayList<Hashtable> items) {
			super(context, textViewResourceId, items);
			// The same list the superclass holds, so rows added through add() are visible here by
			// position.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row view when the ListView passes one and inflates rowcounter
			// only when it does not.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rowcounter, null);
			}
			Hashtable o = items.get(position);

			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.listItem);
				if (tt != null) {
					tt.setText((String) o.get("1"));
				}
				ImageView icon=(ImageView)v.findViewById(R.id.mainmenu_icon);
				// Unboxed by the switch below, so each row needs an Integer under "2"; an id with
				// no matching case leaves the icon unchanged.
				Integer menuItem = (Integer) o.get("2");

				switch (menuItem) {
				case ADD_PROJECT:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.add_project));
					break;
				case PROJECT_ALL:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.projects));
					break;
				case SHARED_PROJECT:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.shared_projects));
					break;
				case ADD_TASK:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.add_task));
					break;
				case TASKS_APPROVAL:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.tasks_for_approval));
					break;
				case MYTASKS_TODAY:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.tasks_for_today));
					break;
				case MYTASKS_TOMORROW:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.tasks_for_tomorrow));
					break;
				case MYTASKS_THISWEEK:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.tasks_for_this_week));
					break;
				case MYTASKS_ALL:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.my_tasks));
					break;
				case MYTASKS_DELAYED:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.delayed_my_tasks));
					break;
				case TASKS_DELAYED:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.delayed_tasks));
					break;
				case TASKS_ALL:
					icon.setImageDrawable(getResources().getDrawable(
							R.drawable.tasks));
					break;
				}
			}
			return v;
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lv = (ListView) parent;
		// Project rows open a project list chosen by menu id; other ids do nothing.
		if (lv.getId() == R.id.listProject) {
			Integer menuItemID = (Integer) mProjectMenu.get(position).get("2");
			Intent intent = new Intent();
			switch (menuItemID) {
			//Show list of projects
			case PROJECT_ALL:
				intent.setClass(this, ProjectsActivity.class);
				startActivity(intent);
				break;
			//Show list of shared projects
			case SHARED_PROJECT:
				intent.setClass(this, SharedProjectsActivity.class);
				startActivity(intent);
				break;
			}
		} else {
			// Task rows default to MyTasksActivity with the menu id as the "Mode" extra, and each
			// case adds its screen title. Only the approval case switches to TasksActivity, and it
			// keeps the "Mode" extra.
			Integer menuItemID = (Integer) mTaskMenu.get(position).get("2");
			Intent intent = new Intent();
			intent.putExtra("Mode", menuItemID);
			intent.setClass(this, MyTasksActivity.class);
			switch (menuItemID) {
			case TASKS_APPROVAL:
				intent.setClass(this, TasksActivity.class);
				intent.putExtra("Title", "Tasks for Approval");
				startActivity(intent);
				break;
			case MYTASKS_TODAY:
				intent.putExtra("Title", "My Tasks for Today");
				startActivity(intent);
				break;
			case MYTASKS_TOMORROW:
				intent.putExtra("Title", "My Tasks for Tomorrow");
				startActivity(intent);
				break;
			case MYTASKS_THISWEEK:
				intent.putExtra("Title", "My Tasks for this week");
				startActivity(intent);
				break;
			case MYTASKS_ALL:
				intent.putExtra("Title", "My Tasks");
				startActivity(intent);
				break;
			case MYTASKS_DELAYED:
				intent.putExtra("Title", "Delayed My Tasks");
				startActivity(intent);
				break;
			case TASKS_DELAYED:
				intent.putExtra("Title", "Delayed Tasks");
				startActivity(intent);
				break;
			case TASKS_ALL:
				intent.putExtra("Title", "Tasks");
				// The count from the last load, or 0 if no counter has come back yet.
				intent.putExtra("ProjectsCount", projectsCount);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Item ids 0 and 1 are the values onOptionsItemSelected switches on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add Logout menu item
		menu.add(0, 0, 0, "Logout").setIcon(R.drawable.logout);

		// Add Exit menu item
		menu.add(0, 1, 0, "Exit").setIcon(R.drawable.exit);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret_val = false;
		Intent intent = null;

		switch (item.getItemId()) {
		// Logout opens LoginActivity, which prefills the saved credentials, and finishes this
		// screen so back does not return here.
		case 0:
			intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			ret_val = true;
			break;
		case 1:
			finish();
			ret_val = true;
			break;
		}
		// Returns false for any other id so the framework handles the selection.
		return ret_val;
	}

}

/*
 * Shows a navigable list of tasks, either the top tasks of a project or the sub-tasks of one task,
 * fetched through SOAPHelper. onStart and the back button choose a level and call
 * displayTasksOfProject or displaySubTasksOfTask. Those fill the header views, give the list a
 * fresh empty adapter, show a progress dialog and start a thread on run(). run() fetches the tasks
 * for whatever level currentTaskID and PROJECTID name, dismisses that dialog and posts returnRes
 * to copy them into the adapter on the UI thread. Clicking a row descends into it, and context
 * menus on rows and on the owner button offer call, SMS, email or edit for the task's user.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obladex.soap.LoginUser;
import com.obladex.soap.Project;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the Runnable for its own loader threads and as the list's click listener.
 */
public class TaskNavigatorActivity extends Activity implements Runnable,
		AdapterView.OnItemClickListener {

	ListView listtask;
	ProgressDialog m_ProgressDialog = null;
	private MenuAdapter mAdapter;
	TextView txtproject, txttask, txtdate, txttaskratio;
	Button btnback, btnowner;
	private String TITLE = "Tasks";
	final int TASKS_INPROGRESS = 0, TASKS_SCHEDULED = 3, TASKS_COMPLETED = 1,
			TASKS_TERMINATED = 2;
	final int TASKS_OF_TASK = 1, TASKS_OF_PROJECT = 2;
	final int MENU_HOME = 0, MENU_ADDTASK = 1;
	/**
	 * Item ids for both context menus; CANCEL is 0 and matches no case, so onContextItemSelected
	 * sends it to the default branch.
	 */
	final int CALL = 1, SMS = 2, EMAIL = 3, CANCEL = 0, EDIT = 4;

	/**
	 * Filled by run() on the loader thread and read by returnRes on the UI thread; each run()
	 * replaces it with a new list rather than the one the adapter was built on.
	 */
	private ArrayList<Task> mMenu = null;
	/**
	 * Row position saved by onCreateContextMenu for onContextItemSelected to look the row up
	 * again.
	 */
	int selectedListIndex;
	LoginUser loginUser;
	/**
	 * Task shown in the header while sub-tasks are listed; the owner-button menu and Add Task read
	 * it.
	 */
	Task selectedTask;
	Project currentProject;
	Task currentTask;
	boolean amItheOwner;
	/**
	 * currentTaskID is the task whose sub-tasks are shown, with 0 meaning the project level;
	 * TASKID is the task the activity was opened on, and back finishes once the view returns to
	 * it.
	 */
	int currentTaskID = 0, PROJECTID = 0, TASKID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			PROJECTID = extras.getInt("ProjectID");
			TASKID = extras.getInt("TaskID");
			TITLE = extras.getString("Title");
		}

		setContentView(R.layout.tasknavigator);

		this.setTitle(TITLE);

		listtask = (ListView) findViewById(R.id.listtask);
		txtproject = (TextView) findViewById(R.id.txtproject);
		txttask = (TextView) findViewById(R.id.txttask);
		txtdate = (TextView) findViewById(R.id.txtdate);
		txttaskratio = (TextView) findViewById(R.id.txttaskratio);
		btnback = (Button) findViewById(R.id.btnback);
		btnowner = (Button) findViewById(R.id.btnowner);
		// Registered so openContextMenu below raises onCreateContextMenu for this button, whose
		// menu info is then null.
		registerForContextMenu(btnowner);
		btnowner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TaskNavigatorActivity.this.openContextMenu(v);
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Back climbs one level while the view is below the starting task: opened on task
				// 5 and now on 9 whose parent is 5, it reloads 5; a parent of "0" returns to the
				// project list, and with PROJECTID 0 nothing changes. At the starting task or at
				// project level it finishes.
				if (currentTaskID > 0 & currentTaskID != TASKID) {
					SOAPHelper helper = new SOAPHelper();
					Task task=helper.GetTaskByID(String.valueOf(currentTaskID));
					if (task == null) { // the lookup failed
						Toast.makeText(TaskNavigatorActivity.this, helper.errorDescription, Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					if (!task.getParentTaskID().equals("0")) {
						displaySubTasksOfTask(null,task.getParentTaskID());
					} else {
						if (PROJECTID > 0) {
							displayTasksOfProject(String.valueOf(PROJECTID));
						}
					}
				} else {
					TaskNavigatorActivity.this.finish();
				}
			}
		});
		listtask.setOnItemClickListener(this);
		registerForContextMenu(listtask);

		// Set last so onStart begins at the task from the intent, or at the project when TASKID is
		// 0.
		currentTaskID = TASKID;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again on returning from TaskActivity, so the current level is reloaded and
		// added or edited tasks appear.
		if (currentTaskID > 0) {
			displaySubTasksOfTask(null,String.valueOf(currentTaskID));
		} else {
			if (PROJECTID > 0) {
				displayTasksOfProject(String.valueOf(PROJECTID));
			}
		}

	}

	/**
	 * Copies the loaded tasks into the adapter's own list, which is separate from mMenu once run()
	 * has replaced it; nothing is added when the load returned no tasks.
	 */
	Runnable returnRes = new Runnable() {
		public void run() {
			if (mMenu != null && mMenu.size() > 0) {
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < mMenu.size(); i++)
					mAdapter.add(mMenu.get(i));
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	// Loads the task list in the background, then fills the adapter on the UI thread
	public void run() {
		// the dialog of the load that started this thread, even if onStart has shown another since
		ProgressDialog dialog = m_ProgressDialog;
		SOAPHelper helper = new SOAPHelper();
		loginUser = (LoginUser) getApplicationContext();
		Task[] tasks = null;
		// Reads currentTaskID when the thread runs, so both display methods set it before starting
		// the thread; with both ids 0 the list stays empty.
		if (currentTaskID > 0){
			tasks = helper
					.GetSubTasksOfTask(String.valueOf(currentTaskID));
		}
		else if (PROJECTID > 0){
			tasks = helper.GetTasksOfProject(String.valueOf(PROJECTID));
		}
		// A null or empty result from SOAPHelper leaves an empty list.
		mMenu = new ArrayList<Task>();
		if (tasks != null && tasks.length > 0) {
			for (int i = 0; i < tasks.length; i++) {
				mMenu.add(tasks[i]);
			}
		}
		// Dismissed from this thread before the UI update is posted.
		dialog.dismiss();
		runOnUiThread(returnRes);
	}

	/**
	 * Fetches the project synchronously; on failure it shows the helper's error and closes the
	 * activity.
	 */
	void displayTasksOfProject(String ID) {
		SOAPHelper helper = new SOAPHelper();
		Project project = helper.GetProjectByID(ID);
		if (project == null) { // the lookup failed
			Toast.makeText(this, helper.errorDescription, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		currentProject = project;
		String startDate, endDate;
		startDate = project.getStartDate();
		endDate = project.getEndDate();
		// Drops a midnight time part so a value shaped yyyy-MM-ddT00:00:00 parses as yyyy-MM-dd
		// and prints as EEE, dd-MMM-yyyy. If a parse fails, the text is shown as stripped, with
		// the start date possibly already reformatted.
		startDate = startDate.replace("T00:00:00", "");
		endDate = endDate.replace("T00:00:00", "");
		try {
			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date sDate = myDateFormat.parse(startDate);
			DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
			startDate = df.format(sDate);
			Date eDate = myDateFormat.parse(endDate);
			endDate = df.format(eDate);
		} catch (Exception e) {
		}

		txtproject.setText("Project " + project.getName());
		txtdate.setText(startDate + " - " + endDate);
		txttaskratio.setText("Task Ratio :" + project.getCompletedRatio());

		// Project level has no task line and no owner button.
		txttask.setVisibility(View.GONE);
		btnowner.setVisibility(View.GONE);

		// Must be 0 before the thread starts so run() takes the project branch.
		currentTaskID = 0;
		mMenu = new ArrayList<Task>();
		// A new empty adapter per load, so rows of the previous level are not left showing while
		// loading.
		mAdapter = new MenuAdapter(this, R.layout.rowtask, mMenu);
		listtask.setAdapter(mAdapter);
		// Assigned before the thread starts because run() captures this dialog to dismiss it.
		m_ProgressDialog = ProgressDialog.show(TaskNavigatorActivity.this,
				"Please wait...", "Loading", true);	
		Thread thread = new Thread(null, this, "GetTASKSBackground");
		thread.start();
		amItheOwner=true;
	}

	/**
	 * Uses the given task when the caller already has it, such as a clicked row, and otherwise
	 * fetches it by ID, closing the activity on failure.
	 */
	void displaySubTasksOfTask(Task task,String ID) {
		loginUser = (LoginUser) getApplicationContext();
		if(task==null){
			SOAPHelper helper = new SOAPHelper();
			task = helper.GetTaskByID(ID);
			if (task == null) { // the lookup failed
				Toast.makeText(this, helper.errorDescription, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		selectedTask = task;
		// The owner button appears only when another user owns the task, labelled with that user's
		// name; txttask is shown either way.
		if (loginUser.getUserID().equals(task.getUserID())) {
			txttask.setVisibility(View.VISIBLE);
			btnowner.setVisibility(View.GONE);
			amItheOwner = true;
		} else {
			btnowner.setVisibility(View.VISIBLE);
			txttask.setVisibility(View.VISIBLE);
			btnowner.setText(task.getUserFullName());
			amItheOwner = false;
		}
		

		String startDate, endDate;
		startDate = task.getStartDate();
		endDate = task.getEndDate();
		startDate = startDate.replace("T00:00:00", "");
		endDate = endDate.replace("T00:00:00", "");
		
		try {
			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date sDate = myDateFormat.parse(startDate);
			DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
			startDate = df.format(sDate);
			Date eDate = myDateFormat.parse(endDate);
			endDate= df.format(eDate);
		} catch (Exception e) {
		}	
		txtproject.setText("Project : " + task.getProjectName());
		txttask.setText("Task : " + task.getName());
		txtdate.setText(startDate + " - " + endDate);
		txttaskratio.setText("Task Ratio :" + task.getCompletedRatio());

		// ID must be a decimal integer or parseInt throws; it is set before the thread starts so
		// run() loads this task's sub-tasks.
		currentTaskID = Integer.parseInt(ID);
		mMenu = new ArrayList<Task>();
		mAdapter = new MenuAdapter(this, R.layout.rowtask, mMenu);
		listtask.setAdapter(mAdapter);
		m_ProgressDialog = ProgressDialog.show(TaskNavigatorActivity.this,
				"Please wait...", "Loading", true);
		Thread thread = new Thread(null, this, "GetTASKSBackground");
		thread.start();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Task task=(Task)parent.getAdapter().getItem(position);			
		boolean isTaskListNavigatable = false;
		loginUser = (LoginUser) getApplicationContext();
		// A row opens when its ratio is anything other than "0/0" or when the logged-in user owns
		// it; otherwise the click does nothing.
		if(!task.getCompletedRatio().equals("0/0"))
			isTaskListNavigatable = true;
		if (loginUser.getUserID().equals(task.getUserID())) {
			isTaskListNavigatable = true;
		} 
		
		if (isTaskListNavigatable)
			displaySubTasksOfTask(task,String.valueOf(task.getID()));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info;
		loginUser = (LoginUser) getApplicationContext();

		String menu1 = "", menu2 = "", menu3 = "", menu4 = "";
		if (v.getId() == R.id.listtask) {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			ListView lv = (ListView) v;
			Task task = (Task) lv.getAdapter().getItem(info.position);
			// Saved for onContextItemSelected, which resolves the row again by this index.
			selectedListIndex = info.position;
			// Contact items appear only for tasks of other users, and Call and SMS only with a
			// non-empty mobile; Edit is always offered for a row, so Cancel is always added too.
			if (!task.getUserID().equals(loginUser.getUserID())) {
				if (task.getUserMobile().length() > 0) {
					menu1 = "Call " + task.getUserFullName();
					menu2 = "SMS " + task.getUserFullName();
				}
				menu3 = "Email " + task.getUserFullName();
			}
			menu4 = "Edit";
			
			if (menu1.length() > 0) {
				menu.add(Menu.NONE, CALL, Menu.NONE, menu1);
				menu.add(Menu.NONE, SMS, Menu.NONE, menu2);
			}
			if (menu3.length() > 0)
				menu.add(Menu.NONE, EMAIL, Menu.NONE, menu3);
			if(menu4.length()>0)
					menu.add(Menu.NONE, EDIT, Menu.NONE, menu4);
			
			if(menu.size()>0)
				menu.add(Menu.NONE, CANCEL, Menu.NONE, "Cancel");
		} else {			
			// Owner-button menu, built for selectedTask; the button shows only when another user
			// owns that task.
			if (selectedTask.getUserMobile().length() > 0) {
				menu1 = "Call " + selectedTask.getUserFullName();
				menu2 = "SMS " + selectedTask.getUserFullName();
			}
			menu3 = "Email " + selectedTask.getUserFullName();
			
			if (menu1.length() > 0) {
				menu.add(Menu.NONE, CALL, Menu.NONE, menu1);
				menu.add(Menu.NONE, SMS, Menu.NONE, menu2);
			}
			if (menu3.length() > 0)
				menu.add(Menu.NONE, EMAIL, Menu.NONE, menu3);
			menu.add(Menu.NONE, CANCEL, Menu.NONE, "Cancel");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// Uses the row saved in onCreateContextMenu; the owner button's menu carries no list
		// position. CANCEL matches no case and falls to the default.
		Task task = (item.getMenuInfo() == null) ? selectedTask
				: (Task) listtask.getAdapter().getItem(selectedListIndex);
		String mobile = task.getUserMobile();
		String email = task.getUserEmail();
		Intent intent;

		switch (item.getItemId()) {
		case CALL: {
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
			startActivity(intent);
			handled = true;
			break;
		}
		case SMS: {
			// Opens the messaging app by its MIME type, with the number in the address extra.
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.putExtra("address", mobile);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
			handled = true;
			break;
		}
		case EMAIL: {
			intent = new Intent(android.content.Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:" + email));
			startActivity(intent);
			handled = true;
			break;
		}
		case EDIT: {
			intent = new Intent();
			intent.putExtra("ProjectID", PROJECTID);
			// Both ids must parse as integers or parseInt throws; TaskActivity receives them as
			// int extras.
			intent.putExtra("TaskID", Integer.parseInt(task.getID()));
			intent.putExtra("ParentTaskID", Integer.parseInt(task.getParentTaskID()));
			intent.putExtra("ProjectName", task.getProjectName());
			intent.putExtra("Title", "Edit Task");
			intent.setClass(TaskNavigatorActivity.this, TaskActivity.class);
			startActivity(intent);					
			handled = true;
			break;
		}
		default:
			// Reached by CANCEL and by any unknown id.
			handled = super.onContextItemSelected(item);
			break;
		}
		return handled;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 0 and 1 overlap the context-menu ids but are handled only by onOptionsItemSelected.
		menu.add(Menu.NONE, MENU_HOME, Menu.NONE, "Home").setIcon(
				R.drawable.ic_menu_home);
		menu.add(Menu.NONE, MENU_ADDTASK, Menu.NONE, "Add Task").setIcon(
				R.drawable.ic_menu_add);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		Intent intent;
		switch (item.getItemId()) {
		case MENU_HOME:
			this.finish();
			ret = true;
			break;
		case MENU_ADDTASK:

			intent = new Intent();
			intent.putExtra("ProjectID", PROJECTID);
			// In a sub-task view the new task goes under the current task. At project level
			// ParentTaskID is the string "0" and the name comes from currentProject.
			if (currentTaskID > 0) {				
				intent.putExtra("ParentTaskID", currentTaskID);
				intent.putExtra("ProjectName", selectedTask.getProjectName());
			} else {
				intent.putExtra("ParentTaskID", "0");
				intent.putExtra("ProjectName", currentProject.getName());
			}
			intent.putExtra("Title", "Add Task");
			intent.setClass(TaskNavigatorActivity.this, TaskActivity.class);
			startActivity(intent);
			ret = true;
			break;

		}
		return ret;
	}

	/**
	 * Renders each task row; items is the list ArrayAdapter.add appends to, so positions match the
	 * adapter's count.
	 */
	private class MenuAdapter extends ArrayAdapter<Task> {
		private ArrayList<Task> items;

		public MenuAdapter(Context context, int textViewResourceId,
				ArrayList<Task> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when given one and inflates rowtask otherwise; the fields
			// below are reset on each call for a non-null task.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rowtask, null);
			}
			Task o = items.get(position);
			if (o != null) {
				String colorStatus = o.getTaskStatusIndicator();
				String joinString = " to ";
				String fromText = "Assigned ";
				String displayUser;
				loginUser = (LoginUser) getApplicationContext();
				if (loginUser.getUserID().equals(o.getUserID()))
					displayUser = "Me";
				else
					displayUser = o.getUserFullName();

				final TextView txtname = (TextView) v.findViewById(R.id.txtname);
				if (txtname != null) {
					txtname.setText(o.getName());
					txtname.setTextColor(Color.WHITE);
				}
				TextView txtproject = (TextView) v.findViewById(R.id.txtproject);
				if (txtproject != null) {
					txtproject.setText("Project : " + o.getProjectName());
				}

				TextView txtwho = (TextView) v.findViewById(R.id.txtwho);
				if (txtwho != null) {
					// Gives, for example, "Assigned  to : Me" for the user's own tasks, with two
					// spaces from the joined strings.
					txtwho.setText(fromText + joinString + ": " + displayUser);
				}
				TextView txtdate = (TextView) v.findViewById(R.id.txtdate);
				if (txtdate != null) {
					String startDate, endDate;
					startDate = o.getStartDate();
					endDate = o.getEndDate();
					startDate = startDate.replace("T00:00:00", "");
					endDate = endDate.replace("T00:00:00", "");
					try {
						DateFormat myDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date sDate = myDateFormat.parse(startDate);
						DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
						startDate = df.format(sDate);
						Date eDate = myDateFormat.parse(endDate);
						endDate = df.format(eDate);
					} catch (Exception e) {
					}
					txtdate.setText(startDate + " to " + endDate);
				}
				TextView txtratio = (TextView) v.findViewById(R.id.txtratio);
				if (txtratio != null) {
					txtratio.setText("Ratio:" + o.getCompletedRatio());
				}

				// Status letters map to backgrounds at alpha 225: R red, G and B the same green, Y
				// yellow, O orange, and any other value the Grey color resource.
				if (colorStatus.equals("R"))
					v.setBackgroundColor(Color.argb(225, 255, 0, 0));
				else if (colorStatus.equals("G"))
					v.setBackgroundColor(Color.argb(225, 0, 255, 0));
				else if (colorStatus.equals("Y"))
					v.setBackgroundColor(Color.argb(225, 255, 240, 0));
				else if (colorStatus.equals("O"))
					v.setBackgroundColor(Color.argb(225, 255, 140, 0));
				else if (colorStatus.equals("B"))
					v.setBackgroundColor(Color.argb(225, 0, 255, 0));
				else
					v.setBackgroundColor(getResources().getColor(R.color.Grey));

			}
			return v;
		}
	}
}

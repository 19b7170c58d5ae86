/*
 * Fills a list with the tasks the service returns for the signed-in user's approval. Each onStart
 * clears the adapter, shows a loading dialog and starts run on a worker thread. run fetches tasks
 * by the user ID held in the LoginUser application object, dismisses that load's dialog and posts
 * returnRes, which adds the tasks to the adapter on the UI thread. MenuAdapter draws each row from
 * its Task, and a tap copies the task into extras for the approval screen.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obladex.soap.LoginUser;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists the tasks that the signed-in user created and their assignees reported complete; tapping
 * one opens TaskApprovalActivity to accept or reject it.
 */
public class TasksActivity extends Activity implements Runnable, AdapterView.OnItemClickListener {

	ProgressDialog m_ProgressDialog = null;
	private String TITLE = "Tasks";
	LoginUser loginUser;
	ListView listtasks;
	private MenuAdapter mAdapter;
	private ArrayList<Task> mMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			TITLE = extras.getString("Title");
		}
		setTitle(TITLE);
		setContentView(R.layout.tasks);

		listtasks = (ListView) findViewById(R.id.listtasks);
		listtasks.setOnItemClickListener(this);
		mMenu = new ArrayList<Task>();
		// The adapter is built once over mMenu; each later load refills it through add rather than
		// replacing it.
		mAdapter = new MenuAdapter(this, R.layout.rowtask, mMenu);
		listtasks.setAdapter(mAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// reloaded on each start, so a task accepted or rejected meanwhile is gone
		mAdapter.clear();
		m_ProgressDialog = ProgressDialog.show(TasksActivity.this,
				"Please wait...", "Loading", true);
		Thread thread = new Thread(null, this, "GetTASKSBackground");
		thread.start();
	}

	public void run() {
		// the dialog of the load that started this thread, even if onStart has shown another since
		ProgressDialog dialog = m_ProgressDialog;
		SOAPHelper helper = new SOAPHelper();
		// This cast only works when the manifest names LoginUser as the application class;
		// otherwise it throws ClassCastException.
		loginUser = (LoginUser) getApplicationContext();
		Task[] tasks = helper.GetTasksApprovalByUserID(loginUser.getUserID());
		// A fresh list is built for each load on the worker thread, and the adapter itself is
		// changed only in returnRes on the UI thread. A null answer leaves the list empty, so no
		// rows appear.
		mMenu = new ArrayList<Task>();
		if (tasks != null) {
			for (int i = 0; i < tasks.length; i++)
				mMenu.add(tasks[i]);
		}
		dialog.dismiss();
		runOnUiThread(returnRes);
	}

	/**
	 * Runs through runOnUiThread, adds the loaded tasks in their service order and refreshes the
	 * list.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
			for (int i = 0; i < mMenu.size(); i++)
				mAdapter.add(mMenu.get(i));
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Takes the task from the adapter by position and copies its fields into extras. The
	 * assignee's full name goes under assignedTo, and the task's own userID under userID.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Task task = (Task) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("taskID", task.getID());
		intent.putExtra("taskName", task.getName());
		intent.putExtra("projectName", task.getProjectName());
		intent.putExtra("startDate", task.getStartDate());
		intent.putExtra("endDate", task.getEndDate());
		intent.putExtra("description", task.getDescription());
		intent.putExtra("assignedTo", task.getUserFullName());
		intent.putExtra("createdBy", task.getCreatedBy());
		intent.putExtra("userID", task.getUserID());
		intent.putExtra("Title", "Task Approval");
		intent.setClass(this, TaskApprovalActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds each row view from the Task at the same position in items, the list given at
	 * construction.
	 */
	private class MenuAdapter extends ArrayAdapter<Task> {
		private ArrayList<Task> items;

		public MenuAdapter(Context context, int textViewResourceId, ArrayList<Task> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as it is. Every text and the background are set again
			// below, so nothing from its earlier task remains.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rowtask, null);
			}
			Task o = items.get(position);
			TextView txtname = (TextView) v.findViewById(R.id.txtname);
			txtname.setText(o.getName());
			txtname.setTextColor(Color.WHITE);
			((TextView) v.findViewById(R.id.txtproject)).setText("Project : " + o.getProjectName());
			((TextView) v.findViewById(R.id.txtwho)).setText("Assigned  to : " + o.getUserFullName());
			String startDate = o.getStartDate();
			String endDate = o.getEndDate();
			// Same reformatting as the update screen: a date that fails to parse shows raw. An end
			// date that fails after a good start date still leaves the start date reformatted.
			try {
				DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
				startDate = df.format(myDateFormat.parse(startDate));
				endDate = df.format(myDateFormat.parse(endDate));
			} catch (Exception e) {
			}
			((TextView) v.findViewById(R.id.txtdate)).setText(startDate + " to " + endDate);
			((TextView) v.findViewById(R.id.txtratio)).setText("Ratio:" + o.getCompletedRatio());
			// every task here awaits approval, status letter O
			v.setBackgroundColor(Color.argb(225, 255, 140, 0));
			return v;
		}
	}
}

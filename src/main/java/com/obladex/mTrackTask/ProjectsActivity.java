/*
 * Shows the signed-in user's projects in two tabs, Scheduled and Inprogress, and lets the user
 * open, share or edit one. Each onStart clears both lists, shows a progress dialog and starts a
 * background thread. That thread fetches projects over SOAP, sorts them by status, dismisses the
 * dialog and posts returnRes to the UI thread to fill the adapters. A long press stores
 * selectedProject for the context menu, for the share result that comes back in onActivityResult,
 * and for the OFFLINE flag, which makes the next onStart skip one reload.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obladex.soap.LoginUser;
import com.obladex.soap.Project;
import com.obladex.soap.SOAPHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProjectsActivity extends Activity implements Runnable,
		AdapterView.OnItemClickListener{
	ListView listInprogress;
	ListView listScheduled;
	ListView listCompleted;
	/**
	 * Shown in onStart; run() takes its own reference to it and dismisses it when loading ends.
	 */
	ProgressDialog m_ProgressDialog = null;  
	LoginUser loginUser;
	/**
	 * Set by onCreateContextMenu and read later by the Share and Edit actions and by
	 * onActivityResult, so it must be set before any of them runs.
	 */
	Project selectedProject;
	String sharedUsers;

	/**
	 * Status codes compared with Integer.parseInt(Project.getStatus()); run() keeps only
	 * PROJECTS_INPROGRESS and PROJECTS_SCHEDULED.
	 */
	final int PROJECTS_ALL = -1;
	final int PROJECTS_INPROGRESS = 0;
	final int PROJECTS_SCHEDULED = 3;
	final int PROJECTS_COMPLETED = 1;
	final int PROJECTS_TERMINATED = 2;
	final int MENU_HOME = 0;
	final int MENU_ADDPROJECT = 1;

	private MenuAdapter mAdapterInprogress;
	private MenuAdapter mAdapterScheduled;
	private MenuAdapter mAdapterCompleted;
	private ArrayList<Project> mMenuInprogress = null;
	private ArrayList<Project> mMenuScheduled = null;
	private ArrayList<Project> mMenuCompleted = null;
	
	/**
	 * Set after returning from the user picker so the onStart that follows keeps the current
	 * lists; onStart resets it, so only one reload is skipped.
	 */
	boolean OFFLINE=false;

//  Here we override this function in order to get the data returned from the
//  activity executed.

	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data)
{
		// With no result data the share is skipped, OFFLINE stays false and the next onStart
		// reloads.
		if (data != null)
		{
			Bundle extras = data.getExtras();
			if (extras != null)
			{
				sharedUsers = extras.getString("UserID");
				SOAPHelper helper = new SOAPHelper();
				// An empty user string makes no server call, but OFFLINE is still set below.
				if (sharedUsers.length()>0)
				{
					// The SOAP call runs on the UI thread; the confirmation is shown only when it
					// returns true.
					if (helper.ShareProject(selectedProject.getID(),sharedUsers)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(selectedProject.getName()+"  shared to "+extras.getString("UserName"))
						.setCancelable(false)
						.setPositiveButton("OK", null);
						builder.show();
					}
				}
				OFFLINE=true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projects);
		TabHost tabs=(TabHost)findViewById(R.id.my_tabhost); 
		tabs.setup();

		TabHost.TabSpec tspec1=tabs.newTabSpec("First Tab");
		tspec1.setIndicator("Scheduled", getResources().getDrawable(R.drawable.ongoing));
		tspec1.setContent(R.id.listScheduled);
		tabs.addTab(tspec1);

		TabHost.TabSpec tspec2=tabs.newTabSpec("Second Tab");
		tspec2.setIndicator("Inprogress",getResources().getDrawable(R.drawable.inprogress));
		tspec2.setContent(R.id.listInprogress);
		tabs.addTab(tspec2);

		listInprogress =(ListView)findViewById(R.id.listInprogress);
		listScheduled =(ListView)findViewById(R.id.listScheduled);
		listInprogress.setOnItemClickListener(this);
		listScheduled.setOnItemClickListener(this);

		// Each ArrayAdapter keeps a reference to the list it was given; MenuAdapter.items points
		// to the same list, so adapter.add() also updates what getView reads.
		mMenuInprogress = new ArrayList<Project>();
		mAdapterInprogress = new MenuAdapter(this, R.layout.rowproject, mMenuInprogress);
		listInprogress.setAdapter(mAdapterInprogress);
		mMenuScheduled = new ArrayList<Project>();
		mAdapterScheduled = new MenuAdapter(this, R.layout.rowproject, mMenuScheduled);
		listScheduled.setAdapter(mAdapterScheduled);

		// register context menu
		registerForContextMenu(listInprogress);
		registerForContextMenu(listScheduled);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Projects are refetched on every start, including a return from TaskNavigatorActivity or
		// ProjectActivity, so edits there show up here.
		if (!OFFLINE){
			//clear all the existing data
			mAdapterInprogress.clear();
			mAdapterScheduled.clear();
			//Load Data from Server
			m_ProgressDialog = ProgressDialog.show(ProjectsActivity.this,    
					"Please wait...", "Loading", true);
			// The thread runs this activity's run() method.
			Thread thread =  new Thread(null, this, "GetProjectsBackground");
			thread.start();
		}
		OFFLINE=false;
	}

	@Override
	public void run() {
		// the dialog of the load that started this thread, even if onStart has shown another since
		ProgressDialog dialog = m_ProgressDialog;
		Project[] myNewProjects;
		SOAPHelper helper = new SOAPHelper();
		// The application object is a LoginUser, which supplies the ID whose projects are fetched.
		loginUser = (LoginUser) getApplicationContext();
		myNewProjects = helper.GetProjects(loginUser.getUserID());

		// New lists are built here on the worker thread, so the lists that back the adapters are
		// touched only by returnRes on the UI thread.
		mMenuInprogress = new ArrayList<Project>();
		mMenuScheduled = new ArrayList<Project>();
		if (myNewProjects != null && myNewProjects.length>0)
			for (int i = 0; i < myNewProjects.length; i++) {
					// For example, status "3" goes to Scheduled, "0" goes to Inprogress, and "1"
					// or "2" are left out.
					int status=Integer.parseInt(myNewProjects[i].getStatus());
					if (status == PROJECTS_INPROGRESS)
						mMenuInprogress.add(myNewProjects[i]);
					if (status == PROJECTS_SCHEDULED)
						mMenuScheduled.add(myNewProjects[i]);
			}
		dialog.dismiss();
		// The adapters must be changed on the UI thread, so filling them is posted there.
		runOnUiThread(returnRes);
	}

	//This is necessary to update the data on the screen
	private Runnable returnRes = new Runnable() {
		public void run() {
			// Adds on top of the adapters that onStart cleared; an empty fetch leaves a tab empty.
			if(mMenuInprogress != null && mMenuInprogress.size() > 0){
				mAdapterInprogress.notifyDataSetChanged();
				for(int i=0;i<mMenuInprogress.size();i++)
					mAdapterInprogress.add(mMenuInprogress.get(i));
				mAdapterInprogress.notifyDataSetChanged();
			}
			if(mMenuScheduled != null && mMenuScheduled.size() > 0){
				mAdapterScheduled.notifyDataSetChanged();
				for(int i=0;i<mMenuScheduled.size();i++)
					mAdapterScheduled.add(mMenuScheduled.get(i));
				mAdapterScheduled.notifyDataSetChanged();
			}
		}
	};

	public void onItemClick(AdapterView<?> parent, View v,   
			int position, long id) {
		Intent intent = new Intent();
		Adapter mAdapter = parent.getAdapter();
		// The parent is whichever tab's ListView was tapped, so its own adapter gives the project
		// at that position.
		Project project = (Project) mAdapter.getItem(position);
		// The string ID is passed on as an int, with TaskID 0 and a fixed title.
		intent.putExtra("ProjectID", Integer.parseInt(project.getID()));
		intent.putExtra("TaskID", 0);
		intent.putExtra("Title", "Tasks of Project");
		intent.setClass(ProjectsActivity.this, TaskNavigatorActivity.class);
		startActivity(intent);
	}

	/**
	 * Draws one project row with its name, date range, completed ratio and a background colour
	 * taken from its status indicator.
	 */
	private class MenuAdapter extends ArrayAdapter<Project> {

		private ArrayList<Project> items;

		public MenuAdapter(Context context, int textViewResourceId, ArrayList<Project> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		 @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                View v = convertView;
	                // A recycled row is reused, and a new one is inflated only when none is given.
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.rowproject, null);
	                }
	                Project o = items.get(position);
	                if (o != null) {
	                        TextView txtname = (TextView) v.findViewById(R.id.txtname);
	                        if (txtname != null) {
	                        	txtname.setText(o.getName());
	                        	txtname.setTextColor(Color.WHITE);
	                        }
	                        TextView txtdate = (TextView) v.findViewById(R.id.txtdate);
	                        if (txtdate != null) {
								String startDate=o.getStartDate();
								String endDate=o.getEndDate();
								// A trailing midnight time part is removed, so that an ISO
								// timestamp becomes a bare yyyy-MM-dd date.
								startDate=startDate.replace("T00:00:00", "");
								endDate=endDate.replace("T00:00:00", "");
				                // Each date is reformatted as weekday, day, short month and year;
				                // if either date fails to parse, both strings stay as they were.
				                try {
				                	Date sDate;
			        				DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
									sDate = myDateFormat.parse(startDate);
					                DateFormat df = new SimpleDateFormat( "EEE, dd-MMM-yyyy" );
					                startDate=df.format(sDate);
									Date eDate = myDateFormat.parse(endDate);
					                endDate=df.format(eDate);
								} catch (Exception e) {
									// unparsable dates are shown as received
								}
	                        	txtdate.setText(startDate+" to "+endDate);
	                        }
	                        TextView txtratio = (TextView) v.findViewById(R.id.txtratio);
	                        if (txtratio != null) {
								txtratio.setText("Ratio:"+o.getCompletedRatio());
	                        }
							// Every branch sets a background colour, so a recycled row never keeps
							// the colour of the project it showed before; unknown indicators get
							// grey.
							String colorStatus=o.getProjectStatusIndicator();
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
							else v.setBackgroundColor(getResources().getColor(R.color.Grey));
	                }
	                return v;
	        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item IDs are the MENU_ constants that onOptionsItemSelected switches on.
		menu.add(0, MENU_HOME, Menu.NONE, "Home").setIcon(R.drawable.ic_menu_home);
		menu.add(0, MENU_ADDPROJECT, Menu.NONE, "Add Project").setIcon(R.drawable.ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		Intent intent = new Intent();

		switch (item.getItemId()) {
		case MENU_HOME:
			finish();
			ret = true;
			break;

		case MENU_ADDPROJECT:
			// Opens ProjectActivity with ProjectID 0 and the title "New Project".
			intent.putExtra("ProjectID", 0);
			intent.putExtra("Title", "New Project");
			intent.setClass(ProjectsActivity.this, ProjectActivity.class);
			startActivity(intent);
			break;
		}
		return ret;
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
		// Only the two ListViews are registered for context menus, so the view can be cast to
		// ListView and the info holds the pressed row's position.
		ListView lv = (ListView) v;  
		AdapterView.AdapterContextMenuInfo listItemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;  
		selectedProject = (Project) lv.getAdapter().getItem(listItemInfo.position);
        // onContextItemSelected matches these IDs; "Cancel" (3) has no case and goes to the
        // superclass.
        menu.add(0,1,0,"Share");
        menu.add(0,2,0,"Edit");
        menu.add(0,3,0,"Cancel");
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;
        Intent intent = new Intent();
        
        switch (item.getItemId()) {
            case 1: // Share
            		SOAPHelper helper = new SOAPHelper();
            		// Fetches the project's current shared users on the UI thread and passes them
            		// to UsersActivity as "UserID"; the selection comes back in onActivityResult.
            		sharedUsers=helper.GetSharedProjectUsers(selectedProject.getID());
            		intent.putExtra("UserID", sharedUsers);
            		Log.i("ProjectsLog", sharedUsers);
            		intent.setClass(ProjectsActivity.this, UsersActivity.class);
            		startActivityForResult(intent,0);
                    ret = true;
                    break;
                    
            // After Edit the code falls through into the empty default, so ret stays true.
            case 2:
                    //Goto Project Edit
                    intent.putExtra("ProjectID", Integer.parseInt(selectedProject.getID()));
                    intent.putExtra("Title", "Edit Project");
                    intent.setClass(ProjectsActivity.this, ProjectActivity.class);
                    startActivity(intent);
                    ret = true;
            default:
        }
        // Unhandled items, such as Cancel, go to the default handling of Activity.
        if (!ret) {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }
}

/*
 * Shows the signed-in user's shared projects in two tabs, Scheduled and Inprogress, and reloads
 * them each time the activity starts. onCreate builds the tabs, the list views and their adapters
 * once. onStart clears the adapters, shows a progress dialog and starts a worker thread that runs
 * run(), which fetches the projects over SOAP and sorts them by numeric status into two new lists.
 * returnRes then copies those lists into the adapters on the UI thread. Tapping a row opens
 * SharedTaskNavigatorActivity for that project, and the Home menu item finishes the activity.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class SharedProjectsActivity extends Activity implements Runnable, AdapterView.OnItemClickListener 
{
	ProgressDialog m_ProgressDialog = null; 
	ListView listInprogress,listCompleted,listScheduled;

	LoginUser loginUser;
	/**
	 * run() compares each project's parsed status with these codes, and only PROJECTS_INPROGRESS
	 * and PROJECTS_SCHEDULED pick a list, so a project with status 1, 2 or any other value appears
	 * in neither tab.
	 */
	final int PROJECTS_ALL = -1;
	final int PROJECTS_INPROGRESS = 0;
	final int PROJECTS_SCHEDULED = 3;
	final int PROJECTS_COMPLETED = 1;
	final int PROJECTS_TERMINATED = 2;
	final int MENU_HOME=0;
	private MenuAdapter mAdapterInprogress;
	private MenuAdapter mAdapterScheduled;
	/**
	 * These start as the adapters' own backing lists, but run() replaces both fields with new
	 * lists, so after a load they only hold the fetched results that returnRes copies into the
	 * adapters.
	 */
	private ArrayList<Project> mMenuInprogress = null;
	private ArrayList<Project> mMenuScheduled = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projects);
		TabHost tabs=(TabHost)findViewById(R.id.my_tabhost);
		tabs.setup();
		TabHost.TabSpec tspec1= tabs.newTabSpec("First Tab");
		tspec1.setIndicator("Scheduled",getResources().getDrawable(R.drawable.ongoing));
		tspec1.setContent(R.id.listScheduled);
		tabs.addTab(tspec1);
		TabHost.TabSpec tspec2= tabs.newTabSpec("Second Tab");
		tspec2.setIndicator("Inprogress",getResources().getDrawable(R.drawable.inprogress));
		tspec2.setContent(R.id.listInprogress);
		tabs.addTab(tspec2);

		listInprogress =(ListView) findViewById(R.id.listInprogress);
		listScheduled =(ListView) findViewById(R.id.listScheduled);
		listInprogress.setOnItemClickListener(this);
		listScheduled.setOnItemClickListener(this);
		mMenuInprogress=new ArrayList<Project>();
		mAdapterInprogress = new MenuAdapter(this, R.layout.rowproject,mMenuInprogress);
		listInprogress.setAdapter(mAdapterInprogress);
		mMenuScheduled=new ArrayList<Project>();
		mAdapterScheduled = new MenuAdapter(this, R.layout.rowproject,mMenuScheduled);
		listScheduled.setAdapter(mAdapterScheduled);
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Clearing here matters because returnRes appends, so coming back from the task screen
		// shows a fresh load instead of duplicate rows.
		mAdapterInprogress.clear();
		mAdapterScheduled.clear();
		m_ProgressDialog = ProgressDialog.show(SharedProjectsActivity.this,"Please wait...", "Loading", true);
		// The SOAP call runs on this thread, which executes run() below, so the UI stays
		// responsive while the dialog shows.
		Thread thread =  new Thread(null, this, "GetProjectsBackground");
		thread.start();

	}
	@Override
	public void run()
	{
		// the dialog of the load that started this thread, even if onStart has shown another since
		ProgressDialog dialog = m_ProgressDialog;
		SOAPHelper helper=new SOAPHelper();
		// The application object must be a LoginUser, otherwise this cast throws a
		// ClassCastException on the worker thread.
		loginUser=((LoginUser)getApplicationContext());
		Project[] projects=helper.GetSharedProjects(loginUser.getUserID());
		mMenuInprogress=new ArrayList<Project>();
		mMenuScheduled=new ArrayList<Project>();

		if(projects!=null && projects.length>0)
		{
			for(int i=0;i<projects.length;i++)
			{
				// The status arrives as a string, for example "3", which parses to 3 and puts the
				// project in the scheduled list.
				int status=Integer.parseInt(projects[i].getStatus());
				if(status==PROJECTS_INPROGRESS)
				{
					mMenuInprogress.add(projects[i]);
				}
				if(status==PROJECTS_SCHEDULED)
				{
					mMenuScheduled.add(projects[i]);
				}
	
			}
		}

		dialog.dismiss();
		// The adapters are only changed on the UI thread, so their update is posted there instead
		// of being made from this worker.
		runOnUiThread(returnRes);
	}
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// With no results, or null ones, the adapter stays empty from its clear in onStart, so
			// the tab shows no rows.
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent();
			Project ProjectInfo=(Project)parent.getAdapter().getItem(position);
			// The project ID string must parse as an integer, and TaskID 0 is passed with it.
			intent.putExtra("ProjectID", Integer.parseInt(ProjectInfo.getID()));
			intent.putExtra("TaskID",0);
			intent.putExtra("Title",  "Tasks of SharedProject");
			intent.setClass(this, SharedTaskNavigatorActivity.class);
			this.startActivity(intent);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The item id is MENU_HOME, which onOptionsItemSelected matches to close this screen.
		menu.add(0, MENU_HOME, 0, "Home").setIcon(R.drawable.ic_menu_home);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_HOME:
			this.finish();
			return true;
		}
		// Returning false leaves any other item to the default handling.
		return false; 
	}
	private class MenuAdapter extends ArrayAdapter<Project> 
	{
		/**
		 * This is the same list the ArrayAdapter was built on, so rows added through add() are the
		 * ones getView reads by position.
		 */
		private ArrayList<Project> items;
		public MenuAdapter(Context context, int textViewResourceId,ArrayList<Project> items) {
			super(context, textViewResourceId, items);
			this.items = items;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			// A recycled row is reused and only inflated when none is given, and every field below
			// is set again so old values don't linger.
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rowproject, null);
			}
			Project o = items.get(position);
			if (o != null) {

				TextView txtname = (TextView) v.findViewById(R.id.txtname);
				if(txtname != null) {
					txtname.setText(o.getName());
					txtname.setTextColor(Color.WHITE);
				}
				TextView txtdate = (TextView) v.findViewById(R.id.txtdate);
				if(txtdate != null) {
					String startDate=o.getStartDate();
					String endDate=o.getEndDate();
					// The incoming dates carry a midnight time suffix, and stripping it leaves a
					// "yyyy-MM-dd" string that is reformatted as "EEE, dd-MMM-yyyy".
					startDate=startDate.replace("T00:00:00", "");
					endDate=endDate.replace("T00:00:00","");
					try
					{
						DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date sDate = myDateFormat.parse(startDate);
						DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
						startDate= df.format(sDate);
						// If the start date parses but the end date doesn't, the start is shown
						// reformatted and the end as received.
						Date eDate = myDateFormat.parse(endDate);
						endDate = df.format(eDate);
					}
					catch(Exception ex)
					{
						// unparseable dates are shown as received
					}
					txtdate.setText(startDate + " to " + endDate);
				}
				TextView txtratio = (TextView) v.findViewById(R.id.txtratio);
				if(txtratio != null) {
					txtratio.setText("Ratio:"+ o.getCompletedRatio());
				}
				// A one-letter indicator picks the row background with alpha 225: R is red, G and
				// B are the same green, Y is yellow and O is orange. Any other letter gives the
				// Grey color resource.
				String colorStatus=o.getProjectStatusIndicator();
				if(colorStatus.equals("R")){
					v.setBackgroundColor(Color.argb(225,255,0,0));
				}else if(colorStatus.equals("G")){
					v.setBackgroundColor(Color.argb(225,0,255,0));
				}else if(colorStatus.equals("Y")){
					v.setBackgroundColor(Color.argb(225,255,240,0));
				}else if(colorStatus.equals("O")){
					v.setBackgroundColor(Color.argb(225,255,140,0));
				}else if(colorStatus.equals("B")){
					v.setBackgroundColor(Color.argb(225,0,255,0));
				}else{
					v.setBackgroundColor(getContext().getResources().getColor(R.color.Grey));
				}
			}
			return v;
		}

	}
}

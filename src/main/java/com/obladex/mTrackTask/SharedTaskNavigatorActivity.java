/*
 * Shows a drill-down list of shared tasks, starting from either one task's subtasks or a project's
 * top-level tasks, with a header describing the current project or task. displayTasksOfProject and
 * displaySubTasksOfTask fetch the header item synchronously through SOAPHelper, set currentTaskID,
 * install an empty MenuAdapter and start a thread on run(). run() picks its query from
 * currentTaskID and PROJECTID, and returnRes copies the results into the adapter on the UI thread.
 * Row taps go one level down, the back button goes one level up, and context menus on rows and on
 * the owner button offer call, SMS and email to the task's assignee.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class SharedTaskNavigatorActivity extends Activity  implements  Runnable, AdapterView.OnItemClickListener{

    /**
     * Filled by casting the application object; it supplies the signed-in user's ID, which is
     * compared against each task's user ID.
     */
    LoginUser loginUser;
    ListView listtask;
	TextView txtproject;
	TextView txttask;
	TextView txtdate;
	TextView txttaskratio;
		
	Button btnback;
	Button btnowner;
	
	Project currentProject; 
	Task currentTask;
	
	/**
	 * Set by each display call and dismissed by the background run that call started.
	 */
	ProgressDialog m_ProgressDialog = null; 
    /**
     * Activity title; replaced by the Title extra whenever extras are present.
     */
    private String TITLE="Tasks";

    final int TASKS_INPROGRESS=0;
	final int TASKS_SCHEDULED=3;
	final int TASKS_COMPLETED=1;
	final int TASKS_TERMINATED=2;
	
	final int TASKS_OF_TASK=1;
	final int TASKS_OF_PROJECT=2;
	final int MENU_HOME=0;
	
	/**
	 * Item IDs for the contact context menus; CANCEL has no case of its own and falls through to
	 * the default handling in onContextItemSelected.
	 */
	final int CALL=1;
	final int SMS=2;
	final int EMAIL=3;
	final int CANCEL=0;
	private MenuAdapter mAdapter;
	
	/**
	 * Results of the latest background load; run() assigns a new list rather than reusing the one
	 * the adapter wraps, so returnRes never adds into the list it is iterating.
	 */
	private ArrayList<Task> mMenu=null; 
  
	boolean amItheOwner;
	/**
	 * Task shown in the header; the owner button's context menu and its item handling read contact
	 * details from it.
	 */
	Task selectedTask;
	
	/**
	 * Task whose subtasks are listed, or 0 when the project's tasks are listed; run() and the back
	 * button both branch on it.
	 */
	int currentTaskID=0;
	int PROJECTID=0;
	/**
	 * Task the activity was opened on; the back button closes the activity once currentTaskID
	 * returns to it.
	 */
	int TASKID=0;

	/**
	 * Row position saved when a row's context menu is built; onContextItemSelected looks the row
	 * up again through this field.
	 */
	int selectedListIndex;
	 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras both IDs stay 0 and onStart loads nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
	        PROJECTID = bundle.getInt("ProjectID");
			TASKID = bundle.getInt("TaskID");
			TITLE = bundle.getString("Title");
		}

        setContentView(R.layout.tasknavigator);
        setTitle(TITLE);
        
        listtask = (ListView) findViewById(R.id.listtask);
        txtproject = (TextView) findViewById(R.id.txtproject);
        txttask = (TextView) findViewById(R.id.txttask);
        txtdate = (TextView) findViewById(R.id.txtdate);
        txttaskratio = (TextView) findViewById(R.id.txttaskratio);
        btnback = (Button) findViewById(R.id.btnback);
        btnowner = (Button) findViewById(R.id.btnowner);
        // The owner button gets a context menu so that a plain click can open it through
        // openContextMenu.
        registerForContextMenu(btnowner);

        btnowner.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		openContextMenu(v);
        	}
        });
        
        btnback.setOnClickListener( new View.OnClickListener(){
        	public void onClick(View v){
        		// get parent task id of current task
        		boolean isOK2Navigatable = (currentTaskID > 0) 
        								   & (currentTaskID != TASKID);
        		
        		 if (isOK2Navigatable) {
        			 SOAPHelper helper = new SOAPHelper();
        			 Task currentTask = helper.GetTaskByID(String.valueOf(currentTaskID));
        			 if (currentTask == null) { // the lookup failed
        				 Toast.makeText(SharedTaskNavigatorActivity.this, helper.errorDescription, Toast.LENGTH_SHORT).show();
        				 finish();
        				 return;
        			 }
        			 // A parent ID of "0" marks a top-level task, so the project's tasks are shown
        			 // instead; if PROJECTID is also 0, the click does nothing.
        			 if (!currentTask.getParentTaskID().equals("0")) {
        				 displaySubTasksOfTask(null, currentTask.getParentTaskID());
        			 }else {
        				 // go to the root of projects
        				 if (PROJECTID > 0) {
        		    	     displayTasksOfProject(String.valueOf(PROJECTID));
        				 } 
        			 }
        		 }else{
        			 finish();
        		 }
        	}
        });
        
        listtask.setOnItemClickListener(this);
        
        // bind context
        registerForContextMenu(listtask);
        // Seeds the navigation level; onStart reads it to choose the first load.
        currentTaskID = TASKID;
    }

    protected void onStart() {
        super.onStart();
        
        // Runs on every start, so returning from the dialer or a mail app reloads whichever level
        // was last shown, not the one the activity was opened on.
        if (currentTaskID > 0) {
        	displaySubTasksOfTask(null, String.valueOf(currentTaskID));
        }else 
        if (PROJECTID > 0) {
        	displayTasksOfProject(String.valueOf(PROJECTID));
        }
    } 
    

	/**
	 * Worker body for every list load; it must only start after a display method has set
	 * m_ProgressDialog and mAdapter.
	 */
	public void run() {
		// the dialog of the load that started this thread, even if onStart has shown another since
		ProgressDialog dialog = m_ProgressDialog;
		SOAPHelper helper = new SOAPHelper();
		
		loginUser = (LoginUser) getApplicationContext();

		Task[] tasks = null;
		
	
		// Read when the thread runs, so the query follows the level the display method set just
		// before starting it.
		if (currentTaskID > 0) {
			tasks = helper.GetSubTasksOfTask(String.valueOf(currentTaskID));
		}else{
			if (PROJECTID > 0) {
				tasks = helper.GetTasksOfProject(String.valueOf(PROJECTID));
			}
		}
			
		// When both IDs are 0 or the call returns null, the list stays empty and returnRes adds
		// nothing.
		mMenu = new ArrayList<Task>();
		if (tasks != null && tasks.length > 0) {
			for (int i = 0; i < tasks.length; i++) {
				mMenu.add(tasks[i]);
			}
		}
		dialog.dismiss();
		// Adapter changes must happen on the UI thread, so the copy into the adapter is posted
		// rather than done here.
		runOnUiThread(returnRes);
	}
	
	// get tasks of project
	void displayTasksOfProject(String ID){
		
		SOAPHelper helper = new SOAPHelper();
		// Fetched on the calling thread before the list load starts; on failure the error text is
		// toasted and the activity closes.
		Project currentProject = helper.GetProjectByID(ID);
		if (currentProject == null) { // the lookup failed
			Toast.makeText(this, helper.errorDescription, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
        String sStart = currentProject.getStartDate();
        String sEnd = currentProject.getEndDate();
        
        // Drops a midnight time suffix so the yyyy-MM-dd pattern can parse the value, then
        // reformats it as weekday, day, month name and year. A parse failure is swallowed: if the
        // start parses but the end does not, the start shows reformatted and the end shows as
        // stripped raw text.
        sStart = sStart.replace("T00:00:00","");
        sEnd = sEnd.replace("T00:00:00","");
        
        try{
	    	DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	        java.util.Date dStart = myDateFormat.parse(sStart);
	        DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
	        sStart = df.format(dStart);
	        
	        java.util.Date dEnd = myDateFormat.parse(sEnd);
	        sEnd = df.format(dEnd);
        }catch(Exception ex){}
        
        txtproject.setText("Project " + currentProject.getName());
        txtdate.setText(sStart + " - " + sEnd);
        txttaskratio.setText("Task Ratio :" +  currentProject.getCompletedRatio());
        txttask.setVisibility(View.GONE);
        btnowner.setVisibility(View.GONE);
        // Zero makes run() query the project's tasks and makes the back button finish the
        // activity.
        currentTaskID = 0;
        
        // The adapter wraps this fresh empty list, which clears the old rows before the load
        // starts.
        mMenu = new ArrayList<Task>();
        mAdapter = new MenuAdapter(this, R.layout.rowtask, mMenu);
		listtask.setAdapter(mAdapter);
		m_ProgressDialog = ProgressDialog.show(this, "Please wait...",
												"Loading", true);
		Thread thread = new Thread(null, this, "GetTASKSBackground");
		thread.start();
		
		amItheOwner=true;
	}
	
	// get subtasks of Task
	void displaySubTasksOfTask(Task currentTask, String ID){
		
		loginUser = (LoginUser) getApplicationContext();

		// A row tap passes its Task to skip this lookup; the back button and onStart pass null and
		// only the ID.
		if (currentTask == null) {
			SOAPHelper helper = new SOAPHelper();
			currentTask = helper.GetTaskByID(ID);
			if (currentTask == null) { // the lookup failed
				Toast.makeText(this, helper.errorDescription, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		selectedTask = currentTask;
		
		// Own tasks show no owner button; for anyone else's task the button carries the assignee's
		// name and opens the contact menu.
		if (loginUser.getUserID().equals(currentTask.getUserID())) {
			txttask.setVisibility(View.VISIBLE);
			btnowner.setVisibility(View.GONE);
			amItheOwner = true;
		}else{
			btnowner.setVisibility(View.VISIBLE);
			txttask.setVisibility(View.VISIBLE);
			btnowner.setText(currentTask.getUserFullName());
			amItheOwner = false;
		}
		
        String sStart = currentTask.getStartDate();
        String sEnd = currentTask.getEndDate();
        
        sStart = sStart.replace("T00:00:00","");
        sEnd = sEnd.replace("T00:00:00","");
        
        try{
	    	DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	        java.util.Date dStart = myDateFormat.parse(sStart);
	        DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
	        sStart = df.format(dStart);
	        
	        java.util.Date dEnd = myDateFormat.parse(sEnd);
	        sEnd = df.format(dEnd);
        }catch(Exception ex){}
        
        txtproject.setText("Project : " + currentTask.getProjectName());
        txttask.setText("Task : " + currentTask.getName());
        txtdate.setText(sStart + " - " + sEnd);
        txttaskratio.setText("Task Ratio :" +  currentTask.getCompletedRatio());
        
        // ID must be a decimal integer string; otherwise parseInt throws NumberFormatException.
        currentTaskID = Integer.parseInt(ID);
        
        mMenu = new ArrayList<Task>();
        mAdapter = new MenuAdapter(this, R.layout.rowtask, mMenu);
		listtask.setAdapter(mAdapter);
		m_ProgressDialog = ProgressDialog.show(this, "Please wait...",
												"Loading", true);
		Thread thread = new Thread(null, this, "GetTASKSBackground");
		thread.start();
	}
	

	private Runnable returnRes = new Runnable() {

		public void run() {
			// The first notifyDataSetChanged runs before any item is added; each add appends to
			// the adapter's backing list, which is the empty one created by the display method.
			if ((mMenu != null) && (mMenu.size() > 0)) {
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < mMenu.size(); i++)
				    mAdapter.add(mMenu.get(i));
				mAdapter.notifyDataSetChanged();
			}
		};
	}; 
	
	public void onItemClick(
			AdapterView<?> parent, 
			View view, 
			int position,
			long id) {
		
		Task task = (Task)(parent.getAdapter()).getItem(position);
		boolean isTaskListNavigatable = false;
		
		loginUser = (LoginUser) getApplicationContext();

		// Only rows whose ratio is not exactly "0/0" open a deeper level; a ratio such as "2/5"
		// lists that task's subtasks, while a "0/0" row ignores the tap.
		if (!task.getCompletedRatio().equals("0/0")) {
			     isTaskListNavigatable = true;
		}
				 
		if (isTaskListNavigatable) {
			 displaySubTasksOfTask(task, String.valueOf(task.getID()));
		}
	}
	
	//////////////////////////////////////////////
	// context menu listener
	//////////////////////////////////////////////
	
	@Override
	public void onCreateContextMenu(
			ContextMenu menu, 
			View v,ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
		loginUser = (LoginUser) getApplicationContext();
	    String menu1="";
	    String menu2="";
	    String menu3="";
	    
	    // listtask's context
	    if (v.getId() == R.id.listtask) {
	    	AdapterView.AdapterContextMenuInfo info =
	    		(AdapterView.AdapterContextMenuInfo) menuInfo;
	    	
	    	ListView lv = (ListView) v;
	    	Task task = (Task) lv.getAdapter().getItem(info.position);
	    	
	    	selectedListIndex = info.position;
	   	    if (!task.getUserID().equals(loginUser.getUserID())) {
	    		if (task.getUserMobile().length() > 0) {
	    			menu1 = "Call " +task.getUserFullName();
	    			menu2 = "SMS " + task.getUserFullName();
	    		}
	    		menu3 = "Email " + task.getUserFullName();
	    	}
	   	     
	    	
	   	  	if (menu1.length() > 0) {
	   	  		menu.add(0, CALL, 0, menu1);
	   	  		menu.add(0, SMS, 0, menu2);
	   	  	}
	   	  	if (menu3.length() > 0) {
	   	  		menu.add(0, EMAIL, 0, menu3);
	   	  	}
	   	 	if (menu.size() > 0) menu.add(0, CANCEL, 0, "Cancel");
	    } else{
	    	// btnowner's context
	    	if (selectedTask.getUserMobile().length() > 0) {
	    		menu1 = "Call " +selectedTask.getUserFullName();
	    		menu2 = "SMS " + selectedTask.getUserFullName();
	    	}
	    	
	    	menu3 = "Email " + selectedTask.getUserFullName();
	   	   	
	    		
	   	  	if (menu1.length() > 0) {
	   	  		menu.add(0, CALL, 0, menu1);
	   	  		menu.add(0, SMS, 0, menu2);
	   	  	}
	   	  	
	   	  	if (menu3.length() > 0) {
	   	  		menu.add(0, EMAIL, 0, menu3);
	   	  	}
	    	menu.add(0, CANCEL, 0, "Cancel");
	    }
	}
	
	@SuppressWarnings("static-access")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// the owner button's menu carries no list position
		Task task = (item.getMenuInfo() == null) ? selectedTask
		  : (Task) listtask.getAdapter().getItem(selectedListIndex);
		 	
		String mobile = task.getUserMobile();
    	String email = task.getUserEmail();
    	
		switch(item.getItemId()) {
			case CALL:
		  	  	  // ACTION_DIAL only fills in the dialer; the user still places the call.
		  	  	  String uri = "tel:" +mobile;
		  		  startActivity(
		  			new Intent(
		  				Intent.ACTION_DIAL, android.net.Uri.parse(uri)));
			      return true;
			case SMS:
		  	  	  // The address extra combined with the mms-sms type opens the messaging app
		  	  	  // addressed to the mobile number.
		  	  	  Intent sendit = new Intent(Intent.ACTION_VIEW);
			  	  sendit.putExtra("address", mobile);
			  	  sendit.setType("vnd.android-dir/mms-sms");
			  	  startActivity(sendit);
			      return true;
			case EMAIL:
		  	  	  // ACTION_SENDTO with a mailto URI limits the choice to email apps.
		  	  	  Intent sendItx = new Intent(Intent.ACTION_SENDTO);
		  	  	  sendItx.setData(android.net.Uri.parse("mailto:" + email));
		  	  	  startActivity(sendItx);
		  	  	  return true;
		  	 
			default:
				return super.onContextItemSelected(item);
		}
	}
	
	@SuppressWarnings("static-access")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// MENU_HOME shares the value 0 with CANCEL; the two belong to different menus and are
		// dispatched by different callbacks.
		menu.add(0, MENU_HOME, 0, "Home").setIcon(R.drawable.ic_menu_home);
		
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret=false;
		
		switch (item.getItemId()) {
	        case MENU_HOME:
	        	// Home closes this activity, returning to whatever started it.
	        	finish();
	            ret = true;
	            break;
	    }
	    return ret;
	}
	
	//////////////////////////////////////////////
	// MenuAdapter - 
	///////////////////////////////////////////	
	
	private class MenuAdapter extends ArrayAdapter<Task> {

		/**
		 * The same list given to the ArrayAdapter constructor, so rows added through add() are
		 * visible here by position.
		 */
		private ArrayList<Task> items;
		
        public MenuAdapter(Context context, 
        				   int textViewResourceId, 
        				   ArrayList<Task> items) { 
                super(context, textViewResourceId, items);
                this.items = items;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Recycled rows are refilled in full below, including the background, which every
                // status case sets.
                if (v == null) {
                    LayoutInflater vi = 
                    	(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.rowtask, null);
                }
                Task o = items.get(position);
                if (o != null) {
                	String colorStatus = o.getTaskStatusIndicator();
                	String joinString = " to ";
                	
                	// Rows for the signed-in user's own tasks read "Assigned  to : Me"; other rows
                	// show the assignee's full name.
                	loginUser = (LoginUser) getApplicationContext();
        			String displayUser;
        			
        			if (loginUser.getUserID().equals(o.getUserID())) {
        				displayUser = "Me";
        			}
        			else {
        				displayUser = o.getUserFullName();
        			}
        			
                	TextView txtname = (TextView) v.findViewById(R.id.txtname);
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
                          txtwho.setText("Assigned " + joinString +  ": " +  displayUser);                            
                    }
                    TextView txtdate = (TextView) v.findViewById(R.id.txtdate);
                    if (txtdate != null) {
                    	String sStart = o.getStartDate();
                        String sEnd = o.getEndDate();
                        // Uses the same date conversion as the header, shown with "to" between
                        // start and end.
                        sStart = sStart.replace("T00:00:00","");
                        sEnd = sEnd.replace("T00:00:00","");
                        
                        try{
                    	    DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            java.util.Date dStart = myDateFormat.parse(sStart);
                            DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
                            sStart = df.format(dStart);
                            
                            java.util.Date dEnd = myDateFormat.parse(sEnd);
                            sEnd = df.format(dEnd);
                        }catch(Exception ex){}
                        txtdate.setText(sStart + " to " + sEnd);
                    }
                    TextView txtratio = (TextView) v.findViewById(R.id.txtratio);
                    if (txtratio != null) {
                          txtratio.setText("Ratio:" + o.getCompletedRatio());  
                          txtratio.setTextColor(Color.BLACK);                            
                    }
                    // The background follows the status letter at alpha 225: R red, G and B the
                    // same green, Y yellow, O orange, and any other letter the Grey color
                    // resource.
                    if (colorStatus.equals("R")) {
						v.setBackgroundColor(Color.argb(225, 255, 0, 0));
					}
					else if (colorStatus.equals("G")) {
						v.setBackgroundColor(Color.argb(225, 0, 255, 0));
					}
					else if (colorStatus.equals("Y")) {
						v.setBackgroundColor(Color.argb(225, 255, 240, 0));
					}
					else if (colorStatus.equals("O")) {
						v.setBackgroundColor(Color.argb(225, 255, 140, 0));
					}
					else if (colorStatus.equals("B")) {
						v.setBackgroundColor(Color.argb(225, 0, 255, 0));
					}
					else {  
	                    v.setBackgroundColor(getResources().getColor(R.color.Grey));
					}
                  }
                  return v;
          }
	}
	
	
}

/*
 * Shows the logged-in user's tasks in two tabs, Scheduled and InProgress, for one of several query
 * modes passed in the launching intent. Each onStart clears both lists, shows a progress dialog
 * and starts a background thread (run) that fetches tasks through SOAPHelper. That thread sorts
 * the tasks by status code into two fresh lists and posts returnRes, which appends them to the
 * list adapters on the UI thread. The mode also decides whose contact details appear: the assignee
 * in the delayed and created-by-me views, the task owner otherwise. A click opens the subtask
 * navigator, and the context menu can dial, text or email that person, or update or edit the task.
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
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obladex.soap.LoginUser;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyTasksActivity extends Activity implements Runnable,AdapterView.OnItemClickListener {
	
    /**
     * Shown by onStart and dismissed from the background thread once the fetch ends; every start
     * shows a new one.
     */
    ProgressDialog m_ProgressDialog = null;
	int projectsCount;
	final int USERTASKS_ALL = -1;
	final int USERTASKS_INPROGRESS=1;
	final int USERTASKS_SCHEDULED=0;
	final int USERTASKS_COMPLETED=2;
	/**
	 * Query modes arriving as the "Mode" extra. run maps each to one SOAPHelper call, and
	 * TASKS_DELAYED and TASKS_CREATED_BY_ME also switch the rows and menus to the assignee instead
	 * of the owner.
	 */
	final int MYTASKS_TODAY = 5;
	final int MYTASKS_TOMORROW = 6;
	final int MYTASKS_THISWEEK = 7;
	final int MYTASKS_ALL=8;
	final int MYTASKS_DELAYED=9;
	final int TASKS_DELAYED=10;
	final int TASKS_CREATED_BY_ME=11;
	/**
	 * Status codes compared against each task's parsed status in run. onCreate copies them from
	 * the TASKS_ constants, so run relies on onCreate having run first.
	 */
	int INPROGRESS,SCHEDULED,COMPLETED,COMPLETION_APPROVAL;
	/**
	 * Stays 0 when no extras arrive. 0 matches no case in run, so the lists then stay empty.
	 */
	private int MODE=0;
	private String TITLE="Tasks";
	LoginUser loginUser;
	final int TASKS_ALL = -1;
	/**
	 * Status values as compared in run: 0 in progress, 1 completed, 2 terminated, 3 scheduled.
	 * Only 0 and 3 have a tab.
	 */
	final int TASKS_INPROGRESS=0;
	int selectedListIndex;
	final int TASKS_SCHEDULED=3;
	final int TASKS_COMPLETED=1;
	final int TASKS_TERMINATED=2;
	int TERMINATED;
	final int MENU_HOME=0;
	final int MENU_ADDTASK=1;
	
	/**
	 * Each adapter is built on the list made for it in onCreate. run later points mMenuInprogress
	 * and mMenuScheduled at new lists, so after the first load these fields and the adapters'
	 * lists are separate objects.
	 */
	private MenuAdapter mAdapterInprogress,mAdapterScheduled;
	private ArrayList<Task> mMenuInprogress=null,mMenuScheduled=null; 
	/**
	 * Set when a context menu opens, because onContextItemSelected receives only the MenuItem and
	 * not the row.
	 */
	Task selectedTask;
	
	
    ListView listCompleted;
	ListView listInprogress;
	ListView listScheduled;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       
        // Title is read without a default, so a launch carrying extras but no "Title" leaves TITLE
        // null.
        Bundle extras=this.getIntent().getExtras();
        if (extras != null)
        {
	        MODE=extras.getInt("Mode");
	        TITLE=extras.getString("Title");
        }
        INPROGRESS=TASKS_INPROGRESS;
        SCHEDULED=TASKS_SCHEDULED;
        COMPLETED=TASKS_COMPLETED;
        COMPLETION_APPROVAL=4;        
        setTitle(TITLE);
        setContentView(R.layout.projects);
        
        	TabHost tabs = (TabHost)findViewById(R.id.my_tabhost);
            tabs.setup();

            // Scheduled is added first, so it is the tab shown first. Each tab's content is the
            // list view with that id inside the TabHost layout.
            TabHost.TabSpec tspec1 = tabs.newTabSpec("First Tab");
            tspec1.setIndicator("Scheduled",getResources().getDrawable(R.drawable.scheduled));
            
            tspec1.setContent(R.id.listScheduled);
            tabs.addTab(tspec1);

            TabHost.TabSpec tspec2 = tabs.newTabSpec("Second Tab");
            tspec2.setIndicator("InProgress",getResources().getDrawable(R.drawable.inprogress));
            tspec2.setContent(R.id.listInprogress);
            tabs.addTab(tspec2);

        	listInprogress =(ListView) findViewById(R.id.listInprogress);
        	listScheduled =(ListView) findViewById(R.id.listScheduled);
        	
 
        	// Both lists share this activity as click listener and context-menu owner. The
        	// handlers find the task through whichever list raised the event.
        	listInprogress.setOnItemClickListener(this);
        	listScheduled.setOnItemClickListener(this);
            registerForContextMenu(listInprogress);
            registerForContextMenu(listScheduled); 
            
        	mMenuInprogress = new ArrayList<Task>();
        	this.mAdapterInprogress = new MenuAdapter(this, R.layout.rowtask, mMenuInprogress);
        	listInprogress.setAdapter(this.mAdapterInprogress);
        	
        	mMenuScheduled = new ArrayList<Task>();
        	this.mAdapterScheduled = new MenuAdapter(this, R.layout.rowtask, mMenuScheduled);
        	listScheduled.setAdapter(this.mAdapterScheduled);
        	
    } // end onCreate()
    
    @Override
    protected void onStart(){
        super.onStart();
        // Clearing before every reload matters because returnRes only appends; without it,
        // returning to this screen would list each task twice.
        mAdapterInprogress.clear();
        mAdapterScheduled.clear();
        m_ProgressDialog = ProgressDialog.show(MyTasksActivity.this,    
                "Please wait...", "Loading", true);
        // run executes on this new thread, so the SOAP calls stay off the UI thread.
        Thread thread =  new Thread(null, this, "GetTASKSBackground");
        thread.start();
    }
    public void run()
    {
    	// the dialog of the load that started this thread, even if onStart has shown another since
    	ProgressDialog dialog = m_ProgressDialog;
    	
    	SOAPHelper _soapHelper = new SOAPHelper();
    	// The application object is the LoginUser, which supplies the user id for every query.
    	loginUser = (LoginUser)getApplicationContext();
		Task[] taskArr=null;

		// Each mode calls one SOAPHelper query with the user id. A mode with no case leaves
		// taskArr null, which gives two empty lists below.
		switch (MODE)
		{
		case(MYTASKS_TODAY):
			taskArr=_soapHelper.GetTasksOfUserForToday(loginUser.getUserID());
			break;
		case(MYTASKS_TOMORROW):
			taskArr=_soapHelper.GetTasksOfUserForTomorrow(loginUser.getUserID());
			break;
		case(MYTASKS_THISWEEK):
			taskArr=_soapHelper.GetTasksOfUserForThisWeek(loginUser.getUserID());
			break;
		
		case (MYTASKS_ALL):
			taskArr=_soapHelper.GetTasksOfUser(loginUser.getUserID());
			break;
		case (MYTASKS_DELAYED):
			taskArr=_soapHelper.GetMyTasksDelayed(loginUser.getUserID());
			break;
		case (TASKS_DELAYED):
			taskArr=_soapHelper.GetTasksDelayed(loginUser.getUserID());
			break;
		case (TASKS_CREATED_BY_ME):
			taskArr=_soapHelper.GetTasksCreatedByUser(loginUser.getUserID());
			break;
			
		}
		// Fresh lists on every load. returnRes reads them later, on the UI thread.
		mMenuInprogress = new ArrayList<Task>();
		mMenuScheduled = new ArrayList<Task>();
		if (taskArr != null && taskArr.length > 0){
			
			for (int i=0;i<taskArr.length;i++)
			{
				// Status arrives as a string and is parsed to an int. Example: "3" goes to the
				// Scheduled list, "0" to InProgress, and "1" (completed) to neither.
				int status=Integer.parseInt(taskArr[i].getStatus());
		    	if (status==INPROGRESS)
		    		mMenuInprogress.add(taskArr[i]);
		    	if (status==SCHEDULED)
		    		mMenuScheduled.add(taskArr[i]);
			}

    		}
		dialog.dismiss();
		runOnUiThread(returnRes);

    }
    // Copies the loaded tasks into the list adapters on the UI thread
    private Runnable returnRes = new Runnable() {
			public void run() { 
			    			    
			// add appends to the list the adapter was built on, which MenuAdapter.items also
			// refers to, so getView sees the new tasks. The last notifyDataSetChanged redraws the
			// list.
			if (mMenuInprogress != null && mMenuInprogress.size() > 0){
					mAdapterInprogress.notifyDataSetChanged();
					for(int i=0;i<mMenuInprogress.size();i++)
						mAdapterInprogress.add(mMenuInprogress.get(i));
					mAdapterInprogress.notifyDataSetChanged();
					
					
				}

			if (mMenuScheduled != null && mMenuScheduled.size() > 0){
					mAdapterScheduled.notifyDataSetChanged();
					for(int i=0;i<mMenuScheduled.size();i++)
						mAdapterScheduled.add(mMenuScheduled.get(i));
					mAdapterScheduled.notifyDataSetChanged();
					
					
				}

			}
		};
    /*Click the list item*/
	
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
    	Intent intent = new Intent();
		// Reading through the clicked list's own adapter lets one handler serve both tabs.
		Task task = (Task)parent.getAdapter().getItem(position);
		// Task keeps its ids as strings, and they are passed on to the navigator as ints.
		intent.putExtra("ProjectID", Integer.parseInt(task.getProjectID()));
		intent.putExtra("TaskID", Integer.parseInt(task.getID()));
		intent.putExtra("Title", "Subtasks of Task");
		intent.setClass(this, TaskNavigatorActivity.class);
		startActivity(intent);
   }
 
   /* Context Menu*/
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
   super.onCreateContextMenu(menu, v, menuInfo);
  
   loginUser = (LoginUser)getApplicationContext();

    ListView lv = (ListView)v;

  AdapterView.AdapterContextMenuInfo listItemInfo= (AdapterView.AdapterContextMenuInfo)menuInfo;
  Task task =(Task) lv.getAdapter().getItem(listItemInfo.position);
selectedTask=task; 

String t1="";
String t2="";
String t3="";
// In the delayed and created-by-me modes the contact is the assignee (the user fields); otherwise
// it is the owner. No contact entries appear when that person is the logged-in user.
if ((MODE==TASKS_DELAYED) | (MODE==TASKS_CREATED_BY_ME))
{
	if (!task.getUserID().equals(loginUser.getUserID()))
	{
		// Call and SMS need a non-empty mobile number, while email is offered to any other person.
		// Example: an owner with an empty mobile gives only "Email <name>", "Update" and "Cancel".
		if( task.getUserMobile().length()>0)
		{
			t1="Call " + task.getUserFullName();
			t2="SMS " + task.getUserFullName();}
		t3="Email " + task.getUserFullName();
		
	}
	
		if (t1.length()>0)
	   {
		// Ids 1 to 6 are the ids switched on in onContextItemSelected. Id 5 (Cancel) has no case
		// there and goes to the superclass.
		menu.add(0, 1, 0, t1);
		menu.add(0, 2, 0, t2);
	   }
		if (t3.length()>0)
	   {
		menu.add(0, 3, 0, t3);
		
	   }
		menu.add(0, 6, 0, "Edit");
		menu.add(0, 5, 0, "Cancel");
 }
else
{
	if (!task.getOwnerID().equals(loginUser.getUserID()))
	{
		if( task.getOwnerMobile().length()>0)
		{
			t1="Call " + task.getOwnerFullName();
			t2="SMS " + task.getOwnerFullName();}
		t3="Email " + task.getOwnerFullName();
	}
	
		if (t1.length()>0)
	   {
		menu.add(0, 1, 0, t1);
		menu.add(0, 2, 0, t2);
	   }
		if (t3.length()>0)
	   {
		menu.add(0, 3, 0, t3);
		
	   }
		menu.add(0, 4, 0, "Update");
		
		    
	menu.add(0, 5, 0, "Cancel");

	}
}
   @Override
   public boolean onContextItemSelected(MenuItem item){
	   boolean handled=false;
	   	Uri uri;
		Intent intent;
		String mobile,email;
		// Repeats the mode test from onCreateContextMenu, so the number and address belong to the
		// person whose name the menu showed.
		if ((MODE==TASKS_DELAYED) | (MODE==TASKS_CREATED_BY_ME))
		{
			mobile=selectedTask.getUserMobile();
			email=selectedTask.getUserEmail();
			
		}
		else
		{
			mobile=selectedTask.getOwnerMobile();
			email=selectedTask.getOwnerEmail();
			
		}
  switch (item.getItemId()) {
  case 1:
	  uri = Uri.parse("tel:"+ mobile);
			intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			handled=true;
	  break;
  case 2:
	  intent = new Intent(Intent.ACTION_VIEW);
		// Opens an SMS compose screen addressed to the chosen mobile number, using the "address"
		// extra and the SMS MIME type.
		intent.putExtra("address", mobile);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent); 
		handled=true;
	  break;
  case 3:
	  intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + email));
		startActivity(intent); 
		handled=true;
	  break;
  
  case 4:
	  intent = new Intent();
	  intent.putExtra("Title", "Update Task");
		intent.setClass(this, TaskUpdateActivity.class);
		// Task fields, including the id and status, go across as strings, unlike the int ids that
		// the navigator and edit screens receive.
		intent.putExtra("taskID",selectedTask.getID());
		intent.putExtra("taskName",selectedTask.getName());
		intent.putExtra("projectName",selectedTask.getProjectName());
		intent.putExtra("startDate",selectedTask.getStartDate());
		intent.putExtra("endDate",selectedTask.getEndDate());
		intent.putExtra("description",selectedTask.getDescription());
		intent.putExtra("assignedBy",selectedTask.getOwnerFullName());
		intent.putExtra("taskStatus",selectedTask.getStatus());
		startActivity(intent);
		handled=true;
	  break;
  case 6:
		// Edit TASK
		intent = new Intent();
		// Opens the same TaskActivity as Add Task in the options menu, but with the task's own
		// project, task and parent ids parsed to ints.
		intent.putExtra("ProjectID", Integer.parseInt(selectedTask.getProjectID()));
		intent.putExtra("TaskID", Integer.parseInt(selectedTask.getID()));
		intent.putExtra("ParentTaskID", Integer.parseInt(selectedTask.getParentTaskID()));
		intent.putExtra("ProjectName", selectedTask.getProjectName());
		intent.putExtra("Title", "Edit Task");
		intent.setClass(this, TaskActivity.class);
		startActivity(intent);
		handled=true;
	  break;
  }
  // Ids not handled above, Cancel among them, go to the superclass, and its result is returned.
  if (!handled){
	  handled=super.onContextItemSelected(item);
  }
  return handled;
}
	@Override
 public boolean onCreateOptionsMenu(Menu menu)
 {

     menu.add(0, MENU_HOME, 0, "Home").setIcon(R.drawable.ic_menu_home);
     // Add Task is offered only in the created-by-me mode.
     if (MODE==TASKS_CREATED_BY_ME)
    	 menu.add(1, MENU_ADDTASK, 1, "Add Task").setIcon(R.drawable.ic_menu_add);
     return true;
 }
	@Override
 public boolean onOptionsItemSelected(MenuItem item)
 {
    
    switch (item.getItemId()){
    case MENU_HOME: 
    	  finish();
         return true;
    case MENU_ADDTASK: 	    
		Intent intent = new Intent();
		// Unlike the edit path, ProjectID is 0, ParentTaskID is the string "0" rather than an int,
		// and no TaskID is sent.
		intent.putExtra("ProjectID", 0);
		intent.putExtra("ParentTaskID", "0");
		intent.putExtra("ProjectName", "");
		intent.putExtra("Title", "Add Task");
		intent.setClass(this, TaskActivity.class);
		startActivity(intent);
		return true;
	
     
    }

    // Ids other than Home and Add Task report the item as not handled.
    return false;
 }

	
	/**
	 * Renders one task per row from the rowtask layout. It reads the activity's MODE and login
	 * user to pick the name and the wording of the assignment line.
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
                // Recycled rows are reused, so every text field and the background are set again
                // below.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.rowtask, null);
                }
                Task o = items.get(position);
                loginUser = (LoginUser)getApplicationContext();

                if (o != null) {
                	String colorStatus;
                	String who,joinText;
                	
                	if ((MODE==TASKS_DELAYED) | (MODE==TASKS_CREATED_BY_ME))
                	{
                		colorStatus = o.getTaskStatusIndicator();
                		joinText = " to ";
                		if (loginUser.getUserID().equals(o.getUserID()))
                    	    	who="Me";	
                    	else
                    		who = o.getUserFullName();
                	}
                	else
                	{
                		colorStatus = o.getTaskStatusIndicator();
                		joinText = " by ";
                		if (loginUser.getUserID().equals(o.getOwnerID()))
                    	    	who="Me";	
                    	else
                    		who = o.getOwnerFullName();

                	}
                        TextView txtname = (TextView) v.findViewById(R.id.txtname);
                        TextView txtproject = (TextView) v.findViewById(R.id.txtproject);
                        TextView txtwho = (TextView) v.findViewById(R.id.txtwho);
                        TextView txtdate = (TextView) v.findViewById(R.id.txtdate);
                        TextView txtratio = (TextView) v.findViewById(R.id.txtratio);

                        
                        
                        if (txtname != null) {
                        	txtname.setText(o.getName());
                        	txtname.setTextColor(Color.WHITE);

                              }
                        if (txtproject != null) 
                        {
                        	txtproject.setText("Project : " + o.getProjectName());                                
                            }
                        if (txtwho != null) 
                        {
                        	// joinText already has spaces on both sides. Example: in created-by-me
                        	// mode, a task assigned to someone else reads "Assigned  to : <name>",
                        	// and one assigned to the viewer reads "Assigned  to : Me".
                        	txtwho.setText("Assigned " + joinText + " : " + who);
                                
                            }
                        if (txtdate != null) 
                        {
                        	String myStartDate=o.getStartDate();
                        	String myEndDate=o.getEndDate();
                        	// Dates end in a midnight time part. Stripping it leaves yyyy-MM-dd,
                        	// which is parsed and shown as a short weekday, a two-digit day, a
                        	// short month name and the year.
                        	myStartDate=myStartDate.replace("T00:00:00", "");
                        	myEndDate=myEndDate.replace("T00:00:00", "");
                        	try
                        	{
	                        	DateFormat myDateFormat = new  
	                        	SimpleDateFormat("yyyy-MM-dd");
	                        	java.util.Date sDate = myDateFormat.parse(myStartDate);
	                        	DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
	                        	myStartDate=df.format(sDate);
	                        	java.util.Date eDate = myDateFormat.parse(myEndDate);
	                        	DateFormat df1 = new SimpleDateFormat("EEE, dd-MMM-yyyy");
	                        	myEndDate=df1.format(eDate);
                        	}
                        	catch(Exception e)
                        	{
                        		
                        	}
                                // If parsing fails, the stripped text is shown as it is. If only
                                // the end date fails, the start is already reformatted and the end
                                // stays in its raw form.
                                txtdate.setText(myStartDate + " to " + myEndDate);
                            }
                        if (txtratio != null) 
                        {
                        	txtratio.setText("Ratio : " + o.getCompletedRatio());
                        }
                                                
                        // The indicator letter picks a background at alpha 225: R red, G and B
                        // both green, Y yellow, O orange. Any other value uses the Grey colour
                        // resource.
                        if(colorStatus.equals("R")){
                                v.setBackgroundColor(Color.argb(225, 255, 0, 0));
                        } else if(colorStatus.equals("G")) {
                                v.setBackgroundColor(Color.argb(225,0, 255, 0));
                        } else if(colorStatus.equals("Y")) {
                                v.setBackgroundColor(Color.argb(225, 255, 240, 0));
                                
                        } 
                        else if(colorStatus.equals("O")) {
                            v.setBackgroundColor(Color.argb(225, 255, 140, 0));                                
                    } 
                        else if(colorStatus.equals("B")) {
                            v.setBackgroundColor(Color.argb(225, 0, 255, 0));                                
                    } 
                        else{
                                v.setBackgroundColor(getResources().getColor(R.color.Grey));
                        }

                }
                return v;
        }
	
	
   }
}

/*
 * Shows one task for creating or editing, and saves it through a SOAP service. onCreate either
 * builds a blank task (TaskID extra of 0) or fetches an existing one. fillTaskData then copies it
 * into the views and into the sStartDate, sEndDate and sStatus fields. The date picker, status
 * menu and user picker change those fields, and add or update checks them and copies them back
 * into the task. The save runs on a background thread through run(), and the Handler reports the
 * result on the UI thread; IS_TASK_ADD tells both of them which service call to make and which
 * message to show.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obladex.soap.LoginUser;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskActivity extends Activity implements Runnable{
	private TextView txtname;
	private TextView txtproject;
	private TextView txtdescription;
	private TextView txtcreateddate;
	private TextView txttaskratio;
	private TextView lblstatus;

	private Button btnstartdate;
	private Button btnenddate;
	private Button btnstatus;
	private Button btnuser;

	private Button btnadd;
	private Button btnupdate;
	
	/**
	 * Application object cast in add() to read the creating user's ID.
	 */
	LoginUser 				loginUser;
	private String			TITLE = "";
	/**
	 * The task being edited; it is shared with the worker thread in run(), so add and update
	 * finish changing it before they start that thread.
	 */
	Task					task;
	/**
	 * Working copies of the chosen dates; they are parsed in fillTaskData, changed in place by the
	 * date picker, and formatted back into the task on save.
	 */
	Date					sStartDate;
	Date					sEndDate;
	/**
	 * Numeric status code as a string, such as "3" for scheduled; it is set by getStatusString and
	 * by the context menu.
	 */
	String					sStatus;
	private ProgressDialog 	m_ProgressDialog = null; 
	boolean					IS_TASK_ADD;
	
	/**
	 * Status codes; their string forms are what the task stores, and they double as context menu
	 * item IDs.
	 */
	final int				INPROGRESS 			= 0;
	final int				SCHEDULED 			= 3;
	final int				COMPLETED			= 1;
	final int				TERMINATED 			= 2;
	final int				APPROVALFORCOMPLETION= 4;
	
	/**
	 * Records which date button opened a picker, because both pickers share one listener.
	 */
	int						SELECTED_DIALOG_ID;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extras are optional; without them the IDs stay 0, so the screen opens in add mode.
        Bundle  extras = getIntent().getExtras();
        int 	projectID = 0;
        int 	taskID = 0;
        int 	parentTaskID = 0;
        String 	projectName = "";
        
        
		if (extras != null){
			TITLE = extras.getString("Title");
			projectID = extras.getInt("ProjectID");
			taskID = extras.getInt("TaskID");
			parentTaskID =extras.getInt("ParentTaskID");
			projectName =extras.getString("ProjectName");
		}
        
        setContentView(R.layout.task);
        setTitle(TITLE);
       
        txtname = (TextView)findViewById(R.id.txtname);
        txtproject = (TextView)findViewById(R.id.txtproject);
        txtdescription = (TextView)findViewById(R.id.txtdescription);
        txttaskratio = (TextView)findViewById(R.id.txttaskratio);
        txtcreateddate = (TextView)findViewById(R.id.txtcreateddate);
        lblstatus = (TextView)findViewById(R.id.lblstatus);
        
        
        btnenddate = (Button)findViewById(R.id.btnenddate);
        btnstartdate = (Button)findViewById(R.id.btnstartdate);
        btnstatus = (Button)findViewById(R.id.btnstatus);
        btnadd = (Button)findViewById(R.id.btnadd);
        btnupdate = (Button)findViewById(R.id.btnupdate);
        btnuser = (Button)findViewById(R.id.btnuser);
        
        txtproject.setText("Project : "+projectName);
        
        if(taskID == 0)
        {
        	//Add
        	task = new Task();
        	task.setID("0");
        	task.setParentTaskID(String.valueOf(parentTaskID));
        	task.setProjectID(String.valueOf(projectID));
        	Calendar c = Calendar.getInstance();
        	// Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded, which the
        	// lenient yyyy-MM-dd parse in fillTaskData still accepts.
        	String date = String.valueOf(c.get(Calendar.YEAR))+"-"+String.valueOf(c.get(Calendar.MONTH)+1)+"-"+String.valueOf(c.get(Calendar.DATE));
        	task.setStartDate(date);
        	task.setEndDate(date);
        	// A new task always starts as scheduled (code 3).
        	task.setStatus(String.valueOf(SCHEDULED));
        	// A user ID of "0" means no user chosen yet; add and update refuse to save until the
        	// picker replaces it.
        	task.setUserID("0");
        }
        else
        {
	       SOAPHelper helper = new SOAPHelper();
	       
	       task = helper.GetTaskByID(String.valueOf(taskID));
	       if (task == null) { // the lookup failed, so there is nothing to edit
	    	   Toast.makeText(this, helper.errorDescription, Toast.LENGTH_SHORT).show();
	    	   finish();
	    	   return;
	       }
	       
	      //Parsing Date
	       String startDate = task.getStartDate();
	       String endDate = task.getEndDate();
	       
	       // Drops only a midnight time suffix from the service's date-time strings, leaving the
	       // yyyy-MM-dd form that the parsing and date dialogs expect.
	       startDate = startDate.replace("T00:00:00", "");
	       endDate = endDate.replace("T00:00:00", "");
	       
	       task.setStartDate(startDate);
	       task.setEndDate(endDate);
	       
	       // Must be set before fillTaskData, which compares sStatus in the edit branch.
	       sStatus = task.getStatus();
        }
        fillTaskData();
      
        btnstartdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Recorded before showDialog so that mDateSetListener knows which date to change.
            	SELECTED_DIALOG_ID = STARTDATE_DIALOG_ID;
                showDialog(STARTDATE_DIALOG_ID);
            }
        });
        
        btnenddate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SELECTED_DIALOG_ID = ENDDATE_DIALOG_ID;
                showDialog(ENDDATE_DIALOG_ID);
            }
        });
        
  
        btnstatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openContextMenu(v);
            }
        });

        // Registration is what lets openContextMenu on the status button show the menu from
        // onCreateContextMenu.
        registerForContextMenu(btnstatus);

        // The user picker is attached only when adding.
        if(taskID == 0)
        {
	        btnuser.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent i = new Intent(TaskActivity.this, UsersActivity.class);
	            	i.putExtra("UserID", task.getUserID());
	       			// Request code 0; onActivityResult does not check it.
	       			startActivityForResult(i, 0);
	            }
	        });
        }
        
        btnadd.setOnClickListener(new View.OnClickListener()  { 
            public void onClick(View v) 
            { add(); }
        });
      
        btnupdate.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) 
            {
            	update(); 
            }
        });
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any returned extras are applied whatever the result code, so a picker that returns no
		// data leaves the user unchanged.
		if(data != null){
			Bundle  extras = data.getExtras();
			
			if(extras != null)
			{
				task.setUserID(extras.getString("UserID"));
				btnuser.setText(extras.getString("UserName"));
			}
		}
	}
    
    void fillTaskData()
  	{
  		txtname.setText(task.getName());
  		txtdescription.setText(task.getDescription());
  	
  		// An ID of "0" marks a task not yet saved, so created date, ratio and status are hidden
  		// and only Add is offered.
  		if(task.getID().equals("0"))
  		{
  			btnadd.setVisibility(Button.VISIBLE);
  			btnupdate.setVisibility(Button.GONE);
  			txtcreateddate.setVisibility(Button.GONE);
  			txttaskratio.setVisibility(Button.GONE);
  			btnstatus.setVisibility(Button.GONE);
  			lblstatus.setVisibility(Button.GONE);
  		}
  		else
  		{
  			btnupdate.setVisibility(Button.VISIBLE);
  			btnadd.setVisibility(Button.GONE);	
  			txtcreateddate.setVisibility(Button.VISIBLE);
  			txttaskratio.setVisibility(Button.VISIBLE);
  			
  			 try {
                   
                    // Created date must start with yyyy-MM-dd; if it does not parse, the exception
                    // is swallowed and the label keeps its layout text.
                    DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    
                    Date cDate = myDateFormat.parse(task.getCreatedDate());
                    
                    DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
                			
                	txtcreateddate.setText("Created Date : "+ df.format(cDate));
                   
                } catch (Exception e) {  }
  		
  			txttaskratio.setText("Task Ratio : "+task.getCompletedRatio());
  			
  			if(sStatus.equals("3"))
  	  		{
  				btnstatus.setText("Scheduled");
  	  		}
  			if(sStatus.equals("0"))
  	  		{
  				btnstatus.setText("Inprogress");
  	  		}
  	  		if(sStatus.equals("1"))
  	  		{
  	  			btnstatus.setText("Completed");
  	  		}
  	  		if(sStatus.equals("2"))
  	  		{
  	  			btnstatus.setText("Terminated");
  	  		}
  	  		if(sStatus.equals("4"))
  	  		{
  	  			btnstatus.setText("Approval for Completion");
  	  		}
  		}
  		
  			try {
                
              
                DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                
                // If parsing fails, sStartDate or sEndDate stays as it was, possibly null, and the
                // buttons keep their old text.
                sStartDate = myDateFormat.parse(task.getStartDate());
                sEndDate = myDateFormat.parse(task.getEndDate());
                
                DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
            			
            	btnstartdate.setText(df.format(sStartDate));
            	btnenddate.setText(df.format(sEndDate));
                               
            } catch (Exception e) {  }
  		// Also stores the task's status into sStatus as a side effect of getStatusString.
  		btnstatus.setText( getStatusString(task.getStatus()));
  		
  		btnuser.setText(task.getUserFullName());
  	}
  	
  	/**
  	 * Maps a numeric status string to its label and stores it in sStatus; unknown codes fall back
  	 * to "Scheduled", and a non-numeric string throws NumberFormatException.
  	 */
  	String getStatusString(String status)
  	{
      	sStatus = status;
      	String s = "Scheduled";
      	
      	switch(Integer.parseInt(sStatus))
      	{
      	case INPROGRESS:
      		s = "InProgress";
      		break;
      	case COMPLETED:
      		s ="Completed";
      		break;
      	case TERMINATED:
      		s ="Terminated";
      		break;
      	case SCHEDULED:
      		s ="Scheduled";
      		break;
      	case APPROVALFORCOMPLETION:
      		s ="Approval for Completion";
      		break;	
      	}
      	
      	return s;
  	}
  	
  	@Override
  	  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
  		  super.onCreateContextMenu(menu, v, menuInfo);
  		  
  		  	// Only four statuses are offered; the item ID is the status code that
  		  	// onContextItemSelected reads back.
  		  	menu.add(0, INPROGRESS, 0, "Inprogress");
  		  	menu.add(0, SCHEDULED, 0, "Scheduled");
  		    menu.add(0, COMPLETED, 0, "Completed");
  		    menu.add(0, TERMINATED, 0, "Terminated");
  		 	}

  		  @Override
  		  public boolean onContextItemSelected(MenuItem item) {
  			  	// The item ID is the status code, for example COMPLETED (1) becomes "1".
  			  	sStatus = String.valueOf(item.getItemId());
  			  	btnstatus.setText(getStatusString(sStatus));
  		  
  		    return true; }
  		 
  		  static final int STARTDATE_DIALOG_ID = 0;
  		  static final int ENDDATE_DIALOG_ID = 1;

  		  @Override
  		  protected Dialog onCreateDialog(int id) {
  			DatePickerDialog dialog = null;
  		    switch (id) {
  		    case STARTDATE_DIALOG_ID:
  		    	// Takes year, month and day from the task's stored yyyy-MM-dd string; the month is
  		    	// made zero-based for the picker, so "05" becomes 4.
  		    	String[] sCal = task.getStartDate().split("-");
  		    	dialog = new DatePickerDialog(this, mDateSetListener, Integer.parseInt(sCal[0]), Integer.parseInt(sCal[1])-1,Integer.parseInt(sCal[2]));
  		        break;
  		    	
  		    case ENDDATE_DIALOG_ID:
  		    	String[] eCal = task.getEndDate().split("-");
  		    	dialog = new DatePickerDialog(this, mDateSetListener, Integer.parseInt(eCal[0]), Integer.parseInt(eCal[1])-1,Integer.parseInt(eCal[2]));
  		        break;
  		    }
  		    return dialog;
  		  }
  		   
  		  private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() {
  		   public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
  			   // The saved selection decides which date to change; the dialog itself does not say
  			   // which one it is.
  			   if (SELECTED_DIALOG_ID == STARTDATE_DIALOG_ID)
  			   {
  				 sStartDate.setDate(1); // first, so that the month set next cannot roll over
  				 sStartDate.setYear(year-1900);
  			  	 sStartDate.setMonth(monthOfYear);
  			  	 sStartDate.setDate(dayOfMonth);
  		       
  			  	DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
     			
  			  	btnstartdate.setText(df.format(sStartDate));
  			   
  			   }
  			   
  			   else
  			   {
  				sEndDate.setDate(1); // first, so that the month set next cannot roll over
  				sEndDate.setYear(year-1900);
  				sEndDate.setMonth(monthOfYear);
  				sEndDate.setDate(dayOfMonth);
  				 
  				DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
		   			
  				btnenddate.setText(df.format(sEndDate));
  			   
  			   }
     		  		 
    	 }};
  		
    	 
 
	private void update() {
		// Read by run() and the handler to choose UpdateTask and the update message.
		IS_TASK_ADD = false;
		String stringError = "";
   	 	
   	 	// Checks run in order and stop at the first failure: empty name, then start date after end
   	 	// date, then no user.
   	 	if(txtname.getText().length() == 0)
   	 	{
   	 		stringError = "Please enter the task name";
   	 		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage(stringError)
	   	     	.setCancelable(false)
	   	     	.setPositiveButton("OK", null);
	   		builder.show();
   		 return;
   	 	}
   	 	
   		// Equal dates pass; only a start date strictly later than the end date is rejected.
   		if(sStartDate.compareTo(sEndDate) > 0)
   		{
   			stringError = "Please check the start date and end date";
   			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage(stringError)
	   	     	.setCancelable(false)
	   	     	.setPositiveButton("OK", null);
	   		builder.show();
   			return;
   		}
   	 

   		// The task is changed before the user check below, so if that check fails the in-memory
   		// task already holds the new values.
   		task.setName(txtname.getText().toString());
   		task.setDescription(txtdescription.getText().toString());
   		
   		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
   		task.setStartDate(df.format(sStartDate));
   		task.setEndDate(df.format(sEndDate));
   		
   		task.setStatus(sStatus);
   		
   		if(task.getUserID().equals("0"))
   		{
   			stringError = "Please select the user";
   			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage(stringError)
	   	     	.setCancelable(false)
	   	     	.setPositiveButton("OK", null);
	   		builder.show();
   			return;
   		}
   		
   		// The service call runs off the UI thread; the progress dialog shown next is dismissed by
   		// the handler when run() posts its result.
   		Thread thread = new Thread(null, this, "TaskUpdateBackground");
   	 	thread.start();
   	 	m_ProgressDialog = ProgressDialog.show(this,"Please wait...", "Updating Task ...", true);
		
	}

	private void add() {
		
		// Assumes the application object is a LoginUser; its user ID becomes the task's creator.
		loginUser = (LoginUser)getApplicationContext();
		IS_TASK_ADD = true;
		String stringError = "";
   	 	
   	 	if(txtname.getText().length() == 0)
   	 	{
   	 		stringError = "Please enter the task name";
   	 		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage(stringError)
	   	     	.setCancelable(false)
	   	     	.setPositiveButton("OK", null);
	   		builder.show();
   		 return;
   	 	}
   	 	
   		if(sStartDate.compareTo(sEndDate) > 0)
   		{
   			stringError = "Please check the start date and end date";
   			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage(stringError)
	   	     	.setCancelable(false)
	   	     	.setPositiveButton("OK", null);
	   		builder.show();
   			return;
   		}
   		
   		if(task.getUserID().equals("0"))
   		{
   			stringError = "Please select the user";
   			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   		builder.setMessage(stringError)
	   	     	.setCancelable(false)
	   	     	.setPositiveButton("OK", null);
	   		builder.show();
   			return;
   		}

   		task.setName(txtname.getText().toString());
   		task.setDescription(txtdescription.getText().toString());
   		task.setCreatedBy(loginUser.getUserID());
   		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
   		task.setStartDate(df.format(sStartDate));
   		task.setEndDate(df.format(sEndDate));
   		
   		// Whatever status is selected, an added task is always saved as scheduled.
   		task.setStatus(String.valueOf(SCHEDULED));
   		
   		IS_TASK_ADD = true;
   		Thread thread = new Thread(null, this, "TaskAddUpdateBackground");
   	 	thread.start();
   	 	
   	 	m_ProgressDialog = ProgressDialog.show(this,"Please wait...", "Adding Task ...", true);
	}

	/**
	 * Runs on the worker thread; it touches no views and only posts message 1 for success or 0 for
	 * failure to the handler.
	 */
	public void run() {
		
		SOAPHelper helper = new SOAPHelper();
	 	
	 	int ret;
	 	
	 	if(IS_TASK_ADD)
		 	{
		 		// Both service calls report success with a positive return value, and zero or less
		 		// counts as an error.
		 		ret = helper.AddTaskMultiple(task);
		 	}
	 	 else
		 	{
		 		ret = helper.UpdateTask(task);
		 	}
	 	 	
		 	if(ret > 0)
		 		handler.sendEmptyMessage(1);
		 	else
		 		handler.sendEmptyMessage(0);
	}

	/**
	 * Created when the activity is constructed, so messages are handled on that thread and can
	 * safely update the UI.
	 */
	private Handler handler = new Handler() {

	@Override
		public void handleMessage(Message msg) {
	
			// Dismissed before any alert, so the progress dialog from add or update never stays on
			// screen behind the result.
			m_ProgressDialog.dismiss();
			String status;
			AlertDialog.Builder builder;
			
			if(msg.what==1)
			{
				if(IS_TASK_ADD)
				{
					status = "Task(s) added successfully";		
				}
				else
				{	
					status ="Task updated successfully";
				}
				
				builder = new AlertDialog.Builder(TaskActivity.this);
	    		builder.setMessage(status)
	    	     	.setCancelable(false)
	    	     	.setPositiveButton("OK", new DialogInterface.OnClickListener(){
	    	     		public void onClick(DialogInterface dialog, int id){
	    	                // Closing on OK ends the screen only after a successful save; on error
	    	                // the screen stays open so the user can try again.
	    	                TaskActivity.this.finish(); 
	    	     	}
	    		
	    	     });
	    		builder.show();
			}
			else
			{
				builder = new AlertDialog.Builder(TaskActivity.this);
	    		builder.setMessage("Error occured")
	    	     	.setCancelable(false)
	    	     	.setPositiveButton("OK", null);
	    		builder.show();
			}
			
		}
	};
	
}

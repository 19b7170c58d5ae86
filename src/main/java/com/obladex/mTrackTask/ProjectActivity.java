/*
 * Shows one project for creating or editing. onCreate either builds a blank project with today's
 * dates and status InProgress, or loads an existing one by ID through SOAPHelper. fillProjectData
 * then copies the project into the views and into the working fields sStartDate, sEndDate and
 * sStatus, which the date pickers and the status context menu later change. add and update check
 * those fields, copy them back into project, set IS_PROJECT_ADD and start run on a background
 * thread. run calls the SOAP add or update and reports through handler, which shows the outcome on
 * the UI thread.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obladex.soap.LoginUser;
import com.obladex.soap.Project;
import com.obladex.soap.SOAPHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProjectActivity extends Activity implements Runnable {

	/**
	 * Set by add or update before the worker thread starts; run uses it to pick the SOAP call, and
	 * handler uses it to pick the success message.
	 */
	boolean IS_PROJECT_ADD;

	private Button btnadd, btnupdate, btnstartdate, btnenddate, btnstatus;
	private TextView txtname, txtdescription, lblstatus, txttaskratio,
			txtcreateddate;
	static final int STARTDATE_DIALOG_ID = 0;
	static final int ENDDATE_DIALOG_ID = 1;

	/**
	 * Working copies of the project's dates. fillProjectData fills them, the date picker changes
	 * them in place, and add or update writes them back as yyyy-MM-dd only after the checks pass.
	 */
	Date sStartDate, sEndDate;
	/**
	 * Working status held as a decimal string; getStatusString sets it as a side effect, and the
	 * context menu sets it too.
	 */
	String sStatus;
	Project project;
	LoginUser loginUser;
	/**
	 * Records which button opened the picker, because both pickers share mDateSetListener.
	 */
	int SELECTED_DIALOG_ID;
	/**
	 * These status codes are also the context menu item IDs, so a chosen item's ID turned into a
	 * string is the status stored.
	 */
	final int INPROGRESS = 0;
	final int SCHEDULED = 3;
	final int COMPLETED = 1;
	final int TERMINATED = 2;
	private String TITLE = "";
	private ProgressDialog m_ProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int projectID = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			projectID = extras.getInt("ProjectID");
			TITLE = extras.getString("Title");
		}

		setContentView(R.layout.project);
		setTitle(TITLE);
		// ID labels.
		txtname = (TextView) findViewById(R.id.txtname);
		txtdescription = (TextView) findViewById(R.id.txtdescription);
		txttaskratio = (TextView) findViewById(R.id.txttaskratio);
		txtcreateddate = (TextView) findViewById(R.id.txtcreateddate);
		lblstatus = (TextView) findViewById(R.id.lblstatus);

		btnenddate = (Button) findViewById(R.id.btnenddate);
		btnstartdate = (Button) findViewById(R.id.btnstartdate);
		btnstatus = (Button) findViewById(R.id.btnstatus);
		btnadd = (Button) findViewById(R.id.btnadd);
		btnupdate = (Button) findViewById(R.id.btnupdate);

		if (projectID == 0) // New
		{
			project = new Project();
			project.setID("0");
			Calendar c = Calendar.getInstance();
			// Builds today's date with month plus one, since Calendar months start at zero; there
			// is no zero padding, so month index 2 and day 5 give a "-3-5" tail, which both the
			// yyyy-MM-dd parse and the split("-") in onCreateDialog accept.
			String date = String.valueOf(c.get(Calendar.YEAR)) + "-"
					+ String.valueOf(c.get(Calendar.MONTH) + 1) + "-"
					+ String.valueOf(c.get(Calendar.DATE));
			project.setStartDate(date);
			project.setEndDate(date);
			project.setStatus(String.valueOf(INPROGRESS));
		} else // Exisitng
		{
			SOAPHelper helper = new SOAPHelper();
			project = helper.GetProjectByID(String.valueOf(projectID));
			if (project == null) { // the lookup failed, so there is nothing to edit
				Toast.makeText(this, helper.errorDescription, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			String startDate = project.getStartDate();
			String endDate = project.getEndDate();
			// Drops the midnight time suffix so the value is plain yyyy-MM-dd for the later parse
			// and split.
			startDate = startDate.replace("T00:00:00", "");
			endDate = endDate.replace("T00:00:00", "");
			project.setStartDate(startDate);
			project.setEndDate(endDate);
		}

		// Set the controls with the values.
		fillProjectData();

		// Setup the start date button to respond with the click action.
		btnstartdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SELECTED_DIALOG_ID = STARTDATE_DIALOG_ID;
				showDialog(STARTDATE_DIALOG_ID);
			}
		});

		// Setup the enddate date button to respond with the click action.
		btnenddate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SELECTED_DIALOG_ID = ENDDATE_DIALOG_ID;
				showDialog(ENDDATE_DIALOG_ID);
			}
		});

		btnstatus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProjectActivity.this.openContextMenu(v);
			}
		});

		registerForContextMenu(btnstatus);

		btnadd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				add();
			}
		});

		btnupdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				update();
			}
		});
	}

	/**
	 * ID "0" is the marker onCreate gives a new project: a new one shows only Add and hides
	 * created date, ratio and status, an existing one shows Update and those details. It also
	 * parses the dates into sStartDate and sEndDate and sets sStatus through getStatusString, so
	 * it must run before any date pick, add or update.
	 */
	void fillProjectData() {
		txtname.setText(project.getName());
		txtdescription.setText(project.getDescription());

		if (project.getID().equals("0")) // New
		{
			btnadd.setVisibility(View.VISIBLE);
			btnupdate.setVisibility(View.GONE);
			txtcreateddate.setVisibility(View.GONE);
			txttaskratio.setVisibility(View.GONE);
			btnstatus.setVisibility(View.GONE);
			lblstatus.setVisibility(View.GONE);
		} else // Existing.
		{
			btnupdate.setVisibility(View.VISIBLE);
			btnadd.setVisibility(View.GONE);
			txtcreateddate.setVisibility(View.VISIBLE);
			txttaskratio.setVisibility(View.VISIBLE);

			// Reformats the created date from yyyy-MM-dd into a weekday, day-month-year label; if
			// parsing fails the exception is swallowed and the label keeps its layout text.
			try {
				DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date cDate = myDateFormat.parse(project.getCreatedDate());

				DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
				txtcreateddate.setText("Created Date : " + df.format(cDate));
			} catch (Exception e) {
			}
			txttaskratio.setText("Task Ratio : " + project.getCompletedRatio());
		}

		try {
			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			sStartDate = myDateFormat.parse(project.getStartDate());
			sEndDate = myDateFormat.parse(project.getEndDate());

			DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
			btnstartdate.setText(df.format(sStartDate));
			btnenddate.setText(df.format(sEndDate));

		} catch (Exception e) {
		}

		btnstatus.setText(getStatusString(project.getStatus()));
	}

	/**
	 * Maps a status code to its label and stores the input in sStatus, which is how the loaded
	 * status reaches update. An unknown number is labelled InProgress while sStatus keeps the raw
	 * value; a non-numeric string throws NumberFormatException.
	 */
	String getStatusString(String status) {
		sStatus = status;
		String s = "";
		switch (Integer.parseInt(sStatus)) {
		case INPROGRESS:
			s = "InProgress";
			break;
		case COMPLETED:
			s = "Completed";
			break;
		case TERMINATED:
			s = "Terminated";
			break;
		case SCHEDULED:
			s = "Scheduled";
			break;
		default:
			s = "InProgress";
			break;
		}
		return s;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, INPROGRESS, 0, "Inprogress");
		menu.add(0, SCHEDULED, 0, "Scheduled");
		menu.add(0, COMPLETED, 0, "Completed");
		menu.add(0, TERMINATED, 0, "Terminated");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Turns the item ID back into a status code string; the button label comes from
		// getStatusString, which also stores it.
		sStatus = String.valueOf(item.getItemId());
		Log.i("sss", sStatus);
		btnstatus.setText(getStatusString(sStatus));
		return true;
	}

	/**
	 * Changes the chosen Date in place with the old Date setters, which count years from 1900, so
	 * a picked year Y is stored as Y - 1900; the month is already zero-based from the picker.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (SELECTED_DIALOG_ID == STARTDATE_DIALOG_ID) {
				sStartDate.setDate(1); // first, so that the month set next cannot roll over
				sStartDate.setYear(year - 1900);
				sStartDate.setMonth(monthOfYear);
				sStartDate.setDate(dayOfMonth);
				DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
				btnstartdate.setText(df.format(sStartDate));
			} else {
				sEndDate.setDate(1); // first, so that the month set next cannot roll over
				sEndDate.setYear(year - 1900);
				sEndDate.setMonth(monthOfYear);
				sEndDate.setDate(dayOfMonth);
				DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
				btnenddate.setText(df.format(sEndDate));
			}
		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case STARTDATE_DIALOG_ID:
			// Seeds the picker from the project's stored date string rather than sStartDate; split
			// gives year, month and day, and the month is lowered by one because picker months
			// start at zero.
			String[] sCal = project.getStartDate().split("-");
			return new DatePickerDialog(this, mDateSetListener,
					Integer.parseInt(sCal[0]), Integer.parseInt(sCal[1]) - 1,
					Integer.parseInt(sCal[2]));
		case ENDDATE_DIALOG_ID:

			String[] eCal = project.getEndDate().split("-");
			return new DatePickerDialog(this, mDateSetListener,
					Integer.parseInt(eCal[0]), Integer.parseInt(eCal[1]) - 1,
					Integer.parseInt(eCal[2]));
		}
		// Other IDs get no dialog.
		return null;
	}

	/**
	 * Sends the status held in sStatus, unlike add, which always sends Scheduled.
	 */
	private void update() {
		IS_PROJECT_ADD = false;
		
		if (txtname.getText().length() == 0) {
			String stringError = "Please enter the project name";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(stringError).setCancelable(false)
					.setPositiveButton("OK", null);
			builder.show();
		} else if (sStartDate.compareTo(sEndDate) > 0) {
			String stringError = "Please check the start date and end date";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(stringError).setCancelable(false)
					.setPositiveButton("OK", null);
			builder.show();
		} else {
			project.setName(txtname.getText().toString());
			project.setDescription(txtdescription.getText().toString());

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			project.setStartDate(df.format(sStartDate));
			project.setEndDate(df.format(sEndDate));
			project.setStatus(sStatus);
			
			IS_PROJECT_ADD = false;
			Thread thread = new Thread(null, this, "ProjectUpdateBackground");
			thread.start();
			// Showing the dialog after start is fine: the worker's message is handled on the UI
			// thread only after this click handler returns, so m_ProgressDialog is assigned before
			// handleMessage dismisses it.
			m_ProgressDialog = ProgressDialog.show(ProjectActivity.this,			
					"Please wait...", "Updating Project ...", true);
		}

	}

	private void add() {
		// The application object is cast to LoginUser to supply the creator's user ID.
		loginUser = (LoginUser) this.getApplicationContext();

		IS_PROJECT_ADD = true;
		
		if (txtname.getText().length() == 0) {
			String stringError = "Please enter the project name";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(stringError).setCancelable(false)
					.setPositiveButton("OK", null);
			builder.show();
		} else if (sStartDate.compareTo(sEndDate) > 0) {
			String stringError = "Please check the start date and end date";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(stringError).setCancelable(false)
					.setPositiveButton("OK", null);
			builder.show();
		} else {
			project.setName(txtname.getText().toString());
			project.setDescription(txtdescription.getText().toString());
			project.setCreatedBy(loginUser.getUserID());

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			project.setStartDate(df.format(sStartDate));
			project.setEndDate(df.format(sEndDate));
			// New projects are always sent as Scheduled; the status button is hidden for them, so
			// sStatus is not used here.
			project.setStatus(String.valueOf(SCHEDULED));

			IS_PROJECT_ADD = true;
			Thread thread = new Thread(null, this, "ProjecAddUpdateBackground");
			thread.start();

			m_ProgressDialog = ProgressDialog.show(ProjectActivity.this,			
					"Please wait...", "Adding Project ...", true);
		}

	}

	/**
	 * Created in a field initializer, so it binds to the thread that builds the activity and
	 * handleMessage runs there; what 1 means success and 0 means failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_ProgressDialog.dismiss();
			if (msg.what == 1) {
				String status;
				if (IS_PROJECT_ADD == true)
					status = "Project added successfully";
				else
					status = "Project updated successfully";
				AlertDialog.Builder builder = new AlertDialog.Builder(ProjectActivity.this);
				builder.setMessage(status).setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Closes the screen only after the user acknowledges
										// success; on failure the form stays open for another try.
										ProjectActivity.this.finish();
									}
								});
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ProjectActivity.this);
				builder.setMessage("Error occured").setCancelable(false)
						.setPositiveButton("OK", null);
				builder.show();
			}
		}
	};
	
	
	@Override
	public void run() {
		// Runs on the worker thread; a positive return counts as success, and zero or a negative
		// value as failure.
		SOAPHelper helper = new SOAPHelper();
		int ret;
		if(IS_PROJECT_ADD==true)
			ret = helper.AddProject(project);
		else
			ret = helper.UpdateProject(project);
		
		if (ret > 0)
			handler.sendEmptyMessage(1);
		else
			handler.sendEmptyMessage(0);
	}
}

/*
 * Displays a task handed over in intent extras and moves it one step along on the service.
 * onCreate fills the views and, going by the status extra, shows either the start button or the
 * complete button with its comment box. A tap asks for confirmation. Yes records the choice in
 * IS_START, shows a progress dialog and runs this object on a worker thread. run makes the SOAP
 * call and reports the outcome to handler, which closes the progress dialog and shows an alert;
 * only a success alert finishes the screen.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obladex.soap.SOAPHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Shows one of the user's own tasks, passed in through intent extras, and lets its assignee start
 * it when scheduled or report it complete, with a comment, when in progress.
 */
public class TaskUpdateActivity extends Activity implements Runnable {

	/**
	 * Each field starts empty, so the views show blank text when the intent carries no extras at
	 * all. A key missing from a present bundle gives null instead.
	 */
	private String TITLE = "";
	private String TASK_ID = "";
	private String TASK_NAME = "";
	private String TASK_PROJECT = "";
	private String TASK_STARTDATE = "";
	private String TASK_ENDDATE = "";
	private String TASK_DESCRIPTION = "";
	private String TASK_ASSIGNEDBY = "";
	private String TASK_STATUS = "";

	/**
	 * SCHEDULED is compared with the taskStatus extra, and run sends the other two as the new
	 * status.
	 */
	final String INPROGRESS = "0";
	final String SCHEDULED = "3";
	final String APPROVALFORCOMPLETION = "4";

	private Button btnstart, btncomplete;
	private TextView txtname, txtproject, txtstartdate, txtenddate,
			txtassignee, txtdescription, txtstatus, lblcomment;
	private EditText txtcomment;

	/**
	 * Set on the UI thread before the worker starts: run() picks the call by it, and the handler
	 * the message.
	 */
	private boolean IS_START;

	/**
	 * Only the Yes handler in confirm shows this dialog, and only after that can run post a
	 * message, so handler never finds it null.
	 */
	private ProgressDialog m_ProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			TASK_ID = extras.getString("taskID");
			TASK_NAME = extras.getString("taskName");
			TASK_PROJECT = extras.getString("projectName");
			TASK_STARTDATE = extras.getString("startDate");
			TASK_ENDDATE = extras.getString("endDate");
			TASK_DESCRIPTION = extras.getString("description");
			TASK_ASSIGNEDBY = extras.getString("assignedBy");
			TASK_STATUS = extras.getString("taskStatus");
			TITLE = extras.getString("Title");
		}

		setContentView(R.layout.taskupdate);
		setTitle(TITLE);

		txtname = (TextView) findViewById(R.id.txtname);
		txtproject = (TextView) findViewById(R.id.txtproject);
		txtstartdate = (TextView) findViewById(R.id.txtstartdate);
		txtenddate = (TextView) findViewById(R.id.txtenddate);
		txtassignee = (TextView) findViewById(R.id.txtassignee);
		txtdescription = (TextView) findViewById(R.id.txtdescription);
		txtstatus = (TextView) findViewById(R.id.txtstatus);
		lblcomment = (TextView) findViewById(R.id.lblcomment);
		txtcomment = (EditText) findViewById(R.id.txtcomment);
		btnstart = (Button) findViewById(R.id.btnstart);
		btncomplete = (Button) findViewById(R.id.btncomplete);

		txtname.setText(TASK_NAME);
		txtproject.setText("Project : " + TASK_PROJECT);
		// Both dates go from yyyy-MM-dd to a weekday, day, month abbreviation and year. A parse
		// failure is swallowed, and each date keeps whatever text it had by then. So if the end
		// date fails after the start date parsed, the start date still shows reformatted and the
		// end date shows raw.
		try {
			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
			TASK_STARTDATE = df.format(myDateFormat.parse(TASK_STARTDATE));
			TASK_ENDDATE = df.format(myDateFormat.parse(TASK_ENDDATE));
		} catch (Exception ex) {
		}
		txtstartdate.setText("StartDate : " + TASK_STARTDATE);
		txtenddate.setText("EndDate : " + TASK_ENDDATE);
		txtassignee.setText("Assigned by : " + TASK_ASSIGNEDBY);
		txtdescription.setText(TASK_DESCRIPTION);

		// A scheduled task can be started; an in-progress one can be reported complete.
		if (SCHEDULED.equals(TASK_STATUS)) {
			txtstatus.setText("Status : Scheduled");
			btncomplete.setVisibility(View.GONE);
			lblcomment.setVisibility(View.GONE);
			txtcomment.setVisibility(View.GONE);
		} else {
			// Any status other than SCHEDULED, a missing one included, is shown and handled as in
			// progress.
			txtstatus.setText("Status : InProgress");
			btnstart.setVisibility(View.GONE);
		}

		// Both buttons go through confirm, and the flag each passes decides which service call run
		// makes later.
		btnstart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(true, "Are you sure you start the Task ?");
			}
		});
		btncomplete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(false, "Are you sure you completed the Task ?");
			}
		});
	}

	/**
	 * Nothing is sent on No. On Yes the flag is stored before the thread starts, so run and the
	 * later handler message read the same choice. The dialog is not cancelable, so the user has to
	 * press one of its two buttons.
	 */
	private void confirm(final boolean isStart, String question) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TaskUpdateActivity.this);
		builder.setMessage(question).setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						IS_START = isStart;
						m_ProgressDialog = ProgressDialog.show(TaskUpdateActivity.this,
								"Please wait...", "Updating ...", true);
						Thread thread = new Thread(null, TaskUpdateActivity.this,
								"TaskUpdateBackground");
						thread.start();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * The handler is created with the activity on the UI thread, so messages the worker sends are
	 * handled on that thread, where dialogs can be shown. A what of 1 means the call returned
	 * true; anything else shows the error alert and leaves the screen open with its buttons, so
	 * the user can try again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			m_ProgressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(TaskUpdateActivity.this);
			if (msg.what == 1) {
				builder.setMessage(IS_START ? "Task started successfully"
						: "Task completion reported successfully")
						.setCancelable(false).setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}
								});
			} else {
				builder.setMessage("Error occured").setCancelable(false)
						.setPositiveButton("OK", null);
			}
			builder.show();
		}
	};

	/**
	 * Starting sets the task InProgress; completing sends it for its creator's approval with the
	 * comment.
	 */
	public void run() {
		SOAPHelper helper = new SOAPHelper();
		boolean ret;
		// The comment box is read only when completing, and an empty comment is still sent as the
		// note.
		if (IS_START)
			ret = helper.UpdateTaskUserStatus(TASK_ID, INPROGRESS);
		else
			ret = helper.UpdateTaskUserStatusWithNote(TASK_ID, APPROVALFORCOMPLETION,
					txtcomment.getText().toString());
		// Only the boolean result reaches the user; no detail of the call is shown.
		if (ret)
			handler.sendEmptyMessage(1);
		else
			handler.sendEmptyMessage(0);
	}
}

/*
 * Shows one task passed in through intent extras and lets the user accept or reject it, choosing a
 * new end date first if needed. onCreate reads the extras, parses the start and end dates and
 * fills the views; the date picker writes its choice back into eDate and TASK_ENDDATE. Confirming
 * either dialog sets ISAPPROVAL_ACCEPT, starts a background thread that runs run(), and shows a
 * progress dialog. run() calls SOAPHelper and posts 1 or 0 to the handler, which dismisses the
 * progress dialog and reports the outcome; after a success, pressing OK finishes the activity.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.obladex.soap.SOAPHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements Runnable so that this activity itself is the body of the background thread started
 * from the confirm dialogs.
 */
public class TaskApprovalActivity extends Activity implements Runnable {

	private String TITLE = "";
	private String TASK_ID = "";
	private String TASK_NAME = "";
	private String TASK_PROJECT = "";
	private String TASK_STARTDATE = "";
	private String TASK_ENDDATE = "";
	private String TASK_DESCRIPTION = "";
	private String TASK_ASSIGNEE = "";
	private String TASK_USERID = "";
	private String TASK_OWNERID = "";

	private Button btnenddate, btnaccept, btnreject;
	private TextView txtname, txtproject, txtstartdate, txtenddate,
			txtassignee, txtdescription;
	private EditText txtcomment;
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Set on the UI thread just before the worker thread starts, then read by run() and again by
	 * the handler to choose which call to make and which message to show.
	 */
	private boolean ISAPPROVAL_ACCEPT;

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
			TASK_ASSIGNEE = extras.getString("assignedTo");
			TITLE = extras.getString("Title");
			TASK_OWNERID = extras.getString("createdBy");
			TASK_USERID = extras.getString("userID");
		}

		setContentView(R.layout.taskapproval);

		setTitle(TITLE);

		txtname = (TextView) findViewById(R.id.txtname);
		txtproject = (TextView) findViewById(R.id.txtproject);
		txtstartdate = (TextView) findViewById(R.id.txtstartdate);
		txtenddate = (TextView) findViewById(R.id.txtenddate);
		txtassignee = (TextView) findViewById(R.id.txtassignee);
		txtdescription = (TextView) findViewById(R.id.txtdescription);

		btnenddate = (Button) findViewById(R.id.btnenddate);
		txtcomment = (EditText) findViewById(R.id.txtcomment);
		btnaccept = (Button) findViewById(R.id.btnaccept);
		btnreject = (Button) findViewById(R.id.btnreject);

		btnaccept.setBackgroundColor(Color.argb(225, 0, 255, 0));
		btnreject.setBackgroundColor(Color.argb(225, 255, 0, 0));

		txtname.setText(TASK_NAME);
		txtcomment.setText("");

		txtproject.setText("Project : " + TASK_PROJECT);
		// Removes a midnight time suffix so that the strings fit the yyyy-MM-dd pattern parsed
		// below and split in onCreateDialog.
		TASK_STARTDATE = TASK_STARTDATE.replace("T00:00:00", "");
		TASK_ENDDATE = TASK_ENDDATE.replace("T00:00:00", "");

		try {
			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			sDate = myDateFormat.parse(TASK_STARTDATE);
			eDate = myDateFormat.parse(TASK_ENDDATE);
		} catch (Exception ex) {
		}
		// Display form, for example a day name followed by dd-MMM-yyyy; the button starts with the
		// current end date.
		DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
		txtstartdate.setText("StartDate : " + df.format(sDate));
		txtenddate.setText("EndDate : " + df.format(eDate));
		btnenddate.setText(df.format(eDate));

		txtdescription.setText(TASK_DESCRIPTION);

		btnenddate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		btnaccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				accept();
			}
		});
		btnreject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reject();
			}
		});
		txtassignee.setText("Assigned to : " + TASK_ASSIGNEE);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		case DATE_DIALOG_ID:
			// TASK_ENDDATE is held as yyyy-MM-dd
			String[] cal = TASK_ENDDATE.split("-");
			dialog = new DatePickerDialog(this, mDateSetListener, Integer
					.parseInt(cal[0]), Integer.parseInt(cal[1]) - 1, Integer
					.parseInt(cal[2]));
			break;
		}
		return dialog;
	}

	/**
	 * eDate is changed in place by the date listener, so the displayed end date and the parsed end
	 * date stay one object.
	 */
	Date eDate, sDate;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			eDate.setDate(1); // first, so that the month set next cannot roll over
			// Date.setYear counts years from 1900, so a picker year of 2000 becomes 100.
			eDate.setYear(year - 1900);
			// The picker's monthOfYear is already 0-based, as Date.setMonth expects, so no
			// adjustment is needed here.
			eDate.setMonth(monthOfYear);
			eDate.setDate(dayOfMonth);

			DateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy");
			btnenddate.setText(df.format(eDate));

			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Keeps the string form in step with eDate, because run() sends TASK_ENDDATE to
			// RejectUserTask.
			TASK_ENDDATE = myDateFormat.format(eDate);

		}
	};

	private void accept() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				TaskApprovalActivity.this);
		builder.setMessage("Are you sure you accept the Task ?").setCancelable(
				false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ISAPPROVAL_ACCEPT = true;
						// The thread runs this activity's run(). The progress dialog is assigned
						// on the UI thread inside this same callback, so the handler, which also
						// runs on the UI thread, cannot dismiss it before it exists.
						Thread thread = new Thread(null,
								TaskApprovalActivity.this, "TaskApprovalBackground");
						thread.start();
						m_ProgressDialog = ProgressDialog.show(
								TaskApprovalActivity.this, "Please wait...", "Updating ...",
								true);
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	private void reject() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				TaskApprovalActivity.this);
		builder.setMessage(
				"Please select the end date\n" +
				"Are you sure you reject the Task ? ").setCancelable(
				false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// false makes run() call RejectUserTask with the end date, which may have
						// been changed through the picker.
						ISAPPROVAL_ACCEPT = false;
						Thread thread = new Thread(null,
								TaskApprovalActivity.this, "TaskApprovalBackground");
						thread.start();
						m_ProgressDialog = ProgressDialog.show(
								TaskApprovalActivity.this, "Please wait...", "Updating ...",
								true);
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and may
	 * touch views; what is 1 on success and 0 on failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			m_ProgressDialog.dismiss();

			if (msg.what == 1) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						TaskApprovalActivity.this);
				String status = "";
				if (ISAPPROVAL_ACCEPT)
					status = "Task approved successfully";
				else
					status = "Task rejected successfully";

				builder.setMessage(status)
				.setCancelable(
						false).setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The activity closes only after the user acknowledges a success.
								finish();
							}
						});
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TaskApprovalActivity.this);
				// A null listener only closes the alert, so the activity stays open and the user
				// can try again.
				builder.setMessage("Error occured").setCancelable(false)
						.setPositiveButton("OK", null);
				builder.show();
			}
		}
	};

	public void run() {

		SOAPHelper m_helper = new SOAPHelper();
		boolean ret = false;
		if (ISAPPROVAL_ACCEPT) {
			// Accepting needs only the task id, while rejecting also sends the user, the owner and
			// the end date.
			ret = m_helper.AcceptUserTask(TASK_ID);
		} else {
			ret = m_helper.RejectUserTask(TASK_ID, TASK_USERID, TASK_OWNERID,
					TASK_ENDDATE);
		}
		// Only the result flag crosses back to the UI thread, as message code 1 or 0.
		if (ret)
			handler.sendEmptyMessage(1);
		else
			handler.sendEmptyMessage(0);
	}
}

/*
 * Shows the company's users as a multiple-choice list and hands the checked ones back to the
 * caller. onCreate reads a comma-separated list of preselected IDs from the intent. getUserList
 * then fetches the users over SOAP, fills the users array and records which list positions match
 * those IDs, and onCreate checks those positions. The Done button joins the checked users' IDs and
 * names into two comma-separated strings, sets them as the result and closes the activity.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obladex.soap.LoginUser;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.User;

public class UsersActivity extends Activity{
	private ListView listusers;
	Button btndone;
	/**
	 * Filled by getUserList in the same order as the list rows, so row i maps to users[i].
	 */
	User users[];
	LoginUser loginUser;
	String USER_ID;
	String []USER_IDS = {};
	ArrayAdapter<String> adapter;
	AutoCompleteTextView textView, textViewSearch;
	ProgressDialog m_ProgressDialog = null;
	private String TITLE="User";
	String SELECTED_USER_INDEX="";
	String []SELECTED_USER_INDEXES;
	
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			TITLE 	= extras.getString("Title");
			USER_ID = extras.getString("UserID");
			// getUserList loops over USER_IDS, which stays empty when no extras arrive.
			USER_IDS= USER_ID.split(",");
		}
		setTitle(TITLE);
		setContentView(R.layout.userlist);
		  
		listusers = (ListView)this.findViewById(R.id.listusers);
		btndone 	= (Button)this.findViewById(R.id.btndone);
		
		btndone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				listusers.refreshDrawableState();
				String UserIDs="",UserNames="";
		        Log.d(UserIDs,UserNames);
		        
				// Example: rows 0 and 2 checked, holding users with IDs 5 and 9, give UserIDs
				// "5,9", with the names joined in the same order.
				for(int i=0;i<listusers.getCount();i++){
					if(listusers.isItemChecked(i)){
		            	final String UserName = users[i].getFullName();
		            	final String UserID = users[i].getUserID();
		            	 
		            	if(UserNames.length()==0){
		            		UserNames 	= UserNames.concat(UserName);
		            		UserIDs 	= UserIDs.concat(UserID);
		            	}
		            	else{
		            		UserNames 	= UserNames.concat(","+UserName);
		            		UserIDs 	= UserIDs.concat(","+UserID);
		            	}
		            }
		        }
		        Log.d(UserIDs,UserNames);
		        
		        // The intent only carries the result; the caller gets result code 0 and reads the
		        // extras "UserID" and "UserName".
		        Intent i = new Intent(UsersActivity.this, TaskActivity.class);
				i.putExtra("UserID", UserIDs);
				i.putExtra("UserName", UserNames);
				setResult(0,i);
				finish();
			}
		});

		listusers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// getUserList runs here, synchronously, and also fills SELECTED_USER_INDEX, so the
		// preselection block below must come after this call.
		listusers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, getUserList()));
		
		if(SELECTED_USER_INDEX.length()>0){
			SELECTED_USER_INDEXES= SELECTED_USER_INDEX.split(",");
			for(int k=0;k<SELECTED_USER_INDEXES.length;k++){
				listusers.setItemChecked(Integer.parseInt(SELECTED_USER_INDEXES[k]), true);
			}			
		}
	}
	
	public String[] getUserList(){
		SOAPHelper soaphelper = new SOAPHelper();
		// The cast holds only when the application object is a LoginUser; otherwise it throws
		// ClassCastException.
		loginUser	 = (LoginUser)getApplicationContext();
		
		users= soaphelper.GetUserListByCompanyID(loginUser.getCompanyID());
		if (users == null) { // the lookup failed: an empty list
			Toast.makeText(this, soaphelper.errorDescription, Toast.LENGTH_SHORT).show();
			users = new User[0];
		}
		String userarray[] = new String[users.length];
		for(int i=0;i<users.length;i++){
			// remember list positions of the users passed in as already selected
			for(int j=0;j<USER_IDS.length;j++){
				Log.d("Curent ID", USER_IDS[j]);
				// Example: IDs passed in as "9,5", with users 5 and 9 at rows 0 and 2, give "0,2",
				// in row order rather than in the order passed.
				if(users[i].getUserID().equals(USER_IDS[j])){
					if(SELECTED_USER_INDEX.length()==0)
						SELECTED_USER_INDEX =SELECTED_USER_INDEX.concat(String.valueOf(i));
					else
						SELECTED_USER_INDEX =SELECTED_USER_INDEX.concat(","+String.valueOf(i));
				}
			}
			userarray[i] = users[i].getFullName();
		}
		return userarray;
	}

}

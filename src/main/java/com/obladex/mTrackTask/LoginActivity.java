/*
 * Signs the user in with a username and password, prefilled from values saved in shared
 * preferences. Tapping login checks that both fields are non-empty, starts run() on a new thread
 * and shows a progress dialog. run() authenticates over SOAP and sends message 0 on failure or 1
 * on success to handler, which runs on the UI thread. On success the user's details go into the
 * application-wide LoginUser, the credentials are saved and HomeActivity opens; on failure the
 * server's reason is shown in an alert.
 */
package com.obladex.mTrackTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obladex.soap.LoginUser;
import com.obladex.soap.SOAPHelper;
import com.obladex.soap.User;

public class LoginActivity extends Activity implements Runnable {

	Button launch;
	Button btnregister;
	EditText usernameEditText;
	EditText passwordEditText;
	private ProgressDialog m_ProgressDialog = null;
	String sUserName, sPassword;
	/**
	 * Written by run() before it sends message 0, and read by handler when that message is
	 * handled.
	 */
	String errorFromServer;
	/**
	 * The preferences file that onCreate reads the saved credentials from and that handler writes
	 * them to after a successful login.
	 */
	public final static String PREFS_NAME="MyPrefsFile";
	/**
	 * Created with the main thread's looper as the activity is built, so handleMessage runs on the
	 * UI thread, where dialogs and activity starts are allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			m_ProgressDialog.dismiss();
	     	if(msg.what ==0){	//Error occurred
	     		// An empty description is replaced so the alert still shows some text.
	     		if("".equals(errorFromServer))
	     			errorFromServer="Unknown Error";
       			AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
           	    adb.setMessage(errorFromServer).setCancelable(false).setPositiveButton("Yes", null);
           	    adb.show(); 
	     	}
	     	else
	     	{
	     		//save to preferences
	     		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	     		// Mode 0 is Context.MODE_PRIVATE; commit() writes both values before HomeActivity
	     		// starts, and finish() then removes the login screen from the back stack.
	     		SharedPreferences.Editor editor=settings.edit();
	     		editor.putString("username", sUserName);
	     		editor.putString("password", sPassword);
	     		editor.commit();
	     		Intent intent = new Intent();
	  			intent.setClass(LoginActivity.this, HomeActivity.class);
	  			startActivity(intent);
	  			finish();
	     	}
		}

	};
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setTheme(R.style.Theme_Translucent);
        setContentView(R.layout.login);
        
        launch = (Button)findViewById(R.id.login_button);
        btnregister = (Button)findViewById(R.id.register_button);
        usernameEditText = (EditText)findViewById(R.id.txt_username);
        passwordEditText = (EditText)findViewById(R.id.txt_password);
        
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // The empty-string defaults leave both fields blank until a login has succeeded once.
        sUserName=settings.getString("username", "");
        sPassword=settings.getString("password", "");
        usernameEditText.setText(sUserName);
        passwordEditText.setText(sPassword);
        
        btnregister.setOnClickListener(new View.OnClickListener()
        {            
            public void onClick(View viewParam)
            {
            	String url = "https://www.signup-portal.example/";
            	// ACTION_VIEW with a web address hands the sign-up page to a browser.
            	Intent i = new Intent(Intent.ACTION_VIEW);
            	i.setData(Uri.parse(url));
            	startActivity(i);
            }
        });
        
        launch.setOnClickListener(new View.OnClickListener()
        {            
            public void onClick(View viewParam)
            {
            	sUserName=usernameEditText.getText().toString();
            	sPassword=passwordEditText.getText().toString();
            	// Both fields must be non-empty; otherwise only a toast is shown and no thread
            	// starts.
            	if(usernameEditText!= null && passwordEditText != null
            			&& sUserName.length() > 0 && sPassword.length() > 0){
            		Thread thread = new Thread(null, LoginActivity.this, "AuthenticateUserBackground");
            		thread.start();
            		m_ProgressDialog = ProgressDialog.show(LoginActivity.this, "Please wait...", "Logging in ...", true);
            	}
            	else
            	{
            		Toast.makeText(LoginActivity.this, "Please enter the Username and Password", Toast.LENGTH_SHORT).show();
            	}
            }
        });
    }
    public void run() {
		SOAPHelper helper = new SOAPHelper();
		User user=null;
		// A null user means the login failed; a second call then asks the server why, and its
		// errorDescription becomes the alert text.
		user=helper.AuthenticateUser(sUserName, sPassword);
		if(user==null){
			helper.ReasonForLoginFailure(sUserName, sPassword);
			errorFromServer=helper.errorDescription; 
			handler.sendEmptyMessage(0);
		}
		else
		{
			// The Application object is shared with HomeActivity, which reads the name and user id
			// set here.
			LoginUser loginUser = ((LoginUser)getApplicationContext());
			loginUser.setFullName(user.getFullName());
			
			loginUser.setUserID(user.getUserID());
			loginUser.setFullName(user.getFullName());
			loginUser.setAlertPreference(user.getAlertPreference());
			loginUser.setEmail(user.getEmail());
			loginUser.setMobile(user.getMobile());
			loginUser.setEmpID(user.getEmpID());
			loginUser.setDesignation(user.getDesignation());
			loginUser.setCompanyID(user.getCompanyID());
			loginUser.setAdmin(user.getAdmin());
			// Sent only after each field has been copied, so the home screen sees a filled
			// LoginUser.
			handler.sendEmptyMessage(1);
		}
	}
}

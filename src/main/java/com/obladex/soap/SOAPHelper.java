/*
 * Wraps named remote SOAP operations for users, tasks, projects and counters, turning method
 * arguments into a Hashtable of request parameters and turning the response rows into User, Task,
 * Project and Counter objects. Each method fills its parameters, lists the response field names it
 * wants in attList, sends the call through a new SOAPEngine, and reads the rows of the returned
 * Vector by those names. All but GetSharedProjectUsers read those rows as Hashtables. A null
 * Vector means the request failed: the method copies the engine's errorDescription into this
 * object's public errorDescription field and returns null, false, 0 or an empty string, depending
 * on its return type. Write operations report the server's outcome through a ResultID and Message
 * pair. The errorDescription field is the only state kept between calls.
 */
package com.obladex.soap;

import android.util.Log;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Apart from errorDescription the class holds nothing, so one instance can serve many calls. Read
 * errorDescription straight after a call that reports failure, because the next failing call
 * overwrites it.
 */
public class SOAPHelper 
{
	/**
	 * Asks the server why a login did not succeed and returns the ResultID from the first reply
	 * row as an int. For example, a row with ResultID "3" returns 3. The row's Message is stored
	 * in errorDescription even when the ResultID reports no problem. A failed request returns 0.
	 */
	public int ReasonForLoginFailure(String userName, String password)
	{
		Vector arrObjects;

		// 0 is also the value returned when the request fails, so the return value alone cannot
		// tell a server result of 0 from a transport failure. In that case errorDescription holds
		// the engine's text.
		int reason = 0;
		
		Hashtable atributtes = new Hashtable();
		// These names tell SOAPEngine which fields to pull from each reply row, and they are the
		// keys read back below. A name added here has no effect unless code also reads it.
		String attList[]={"ResultID", "Message"};

		// Hashtable.put throws NullPointerException on a null value, so both arguments must be
		// non-null before any request is sent.
		atributtes.put("UserName", userName);
		atributtes.put("Password", password);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// The empty second argument is what the single-record and status calls pass. The methods
		// that read many task or project rows pass a non-empty name instead.
		arrObjects = tempSOAWrapper.soapRequest("ReasonForLoginFailure", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			String temp;
			
			// Only the first row is read, so any further rows in the reply are ignored.
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
					
			//For ResultID
			temp = (String)curElem.get("ResultID"); 
			// parseInt throws NumberFormatException when ResultID is missing or is not a decimal
			// integer, and nothing in this method catches it.
			reason = Integer.parseInt(temp);
			
			
			//For Message
			this.errorDescription = (String)curElem.get("Message"); 
			
			// The values have already been copied into reason and errorDescription, so emptying
			// the containers does not affect what is returned.
			arrObjects.clear();
			atributtes.clear();
		}			
		else
		{
			// The engine keeps its own failure text, and copying it here is how callers of this
			// helper learn why the request failed.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			reason = 0;
		}
		return reason;
	}
	
	/**
	 * Signs in with the given credentials and returns a User filled from the first reply row. It
	 * returns null when the request fails or comes back with no rows, and in both null cases
	 * errorDescription takes the engine's message.
	 */
	public User AuthenticateUser(String UserName, String Password)
	{
		Vector arrObjects;

		User user = null;
		
		Hashtable atributtes = new Hashtable();
		// Nine fields are requested, and each one feeds the User setter of the same name below.
		// Adding a field means adding its name here and a setter call in the success branch.
		String attList[]={"ID", "FullName", "AlertPreference", "Email", "Mobile", "EmpID", "Designation", "CompanyID", "Admin"};

		// The keys are sent exactly as written: lowercase userName and password here, while
		// ReasonForLoginFailure uses UserName and Password.
		atributtes.put("userName", UserName);
		atributtes.put("password", Password);
		// A fixed device value goes out with every authentication request. It does not come from
		// the caller.
		atributtes.put("device", "iPhone");
		
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("AuthenticateUser", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			// An empty result counts as a failed login. Like the readers by ID, this one checks
			// the size before elementAt(0).
			if(arrObjects.size() > 0)
			{
				// Each row is a Hashtable keyed by the attList names. A name the reply leaves out
				// yields null from get, and that null is passed to the matching setter.
				Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
				
				// The User is created only on this path, so a non-null return always means a row
				// was read.
				user = new User();
				user.setUserID((String)curElem.get("ID"));
				user.setFullName((String)curElem.get("FullName"));
				user.setAlertPreference((String)curElem.get("AlertPreference"));
				user.setEmail((String)curElem.get("Email"));
				user.setMobile((String)curElem.get("Mobile"));
				user.setEmpID((String)curElem.get("EmpID"));
				user.setDesignation((String)curElem.get("Designation"));
				user.setCompanyID((String)curElem.get("CompanyID"));
				user.setAdmin((String)curElem.get("Admin"));
				
				// Every field is copied before the row is cleared. Moving clear() above the
				// setters would make each get return null and leave the User empty.
				curElem.clear();
				
				arrObjects.clear();
				atributtes.clear();
				
				// This info log is written only when a User is built.
				Log.i("(No Error", "There is no error");

			}
			else
			{
				// Reached when the request succeeded but returned no rows. The engine's
				// errorDescription is copied as it stands at that moment.
				this.errorDescription = tempSOAWrapper.errorDescription;
				
				atributtes.clear();
				
				user = null;
			}
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			user = null;
		}
		return user;
	}

	/**
	 * Fetches one row of summary counters for a user and copies them into a Counter. It returns
	 * null and sets errorDescription when the request fails.
	 */
	public Counter GetCountDetailsOfUser(String userID)
	{
		Vector arrObjects;
		
		Counter count = null;
		
		Hashtable atributtes = new Hashtable();
		// The counts arrive as strings and stay strings, because nothing here parses them. A
		// non-numeric value reaches the Counter unchanged.
		String attList[]={"tasksCount", "tasksCountToday", "tasksCountTomorrow", "tasksCountThisWeek", "tasksCreatedCount", "tasksInProgressCount", "tasksCompletedCount", "tasksScheduledCount",
			"projectsCount", "projectsInProgressCount", "sharedProjectsCount", "sharedProjectsCount", "projectsCompletedCount", "projectsTerminatedCount", "projectsScheduledCount",
			"tasksApprovalCount", "tasksDelayedCount", "myTasksDelayedCount"};
		
		// Only the user ID is sent, so the server works out every count from that one value.
		atributtes.put("userID", userID);

		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetCountDetailsOfUser", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			// Only the first row is used. The other rows, if any, are cleared with the Vector
			// below without being read.
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			// The setters run in a different order from attList, which has no effect because each
			// one reads its value by key.
			count = new Counter();
			count.setProjectsCompletedCount((String)curElem.get("projectsCompletedCount"));
			count.setProjectsCount((String)curElem.get("projectsCount"));
			count.setProjectsInProgressCount((String)curElem.get("projectsInProgressCount"));
			count.setProjectsScheduledCount((String)curElem.get("projectsScheduledCount"));
			count.setProjectsTerminatedCount((String)curElem.get("projectsTerminatedCount"));
			count.setTasksApprovalCount((String)curElem.get("tasksApprovalCount"));
			count.setTasksCompletedCount((String)curElem.get("tasksCompletedCount"));
			count.setTasksCount((String)curElem.get("tasksCount"));
			count.setTasksCountThisWeek((String)curElem.get("tasksCountThisWeek"));
			count.setTasksCountToday((String)curElem.get("tasksCountToday"));
			count.setTasksCountTomorrow((String)curElem.get("tasksCountTomorrow"));
			count.setTasksCreatedCount((String)curElem.get("tasksCreatedCount"));
			count.setTasksInProgressCount((String)curElem.get("tasksInProgressCount"));
			count.setTasksScheduledCount((String)curElem.get("tasksScheduledCount"));
			count.setTasksDelayedCount((String)curElem.get("tasksDelayedCount"));
			count.setMyTasksDelayedCount((String)curElem.get("myTasksDelayedCount"));
			count.setSharedProjectsCount((String)curElem.get("sharedProjectsCount"));
			
			// This comes after all seventeen setters. Clearing the row earlier would hand null to
			// the setters that had not yet run.
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();
			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			count = null;
		}	
		return count;
	}

	/**
	 * Returns every task row for the user as a Task array. An empty reply gives a zero-length
	 * array and a failed request gives null, so only null signals failure.
	 */
	public Task[] GetTasksOfUser(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		// This 26-name list is also used, unchanged, by every other method here that builds Task
		// objects. Each name must match a key read in the loop and a field the server returns.
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// The non-empty second argument is shared by the methods that return many task rows, while
		// GetTaskByID passes an empty string.
		arrObjects = tempSOAWrapper.soapRequest("GetTasksOfUser", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			// Each row becomes exactly one Task, so tempTaskArray ends up the same size as
			// arrObjects.
			for (int i=0;i< arrObjects.size();i++)
			{
				// Rows are read in Vector order. The i-th Task therefore comes from the i-th row,
				// and the server's ordering is preserved.
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				// Setter order does not matter, since each one reads its own key. A key missing
				// from the row gives that Task field a null.
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				// Tasks are staged in a Vector first because copyInto below needs a source
				// collection of the final size.
				tempTaskArray.addElement(task);
				
				// Clearing the row empties the engine's map, but the Task keeps its own references
				// to the strings it was given.
				curElem.clear();
			}
			
			// The array is sized from arrObjects, which matches tempTaskArray because the loop
			// adds exactly one Task per row. For 3 rows, copyInto fills indices 0 to 2.
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			// The staging Vector is emptied once the array holds the tasks. The returned array
			// does not depend on it.
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			// errorDescription changes only on failure paths like this one. After a successful
			// call it still holds any earlier message.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Same row-to-Task mapping as GetTasksOfUser. Only the remote operation name differs, so the
	 * server decides which tasks count as created by the user.
	 */
	public Task[] GetTasksCreatedByUser(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		// The same 26 names as the other task readers. Keep this list in step with the setter
		// calls in the loop.
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// The same non-empty second argument as the other multi-row task reads.
		arrObjects = tempSOAWrapper.soapRequest("GetTasksCreatedByUser", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			// Zero rows skip the loop and produce new Task[0], which callers can tell apart from
			// the null returned on failure.
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				// One Task is appended per row, which keeps the staging Vector the same size as
				// arrObjects for the copy below.
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			// For 2 rows the array has length 2, and copyInto fills it from the staging Vector in
			// row order.
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			// Only this branch touches errorDescription. The success path leaves it as it was.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Lists a company's users with only ID and FullName filled in. The other User fields are not
	 * set by this method.
	 */
	public User[] GetUserListByCompanyID(String companyID)
	{
		Vector arrObjects;
		
		User[] userArray;
		
		Vector tempUserArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		// Only two fields are requested, so these User objects lack the email, mobile, admin and
		// other values that AuthenticateUser fills in.
		String attList[]={"ID", "FullName"};
		
		atributtes.put("companyID", companyID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// The non-empty second argument goes with a multi-row reply, like the task and project
		// list readers.
		arrObjects = tempSOAWrapper.soapRequest("GetUserListByCompanyID", "vMP_User", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				// Each row yields one User. A row without FullName gives a User whose name is
				// null.
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				User user = new User();
				user.setUserID((String)curElem.get("ID"));
				user.setFullName((String)curElem.get("FullName"));

				tempUserArray.addElement(user);
				
				curElem.clear();
			}
			
			// The length equals the row count, so zero rows give an empty array rather than null.
			userArray = new User[arrObjects.size()];
			
			tempUserArray.copyInto(userArray);	
			
			tempUserArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			// On failure the method returns null and errorDescription explains why. A successful
			// empty reply leaves errorDescription unchanged.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			userArray = null;
		}	
		return userArray;
	}
	
	/**
	 * Returns the shared users of a project as one String taken from the first reply element. An
	 * empty reply and a failed request both return "", and errorDescription is set only for the
	 * failure.
	 */
	public String GetSharedProjectUsers(String projectID)
	{
		Vector arrObjects;

		// "" is the value returned when the reply has no elements, as well as on failure.
		String users = "";
		
		Hashtable atributtes = new Hashtable();
		// With no field list, the code below treats the first reply element as a plain String
		// rather than a Hashtable row. This is the one method here that does so.
		String attList[]=null;

		atributtes.put("projectID", projectID);

		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetSharedProjectUsers", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			// The size check keeps elementAt(0) from throwing on an empty reply, and users then
			// stays "".
			if(arrObjects.size() > 0)
			{
				users = (String)arrObjects.elementAt(0);
			}
			
			// Any elements after the first are discarded along with the Vector.
			arrObjects.clear();
			atributtes.clear();
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			users = "";
		}	
		return users;
	}
	
	/**
	 * Sends a task ID to the AcceptUserTask operation. It returns true when the server's ResultID
	 * is zero or positive; a negative ResultID stores the server's Message in errorDescription and
	 * the method returns false.
	 */
	public boolean AcceptUserTask(String taskID)
	{
		Vector arrObjects;

		boolean result = false;
		
		Hashtable atributtes = new Hashtable();
		// The status calls request only the outcome pair ResultID and Message. No record fields
		// come back.
		String attList[]={"ResultID", "Message"};

		atributtes.put("taskID", taskID);

		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("AcceptUserTask", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			// The first row carries the outcome, and any further rows are ignored.
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String ID = (String)curElem.get("ResultID");
			
			// For example, ResultID "5" or "0" gives true, while "-2" gives false with the Message
			// saved. A non-numeric ResultID throws NumberFormatException out of this method.
			if(Integer.parseInt(ID) < 0)
			{
				// The Message is kept only for negative results. On success errorDescription is
				// left unchanged.
				this.errorDescription = (String)curElem.get("Message");
			}
			else
			{
				result = true;
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();
		}			
		else
		{
			// A failed request also returns false, so callers have to read errorDescription to
			// tell a rejected request from a transport failure.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			result = false;
		}	
		return result;
	}
	
	/**
	 * Shares a project with the users named in userList, which is passed through as one string.
	 * Success follows the same ResultID of zero or more rule as AcceptUserTask.
	 */
	public boolean ShareProject(String projectID, String userList)
	{
		Vector arrObjects;
		
		boolean result = false;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};
		
		atributtes.put("projectID", projectID);
		// The list is sent exactly as given, with no splitting or checking here, so its format is
		// whatever the server accepts.
		atributtes.put("userList", userList);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("ShareProject", "", atributtes, attList);
		
		if( arrObjects != null )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String ID = (String)curElem.get("ResultID");
			
			// A ResultID of 0 counts as success here. AddProject and UpdateProject instead treat 0
			// as a failure and store the Message.
			if(Integer.parseInt(ID) < 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			else
			{
				result = true;
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			// The engine's message replaces whatever errorDescription held before.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			result = false;
		}	
		return result;
	}
	
	/**
	 * Sends a new user status and a note for a task. It returns true for a ResultID of zero or
	 * more, and otherwise returns false with errorDescription set.
	 */
	public boolean UpdateTaskUserStatusWithNote(String taskID, String status, String note)
	{
		Vector arrObjects;

		boolean result = false;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};

		atributtes.put("taskID", taskID);
		atributtes.put("status", status);
		// Because Hashtable rejects null values, note must be non-null or the call throws
		// NullPointerException before any request is made.
		atributtes.put("note", note);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// This is a separate remote operation from UpdateTaskUserStatus, which sends the same keys
		// minus note.
		arrObjects = tempSOAWrapper.soapRequest("UpdateTaskUserStatusWithNote", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String ID = (String)curElem.get("ResultID");
			
			// A ResultID of -1 returns false and keeps the server's Message, while 0 or above
			// returns true.
			if(Integer.parseInt(ID) < 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			else
			{
				result = true;
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			result = false;
		}	
		return result;
	}
	
	/**
	 * Rejects a task by sending the task, user, owner and end date. It follows the same ResultID
	 * rule as the other status calls: zero or more gives true.
	 */
	public boolean RejectUserTask(String taskID, String userID, String ownerID, String endDate)
	{
		Vector arrObjects;

		boolean result = false;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};

		atributtes.put("taskID", taskID);
		
		atributtes.put("userID", userID);
		// The ownerID parameter goes out under the key CreatedBy and endDate under EndDate. The
		// server receives them under these task field names, not under the parameter names.
		atributtes.put("CreatedBy", ownerID);
		atributtes.put("EndDate", endDate);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("RejectUserTask", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String ID = (String)curElem.get("ResultID");
			
			// The negative-only failure test matches AcceptUserTask, so 0 is reported as true.
			if(Integer.parseInt(ID) < 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			else
			{
				result = true;
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			result = false;
		}	
		return result;
	}
	
	/**
	 * Same as UpdateTaskUserStatusWithNote without the note, and it calls its own remote
	 * operation.
	 */
	public boolean UpdateTaskUserStatus(String taskID, String status)
	{
		Vector arrObjects;

		boolean result = false;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};

		atributtes.put("taskID", taskID);
		// Both values must be non-null, since Hashtable.put throws NullPointerException on null.
		atributtes.put("status", status);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("UpdateTaskUserStatus", "", atributtes, attList);
		
		if( arrObjects != null )
		{
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String ID = (String)curElem.get("ResultID");
			
			// A ResultID of "0" or above returns true, and a negative one saves the Message and
			// returns false.
			if(Integer.parseInt(ID) < 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			else
			{
				result = true;
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			result = false;
		}	
		return result;
	}
	
	/**
	 * Sends edited task fields and returns the parsed ResultID. For example, "42" returns 42,
	 * while "-1" returns -1 and saves the Message in errorDescription. A failed request returns 0,
	 * so only a positive value means the update went through.
	 */
	public int UpdateTask(Task task)
	{
		Vector arrObjects;
		
		int ID = 0;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};
		
		// Every getter used below must return a non-null value, because Hashtable.put throws
		// NullPointerException on null before anything is sent.
		atributtes.put("taskID", task.getID());
		
		atributtes.put("CreatedBy", task.getCreatedBy());
		atributtes.put("Name", task.getName());
		atributtes.put("Description", task.getDescription());
		atributtes.put("StartDate", task.getStartDate());
		atributtes.put("EndDate", task.getEndDate());
		atributtes.put("Status", task.getStatus());
		// The task's user ID is sent as AssignedUser. ProjectID and ParentTaskID are sent by
		// AddTask but not on update.
		atributtes.put("AssignedUser", task.getUserID());
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("UpdateTask", "", atributtes, attList);
		
		if( arrObjects != null )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String temp = (String)curElem.get("ResultID");
			
			// parseInt throws NumberFormatException on a missing or non-numeric ResultID, and the
			// exception leaves the method uncaught.
			ID = Integer.parseInt(temp);
			
			// Zero is grouped with negative results here, unlike the boolean status methods, where
			// 0 means success.
			if(ID <= 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			ID = 0;
		}	
		return ID;
	}
	
	/**
	 * Creates a task from the Task's fields and returns the ResultID parsed from the reply. A
	 * positive value comes straight from the server's row, and 0 means either a server result of 0
	 * or a failed request.
	 */
	public int AddTask(Task task)
	{
		Vector arrObjects;
		
		int ID = 0;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};
		
		atributtes.put("ProjectID", task.getProjectID());
		// Like every value put here, ParentTaskID must be non-null, because Hashtable refuses
		// nulls.
		atributtes.put("ParentTaskID", task.getParentTaskID());

		atributtes.put("CreatedBy", task.getCreatedBy());
		atributtes.put("Name", task.getName());
		atributtes.put("Description", task.getDescription());
		atributtes.put("StartDate", task.getStartDate());
		atributtes.put("EndDate", task.getEndDate());
		atributtes.put("Status", task.getStatus());
		// A single user ID goes out under AssignedUser. AddTaskMultiple sends the same getter
		// under a different key.
		atributtes.put("AssignedUser", task.getUserID());
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("AddTask", "", atributtes, attList);
		
		if( arrObjects != null )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String temp = (String)curElem.get("ResultID");
			
			ID = Integer.parseInt(temp);
			
			// Zero and negative results both copy the server's Message into errorDescription, and
			// that result is still returned to the caller.
			if(ID <= 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			ID = 0;
		}	
		return ID;
	}
	
	/**
	 * Builds the same request as AddTask but calls the AddTaskMultiple operation. One ResultID
	 * comes back for the whole call and is returned with the same 0 and negative handling.
	 */
	public int AddTaskMultiple(Task task)
	{
		Vector arrObjects;
		
		int ID = 0;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};
		
		atributtes.put("ProjectID", task.getProjectID());
		atributtes.put("ParentTaskID", task.getParentTaskID());
		
		atributtes.put("CreatedBy", task.getCreatedBy());
		atributtes.put("Name", task.getName());
		atributtes.put("Description", task.getDescription());
		atributtes.put("StartDate", task.getStartDate());
		atributtes.put("EndDate", task.getEndDate());
		atributtes.put("Status", task.getStatus());
		// getUserID() is sent under AssignedUserList, so whatever list string the caller placed in
		// the Task's user ID field is what the server receives for that key.
		atributtes.put("AssignedUserList", task.getUserID());
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("AddTaskMultiple", "", atributtes, attList);
		
		if( arrObjects != null )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String temp = (String)curElem.get("ResultID");
			
			// Only one ResultID is parsed, however many users the list names.
			ID = Integer.parseInt(temp);
			
			if(ID <= 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			ID = 0;
		}	
		return ID;
	}
	
	/**
	 * Returns the user's projects by calling the remote operation GetProjectsOfUser. The Java
	 * method name differs from the operation name, so trace the call by the operation string.
	 */
	public Project[] GetProjects(String userID)
	{
		Vector arrObjects;
		
		Project[] projectArray;
		
		Vector tempProjectArray = new Vector();

		Hashtable atributtes = new Hashtable();
		// Eleven fields are requested, and each one feeds the Project setter of the same name in
		// the loop.
		String attList[]={"ID", "Name", "StartDate", "EndDate", "Status", "CreatedDate", "CompletedRatio", "CreatedBy", "ProjectStatusIndicator", "Description", "ProjectEndDate"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// The same non-empty second argument as GetSharedProjects.
		arrObjects = tempSOAWrapper.soapRequest("GetProjectsOfUser", "vMP_Project_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				// Each row becomes one Project in row order. Missing keys become null fields.
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Project project = new Project();
				project.setCompletedRatio((String)curElem.get("CompletedRatio"));
				project.setCreatedBy((String)curElem.get("CreatedBy"));
				project.setCreatedDate((String)curElem.get("CreatedDate"));
				project.setDescription((String)curElem.get("Description"));
				project.setEndDate((String)curElem.get("EndDate"));
				project.setID((String)curElem.get("ID"));
				project.setName((String)curElem.get("Name"));
				project.setProjectEndDate((String)curElem.get("ProjectEndDate"));
				project.setProjectStatusIndicator((String)curElem.get("ProjectStatusIndicator"));
				project.setStartDate((String)curElem.get("StartDate"));
				project.setStatus((String)curElem.get("Status"));
	
				tempProjectArray.addElement(project);
				
				curElem.clear();
			}
			
			// Logs the row count under the tag "Counter" after the loop and before the array is
			// built.
			Log.i("Counter", String.valueOf(arrObjects.size()));
			
			// The length equals the row count, and zero rows give an empty array, unlike the null
			// returned on failure.
			projectArray = new Project[arrObjects.size()];
			
			tempProjectArray.copyInto(projectArray);	
			
			tempProjectArray.clear();

			arrObjects.clear();
			
			atributtes.clear();		
		}			
		else
		{
			// Only a null reply reaches this branch. An empty reply takes the success path above.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			projectArray = null;
		}	
		return projectArray;
	}
	
	/**
	 * Same mapping as GetProjects but calls GetSharedProjectsOfUser, so the server picks which
	 * projects count as shared.
	 */
	public Project[] GetSharedProjects(String userID)
	{
		Vector arrObjects;
		
		Project[] projectArray;
		
		Vector tempProjectArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		// Identical to the GetProjects field list. Keep both in step with the Project setters.
		String attList[]={"ID", "Name", "StartDate", "EndDate", "Status", "CreatedDate", "CompletedRatio", "CreatedBy", "ProjectStatusIndicator", "Description", "ProjectEndDate"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetSharedProjectsOfUser", "vMP_Project_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Project project = new Project();
				project.setCompletedRatio((String)curElem.get("CompletedRatio"));
				project.setCreatedBy((String)curElem.get("CreatedBy"));
				project.setCreatedDate((String)curElem.get("CreatedDate"));
				project.setDescription((String)curElem.get("Description"));
				project.setEndDate((String)curElem.get("EndDate"));
				project.setID((String)curElem.get("ID"));
				project.setName((String)curElem.get("Name"));
				project.setProjectEndDate((String)curElem.get("ProjectEndDate"));
				project.setProjectStatusIndicator((String)curElem.get("ProjectStatusIndicator"));
				project.setStartDate((String)curElem.get("StartDate"));
				project.setStatus((String)curElem.get("Status"));
				
				tempProjectArray.addElement(project);
				
				curElem.clear();
			}
			
			Log.i("Counter", String.valueOf(arrObjects.size()));
			
			// Sized from arrObjects, which equals the staging Vector's size because each row added
			// one Project.
			projectArray = new Project[arrObjects.size()];
			
			tempProjectArray.copyInto(projectArray);	
			
			tempProjectArray.clear();
			
			arrObjects.clear();
			
			atributtes.clear();		
		}			
		else
		{
			// A failed request returns null, and errorDescription takes the engine's text.
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			projectArray = null;
		}	
		return projectArray;
	}
	
	/**
	 * Returns a Project from the first row, or null when the request fails or finds none.
	 */
	public Project GetProjectByID(String projectID)
	{
		Vector arrObjects;
		
		Project project = null;
		
		Hashtable atributtes = new Hashtable();
		// The same eleven fields as the project list readers, so a Project from here has the same
		// fields filled.
		String attList[]={"ID", "Name", "StartDate", "EndDate", "Status", "CreatedDate", "CompletedRatio", "CreatedBy", "ProjectStatusIndicator", "Description", "ProjectEndDate"};

		atributtes.put("projectID", projectID);

		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// An empty second argument, as in the other single-record calls.
		arrObjects = tempSOAWrapper.soapRequest("GetProjectByID", "", atributtes, attList);
		
		// The combined check sends both a failed request and an empty reply into the else branch.
		// A missing project therefore also copies the engine's errorDescription.
		if( arrObjects != null && arrObjects.size() > 0 )
		{
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			project = new Project();
			project.setCompletedRatio((String)curElem.get("CompletedRatio"));
			
			project.setCreatedBy((String)curElem.get("CreatedBy"));
			project.setCreatedDate((String)curElem.get("CreatedDate"));
			project.setDescription((String)curElem.get("Description"));
			project.setEndDate((String)curElem.get("EndDate"));
			project.setID((String)curElem.get("ID"));
			project.setName((String)curElem.get("Name"));
			project.setProjectEndDate((String)curElem.get("ProjectEndDate"));
			project.setProjectStatusIndicator((String)curElem.get("ProjectStatusIndicator"));
			project.setStartDate((String)curElem.get("StartDate"));
			project.setStatus((String)curElem.get("Status"));
			
			// The row is cleared only after all ten setters have read it.
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();
			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			project = null;
		}	
		return project;
	}
	
	/**
	 * Creates a project and returns the parsed ResultID. Zero and negative results save the
	 * server's Message, and a failed request returns 0.
	 */
	public int AddProject(Project project)
	{
		Vector arrObjects;
		
		int ID = 0;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};
		
		// No project ID is sent on creation. UpdateProject is the method that adds projectID to
		// the same fields.
		atributtes.put("CreatedBy", project.getCreatedBy());
		atributtes.put("Name", project.getName());
		atributtes.put("Description", project.getDescription());
		atributtes.put("StartDate", project.getStartDate());
		atributtes.put("EndDate", project.getEndDate());
		atributtes.put("Status", project.getStatus());
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("AddProject", "", atributtes, attList);
		
		if( arrObjects != null )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String temp = (String)curElem.get("ResultID");
			
			// A missing or non-numeric ResultID makes parseInt throw NumberFormatException, which
			// propagates to the caller.
			ID = Integer.parseInt(temp);
			
			if(ID <= 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			ID = 0;
		}	
		return ID;
	}
	

	/**
	 * Sends edited project fields and returns the parsed ResultID. It shares AddProject's rule
	 * that only a positive value leaves errorDescription untouched.
	 */
	public int UpdateProject(Project project)
	{
		Vector arrObjects;
		
		int ID = 0;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ResultID", "Message"};
		
		// The project is identified by its ID under the lowercase key projectID, while the other
		// fields use the capitalised names shared with AddProject.
		atributtes.put("projectID", project.getID());
	
		atributtes.put("CreatedBy", project.getCreatedBy());
		atributtes.put("Name", project.getName());
		atributtes.put("Description", project.getDescription());
		atributtes.put("StartDate", project.getStartDate());
		atributtes.put("EndDate", project.getEndDate());
		atributtes.put("Status", project.getStatus());
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("UpdateProject", "", atributtes, attList);
		
		if( arrObjects != null )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			String temp = (String)curElem.get("ResultID");
			
			ID = Integer.parseInt(temp);
			
			// For example, "0" returns 0 with the Message saved, while "12" returns 12.
			if(ID <= 0)
			{
				this.errorDescription = (String)curElem.get("Message");
			}
			
			curElem.clear();
			
			arrObjects.clear();
			atributtes.clear();			
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			ID = 0;
		}	
		return ID;
	}
	
	/**
	 * Returns every task of one project. The request is keyed by projectID instead of userID, but
	 * the mapping matches the other task readers.
	 */
	public Task[] GetTasksOfProject(String projectID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		// projectID is the only parameter, so any filtering beyond the project happens on the
		// server.
		atributtes.put("projectID", projectID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetTasksOfProject", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			// An empty project gives new Task[0] rather than null.
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns tasks from the GetTasksApprovalByUserID operation, with the same mapping and
	 * null-versus-empty rule as GetTasksOfUser.
	 */
	public Task[] GetTasksApprovalByUserID(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// Which tasks are awaiting approval is decided by the server. Nothing here filters by
		// status.
		arrObjects = tempSOAWrapper.soapRequest("GetTasksApprovalByUserID", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns the user's tasks for today as the server computes it. No date logic runs on this
	 * side.
	 */
	public Task[] GetTasksOfUserForToday(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// The only difference from GetTasksOfUserForTomorrow and GetTasksOfUserForThisWeek is this
		// operation name.
		arrObjects = tempSOAWrapper.soapRequest("GetTasksOfUserForToday", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns the user's tasks for tomorrow. The date range is worked out entirely by the server
	 * operation named below.
	 */
	public Task[] GetTasksOfUserForTomorrow(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetTasksOfUserForTomorrow", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns the user's tasks for this week. As with the today and tomorrow variants, the period
	 * is chosen by the remote operation.
	 */
	public Task[] GetTasksOfUserForThisWeek(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetTasksOfUserForThisWeek", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns the user's tasks filtered by the given status. The status string is sent exactly as
	 * given, without being checked here.
	 */
	public Task[] GetTasksOfUserWithStatus(String userID, String status)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		// status must be non-null, like every value put into the Hashtable.
		atributtes.put("status", status);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetTasksOfUserWithStatus", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);
				
				curElem.clear();
			}
			
			// If no task has that status, the result is an empty array, while null still means the
			// request failed.
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns a Task from the first row, or null when the request fails or finds none.
	 */
	public Task GetTaskByID(String taskID)
	{
		Vector arrObjects;
		
		Task task = null;
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("taskID", taskID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// An empty second argument, unlike the list readers that share this field list.
		arrObjects = tempSOAWrapper.soapRequest("GetTaskByID", "", atributtes, attList);
		
		// The combined check sends both a failed request and an empty reply to the else branch,
		// which copies the engine's errorDescription.
		if( arrObjects != null && arrObjects.size() > 0 )
		{	
			Hashtable curElem = (Hashtable)arrObjects.elementAt(0);
			
			task = new Task();
			task.setCompletedRatio((String)curElem.get("CompletedRatio"));
			task.setCreatedBy((String)curElem.get("CreatedBy"));
			task.setCreatedDate((String)curElem.get("CreatedDate"));
			task.setDescription((String)curElem.get("Description"));
			task.setEndDate((String)curElem.get("EndDate"));
			task.setID((String)curElem.get("ID"));
			task.setName((String)curElem.get("Name"));
			task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
			task.setOwnerEmail((String)curElem.get("OwnerEmail"));
			task.setOwnerFullName((String)curElem.get("OwnerFullName"));
			task.setOwnerID((String)curElem.get("OwnerID"));
			task.setOwnerMobile((String)curElem.get("OwnerMobile"));
			task.setParentTaskID((String)curElem.get("ParentTaskID"));
			task.setProjectID((String)curElem.get("ProjectID"));
			task.setProjectName((String)curElem.get("ProjectName"));
			task.setStartDate((String)curElem.get("StartDate"));
			task.setStatus((String)curElem.get("Status"));
			task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
			task.setUpdatedDate((String)curElem.get("UpdatedDate"));
			task.setUserDesignation((String)curElem.get("UserDesignation"));
			task.setUserEmail((String)curElem.get("UserEmail"));
			task.setUserFullName((String)curElem.get("UserFullName"));
			task.setUserID((String)curElem.get("UserID"));
			task.setUserMobile((String)curElem.get("UserMobile"));
			task.setUserStatus((String)curElem.get("UserStatus"));
			task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
			
			// Here only the outer Vector and the parameters are cleared, and the row Hashtable is
			// left as it is. The Task already holds its values.
			arrObjects.clear();
			
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			task = null;
		}	
		return task;
	}
	
	/**
	 * Returns the sub-tasks of a task. The request is keyed by taskID, and the mapping matches the
	 * other task list readers.
	 */
	public Task[] GetSubTasksOfTask(String taskID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		// The parent task's ID is the only parameter sent.
		atributtes.put("taskID", taskID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetSubTasksOfTask", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{	
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
		
				tempTaskArray.addElement(task);

				curElem.clear();
			}
			
			// A task with no sub-tasks gives an empty array, while null means the request failed.
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns delayed tasks for a user via GetTasksDelayed, with the same null-versus-empty rule
	 * as the other task readers.
	 */
	public Task[] GetTasksDelayed(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		// Which tasks count as delayed, and how this differs from GetMyTasksDelayed, is decided by
		// the server. The two methods differ here only in the operation name.
		arrObjects = tempSOAWrapper.soapRequest("GetTasksDelayed", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);

				curElem.clear();
			}
			
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Returns delayed tasks via GetMyTasksDelayed. The mapping is identical to GetTasksDelayed, so
	 * any difference in the result comes from the server operation.
	 */
	public Task[] GetMyTasksDelayed(String userID)
	{
		Vector arrObjects;
		
		Task[] taskArray;
		
		Vector tempTaskArray = new Vector();
		
		Hashtable atributtes = new Hashtable();
		String attList[]={"ID", "ProjectID", "ParentTaskID", "CreatedBy", "Name", "Description", "StartDate", "EndDate", "Status", "CreatedDate", "UpdatedDate", "UserStatus", 
			"UserFullName", "UserEmail", "UserMobile", "UserDesignation", "OwnerFullName", "OwnerEmail", "OwnerMobile", "OwnerDesignation",
			"ProjectName", "TaskStatusIndicator", "UserStatusIndicator", "CompletedRatio", "OwnerID", "UserID"};
		
		atributtes.put("userID", userID);
		
		SOAPEngine tempSOAWrapper = new SOAPEngine();
		
		arrObjects = tempSOAWrapper.soapRequest("GetMyTasksDelayed", "vMP_Task_Mobile", atributtes, attList);
		
		if( arrObjects != null )
		{	
			for (int i=0;i< arrObjects.size();i++)
			{
				Hashtable curElem = (Hashtable)arrObjects.elementAt(i);
				
				Task task = new Task();
				task.setCompletedRatio((String)curElem.get("CompletedRatio"));
				task.setCreatedBy((String)curElem.get("CreatedBy"));
				task.setCreatedDate((String)curElem.get("CreatedDate"));
				task.setDescription((String)curElem.get("Description"));
				task.setEndDate((String)curElem.get("EndDate"));
				task.setID((String)curElem.get("ID"));
				task.setName((String)curElem.get("Name"));
				task.setOwnerDesignation((String)curElem.get("OwnerDesignation"));
				task.setOwnerEmail((String)curElem.get("OwnerEmail"));
				task.setOwnerFullName((String)curElem.get("OwnerFullName"));
				task.setOwnerID((String)curElem.get("OwnerID"));
				task.setOwnerMobile((String)curElem.get("OwnerMobile"));
				task.setParentTaskID((String)curElem.get("ParentTaskID"));
				task.setProjectID((String)curElem.get("ProjectID"));
				task.setProjectName((String)curElem.get("ProjectName"));
				task.setStartDate((String)curElem.get("StartDate"));
				task.setStatus((String)curElem.get("Status"));
				task.setTaskStatusIndicator((String)curElem.get("TaskStatusIndicator"));
				task.setUpdatedDate((String)curElem.get("UpdatedDate"));
				task.setUserDesignation((String)curElem.get("UserDesignation"));
				task.setUserEmail((String)curElem.get("UserEmail"));
				task.setUserFullName((String)curElem.get("UserFullName"));
				task.setUserID((String)curElem.get("UserID"));
				task.setUserMobile((String)curElem.get("UserMobile"));
				task.setUserStatus((String)curElem.get("UserStatus"));
				task.setUserStatusIndicator((String)curElem.get("UserStatusIndicator"));
				
				tempTaskArray.addElement(task);

				curElem.clear();
			}
			
			// For 4 delayed tasks the array has length 4. Zero tasks give an empty array.
			taskArray = new Task[arrObjects.size()];
			
			tempTaskArray.copyInto(taskArray);	
			
			tempTaskArray.clear();
			
			arrObjects.clear();
			atributtes.clear();		
		}			
		else
		{
			this.errorDescription = tempSOAWrapper.errorDescription;
			
			atributtes.clear();
			
			taskArray = null;
		}	
		return taskArray;
	}
	
	/**
	 * Holds the most recent failure message written by any method of this instance.
	 * ReasonForLoginFailure also writes here on success, and no method clears it, so read it only
	 * after a call that has reported failure.
	 */
	public String errorDescription;
}

/*
 * STAND-IN, not part of the app: a small working replacement of the task web service
 * (WSMPMMobile.asmx, SOAP 1.2) that com.obladex.soap.SOAPHelper and SOAPEngine call, which can't be
 * had here. Written from what those classes send and read. It keeps users, projects, tasks and
 * shares in memory, starts with the users of a seed file (stubs/users.txt) and computes every
 * answer from that state.
 *
 * Start: java stubs/stub/TaskService.java [port] [seed file]   (defaults: 18765 stubs/users.txt)
 * The app finds it through its string resource serverURL, http://127.0.0.1:18765/WSMPMMobile.asmx.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class TaskService implements HttpHandler {

	static final int DEFAULT_PORT = 18765;
	// accepts "2026-03-07" and "2026-3-7"
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("y-M-d");
	static final Pattern ELEMENT = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

	static class User {
		String id, userName, password, fullName, email, mobile, empID, designation, companyID,
				admin, alertPreference;
	}

	static class Project {
		int id;
		String createdBy, name, description, status;
		LocalDate start, end, created;
		List<String> shared = new ArrayList<>();
	}

	static class Task {
		int id, projectID, parentTaskID;
		String createdBy, name, description, status, assignedUser, note = "";
		LocalDate start, end, created, updated;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<Integer, Project> projects = new LinkedHashMap<>();
	final Map<Integer, Task> tasks = new LinkedHashMap<>();
	int lastProjectID = 0, lastTaskID = 0;
	HttpServer server;

	public static TaskService start(int port, String seedFile) throws IOException {
		TaskService service = new TaskService();
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			User u = new User();
			u.id = f[0]; u.userName = f[1]; u.password = f[2]; u.fullName = f[3]; u.email = f[4];
			u.mobile = f[5]; u.empID = f[6]; u.designation = f[7]; u.companyID = f[8];
			u.admin = f[9]; u.alertPreference = f[10];
			service.users.put(u.id, u);
		}
		service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service.server.createContext("/", service);
		service.server.start();
		return service;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String seed = args.length > 1 ? args[1] : "stubs/users.txt";
		start(port, seed);
		System.out.println("Task service stand-in on http://127.0.0.1:" + port + "/WSMPMMobile.asmx");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// the operation is the element inside soap12:Body, its children are the parameters
		Matcher op = Pattern.compile("<soap12:Body>\\s*<(\\w+)[ >]").matcher(body);
		// A request with no element inside soap12:Body gets status 400 and an empty body, with no
		// SOAP envelope at all, where a SOAP 1.2 service answers with a Fault envelope.
		int status = 400;
		String reply = "";
		if (op.find()) {
			String name = op.group(1);
			int end = body.indexOf("</" + name + ">");
			Map<String, String> params = new HashMap<>();
			Matcher m = ELEMENT.matcher(body.substring(op.end(), Math.max(end, op.end())));
			while (m.find())
				params.put(m.group(1), unescape(m.group(2)));
			String result;
			try {
				synchronized (this) {
					result = answer(name, params);
				}
				status = 200;
			} catch (RuntimeException e) {
				// Any exception while answering gives status 500 with an ordinary, empty operation
				// Response, where a SOAP 1.2 service reports a failure inside a soap12:Fault
				// element. An unknown operation name ends up here too, through the exception that
				// answer throws.
				result = null;
				status = 500;
			}
			reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>"
					+ "<" + name + "Response xmlns=\"http://tasks.example/WSMPMMobile/\">"
					+ (result == null ? "" : "<" + name + "Result>" + result + "</" + name + "Result>")
					+ "</" + name + "Response></soap12:Body></soap12:Envelope>";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** The inner XML of the operation's Result element, or null for no Result element. */
	String answer(String op, Map<String, String> p) {
		String userID = p.get("userID");
		switch (op) {
		case "AuthenticateUser": {
			User u = byName(p.get("userName"));
			if (u == null || !u.password.equals(p.get("password")))
				return null;
			return fields("ID", u.id, "FullName", u.fullName, "AlertPreference", u.alertPreference,
					"Email", u.email, "Mobile", u.mobile, "EmpID", u.empID, "Designation",
					u.designation, "CompanyID", u.companyID, "Admin", u.admin);
		}
		case "ReasonForLoginFailure": {
			User u = byName(p.get("UserName"));
			if (u == null)
				return result(1, "The user name is not registered");
			if (!u.password.equals(p.get("Password")))
				return result(2, "The password is wrong");
			return result(0, "");
		}
		case "GetUserListByCompanyID":
			return users.values().stream().filter(u -> u.companyID.equals(p.get("companyID")))
					.map(u -> row("vMP_User", fields("ID", u.id, "FullName", u.fullName)))
					.collect(Collectors.joining());
		case "AddProject": {
			Project pr = new Project();
			pr.id = ++lastProjectID;
			pr.created = LocalDate.now();
			setProject(pr, p);
			projects.put(pr.id, pr);
			return result(pr.id, "");
		}
		case "UpdateProject": {
			Project pr = projects.get(number(p.get("projectID")));
			if (pr == null)
				return result(0, "Unknown project");
			setProject(pr, p);
			return result(pr.id, "");
		}
		case "GetProjectByID": {
			Project pr = projects.get(number(p.get("projectID")));
			return pr == null ? null : projectFields(pr);
		}
		case "GetProjectsOfUser":
			return projectRows(pr -> pr.createdBy.equals(userID));
		case "GetSharedProjectsOfUser":
			return projectRows(pr -> pr.shared.contains(userID));
		case "ShareProject": {
			Project pr = projects.get(number(p.get("projectID")));
			if (pr == null)
				return result(-1, "Unknown project");
			pr.shared = ids(p.get("userList"));
			return result(pr.id, "");
		}
		case "GetSharedProjectUsers": {
			Project pr = projects.get(number(p.get("projectID")));
			return pr == null ? "" : String.join(",", pr.shared);
		}
		case "AddTask":
		case "AddTaskMultiple": {
			List<String> assignees = ids(op.equals("AddTask") ? p.get("AssignedUser")
					: p.get("AssignedUserList"));
			assignees.removeIf(id -> !users.containsKey(id));
			if (assignees.isEmpty())
				return result(0, "Please select a known user");
			int projectID = number(p.get("ProjectID"));
			if (projectID != 0 && !projects.containsKey(projectID))
				return result(0, "Unknown project");
			for (String assignee : assignees) {
				Task t = new Task();
				t.id = ++lastTaskID;
				t.projectID = projectID;
				t.parentTaskID = number(p.get("ParentTaskID"));
				t.created = LocalDate.now();
				t.updated = t.created;
				setTask(t, p);
				t.assignedUser = assignee;
				tasks.put(t.id, t);
			}
			return result(lastTaskID, "");
		}
		case "UpdateTask": {
			Task t = tasks.get(number(p.get("taskID")));
			if (t == null)
				return result(0, "Unknown task");
			setTask(t, p);
			t.assignedUser = p.get("AssignedUser");
			t.updated = LocalDate.now();
			return result(t.id, "");
		}
		case "UpdateTaskUserStatus":
		case "UpdateTaskUserStatusWithNote":
		case "AcceptUserTask":
		case "RejectUserTask": {
			Task t = tasks.get(number(p.get("taskID")));
			if (t == null)
				return result(-1, "Unknown task");
			if (op.equals("AcceptUserTask")) {
				t.status = "1";
			} else if (op.equals("RejectUserTask")) {
				t.status = "0";
				t.end = LocalDate.parse(p.get("EndDate"), DATE);
			} else {
				t.status = p.get("status");
				if (p.containsKey("note"))
					t.note = p.get("note");
			}
			t.updated = LocalDate.now();
			return result(t.id, "");
		}
		case "GetTaskByID": {
			Task t = tasks.get(number(p.get("taskID")));
			return t == null ? null : taskFields(t);
		}
		case "GetTasksOfProject": {
			int projectID = number(p.get("projectID"));
			return taskRows(t -> t.projectID == projectID && t.parentTaskID == 0);
		}
		case "GetSubTasksOfTask": {
			int taskID = number(p.get("taskID"));
			return taskRows(t -> t.parentTaskID == taskID);
		}
		default:
			Predicate<Task> list = taskList(op, userID, p.get("status"));
			if (list != null)
				return taskRows(list);
			if (op.equals("GetCountDetailsOfUser"))
				return counts(userID);
			throw new IllegalArgumentException("Unknown operation " + op);
		}
	}

	/** The task lists that GetCountDetailsOfUser counts, by operation; null for another name. */
	Predicate<Task> taskList(String op, String userID, String status) {
		LocalDate today = LocalDate.now();
		Predicate<Task> mine = t -> t.assignedUser.equals(userID);
		Predicate<Task> created = t -> t.createdBy.equals(userID);
		Predicate<Task> open = t -> t.status.equals("0") || t.status.equals("3");
		Predicate<Task> delayed = open.and(t -> t.end.isBefore(today));
		LocalDate monday = today.with(DayOfWeek.MONDAY);
		switch (op) {
		case "GetTasksOfUser": return mine;
		case "GetTasksOfUserWithStatus": return mine.and(t -> t.status.equals(status));
		case "GetTasksCreatedByUser": return created;
		case "GetTasksOfUserForToday": return mine.and(open).and(t -> t.end.equals(today));
		case "GetTasksOfUserForTomorrow":
			return mine.and(open).and(t -> t.end.equals(today.plusDays(1)));
		case "GetTasksOfUserForThisWeek":
			return mine.and(open).and(t -> !t.end.isBefore(monday) && !t.end.isAfter(monday.plusDays(6)));
		case "GetMyTasksDelayed": return mine.and(delayed);
		case "GetTasksDelayed": return created.and(delayed);
		case "GetTasksApprovalByUserID": return created.and(t -> t.status.equals("4"));
		}
		return null;
	}

	String counts(String userID) {
		List<Project> own = projects.values().stream().filter(pr -> pr.createdBy.equals(userID))
				.collect(Collectors.toList());
		return fields("tasksCount", count("GetTasksOfUser", userID, null),
				"tasksCountToday", count("GetTasksOfUserForToday", userID, null),
				"tasksCountTomorrow", count("GetTasksOfUserForTomorrow", userID, null),
				"tasksCountThisWeek", count("GetTasksOfUserForThisWeek", userID, null),
				"tasksCreatedCount", count("GetTasksCreatedByUser", userID, null),
				"tasksInProgressCount", count("GetTasksOfUserWithStatus", userID, "0"),
				"tasksCompletedCount", count("GetTasksOfUserWithStatus", userID, "1"),
				"tasksScheduledCount", count("GetTasksOfUserWithStatus", userID, "3"),
				"projectsCount", String.valueOf(own.size()),
				"sharedProjectsCount", String.valueOf(projects.values().stream()
						.filter(pr -> pr.shared.contains(userID)).count()),
				"projectsInProgressCount", projectCount(own, "0"),
				"projectsCompletedCount", projectCount(own, "1"),
				"projectsTerminatedCount", projectCount(own, "2"),
				"projectsScheduledCount", projectCount(own, "3"),
				"tasksApprovalCount", count("GetTasksApprovalByUserID", userID, null),
				"tasksDelayedCount", count("GetTasksDelayed", userID, null),
				"myTasksDelayedCount", count("GetMyTasksDelayed", userID, null));
	}

	String count(String op, String userID, String status) {
		return String.valueOf(tasks.values().stream().filter(taskList(op, userID, status)).count());
	}

	static String projectCount(List<Project> own, String status) {
		return String.valueOf(own.stream().filter(pr -> pr.status.equals(status)).count());
	}

	void setProject(Project pr, Map<String, String> p) {
		pr.createdBy = p.get("CreatedBy");
		pr.name = p.get("Name");
		pr.description = p.get("Description");
		pr.start = LocalDate.parse(p.get("StartDate"), DATE);
		pr.end = LocalDate.parse(p.get("EndDate"), DATE);
		pr.status = p.get("Status");
	}

	void setTask(Task t, Map<String, String> p) {
		t.createdBy = p.get("CreatedBy");
		t.name = p.get("Name");
		t.description = p.get("Description");
		t.start = LocalDate.parse(p.get("StartDate"), DATE);
		t.end = LocalDate.parse(p.get("EndDate"), DATE);
		t.status = p.get("Status");
	}

	String projectRows(Predicate<Project> which) {
		return projects.values().stream().filter(which)
				.map(pr -> row("vMP_Project_Mobile", projectFields(pr))).collect(Collectors.joining());
	}

	String projectFields(Project pr) {
		return fields("ID", String.valueOf(pr.id), "Name", pr.name, "StartDate", date(pr.start),
				"EndDate", date(pr.end), "Status", pr.status, "CreatedDate", date(pr.created),
				"CompletedRatio", ratio(t -> t.projectID == pr.id && t.parentTaskID == 0),
				"CreatedBy", pr.createdBy, "ProjectStatusIndicator", indicator(pr.status, pr.end),
				"Description", pr.description, "ProjectEndDate", date(pr.end));
	}

	String taskRows(Predicate<Task> which) {
		return tasks.values().stream().filter(which)
				.map(t -> row("vMP_Task_Mobile", taskFields(t))).collect(Collectors.joining());
	}

	String taskFields(Task t) {
		User user = users.getOrDefault(t.assignedUser, new User());
		User owner = users.getOrDefault(t.createdBy, new User());
		Project pr = projects.get(t.projectID);
		String indicator = indicator(t.status, t.end);
		return fields("ID", String.valueOf(t.id), "ProjectID", String.valueOf(t.projectID),
				"ParentTaskID", String.valueOf(t.parentTaskID), "CreatedBy", t.createdBy,
				"Name", t.name, "Description", t.description, "StartDate", date(t.start),
				"EndDate", date(t.end), "Status", t.status, "CreatedDate", date(t.created),
				"UpdatedDate", date(t.updated), "UserStatus", t.status,
				"UserFullName", user.fullName, "UserEmail", user.email, "UserMobile", user.mobile,
				"UserDesignation", user.designation, "OwnerFullName", owner.fullName,
				"OwnerEmail", owner.email, "OwnerMobile", owner.mobile,
				"OwnerDesignation", owner.designation, "ProjectName", pr == null ? "" : pr.name,
				"TaskStatusIndicator", indicator, "UserStatusIndicator", indicator,
				"CompletedRatio", ratio(s -> s.parentTaskID == t.id), "OwnerID", t.createdBy,
				"UserID", t.assignedUser);
	}

	/** R open and past its end date, O awaiting approval, G in progress, Y scheduled, B completed. */
	static String indicator(String status, LocalDate end) {
		boolean open = status.equals("0") || status.equals("3");
		if (open && end.isBefore(LocalDate.now()))
			return "R";
		switch (status) {
		case "4": return "O";
		case "0": return "G";
		case "3": return "Y";
		case "1": return "B";
		}
		return "";
	}

	/** "completed/all" of the tasks that the predicate picks. */
	String ratio(Predicate<Task> which) {
		List<Task> list = tasks.values().stream().filter(which).collect(Collectors.toList());
		return list.stream().filter(t -> t.status.equals("1")).count() + "/" + list.size();
	}

	User byName(String userName) {
		return users.values().stream().filter(u -> u.userName.equals(userName)).findFirst()
				.orElse(null);
	}

	static List<String> ids(String list) {
		List<String> ids = new ArrayList<>(Arrays.asList(list == null ? new String[0] : list.split(",")));
		ids.removeIf(String::isBlank);
		return ids;
	}

	static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String date(LocalDate d) {
		return d + "T00:00:00";
	}

	static String result(int id, String message) {
		return fields("ResultID", String.valueOf(id), "Message", message);
	}

	static String row(String element, String fields) {
		return "<" + element + ">" + fields + "</" + element + ">";
	}

	static String fields(String... nameValue) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nameValue.length; i += 2)
			sb.append('<').append(nameValue[i]).append('>').append(escape(nameValue[i + 1]))
					.append("</").append(nameValue[i]).append('>');
		return sb.toString();
	}

	/** As the client's XMLDecode undoes it: '&' first. */
	static String escape(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#x27;")
				.replace(">", "&gt;").replace("<", "&lt;");
	}

	/** Undoes the client's XMLEncode: '&' last. */
	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#x27;", "'").replace("&amp;", "&");
	}
}

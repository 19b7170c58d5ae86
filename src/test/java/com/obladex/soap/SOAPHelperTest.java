/*
 * Checks what SOAPHelper returns when calls fail and when data makes a round trip. An unreachable
 * address gives null, "0", false or an empty string, with errorDescription set where asserted. A
 * refusal by the service gives 0 or false with the service's message. Special characters and dates
 * read back exactly as sent, and the status filter keeps only matching tasks of the given user.
 */
package com.obladex.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obladex.mTrackTask.AppTestBase;

import java.time.LocalDate;

import org.junit.Test;

public class SOAPHelperTest extends AppTestBase {

	@Test
	public void unreachableServiceGivesNullZeroFalse() {
		// Loopback port 9 takes no SOAP calls. Because wsAddress is static, the project() helper
		// below fails too and returns "0".
		SOAPEngine.wsAddress = "http://127.0.0.1:9/WSMPMMobile.asmx";
		SOAPHelper helper = new SOAPHelper();
		assertNull(helper.AuthenticateUser("ann", "ann123"));
		assertEquals("Server not responding", helper.errorDescription);
		// Each check starts from a new helper, so the errorDescription it asserts can only come
		// from that one call.
		helper = new SOAPHelper();
		assertNull(helper.GetTasksOfUser("1"));
		assertEquals("Server not responding", helper.errorDescription);
		helper = new SOAPHelper();
		assertEquals("0", project("1", "P", "3", 0, 1));
		helper = new SOAPHelper();
		assertFalse(helper.AcceptUserTask("1"));
		assertEquals("Server not responding", helper.errorDescription);
		// These two calls fail quietly: an empty string and null, with no message checked.
		assertEquals("", helper.GetSharedProjectUsers("1"));
		assertNull(helper.GetCountDetailsOfUser("1"));
	}

	@Test
	public void specialCharactersAndDatesComeBackAsSent() {
		// The name holds all five characters that XML escapes, so each must be encoded on the way
		// out and decoded on the way back.
		String name = "A & <b> \"c\" 'd'";
		String id = project("1", name, "3", 0, 2);
		Project project = new SOAPHelper().GetProjectByID(id);
		assertEquals(name, project.getName());
		assertEquals("About " + name, project.getDescription());
		assertEquals(LocalDate.now().toString(), project.getStartDate());
		assertEquals(LocalDate.now().plusDays(2).toString(), project.getEndDate());
	}

	@Test
	public void addTaskAndStatusListOfUser() {
		SOAPHelper helper = new SOAPHelper();
		String scheduled = task("0", "0", "1", "2", "Scheduled one", "3", 0, 1);
		task("0", "0", "1", "2", "Started one", "0", 0, 1);
		assertTrue(Integer.parseInt(scheduled) > 0);
		Task[] tasks = helper.GetTasksOfUserWithStatus("2", "3");
		assertEquals(1, tasks.length);
		assertEquals("Scheduled one", tasks[0].getName());
		assertEquals("Ann Archer", tasks[0].getOwnerFullName());
		assertEquals("Bob Baker", tasks[0].getUserFullName());
		assertEquals(0, helper.GetTasksOfUserWithStatus("3", "3").length);
	}

	@Test
	public void serviceRefusalsGiveZeroOrFalseWithItsMessage() {
		SOAPHelper helper = new SOAPHelper();
		Project missing = new SOAPHelper().GetProjectByID(project("1", "P", "3", 0, 1));
		// Giving the read-back project an ID no project has makes UpdateProject refuse with 0 and
		// the service's message.
		missing.setID("999");
		assertEquals(0, helper.UpdateProject(missing));
		assertEquals("Unknown project", helper.errorDescription);
		assertFalse(helper.AcceptUserTask("999"));
		assertEquals("Unknown task", helper.errorDescription);
		// For a correct pair the failure reason is 0.
		assertEquals(0, helper.ReasonForLoginFailure("ann", "ann123"));
		// an ID without a record finds none
		assertNull(helper.GetProjectByID("999"));
		assertNull(helper.GetTaskByID("999"));
	}
}

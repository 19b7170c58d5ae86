/*
 * Drives the sign-in screen with Robolectric against the running task service. A correct pair
 * opens the dashboard, records the user and company IDs on the application and is prefilled on the
 * next launch. A refused pair shows the service's own reason in an alert, an empty field gives a
 * toast, and the register button opens a web page.
 */
package com.obladex.mTrackTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obladex.soap.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	/** The manifest's launcher, started as the system starts it. */
	private LoginActivity launch() {
		// resolveActivity gives null when nothing in this package answers MAIN/LAUNCHER, so
		// launch() then fails with a NullPointerException instead of building an activity the
		// system would never start.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.getComponentName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void signInOpensHomeAndSavesThePair() {
		LoginActivity login = launch();
		type(login, R.id.txt_username, "ann");
		type(login, R.id.txt_password, "ann123");
		login.findViewById(R.id.login_button).performClick();
		// The dashboard is not queued at the moment of the click, so the test polls until a
		// started activity is waiting before it reads it.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		HomeActivity home = start(HomeActivity.class, next(login));
		assertEquals("Welcome Ann Archer", text(home, R.id.TextWelcome));
		// The application object doubles as LoginUser; after a good sign-in it holds ann's user ID
		// and company ID, both "1".
		LoginUser user = (LoginUser) RuntimeEnvironment.getApplication();
		assertEquals("1", user.getUserID());
		assertEquals("1", user.getCompanyID());
		// the next start prefills the saved pair
		LoginActivity again = launch();
		assertEquals("ann", text(again, R.id.txt_username));
		assertEquals("ann123", text(again, R.id.txt_password));
	}

	@Test
	public void badPasswordShowsTheServiceReason() {
		LoginActivity login = launch();
		type(login, R.id.txt_username, "ann");
		type(login, R.id.txt_password, "wrong");
		login.findViewById(R.id.login_button).performClick();
		// The text comes from the service, so a wrong password and an unknown name give different
		// messages, and a refused pair queues no activity.
		assertEquals("The password is wrong", alert());
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.txt_username, "nobody");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("The user name is not registered", alert());
	}

	@Test
	public void emptyFieldGivesToastAndStartsNothing() {
		LoginActivity login = launch();
		type(login, R.id.txt_username, "ann");
		// Only the name is typed, so the empty password gives a toast rather than an alert, and
		// nothing is started.
		login.findViewById(R.id.login_button).performClick();
		assertEquals("Please enter the Username and Password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerOpensSignUpAddress() {
		LoginActivity login = launch();
		login.findViewById(R.id.register_button).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://www.signup-portal.example/", started.getDataString());
	}
}

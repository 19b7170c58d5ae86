package com.obladex.mTrackTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity launch() {
		// the manifest's launcher, as the system starts it
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.obladex.mTrackTask");
		intent.setComponent(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.getComponentName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void emptyFieldsGiveToastAndStartNothing() {
		LoginActivity activity = launch();
		((EditText) activity.findViewById(R.id.txt_username)).setText("ann");
		activity.findViewById(R.id.login_button).performClick();
		assertEquals("Please enter the Username and Password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void registerOpensSignUpAddress() {
		LoginActivity activity = launch();
		activity.findViewById(R.id.register_button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://www.signup-portal.example/", started.getDataString());
	}
}

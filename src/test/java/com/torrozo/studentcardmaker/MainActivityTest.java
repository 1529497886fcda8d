/*
 * Checks that the launcher intent resolves to MainActivity, then starts it and clicks its four
 * buttons in turn, checking which form activity each click asked to start.
 */
package com.torrozo.studentcardmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheCardListAndEachButtonItsForm() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

        // setup() takes the activity to resumed, so its layout and buttons exist before any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertOpens(main, R.id.btnStudentId, Student_id.class);
        assertOpens(main, R.id.btnDrivingLicense, Driving_License.class);
        assertOpens(main, R.id.btnPressCard, Press_Card.class);
        assertOpens(main, R.id.btnIdCard, Id_card.class);
    }

    private static void assertOpens(Activity main, int buttonId, Class<? extends Activity> form) {
        main.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only its own
        // click's intent. A click that starts nothing gives null, and the test fails here with a
        // NullPointerException.
        assertEquals(form.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks under Robolectric that App.getInstance returns the application the runtime built. It then
 * registers two activities of different classes and shows that removing by class finishes only the
 * matching one, while exitApp finishes whatever is still registered.
 */
package com.eltevio.lezhu.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App is the manifest's Application and keeps the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * A separate subclass, so removeActivity can pick out this activity by class while the plain
     * Activity stays registered.
     */
    public static class StepActivity extends Activity {
    }

    @Test
    public void removeActivityFinishesThatClassAndExitAppFinishesTheRest() {
        App app = App.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        Activity main = Robolectric.buildActivity(Activity.class).create().get();
        Activity step = Robolectric.buildActivity(StepActivity.class).create().get();
        app.addActivity(main);
        app.addActivity(step);

        app.removeActivity(StepActivity.class);
        assertTrue(step.isFinishing());
        assertFalse(main.isFinishing());

        app.exitApp();
        assertTrue(main.isFinishing());
    }
}

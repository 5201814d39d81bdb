/*
 * Checks under Robolectric that the activity the package manager resolves for this package's main
 * launcher intent is FirstActivity, so the manifest's launcher entry is read from the merged
 * manifest rather than assumed.
 */
package com.eltevio.lezhu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest names FirstActivity as the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void launcherIsFirstActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Limiting the intent to the app's own package keeps launchers from other packages from
        // being resolved.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = pm.resolveActivity(launcher, 0);
        assertEquals("com.eltevio.lezhu.activity.FirstActivity", info.activityInfo.name);
    }
}

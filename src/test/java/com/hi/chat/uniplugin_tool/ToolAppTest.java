/*
 * Checks that ToolApp holds no context before init and that after init it returns the application
 * context of the Activity passed in.
 */
package com.hi.chat.uniplugin_tool;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolAppTest {

    @Test
    public void keepsApplicationContextAfterInit() {
        assertThrows(NullPointerException.class, ToolApp::getContext);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ToolApp.init(activity);
        // The result must be the application context itself, not the Activity.
        assertSame(activity.getApplicationContext(), ToolApp.getContext());
    }
}

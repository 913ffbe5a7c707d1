/*
 * Checks the app's start: the splash screen opens the dashboard, finishes, and runs under
 * TorsaLioApplication. Each dashboard button then opens its screen, which inflates a layout with a
 * header. These tests build activities with Robolectric directly and touch no database.
 */
package com.torsalio.mobile.free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torsalio.mobile.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensDashboard() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(splash.getApplication() instanceof TorsaLioApplication);
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // buttons[i] pairs with screens[i], so both arrays must keep the same order and length.
        int[] buttons = {R.id.new_run_button, R.id.history_button, R.id.summary_button, R.id.income_button, R.id.upgrade_button};
        Class<?>[] screens = {SetTimerActivity.class, HistoryActivity.class, SummaryActivity.class, IncomeActivity.class, UpgradeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // the opened screen inflates its layout
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertTrue(screen.findViewById(R.id.header_text_view).isShown());
        }
        assertTrue(!dashboard.isFinishing());
    }
}

package com.player.nanjing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start command (not part of the test run): Robolectric hosts the app. It starts the backend
 * stand-in and points the app at it, registers the media store stand-in over the folder given as
 * -Dvideos, launches the manifest's launcher activity, follows the activities the app starts,
 * runs the main looper and prints the visible texts of the current activity's window.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        String videos = System.getProperty("videos");
        if (videos == null) {
            throw new IllegalArgumentException("give the folder of video files with -Dvideos=DIR");
        }
        TestSupport.media(new File(videos));
        System.out.println("backend stand-in: " + TestSupport.server.getBaseUrl());

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = TestSupport.launch(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = TestSupport.launch(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        Thread.sleep(500);
        TestSupport.idle();

        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}

/*
 * Starts the example activity under Robolectric, runs its main looper for five seconds of looper
 * time, then takes it through pause, stop and destroy.
 */
package com.velvovik.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Runs the example app under Robolectric: `mvn -B test -Dtest=ExampleRun`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws InterruptedException {
        ActivityController<ExampleActivity> app = Robolectric.buildActivity(ExampleActivity.class).setup();
        // 100 rounds of 50 ms advance the main looper by 5 s in all. The 10 ms real sleep lets
        // work on other threads progress between rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        app.pause().stop().destroy();
    }
}

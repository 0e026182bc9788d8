package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void startLeadsHome() {
        Dream11_SkipActivity entry = Robolectric.buildActivity(Dream11_SkipActivity.class).setup().get();
        entry.findViewById(R.id.t_start).performClick();
        Destiny_HomeActivity home = Flow.follow(entry, Destiny_HomeActivity.class);
        home.Start(null);
        MainActivity main = Flow.follow(home, MainActivity.class);
        assertTrue(main != null);
    }
}

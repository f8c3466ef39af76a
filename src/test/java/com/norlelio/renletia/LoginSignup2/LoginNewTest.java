/*
 * Checks that pressing LoginNew's login button sends a GET to the crop calendar route. The size of
 * the server log is noted first and only lines added afterwards are searched, so requests made by
 * earlier tests can't satisfy the check.
 */
package com.norlelio.renletia.LoginSignup2;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginNewTest {

    @Test
    public void cropCalendarCallReachesTheStandIn() throws Exception {
        java.util.List<String> log = TestSupport.server().log;
        int seen = log.size();
        Robolectric.buildActivity(LoginNew.class).setup().get().findViewById(R.id.loginBtn).performClick();
        // The expected log line lists the query parameter names and a 200 status.
        TestSupport.idleUntil(() -> log.subList(seen, log.size()).stream()
                .anyMatch(line -> line.startsWith("GET /display/crop/calender [language, crop_type, crop_age, farmid] -> 200")));
    }
}

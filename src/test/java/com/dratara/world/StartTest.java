/*
 * Tests the app's first two screens without logging in: the splash screen's timed hand-over to the
 * domain screen, and the domain screen's refusal of an empty domain.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dratara.world.them1.activities.DomainUrlCheckActivity;
import com.dratara.world.them1.activities.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void withNoPhoneIdTheSplashOpensTheDomainScreenAfterFiveSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // At 4900 ms nothing has started yet, and 200 ms more passes the five-second mark, so the
        // hand-over must fall between the two steps.
        advance(4900);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        advance(200);
        Activity domain = follow(splash);
        assertTrue(domain instanceof DomainUrlCheckActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anEmptyDomainShowsTheEnterDomainAlertAndStays() {
        DomainUrlCheckActivity domain = start(DomainUrlCheckActivity.class);
        // An empty url_txt must raise the enter-domain alert, start nothing and leave the screen
        // open.
        type((EditText) domain.findViewById(R.id.url_txt), "");
        click(domain.findViewById(R.id.submit_btn));
        assertTrue(latestDialogText().contains(domain.getString(R.string.enter_domain_url)));
        assertEquals(null, shadowOf(domain).getNextStartedActivity());
        assertFalse(domain.isFinishing());
    }
}

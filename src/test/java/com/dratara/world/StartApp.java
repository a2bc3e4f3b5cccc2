package com.dratara.world;

import android.app.Activity;
import android.content.Intent;

import com.dratara.world.them1.activities.SplashActivity;

import org.junit.Test;

/**
 * The README's start command (not a test: surefire leaves it out by its name): the app under
 * Robolectric from its launcher activity against the stand-in server, as a new user goes
 * splash, domain, login, dashboard. -Ddomain, -Duser and -Dpassword pick the account.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        SplashActivity splash = start(SplashActivity.class);
        show(splash);
        advance(5000);
        Activity domain = follow(splash);
        show(domain);
        Intent dashboard = logIn(System.getProperty("domain", "theme1.example"),
                System.getProperty("user", "owner"), System.getProperty("password", "owner@123"));
        Activity home = open(dashboard);
        advance(1000);
        show(home);
        System.out.println(latestDialogText());
    }

    private static void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
    }
}

/*
 * Fetches the store's details page for a package on a background thread, joins its lines, and
 * takes the first dotted version number after a "softwareVersion" marker.
 */
package com.dratara.world.Utilities;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version the store's page lists for a package (execute(packageName)), for
 * CommonUtils.versionCheck. Any failure leaves it unknown (null).
 */
public class VersionChecker extends AsyncTask<String, Void, String> {

    /**
     * Skips to the end of the tag and captures a number with at least one dot, so
     * "softwareVersion\">1.2.3" yields "1.2.3" while a bare "12" does not match.
     */
    private static final Pattern VERSION = Pattern.compile("softwareVersion\"[^>]*>\\s*(\\d+(?:\\.\\d+)+)");

    @Override
    protected String doInBackground(String... packageName) {
        HttpURLConnection connection = null;
        try {
            // Only the first argument is used, and hl=en fixes the page language.
            connection = (HttpURLConnection) new URL("https://play.google.com/store/apps/details?id=" + packageName[0] + "&hl=en").openConnection();
            // Both timeouts are ten seconds, which bounds each blocking step.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder page = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // Lines are joined without separators, and a cancelled task stops early, so a partial
            // page may return null.
            while ((line = reader.readLine()) != null && !isCancelled()) {
                page.append(line);
            }
            reader.close();
            Matcher matcher = VERSION.matcher(page);
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

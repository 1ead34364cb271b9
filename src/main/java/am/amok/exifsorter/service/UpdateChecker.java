/*
 * Runs on its own thread, downloads a properties document from the update server and parses its
 * "latestversion" entry as a double. It then passes itself to the callback, which can ask
 * isFetchSucceeded and isUpdateAvailable. The constructor applies the configured HTTP proxy as
 * JVM-wide system properties, so the proxy also affects every later HTTP connection in the
 * process.
 */
package am.amok.exifsorter.service;

import am.amok.exifsorter.app.AppContext;
import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.model.ApplicationSettings;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UpdateChecker extends Thread {

    private static final Logger LOGGER = LogManager.getLogger(UpdateChecker.class);

    private AppContext app;
    /**
     * Stays 0 until a fetch succeeds, so a failed check leaves the value at 0.
     */
    private double latestVersion = 0d;
    private boolean fetchSucceeded;
    private Consumer<UpdateChecker> callback;

    /**
     * The proxy host and port are set only when proxy use is on and each value is non-null.
     * Existing system properties are never cleared.
     */
    public UpdateChecker(Consumer<UpdateChecker> callback) {
        this.callback = callback;
        app = AppContext.getInstance();
        ApplicationSettings settings = app.getSettings();
        if (settings.isUseProxy()) {
            final Properties systemSettings = System.getProperties();
            if (null != settings.getProxyHost()) {
                systemSettings.setProperty("http.proxyHost", settings.getProxyHost());
            }
            if (null != settings.getProxyPort()) {
                systemSettings.setProperty("http.proxyPort", settings.getProxyPort().toString());
            }
        }
    }

    private boolean fetchLatestVersion() {
        boolean result = false;
        Properties properties = new Properties();
        try {
            URL checkURL = new URL("http://updates.example/updatecheck.php?prog_id=9");
            try (InputStream in = checkURL.openStream()) {
                properties.load(in);
            }
            // A missing entry parses as 0, and text that is not a number throws
            // NumberFormatException, which is logged and counts as a failed fetch.
            latestVersion = Double.parseDouble(properties.getProperty("latestversion", "0"));
            result = true;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Compares numerically, so 1.10 is lower than 1.9.
     */
    public boolean isUpdateAvailable() {
        return this.latestVersion > AppSettings.VERSION;
    }

    public double getLatestVersion() {
        return this.latestVersion;
    }

    /**
     * The callback runs on this checker thread, after both a successful and a failed fetch.
     */
    @Override
    public void run() {
        this.fetchSucceeded = fetchLatestVersion();
        callback.accept(this);
    }

    public boolean isFetchSucceeded() {
        return this.fetchSucceeded;
    }
}

// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig, not served by any registry
// here; written from this app's one caller (App.onCreate), with only the members it uses. There
// is no config server: the defaults read from the XML resource are the active values. The
// resources come through bd.org.qm.android.App.getAppContext(), which App sets before it first
// calls getInstance().
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import bd.org.qm.android.App;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote config without a server: values are the defaults of an XML resource of the form
 * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    
    private static FirebaseRemoteConfig instance;
    
    private final Map<String, String> activeValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    
    private FirebaseRemoteConfig() {
    }
    
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }
    
    /**
     * Reads the defaults from an XML resource of the app and makes them the active values. A
     * missing context or an unreadable file is logged and leaves the values as they were.
     */
    public synchronized void setDefaultsAsync(int xmlResId) {
        Context context = App.getAppContext();
        if (context == null) {
            Log.e(TAG, "No application context: defaults not read");
            return;
        }
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String key = null;
            String value = null;
            String tag = null;
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (type == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Cannot read remote config defaults", e);
            return;
        } finally {
            parser.close();
        }
        activeValues.clear();
        activeValues.putAll(defaults);
    }
    
    public synchronized void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }
    
    /** No server to fetch from: the values already active (the defaults) stay active. */
    public void fetchAndActivate() {
        Log.d(TAG, "No remote config server; keeping " + activeValues.size() + " default values");
    }
}

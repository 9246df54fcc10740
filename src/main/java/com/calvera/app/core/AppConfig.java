/*
 * Reads app settings from Android resources and lets in-memory override maps take precedence. Each
 * getter passes a key and a resource id to a lookup helper, which returns the override for that
 * key when one exists and otherwise the resource value. overrideString and overrideBoolean fill
 * the maps, clearOverrides empties them, and toDebugString lists the overrides as text. The maps
 * belong to this instance only, so overrides last until they are cleared or the object is dropped.
 */
package com.calvera.app.core;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.app.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

public class AppConfig {

    /**
     * Keyed by setting name. Values are returned as they are, so a null stored with overrideString
     * comes back as null rather than the resource string.
     */
    private final Map stringOverrides;
    /**
     * Boolean overrides from overrideBoolean; the values are never null because that method takes
     * a primitive.
     */
    private final Map boolOverrides;
    private final Map defaultOverrides;
    private final Context context;

    public AppConfig(final Context context) {
        this.stringOverrides = new HashMap();
        this.boolOverrides = new HashMap();
        this.defaultOverrides = new HashMap();
        this.context = context;
    }

    /**
     * An override for the key wins even when the resource exists. With no override the resource is
     * read on every call; for example, has_news returns R.bool.has_news.
     */
    private boolean getBooleanOrResource(final String key,
                                         final int resId) {
        if (boolOverrides.containsKey(key)) {
            return (Boolean) boolOverrides.get(key);
        }
        return context.getResources().getBoolean(resId);
    }

    private String getStringOrResource(final String key,
                                       final int resId) {
        if (stringOverrides.containsKey(key)) {
            return (String) stringOverrides.get(key);
        }
        return context.getResources().getString(resId);
    }

    public void clearOverrides() {
        stringOverrides.clear();
        boolOverrides.clear();
        defaultOverrides.clear();
    }

    public String getAboutFeedbackEmail() {
        return getStringOrResource("about_screen_feedback_email",
                R.string.about_screen_feedback_email);
    }

    public String getAboutAppName() {
        return getStringOrResource("about_screen_title_app_name",
                R.string.about_screen_title_app_name);
    }

    public String getAboutBody() {
        return getStringOrResource("about_screen_title_body",
                R.string.about_screen_title_body);
    }

    public String getBannersJson() {
        return getStringOrResource("banners_json",
                R.string.banners_json);
    }

    public String getDefaultServer() {
        return getStringOrResource("default_server",
                R.string.default_server);
    }

    public String getFeedbackEmailAppName() {
        return getStringOrResource("feedback_email_app_name",
                R.string.feedback_email_app_name);
    }

    /**
     * Produces one "key = value" line per override joined by CRLF. For example, overrides
     * ua_variant=x and has_news=true give "ua_variant = x\r\nhas_news = true", in HashMap order,
     * which is not fixed.
     */
    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        Map paramMap = new HashMap();
        if (!TextUtils.isEmpty("")) {
            paramMap.put("default_server", "");
        }
        // The maps are merged in this order, so a key present in more than one map shows the value
        // from the later map.
        paramMap.putAll(stringOverrides);
        // Boolean values are turned into strings first, which lets the cast to String below
        // succeed.
        paramMap.putAll((Map) boolOverrides.entrySet().stream().collect(Collectors.toMap(
                entry -> ((Map.Entry) entry).getKey(),
                entry -> String.valueOf(((Map.Entry) entry).getValue()))));
        paramMap.putAll((Map) defaultOverrides.entrySet().stream().collect(Collectors.toMap(
                entry -> ((Map.Entry) entry).getKey(),
                entry -> String.valueOf(((Map.Entry) entry).getValue()))));

        Iterator iterator = paramMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // The separator goes only between entries, so having no overrides gives an empty
            // string.
            if (builder.length() > 0) {
                builder.append("\r\n");
            }

            builder.append((String)entry.getKey());
            builder.append(" = ");
            builder.append((String)entry.getValue());
        }


        return builder.toString();
    }

    public String getUaVariant() {
        return getStringOrResource("ua_variant",
                R.string.ua_variant);
    }

    public boolean hasNews() {
        return getBooleanOrResource("has_news",
                R.bool.has_news);
    }

    public boolean hasTutorials() {
        return getBooleanOrResource("has_tutorials",
                R.bool.has_tutorials);
    }

    public boolean crashOnSocialNetworkClick() {
        return getBooleanOrResource("crash_on_social_network_click",
                R.bool.crash_on_social_network_click);
    }

    public boolean isProfiling() {
        return getBooleanOrResource("profiling",
                R.bool.profiling);
    }

    /**
     * Takes effect on the next getter call for that key; the key must match the literal the getter
     * passes, such as "default_server".
     */
    public void overrideString(String key, String value) {
        stringOverrides.put(key, value);
    }

    public void overrideBoolean(String key, boolean value) {
        boolOverrides.put(key, value);
    }
}

/*
 * Maps a page URL to its toolbar title by testing it against the pattern keys of
 * PageUrls.pageTitles, in the map's iteration order.
 */
package com.caldenex.serviceplatform.views.webview;

import com.caldenex.serviceplatform.Business.PageUrls;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Toolbar titles from PageUrls.pageTitles, whose keys are URL patterns.
 */
class PageTitles {
    /** The title of the first pattern the URL (without query) matches, or "". */
    static String fromUrl(String url) {
        if (url == null) {
            return "";
        }
        // The query and fragment are cut off first, so a.html?x=1#y is matched as a.html.
        // Pattern.matches then requires the whole remaining string to match.
        String page = url.split("[?#]", 2)[0];
        for (Iterator iterator = PageUrls.pageTitles.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (Pattern.matches((String) entry.getKey(), page)) {
                return (String) entry.getValue();
            }
        }
        return "";
    }
}

/*
 * Builds and takes apart URLs: merging query parameters, setting a page parameter, stripping the
 * query, making slugs, pulling an entry id or topic slug out of a link, and spotting short-link
 * hosts. getParamUrl and getPageUrl parse the current query with getQueryMap, change the map and
 * write it back with serializeQueryMap. The map is a HashMap, so parameter order in the result is
 * not kept.
 */
package com.melrenor.util;

import android.net.Uri;
import android.util.Pair;

import com.melrenor.constant.MelrenorConstants;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {
    public static String getParamUrl(String url, Map<String, String> paramMap) {
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        String encodedQuery = uri.getEncodedQuery();

        Map<String, String> currentMap;
        String result;

        if (query != null) {
            currentMap = UrlUtil.getQueryMap(encodedQuery);
            result = url.replace(encodedQuery, "");
        } else {
            currentMap = new HashMap<String, String>();
            result = url + "?";
        }

        if (paramMap != null && !paramMap.isEmpty()) {
            // Passed parameters overwrite existing ones with the same key.
            currentMap.putAll(paramMap);
        }

        String mapStr = UrlUtil.serializeQueryMap(currentMap);

        if (!mapStr.isEmpty()) {
            result += mapStr;
        } else {
            // With nothing to write, the URL is returned as given instead of with a bare '?'.
            result = url;
        }

        return result;
    }

    public static String getPageUrl(String url, int pageNo) {
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        String encodedQuery = uri.getEncodedQuery();

        Map<String, String> currentMap;
        String result;

        if (query != null) {
            currentMap = UrlUtil.getQueryMap(encodedQuery);
            result = url.replace(encodedQuery, "");
        } else {
            currentMap = new HashMap<String, String>();
            result = url + "?";
        }

        currentMap.put("p", String.valueOf(pageNo));

        String mapStr = UrlUtil.serializeQueryMap(currentMap);

        if (!mapStr.isEmpty()) {
            result += mapStr;
        } else {
            result = url;
        }

        return result;
    }

    /**
     * Takes an encoded query and gives its values decoded, so an encoded '&' or '=' stays inside
     * its value.
     */
    public static Map<String, String> getQueryMap(String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();

        for (String param : params) {
            // A parameter without a value maps to "", and a later duplicate key overwrites an
            // earlier one. A value may hold '=' itself.
            String[] paramArgs = param.split("=", 2);
            String paramValue = "";

            if (paramArgs.length == 2) {
                paramValue = Uri.decode(paramArgs[1]);
            }

            // Keys are stored as they appear and are not decoded.
            map.put(paramArgs[0], paramValue);
        }

        return map;
    }

    public static String serializeQueryMap(Map<String, String> queryMap) {
        Iterator<Entry<String, String>> it = queryMap.entrySet().iterator();
        String result = "";

        while (it.hasNext()) {
            Entry<String, String> pair = it.next();
            String key = pair.getKey();
            String val = pair.getValue();

            // Values are encoded again, leaving '+' as is, while keys are written raw, so a key
            // from getQueryMap comes back unchanged.
            result += key + "=" + Uri.encode(val, "+") + "&";
        }

        if (!result.isEmpty()) {
            // Drops the trailing '&'; an empty map gives "".
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    public static String getCleanUrl(String url) {
        // Everything from the last '?' on is dropped, including anything that follows the query.
        int paramStartIdx = url.lastIndexOf('?');
        if (paramStartIdx == -1) {
            return url;
        } else {
            return url.substring(0, paramStartIdx);
        }
    }

    public static String toSlug(String input) {
        // For example, "Hello World!" becomes "Hello-World!", then "Hello-World" once the '!' is
        // removed, then "hello-world".
        String noWhitespace = whitespacePattern.matcher(input).replaceAll("-");
        String normalized = Normalizer.normalize(noWhitespace, Normalizer.Form.NFD);
        String slug = slugInvalidCharsPattern.matcher(normalized).replaceAll("");
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, where rules such
        // as Turkish dotted and dotless i would change letters.
        slug = slug.toLowerCase(Locale.ENGLISH);
        return slug;
    }

    private static final Pattern slugInvalidCharsPattern = Pattern.compile("[^_\\w-]");
    private final static Pattern whitespacePattern = Pattern.compile("[\\s]");

    public static Pair<String, String> getDataFromUrl(String dataMatch) {
        String cleanSlug = null;
        Matcher entryMatcher = MelrenorConstants.PATTERN_ENTRY.matcher(dataMatch);
        Matcher slugMatcher = MelrenorConstants.PATTERN_TOPIC.matcher(dataMatch);

        // The entry pattern is tried first; its group 1 is returned as "#" plus the id, otherwise
        // the topic slug with hyphens turned into spaces, and when neither matches the first
        // element is null.
        if (entryMatcher.find()) {
            String entryId = entryMatcher.group(1);
            cleanSlug = "#" + entryId;
        } else if (slugMatcher.find()) {
            String slug = slugMatcher.group(1);
            cleanSlug = slug.replace("-", " ");
        }

        // The second element is always the input string unchanged.
        return new Pair<String, String>(cleanSlug, dataMatch);
    }

    public static boolean isShortener(String fullUrl) {
        return fullUrl.contains("://bit.ly/")
                || fullUrl.contains("://goo.gl/")
                || fullUrl.contains("://is.gd/")
                || fullUrl.contains("://j.mp/")
                || fullUrl.contains("://kcy.me/")
                || fullUrl.contains("://t.co/")
                || fullUrl.contains("://tinyurl.com/")
                || fullUrl.contains("://urlcorta.es/");
    }
}

// Stand-in for the CandyBar library's JSON helper. A wallpaper list is a JSON array of objects with
// name, author, url and, optionally, thumbUrl.
package com.dm.material.dashboard.candybar.helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class JsonHelper {

    /** The wallpaper list of the body, or null when the body is not such a list. */
    public static List<Map<String, String>> parseList(InputStream stream) {
        try {
            JSONArray array = new JSONArray(new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> wallpaper = new HashMap<>();
                wallpaper.put("url", object.getString("url"));
                for (String key : new String[]{"name", "author", "thumbUrl"}) {
                    if (object.has(key)) wallpaper.put(key, object.getString(key));
                }
                list.add(wallpaper);
            }
            return list;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    public static String getThumbUrl(Map<?, ?> wallpaper) {
        Object thumbUrl = wallpaper.get("thumbUrl");
        return (String) (thumbUrl != null ? thumbUrl : wallpaper.get("url"));
    }
}

// Stand-in for the CandyBar library's wallpaper helper.
package com.dm.material.dashboard.candybar.helpers;

import android.content.Context;
import android.webkit.URLUtil;

public class WallpaperHelper {

    /** 1 (cloud wallpapers) when the app gives the string wallpaper_json a web address, else 0. */
    public static int getWallpaperType(Context context) {
        int id = context.getResources().getIdentifier("wallpaper_json", "string", context.getPackageName());
        return id != 0 && URLUtil.isNetworkUrl(context.getString(id)) ? 1 : 0;
    }
}

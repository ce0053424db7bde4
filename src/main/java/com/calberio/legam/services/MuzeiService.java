/*
 * Serves as a Muzei art source: on each update it asks the database for one random stored
 * wallpaper and publishes it, with its url as the image, its name as the title and its author as
 * the byline.
 */
package com.calberio.legam.services;

import android.net.Uri;

import com.dm.material.dashboard.candybar.databases.Database;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import java.util.Map;

/**
 * The app's art source for Muzei: publishes one of the stored wallpapers.
 */
public class MuzeiService extends MuzeiArtSource {

    @Override
    protected void onUpdate() {
        Map<String, String> wallpaper = Database.get(this).getRandomWallpaper();
        // An empty table gives null, so nothing is published until wallpapers have been stored.
        if (wallpaper != null) {
            publishArtwork(new Artwork(Uri.parse(wallpaper.get("url")),
                    wallpaper.get("name"), wallpaper.get("author")));
        }
    }
}

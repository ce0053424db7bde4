// Stand-in for Muzei's art source API. Muzei, the live-wallpaper app, is the host: here it only keeps
// (and logs) the artwork that a source publishes when started.
package com.google.android.apps.muzei.api;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

public abstract class MuzeiArtSource extends Service {

    /** The artwork last published to Muzei. */
    public static Artwork sPublishedArtwork;

    protected abstract void onUpdate();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onUpdate();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Only keeps the artwork in a static field and logs it, unlike Muzei, which hands it to the
     * Muzei app to show.
     */
    protected void publishArtwork(Artwork artwork) {
        sPublishedArtwork = artwork;
        Log.i("Muzei", "Published " + artwork.title + " by " + artwork.byline + ": " + artwork.imageUri);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class Artwork {
        public final Uri imageUri;
        public final String title;
        public final String byline;

        public Artwork(Uri imageUri, String title, String byline) {
            this.imageUri = imageUri;
            this.title = title;
            this.byline = byline;
        }
    }
}

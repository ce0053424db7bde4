/*
 * Tests the Muzei path end to end. Stored wallpapers and the settings screen's Save button lead to
 * MuzeiService being started, and the service then publishes one of the stored wallpapers. A
 * second test covers an empty database. Published artwork is read from the static
 * sPublishedArtwork, and the singleton database is static too, so both are reset after every test.
 */
package com.calberio.legam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calberio.legam.activities.MuzeiActivity;
import com.calberio.legam.services.MuzeiService;
import com.dm.material.dashboard.candybar.databases.Database;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MuzeiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Database.get keeps a static instance, and closing drops it so the next test opens a
        // fresh one.
        Database.get(app).closeDatabase();
        // Without this reset a later test could see the artwork of an earlier one.
        MuzeiArtSource.sPublishedArtwork = null;
    }

    @Test
    public void saveStartsMuzeiServiceWhichPublishesAStoredWallpaper() {
        // Neither map has a thumbUrl, so that column is stored as null. Only url must be non-null.
        Database.get(app).addWallpapers(List.of(
                Map.of("name", "Sunrise", "author", "Ann", "url", "http://localhost:8765/sunrise.png"),
                Map.of("name", "Ocean", "author", "Bob", "url", "http://localhost:8765/ocean.png")));
        MuzeiActivity muzei = Robolectric.buildActivity(MuzeiActivity.class).setup().get();
        Start.find(muzei.getWindow().getDecorView(), "Save").performClick();
        Intent service = shadowOf(muzei).getNextStartedService();
        assertEquals(MuzeiService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records startService calls, so the recorded intent is replayed into a
        // service built by hand.
        Robolectric.buildService(MuzeiService.class, service).create().startCommand(0, 1);
        MuzeiArtSource.Artwork artwork = MuzeiArtSource.sPublishedArtwork;
        // The wallpaper is picked at random, so the title decides which url and byline to expect.
        String name = artwork.title.equals("Sunrise") ? "sunrise" : "ocean";
        assertEquals("http://localhost:8765/" + name + ".png", artwork.imageUri.toString());
        assertEquals(name.equals("sunrise") ? "Ann" : "Bob", artwork.byline);
    }

    @Test
    public void publishesNothingWithNoStoredWallpaper() {
        // Built with no intent over an empty table: getRandomWallpaper gives null, so nothing is
        // published.
        Robolectric.buildService(MuzeiService.class).create().startCommand(0, 1);
        assertNull(MuzeiArtSource.sPublishedArtwork);
    }
}

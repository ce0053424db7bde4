/*
 * Drives the app as a loop. start copies the saved data in, launches the first activity, performs
 * each requested tap, then steps up to 100 more times while an activity remains, and finally
 * copies the data back. Each step advances the main looper by 100 ms, turns newly started
 * activities into the new top and runs started services from create to destroy. It also drops a
 * finishing top and prints and captures the front window only when its visible text has changed.
 * top and shown are the state that step, window and tap share, and find is also used by the tests.
 */
package com.calberio.legam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, not a test: Robolectric is the host. It launches the launcher activity, or the one
 * that -Dactivity names, lets the clock run, follows the activities and services that the app starts,
 * prints the texts of the screen or dialog on top whenever they change and saves a picture of it in
 * target/screens. -Dtaps gives the texts of the controls to tap, in order ("back": the back key).
 * The app's data is kept in target/app-data from one run to the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The only activity kept alive. launch pauses the old one, sets up the new one, then stops and
     * destroys the old one.
     */
    private ActivityController<? extends Activity> top;
    /**
     * The last text line printed. A step prints and saves a picture only when the current text
     * differs from it.
     */
    private String shown = "";
    /**
     * Numbers the pictures 1.png, 2.png and so on.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Path data = Paths.get("target/app-data");
        // Restores the previous run's data before launching, so preferences and the database carry
        // over. Nothing is copied on a first run, when the folder is absent.
        copy(data, app.getDataDir().toPath());
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "");
        // A name starting with a dot is relative to the package: for a package a.b, the name
        // .activities.MainActivity becomes a.b.activities.MainActivity.
        launch(name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name));
        // An absent property gives an empty string, whose split yields one empty entry, which is
        // skipped.
        for (String text : System.getProperty("taps", "").split(",")) {
            if (!text.isEmpty()) tap(text.trim());
        }
        // At most 100 steps, about 10 s of app time, or fewer once no activity is left.
        for (int i = 0; i < 100 && top != null; i++) step();
        copy(app.getDataDir().toPath(), data);
    }

    private void launch(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = top;
        if (previous != null) previous.pause();
        // setup() runs create through resume, so the new activity is up before the old one is
        // stopped.
        top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        if (previous != null) previous.stop().destroy();
    }

    private void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each started activity replaces top in turn, so when several start in one step the last
        // one stays on top.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) launch(intent);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Each service is created, given one start and destroyed at once. None stays alive
            // between steps.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1).destroy();
        }
        // A finishing top is torn down and not replaced, which ends the loops in start and tap.
        if (top != null && top.get().isFinishing()) {
            top.pause().stop().destroy();
            top = null;
        }
        View window = window();
        if (window == null) return;
        StringBuilder texts = new StringBuilder();
        for (TextView text : texts(window, new ArrayList<>())) texts.append(" | ").append(text.getText());
        // Unchanged text means no output and no picture, even if the pixels differ.
        if (texts.toString().equals(shown)) return;
        shown = texts.toString();
        // Because of the pre-increment, the first capture is 1.png.
        String file = "target/screens/" + ++screens + ".png";
        System.out.println("[" + top.get().getClass().getSimpleName() + "]" + shown + "  (" + file + ")");
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        Files.createDirectories(Paths.get("target/screens"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (top == null) return null;
        // A showing dialog wins over the activity, so prints, pictures and taps go to the dialog
        // while it is up.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.get().getWindow().getDecorView();
    }

    private static List<TextView> texts(View view, List<TextView> texts) {
        // isShown also checks ancestors, so only views that are actually visible with non-empty
        // text are collected.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        // Depth-first in child order, so find returns the first match counted from the back of the
        // drawing order. A view that is not shown is not descended into.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** The shown view below root with this text, or null. */
    static TextView find(View root, String text) {
        for (TextView view : texts(root, new ArrayList<>())) {
            if (view.getText().toString().equals(text)) return view;
        }
        return null;
    }

    private static void copy(Path from, Path to) throws Exception {
        if (!Files.exists(from)) return;
        // Files.walk yields a folder before its contents, so each directory exists before files
        // are copied into it.
        for (Path file : (Iterable<Path>) Files.walk(from)::iterator) {
            Path target = to.resolve(from.relativize(file).toString());
            if (Files.isDirectory(file)) Files.createDirectories(target);
            else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Steps until a control with the given text is shown and taps it then, for up to 300 steps,
     * about 30 s of app time. back needs no control: it goes on the first step, to a showing
     * dialog first, or else to the activity.
     */
    private void tap(String text) throws Exception {
        for (int i = 0; i < 300 && top != null; i++) {
            step();
            if (top == null) break;
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView view = find(window(), text);
            if (text.equals("back")) {
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else top.get().onBackPressed();
            } else if (view != null) {
                view.performClick();
            } else {
                // The text is not shown yet, so this tries again after the next step.
                continue;
            }
            System.out.println("> " + text);
            // One more step, so the tap's effects are printed before the next tap.
            step();
            return;
        }
        System.out.println("> nothing to tap shows " + text);
    }
}

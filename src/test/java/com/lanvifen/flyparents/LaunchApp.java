/*
 * Drives the app from its launcher activity through up to six screens under Robolectric, against
 * the stub server. launch resolves the launcher intent and builds each screen, then lets it run.
 * It prints the screen through show and dump, screenshots it, and lets act answer what a new user
 * is asked. Finally it asks TestServer.started for the activity the app started, which becomes the
 * next screen. The counter shot numbers the screenshots across one run, so their names sort in the
 * order the screens appeared.
 */
package com.lanvifen.flyparents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Starts the app": runs the LAUNCHER activity of AndroidManifest.xml (Welcome) under Robolectric
 * against the backend stand-in, and follows the app from screen to screen as a first-time user
 * does (agree to the privacy policy, leave the feature guide), printing each screen's view tree and
 * writing target/screenshots/NN-screen.png. Without -Dflyparents.server it starts the stand-in
 * in-process. Run (README):
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.lanvifen.flyparents.LaunchApp -Dexec.classpathScope=test
 * Its name does not match surefire's *Test patterns, so CI does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * Caps the loop, so that an app that keeps starting screens still ends.
     */
    private static final int MAX_SCREENS = 6;
    /**
     * The last screenshot number used; the first file gets 01.
     */
    private int shot;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status is 0 only when the test passed, so a calling script can check it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void server() throws Exception {
        // An address given on the command line is used as is. Otherwise the in-process server is
        // started, and TestServer sets this property itself.
        if (System.getProperty("flyparents.server") == null) TestServer.start();
        System.out.println("backend " + System.getProperty("flyparents.server"));
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Finds the activity the manifest marks as launcher for this package. Its class name is
        // then put into the intent so that the loop can load the class by name.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(pkg, info.activityInfo.name);
        // Only names like 01-Name.png are removed, so files from an earlier run do not mix with
        // this run's numbering.
        File[] old = new File("target/screenshots").listFiles((dir, n) -> n.matches("\\d\\d-.*\\.png"));
        if (old != null) for (File f : old) f.delete();
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Each screen is built from the intent the previous one started, so the extras it
            // carries reach the new activity.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup().visible();
            // Moves the clock 500 ms, so that posted and delayed work runs before the screen is
            // printed.
            idle(Duration.ofMillis(500));
            show(screen.get());
            act(screen.get());
            // started first runs the looper 75 times without moving the clock, then in 100 ms
            // steps. With 10 s that is 75 + 100 = 175 rounds at most, after which null ends the
            // loop.
            intent = TestServer.started(Duration.ofSeconds(10));
            if (intent == null) System.out.println("(stays on this screen)");
            // As the system does: the screen the app left goes to the background, or away if it finished.
            if (intent != null) {
                screen.pause().stop();
                if (screen.get().isFinishing()) screen.destroy();
            }
        }
    }

    /** What a first-time user does on the screens that wait for them. */
    private void act(Activity activity) throws Exception {
        // The latest dialog may belong to an earlier screen, so it is clicked only while it still
        // shows and has the confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_confirm) != null) {
            System.out.println("-> agree to the privacy policy");
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Lets the dialog's dismissal, and whatever its button posts, run before the guide is
            // checked.
            idle(Duration.ofMillis(200));
        }
        View guideEnd = activity.findViewById(R.id.nav_image_btn);
        if (guideEnd != null) {
            System.out.println("-> leave the feature guide");
            // Screens without this view are left alone; nothing is clicked there.
            guideEnd.performClick();
        }
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "  ");
        System.out.println("screenshot " + screenshot(activity.getWindow().getDecorView(), name).getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still showing is printed and shot separately, with a -dialog suffix,
        // unless this activity owns it.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != activity) {
            System.out.println("== dialog " + dialog.getClass().getName());
            View root = dialog.getWindow().getDecorView();
            dump(root, "  ");
            System.out.println("screenshot " + screenshot(root, name + "-dialog").getPath());
        }
    }

    private File screenshot(View root, String name) throws Exception {
        // A view not yet laid out has zero size, so 720x1280 is used instead: the 360x640 dp
        // screen at xhdpi's factor of 2.
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + String.format("%02d", ++shot) + "-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream s = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        return out;
    }

    private static void dump(View v, String indent) {
        // Gone views, and everything under them, are left out of the dump.
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        if (v.getId() > 0) {
            // Ids without a resource entry throw here and are printed without a name.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = ""; }
        }
        // Only non-empty texts are printed, in quotes.
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

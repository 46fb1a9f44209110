/*
 * Runs the app headlessly as a walkthrough. ApiStubServer, UpdateStubServer and IabStubServer
 * listen on fixed ports for the whole run, while each activity is driven through its lifecycle and
 * each activity it launches is built in turn from the launched intent. Once a screen has settled,
 * its text and a PNG that includes open dialogs are saved, so a run leaves a numbered record of
 * every screen.
 */
package app.soltatro.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.soltatro.v3.activities.ActivitySplash;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiStubServer;
import stubserver.IabStubServer;
import stubserver.UpdateStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (the README's start command): with the stub
 * servers up it creates the Application, launches ActivitySplash (or the activity that the system
 * property "activity" names) and follows the activities that start; for each screen it prints the
 * visible text and writes target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts the screens shown so far and numbers the PNGs 01, 02 and so on.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        ApiStubServer api = new ApiStubServer(18080);
        UpdateStubServer updates = new UpdateStubServer(18081);
        IabStubServer iab = new IabStubServer(18082);
        // All three servers start before the first activity, so its first requests already find
        // them.
        api.start();
        updates.start();
        iab.start();
        try {
            // For example, -Dactivity=app.soltatro.v3.activities.ActivityItems starts there
            // instead. setup() runs create, start and resume, and a class that is not an Activity
            // makes asSubclass throw ClassCastException.
            Activity activity = Robolectric.buildActivity(Class.forName(System.getProperty("activity",
                    ActivitySplash.class.getName())).asSubclass(Activity.class)).setup().get();
            // Each activity is shown at once and shown again only if it starts nothing, so the
            // last screen appears twice: before settling and after.
            while (activity != null) {
                show(activity);
                settle();
                // getNextStartedActivity consumes the intent, so each launch is followed once.
                // Earlier activities are left alive, not destroyed.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    show(activity);
                    break;
                }
                // Built with the started intent so that its extras reach the new activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            // The servers are stopped in finally, so their ports are freed even when an activity
            // throws.
            api.stop();
            updates.stop();
            iab.stop();
        }
    }

    /** Lets the app's network answers and posted work arrive, for up to three seconds. */
    private static void settle() throws InterruptedException {
        // Sleeping lets network threads answer in real time, and each idle advances the main
        // looper 100 ms so delayed posts run. 30 rounds make 1.5 s of sleep and 3 s of looper
        // time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private void show(Activity activity) throws Exception {
        // For example, the fifth screen, when it is an ActivityItems, is named 05-ActivityItems.
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectText(decor, texts);
        // A decor view that hasn't been laid out has zero size, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // getShownDialogs also lists dialogs that have since been dismissed, hence the isShowing
        // check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                texts.add("[dialog]");
                collectText(window, texts);
                canvas.save();
                // Centres the dialog on the screen image: a 480×800 decor and a 400×300 dialog
                // give a shift of (40, 250). save and restore undo the shift before the next
                // dialog.
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectText(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Texts are collected depth-first in child order. An empty TextView, including an empty
        // EditText, adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

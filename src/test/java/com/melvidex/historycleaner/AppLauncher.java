/*
 * Starts whichever activity the package manager reports as the launch entry for this package,
 * under Robolectric with native graphics. It waits for the app's loader threads and drains the
 * main looper through DeviceProvider.settle, then draws the window's decor view into an ARGB
 * bitmap and saves it as a PNG. The one test method makes no assertions, so it passes unless a
 * step throws.
 */
package com.melvidex.historycleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric stands in for the Android host. It starts the manifest's launcher
 * activity, lets its background loaders finish and writes what the window shows to
 * target/screen.png. Run: mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws a ClassCastException if the resolved launcher class is not an
        // Activity, so a wrong manifest entry fails here rather than at build time.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the window visible, which lays
        // out the decor view and gives it the size read below.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        DeviceProvider.settle();

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap rejects a width or
        // height of zero, so drawing before layout would throw here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out);
    }
}

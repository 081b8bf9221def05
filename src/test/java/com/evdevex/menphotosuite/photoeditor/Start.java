/*
 * Replays the same chooser round trip the tests use, through Robolectric shadows, and builds the
 * editor only after the main activity is paused and stopped, as in a real start. The main looper
 * is idled before drawing, so layout and posted work are done. The front activity's decor view is
 * then drawn into a bitmap of its own size and saved as a PNG.
 */
package com.evdevex.menphotosuite.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: runs the app in Robolectric as Android would. With
 * -Dphoto=FILE that file is the chooser's answer, so the editor opens on it. What the screen
 * shows is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // Sets up Picasso's content provider before any activity that may load pictures through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity front = main.get();
        // The empty default means no property was given, so only the start screen is captured.
        String photo = System.getProperty("photo", "");
        if (!photo.isEmpty())
        {
            front.findViewById(R.id.choose).performClick();
            Intent chooser = shadowOf(front).getNextStartedActivity();
            shadowOf(front).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
            // The Intent MainActivity started after copying the file; it becomes the front
            // activity below.
            Intent editor = shadowOf(front).getNextStartedActivity();
            main.pause().stop();
            front = Robolectric.buildActivity(Man_Style.class, editor).setup().get();
        }
        // Runs the work both activities posted, so the screen is fully laid out before it is
        // drawn.
        shadowOf(getMainLooper()).idle();
        View screen = front.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        File out = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream png = new FileOutputStream(out))
        {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("The screen: " + out);
    }
}

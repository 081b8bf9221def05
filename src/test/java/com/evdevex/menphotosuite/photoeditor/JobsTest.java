/*
 * Robolectric tests that drive the app from start to finish. setUp writes a 200x120 PNG of one
 * colour, answers MainActivity's chooser with it and builds Man_Style from the Intent that
 * MainActivity started, so each test begins in an editor showing that photo. The helpers click
 * views, open picker dialogs through ShadowDialog, tap grid cells and read back the bitmaps held
 * by the eleven overlay slots. They idle the main looper after each action so that posted work has
 * run. Static fields of Man_Style and MainActivity outlive a single test, so setUp resets them
 * first.
 */
package com.evdevex.menphotosuite.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Each job of the app, run from MainActivity the way the app joins its parts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest
{
    /**
     * Overlay views in the order the tests expect the editor to fill them: index i holds the i-th
     * overlay placed.
     */
    static final int[] SLOTS = {R.id.hair, R.id.hair1, R.id.hair2, R.id.hair3, R.id.hair4, R.id.hair5,
            R.id.hair6, R.id.hair7, R.id.hair8, R.id.hair9, R.id.hair10};
    /**
     * The colour the tests expect in the first hair picture: at the centre of its picker cell and
     * at (10, 32) of a placed overlay.
     */
    static final int HAIR_BROWN = 0xFF8B4513;

    ActivityController<MainActivity> main;
    Man_Style editor;
    File photo;

    @Before
    public void setUp() throws Exception
    {
        // These statics would otherwise carry values over from an earlier test, such as
        // manStyleClass 1 after a save.
        Man_Style.manStyleClass = 0;
        Man_Style.frontFliper = 1;
        // Sets up Picasso's content provider before any activity that may load pictures through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        // One flat colour, so any sampled pixel of the shown photo has a known value.
        picture.eraseColor(Color.rgb(250, 220, 190));
        photo = new File(main.get().getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(photo))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A RESULT_OK answer carrying a file Uri makes MainActivity copy the file; the Intent
        // returned is the one it starts for Man_Style.
        Intent editorIntent = choose(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Pausing and stopping main matches the editor covering it, so a later restart().resume()
        // runs onResume as it would on return.
        main.pause().stop();
        editor = Robolectric.buildActivity(Man_Style.class, editorIntent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /** Presses the chooser button and answers the chooser; returns what MainActivity starts then. */
    Intent choose(int result, Intent data)
    {
        // Must run first: the chooser Intent is only queued once the button is clicked.
        main.get().findViewById(R.id.choose).performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(main.get()).receiveResult(chooser, result, data);
        // Null when the answer made MainActivity start nothing, as for a cancelled chooser.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    void click(int id)
    {
        editor.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens a picker with its button and returns its grid. */
    GridView open(int button)
    {
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.grid_view);
    }

    void pick(int button, int position)
    {
        GridView grid = open(button);
        // Goes through the grid's item click listener, passing the position as both position and
        // id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    ImageView slot(int i)
    {
        return editor.findViewById(SLOTS[i]);
    }

    static Bitmap shown(ImageView view)
    {
        // Throws ClassCastException when the view holds a drawable of another kind, so callers use
        // it only on views expected to hold bitmaps.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    Bitmap art(int res)
    {
        return BitmapFactory.decodeResource(editor.getResources(), res);
    }

    int visibleSlots()
    {
        int n = 0;
        for (int i = 0; i < SLOTS.length; i++)
            n += slot(i).getVisibility() == View.VISIBLE ? 1 : 0;
        return n;
    }

    @Test
    public void startCopiesTheChosenPhotoAndOpensTheEditorOnIt() throws Exception
    {
        // str names the copy inside SmartyTemp; equal bytes show the file was copied unchanged.
        File copy = new File(Environment.getExternalStorageDirectory(), "SmartyTemp/" + MainActivity.str);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
        Bitmap shown = shown(editor.findViewById(R.id.editing_Image));
        assertEquals(200, shown.getWidth());
        assertEquals(Color.rgb(250, 220, 190), shown.getPixel(10, 10));

        // A cancelled chooser must not start the editor.
        assertNull(choose(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void eachCategoryFillsTheNextSlotUpToEleven() throws Exception
    {
        // The two arrays are paired: buttons[c] opens the picker whose grid lists arts[c].
        int[] buttons = {R.id.hairs, R.id.Moustache, R.id.Beards, R.id.EyeBrows, R.id.eyeBall, R.id.googles,
                R.id.Tattos, R.id.caps};
        int[][] arts = {Constants.hairs, Constants.Moustache, Constants.Beard, Constants.EyeBros, Constants.Eyes,
                Constants.Glasses, Constants.Tattos, Constants.Caps};
        for (int c = 0; c < buttons.length; c++)
        {
            GridView grid = open(buttons[c]);
            assertEquals(arts[c].length, grid.getAdapter().getCount());
            // A null view is enough for the listener; position 1 chooses each category's second
            // picture.
            grid.performItemClick(null, 1, 1);
            shadowOf(getMainLooper()).idle();
            // Category c must land in slot c, and exactly c + 1 slots are visible, so each pick
            // fills the next free slot.
            assertTrue(shown(slot(c)).sameAs(art(arts[c][1])));
            assertEquals(c + 1, visibleSlots());
            assertEquals(View.VISIBLE, editor.findViewById(R.id.hairs_Sub_Layout).getVisibility());
            assertEquals(View.GONE, editor.findViewById(R.id.hairs_Layout).getVisibility());
        }
        // Three more hair picks fill slots 8 to 10, so all eleven are visible.
        for (int i = 8; i < 11; i++)
            pick(R.id.hairs, 0);
        assertEquals(11, visibleSlots());
        Bitmap last = shown(slot(10));
        // A twelfth pick finds no free slot: slot 10 still holds the very same Bitmap object.
        pick(R.id.caps, 1);
        assertSame(last, shown(slot(10)));
    }

    @Test
    public void pickerCellsShowTheCategoryPicturesThroughPicasso() throws Exception
    {
        GridView grid = open(R.id.hairs);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.image);
        // Picasso loads pictures in the background, so the loop idles the looper in 50 ms steps
        // and sleeps briefly for other threads, for at most 200 rounds, until the cell's centre
        // shows the hair colour.
        for (int i = 0; i < 200 && !(cell.getDrawable() instanceof BitmapDrawable
                && shown(cell).getPixel(cell.getWidth() / 2, cell.getHeight() / 2) == HAIR_BROWN); i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(HAIR_BROWN, shown(cell).getPixel(cell.getWidth() / 2, cell.getHeight() / 2));
    }

    @Test
    public void colourMultipliesTheLastOverlayByTheTexture()
    {
        // Tinting with no overlay placed must not show any slot.
        pick(R.id.sub_color, 0);
        assertEquals(0, visibleSlots());

        pick(R.id.hairs, 0);
        pick(R.id.sub_color, 0);
        int texture = art(Constants.hair_Color[0]).getPixel(0, 0);
        int tinted = shown(slot(0)).getPixel(10, 32);
        // Each expected channel is overlay times texture divided by 255; for example, 200 under
        // 128 gives about 100. The tolerance of 1 allows for rounding.
        assertEquals(Color.red(HAIR_BROWN) * Color.red(texture) / 255f, Color.red(tinted), 1);
        assertEquals(Color.green(HAIR_BROWN) * Color.green(texture) / 255f, Color.green(tinted), 1);
        assertEquals(Color.blue(HAIR_BROWN) * Color.blue(texture) / 255f, Color.blue(tinted), 1);
        // A transparent pixel of the overlay stays transparent after tinting.
        assertEquals(0, Color.alpha(shown(slot(0)).getPixel(90, 5)));
    }

    @Test
    public void flipMirrorsTheLastOverlayAndBackAgain()
    {
        // Flipping with nothing placed must leave frontFliper at its starting value of 1.
        click(R.id.flip);
        assertEquals(1, Man_Style.frontFliper);

        pick(R.id.hairs, 0);
        Bitmap before = shown(slot(0));
        click(R.id.flip);
        Bitmap mirrored = shown(slot(0));
        // Row 10 must read the same left to right in the original as right to left in the mirror:
        // pixel x moves to width - 1 - x.
        for (int x = 0; x < before.getWidth(); x++)
            assertEquals(before.getPixel(x, 10), mirrored.getPixel(before.getWidth() - 1 - x, 10));
        // Fails if the picture were left-right symmetric, so it also proves the mirror is visible.
        assertFalse(mirrored.sameAs(before));
        // A second flip must give back the original pixels.
        click(R.id.flip);
        assertTrue(shown(slot(0)).sameAs(before));
    }

    @Test
    public void slidersActOnTheLastOverlayOnly()
    {
        pick(R.id.hairs, 0);
        pick(R.id.Moustache, 0);
        ((SeekBar) editor.findViewById(R.id.opacity)).setProgress(51);
        ((SeekBar) editor.findViewById(R.id.StickerX)).setProgress(510);
        ((SeekBar) editor.findViewById(R.id.StickerY)).setProgress(0);
        // Each expected value is progress / 255: 51 gives an alpha of 0.2, 510 gives a scale of 2
        // and 0 gives a scale of 0.
        assertEquals(0.2f, slot(1).getAlpha(), 1e-6);
        assertEquals(2f, slot(1).getScaleX(), 1e-6);
        assertEquals(0f, slot(1).getScaleY(), 1e-6);
        // The earlier hair overlay must keep its defaults.
        assertEquals(1f, slot(0).getAlpha(), 1e-6);
        assertEquals(1f, slot(0).getScaleX(), 1e-6);
        assertEquals(1f, slot(0).getScaleY(), 1e-6);
    }

    static MotionEvent touch(int action, float... xy)
    {
        // xy holds one x,y pair per pointer; each pointer's id equals its index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++)
        {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, precision is 1 on both axes and every
        // other field is 0.
        return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndSpreadScalesTheTouchedOverlay()
    {
        pick(R.id.hairs, 0);
        ImageView hair = slot(0);
        float[] m = new float[9];
        // A one-finger drag from (100, 200) to (130, 180) must translate the image matrix by (30,
        // -20).
        hair.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        hair.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 180));
        hair.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 180));
        hair.getImageMatrix().getValues(m);
        assertEquals(30f, m[Matrix.MTRANS_X], 1e-3);
        assertEquals(-20f, m[Matrix.MTRANS_Y], 1e-3);

        hair.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action adds the second finger
        // at (200, 100).
        hair.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100));
        // The fingers spread from 100 to 150 pixels apart about the midpoint (150, 100), giving a
        // scale of 1.5. The earlier 30-pixel shift becomes 30 × 1.5 - 150 × 0.5 = -30.
        hair.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 75, 100, 225, 100));
        hair.getImageMatrix().getValues(m);
        assertEquals(1.5f, m[Matrix.MSCALE_X], 1e-3);
        assertEquals(1.5f, m[Matrix.MSCALE_Y], 1e-3);
        assertEquals(30f * 1.5f - 150f * 0.5f, m[Matrix.MTRANS_X], 1e-3);

        pick(R.id.hairs, 1);
        // A freshly placed overlay keeps an identity matrix, and a touch down alone must not move
        // it.
        slot(1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertTrue(slot(1).getImageMatrix().isIdentity());
    }

    @Test
    public void doneKeepsTheOverlaysAndTheSlotCount()
    {
        pick(R.id.hairs, 0);
        // Done must return to the main category bar while the overlays stay on screen.
        click(R.id.done);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hairs_Layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.hairs_Sub_Layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.TopContainer).getVisibility());
        // The slot count survives Done, so the beard goes into slot 1.
        pick(R.id.Beards, 0);
        assertEquals(2, visibleSlots());
        assertTrue(shown(slot(1)).sameAs(art(Constants.Beard[0])));
    }

    @Test
    public void cancelHidesTheOverlaysAndStartsAgainFromHair()
    {
        pick(R.id.hairs, 0);
        pick(R.id.hairs, 1);
        // Cancel hides every overlay and resets the count, so the next pick goes back into slot 0.
        click(R.id.cancle);
        assertEquals(0, visibleSlots());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hairs_Layout).getVisibility());
        pick(R.id.Beards, 0);
        assertEquals(View.VISIBLE, slot(0).getVisibility());
        assertTrue(shown(slot(0)).sameAs(art(Constants.Beard[0])));
        assertEquals(1, visibleSlots());
    }

    @Test
    public void resetHidesTheOverlaysAndKeepsTheSlotCount()
    {
        pick(R.id.hairs, 0);
        pick(R.id.hairs, 1);
        // Reset hides the overlays but keeps the count, so the next pick uses slot 2.
        click(R.id.Reset);
        assertEquals(0, visibleSlots());
        pick(R.id.Beards, 0);
        assertEquals(View.VISIBLE, slot(2).getVisibility());
        assertEquals(1, visibleSlots());
    }

    /** Presses Save and waits until its progress dialog is gone. */
    void save() throws Exception
    {
        click(R.id.BigD);
        Dialog progress = ShadowDialog.getLatestDialog();
        // At most 1000 rounds: sleeping gives the background save time, and idling delivers its
        // posted results and the dialog's dismissal.
        for (int i = 0; i < 1000 && progress.isShowing(); i++)
        {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void saveWritesTheEditedPictureAndMainActivityShowsIt() throws Exception
    {
        pick(R.id.hairs, 0);
        File target = new File(Environment.getExternalStorageDirectory(), "SmartyTemp/Temp.png");
        // A directory in place of Temp.png makes the write fail; the editor must then stay open
        // and leave manStyleClass at 0.
        assertTrue(target.mkdir());
        save();
        assertFalse(editor.isFinishing());
        assertEquals(0, Man_Style.manStyleClass);

        // With the directory gone, the save must succeed, finish the editor and set the flag that
        // MainActivity checks on resume.
        assertTrue(target.delete());
        save();
        assertTrue(editor.isFinishing());
        assertEquals(1, Man_Style.manStyleClass);
        View container = editor.findViewById(R.id.ImageContainer);
        Bitmap saved = BitmapFactory.decodeFile(target.getPath());
        // The saved picture must match the ImageContainer's size and include the hair overlay at
        // (10, 32).
        assertEquals(container.getWidth(), saved.getWidth());
        assertEquals(container.getHeight(), saved.getHeight());
        assertEquals(HAIR_BROWN, saved.getPixel(10, 32));

        // Returning to MainActivity runs its onResume, which decodes the saved file into its
        // picture view.
        main.restart().resume();
        assertTrue(shown(main.get().findViewById(R.id.picture)).sameAs(saved));
    }

    @Test
    public void backAsksBeforeClosingTheEditor()
    {
        // Back must only open a confirmation dialog, and its Cancle button closes the dialog
        // without finishing the editor.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        // The dialog's exit button is what finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Exit).performClick();
        assertTrue(editor.isFinishing());
    }
}

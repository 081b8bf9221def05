/*
 * Shows a photo read from the SmartyTemp folder on external storage and lets the user lay up to
 * eleven sticker images over it, chosen from grids of drawable resources grouped by category. Each
 * category button sets the static category and opens a full-screen picker whose ImageAdapter2
 * lists that category's array. A tap decodes the chosen image into the shared icon, places it in
 * the next free overlay view and advances ImageCounter. The sliders, flip and colour tint act on
 * the overlay at ImageCounter-1. One touch handler drags, pinches and rotates whichever overlay is
 * touched, and Save writes a snapshot of ImageContainer to Temp.png in the same folder.
 */
package com.evdevex.menphotosuite.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps all editing state in instance fields, plus a few statics shared with the nested adapter
 * and the static flip helper. The eleven overlay ImageViews work as a fixed stack of slots, filled
 * in the order hair, hair1 and so on up to hair10.
 */
public class Man_Style extends Activity implements View.OnTouchListener
{
    Button caps,googles,Moustache,Beards,EyeBrows,eyeBall,Tattos,sub_color,flip,done,save,Reset,cancle;
    /**
     * manStyleClass becomes 1 after a successful save and 0 on back press. frontFliper, 1 or 2,
     * picks the next flip direction. category, 1 to 9, selects the list ImageAdapter2 shows. Being
     * static, all three keep their values beyond this activity instance.
     */
    static int manStyleClass,frontFliper = 1,category;
    LinearLayout hairs_Layout ,hairs_Sub_Layout ;
    RelativeLayout ImageContainer,TopContainer;
    /**
     * Receives the file name Temp.png when a save runs; as a static it still holds that name after
     * the activity finishes.
     */
    static String str;
    Button hairsButton,exitButton,cancelButton;
    ImageView editing_Image,hair ,hair1 ,hair2 ,hair3 ,hair4 ,hair5 ,hair6 ,hair7 ,hair8 ,hair9 ,hair10 ;
    SeekBar opacity,StickerX,StickerY;
    private GridView gridView;
    /**
     * Set by the save task: file is the SmartyTemp folder and tempFile is Temp.png inside it.
     */
    File file ,tempFile;
    private Bitmap bmap;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 40)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.man_stle);

        // The sticker list is created only here, so it must exist before addStickerViewTest adds
        // anything to it.
        mViews = new ArrayList<View>();
        ImageContainer= findViewById(R.id.ImageContainer);
        editing_Image =  findViewById(R.id.editing_Image);
        hairs_Layout=findViewById(R.id.hairs_Layout);
        hairs_Sub_Layout=findViewById(R.id.hairs_Sub_Layout);
        hairsButton=findViewById(R.id.hairs);
        Moustache=findViewById(R.id.Moustache);
        Beards=findViewById(R.id.Beards);
        EyeBrows=findViewById(R.id.EyeBrows);
        eyeBall=findViewById(R.id.eyeBall);
        googles=findViewById(R.id.googles);
        Tattos=findViewById(R.id.Tattos);
        caps=findViewById(R.id.caps);
        TopContainer=findViewById(R.id.TopContainer);
        cancle=findViewById(R.id.cancle);
        flip=findViewById(R.id.flip);
        opacity =findViewById(R.id.opacity);
        StickerX=findViewById(R.id.StickerX);
        StickerY=findViewById(R.id.StickerY);
        sub_color=findViewById(R.id.sub_color);
        done=findViewById(R.id.done);
        save=findViewById(R.id.BigD);
        Reset=findViewById(R.id.Reset);

        // getRealSize includes the areas under the system bars. When the method is absent at
        // runtime, NoSuchMethodError is thrown and getSize gives the size instead.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try
        {
            display.getRealSize(size);
        }
        catch (NoSuchMethodError err)
        {
            display.getSize(size);
        }
        width = size.x;
        height = size.y;

        // The photo area takes the full width and the real height divided by 1.6, with the cast
        // dropping any fraction. For example, a 1080×1920 screen gives 1080×1200.
        height= (int) (height /1.6);

        // Replacing the container's layout params in code overrides the size given in XML with
        // width × height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_TOP, 2);
        ImageContainer.setLayoutParams(params);
        // The photo comes from the SmartyTemp folder under the name held in MainActivity.str.
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded.
        File imgFile = new  File(Environment.getExternalStorageDirectory() + "/SmartyTemp/"+MainActivity.str);
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        editing_Image.setImageDrawable(new BitmapDrawable(getResources(), bitmap));

        // The eleven overlay views form the slot stack. Their order here matches the switch cases
        // in every picker, where the view filled while ImageCounter is n is slot n.
        hair=findViewById(R.id.hair);
        hair1=findViewById(R.id.hair1);
        hair2=findViewById(R.id.hair2);
        hair3=findViewById(R.id.hair3);
        hair4=findViewById(R.id.hair4);
        hair5=findViewById(R.id.hair5);
        hair6=findViewById(R.id.hair6);
        hair7=findViewById(R.id.hair7);
        hair8=findViewById(R.id.hair8);
        hair9=findViewById(R.id.hair9);
        hair10=findViewById(R.id.hair10);

        // All overlays share this activity as their touch listener. onTouch therefore works only
        // from the view it receives and ignores ImageCounter, so any visible sticker can be moved,
        // not just the last one.
        hair.setOnTouchListener(this);
        hair1.setOnTouchListener(this);
        hair2.setOnTouchListener(this);
        hair3.setOnTouchListener(this);
        hair4.setOnTouchListener(this);
        hair5.setOnTouchListener(this);
        hair6.setOnTouchListener(this);
        hair7.setOnTouchListener(this);
        hair8.setOnTouchListener(this);
        hair9.setOnTouchListener(this);
        hair10.setOnTouchListener(this);

        hairsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // category must be set before the dialog opens, because ImageAdapter2 reads it
                // in its constructor to choose which image list to show.
                category=1;
                Hairs();
            }
        });

        Moustache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Every category button follows the same pattern: set category, then open the
                // picker whose adapter reads it. The numbers 3 to 9 must match the branches in the
                // ImageAdapter2 constructor and the Constants array each picker decodes from.
                category=3;
                Moustache();
            }
        });

        Beards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                category=4;
                Beard();
            }
        });

        EyeBrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=5;
                EyeBrows();
            }
        });

        eyeBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=6;
                EyeBall();
            }
        });

        googles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=7;
                Googles();
            }
        });

        Tattos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=8;
                Tattos();
            }
        });

        caps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category=9;
                Caps();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Cancel hides every overlay and rewinds ImageCounter to 1, so the next pick
                // reuses hair. Hidden views keep the alpha and scale the sliders gave them, and
                // setImageBitmap does not reset those, so they carry over to the next sticker
                // placed in that view.
                hair.setVisibility(View.GONE);
                hair1.setVisibility(View.GONE);
                hair2.setVisibility(View.GONE);
                hair3.setVisibility(View.GONE);
                hair4.setVisibility(View.GONE);
                hair5.setVisibility(View.GONE);
                hair6.setVisibility(View.GONE);
                hair7.setVisibility(View.GONE);
                hair8.setVisibility(View.GONE);
                hair9.setVisibility(View.GONE);
                hair10.setVisibility(View.GONE);
                hairs_Layout.setVisibility(View.VISIBLE);
                hairs_Sub_Layout.setVisibility(View.GONE);
                TopContainer.setVisibility(View.VISIBLE);
                // Putting frontFliper back to 1 makes the next flip press mirror the image again.
                ImageCounter=1;
                frontFliper=1;
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Done returns to the category bar and leaves the overlays and ImageCounter as
                // they are, so the sliders and flip still act on the last placed sticker.
                hairs_Layout.setVisibility(View.VISIBLE);
                hairs_Sub_Layout.setVisibility(View.GONE);
                TopContainer.setVisibility(View.VISIBLE);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Saving goes through AsyncTaskRunner. It captures the container on the UI thread
                // before writing the file on a worker thread, and it finishes the activity only if
                // the write succeeded.
                new AsyncTaskRunner().execute("5");
            }
        });

        Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Reset only hides the overlays and does not rewind ImageCounter. After a Reset
                // the next pick goes to the slot after the last one used, and once ImageCounter
                // reaches 12 no sticker can be placed until Cancel.
                hair.setVisibility(View.GONE);
                hair1.setVisibility(View.GONE);
                hair2.setVisibility(View.GONE);
                hair3.setVisibility(View.GONE);
                hair4.setVisibility(View.GONE);
                hair5.setVisibility(View.GONE);
                hair6.setVisibility(View.GONE);
                hair7.setVisibility(View.GONE);
                hair8.setVisibility(View.GONE);
                hair9.setVisibility(View.GONE);
                hair10.setVisibility(View.GONE);
            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Flip acts on the overlay placed last, ImageCounter-1, like the sliders. Before
                // any pick no branch matches. It always starts from icon, so an earlier colour
                // mask on that view is replaced.
                if((ImageCounter-1)==1)
                {
                    hair.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==2)
                {
                    hair1.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==3)
                {
                    hair2.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==4)
                {
                    hair3.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==5)
                {
                    hair4.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==6)
                {
                    hair5.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==7)
                {
                    hair6.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==8)
                {
                    hair7.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==9)
                {
                    hair8.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==10)
                {
                    hair9.setImageBitmap(flip(icon));
                }
                else if((ImageCounter-1)==11)
                {
                    hair10.setImageBitmap(flip(icon));
                }
           }
        });


        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {

                // Opacity maps progress linearly to alpha as progress/255. Progress 255 gives
                // fully opaque 1.0, 128 gives about 0.50, and 0 makes the sticker invisible while
                // leaving it in place.
                if((ImageCounter-1)==1)
                {
                    hair.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==2)
                {
                    hair1.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==3)
                {
                    hair2.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==4)
                {
                    hair3.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==5)
                {
                    hair4.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==6)
                {
                    hair5.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==7)
                {
                    hair6.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==8)
                {
                    hair7.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==9)
                {
                    hair8.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==10)
                {
                    hair9.setAlpha((float) (progress / 255.0));
                }
                else if((ImageCounter-1)==11)
                {
                    hair10.setAlpha((float) (progress / 255.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        StickerX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Width uses the same progress/255 mapping. Progress 255 keeps the laid-out width,
                // 128 roughly halves it, and 0 collapses it. Scaling happens about the view's
                // pivot, which by default is its centre, so the sticker shrinks toward its middle.
                if((ImageCounter-1)==1)
                {
                    hair.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==2)
                {
                    hair1.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==3)
                {
                    hair2.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==4)
                {
                    hair3.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==5)
                {
                    hair4.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==6)
                {
                    hair5.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==7)
                {
                    hair6.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==8)
                {
                    hair7.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==9)
                {
                    hair8.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==10)
                {
                    hair9.setScaleX((float) (progress / 255.0));                }
                else if((ImageCounter-1)==11)
                {
                    hair10.setScaleX((float) (progress / 255.0));
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        StickerY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {
                // Height is scaled on its own, so different X and Y progress values stretch the
                // sticker. For example, X at 255 and Y at 128 keeps the width and roughly halves
                // the height.
                if((ImageCounter-1)==1)
                {
                    hair.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==2)
                {
                    hair1.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==3)
                {
                    hair2.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==4)
                {
                    hair3.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==5)
                {
                    hair4.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==6)
                {
                    hair5.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==7)
                {
                    hair6.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==8)
                {
                    hair7.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==9)
                {
                    hair8.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==10)
                {
                    hair9.setScaleY((float) (progress / 255.0));                }
                else if((ImageCounter-1)==11)
                {
                    hair10.setScaleY((float) (progress / 255.0));
                }
             }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sub_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Value 2 makes the grid list Constants.hair_Color, the textures used by
                // makeMaskImage.
                category=2;
                Hair_Color();
            }
        });


    }
    /**
     * Opens the colour texture picker. Unlike the sticker pickers it places no new overlay and
     * does not advance ImageCounter; it tints the slot last filled through makeMaskImage. It also
     * leaves TopContainer visible. Before any sticker is placed, ImageCounter-1 is 0 and no case
     * matches, so a tap only swaps the layouts and closes the dialog.
     */
    public void Hair_Color()
    {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, as Android requires. The same
        // dialog setup is repeated in every picker method below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // MATCH_PARENT width and height make the picker fill the screen, and the white background
        // drawable set below replaces the default dialog frame.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        // Touching outside can't close the picker, but the back key still can. That closes it
        // without a pick and leaves the editor unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        // A new adapter is built for each dialog because ImageAdapter2 fixes its list when it is
        // constructed. Here category is 2, set by the sub_color handler just before this call.
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                // The target is ImageCounter-1, the overlay placed most recently, which is the
                // same rule the sliders and flip use.
                switch (ImageCounter-1)
                {
                    // The position argument is the tapped grid position, used as an index into
                    // Constants.hair_Color inside makeMaskImage.
                    case 1 : makeMaskImage(hair,position);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : makeMaskImage(hair1,position);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : makeMaskImage(hair2,position);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : makeMaskImage(hair3,position);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : makeMaskImage(hair4,position);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : makeMaskImage(hair5,position);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : makeMaskImage(hair6,position);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : makeMaskImage(hair7,position);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : makeMaskImage(hair8,position);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : makeMaskImage(hair9,position);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : makeMaskImage(hair10,position);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
               dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the hair picker. The tapped position indexes Constants.hairs, the same array the
     * adapter listed for category 1, so the decoded image matches the thumbnail the user tapped.
     */
    public void Hairs()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                // TopContainer becomes INVISIBLE rather than GONE, so it keeps its layout space
                // while the adjustment bar is shown. Done and Cancel make it visible again.
                TopContainer.setVisibility(View.INVISIBLE);
                // icon is shared by the whole activity. flip and makeMaskImage start from it, so
                // they use the image picked last, whichever slot they write to.
                icon = BitmapFactory.decodeResource(getResources(), Constants.hairs[position]);
                // ImageCounter names the free slot and then moves to the next one. With 1, the
                // image goes to hair and the counter becomes 2, so the sliders then target slot 1,
                // hair. At 12 every slot is full, no case matches, and the image is decoded but
                // not shown.
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                                hair.setImageBitmap(icon);
                                hair.setVisibility(View.VISIBLE);
                                break;
                    case 2 : ImageCounter=3;
                                hair1.setImageBitmap(icon);
                                hair1.setVisibility(View.VISIBLE);
                                break;
                    case 3 : ImageCounter=4;
                                hair2.setImageBitmap(icon);
                                hair2.setVisibility(View.VISIBLE);
                                break;
                    case 4 : ImageCounter=5;
                                hair3.setImageBitmap(icon);
                                hair3.setVisibility(View.VISIBLE);
                                break;
                    case 5 : ImageCounter=6;
                                hair4.setImageBitmap(icon);
                                hair4.setVisibility(View.VISIBLE);
                                break;
                    case 6 : ImageCounter=7;
                                hair5.setImageBitmap(icon);
                                hair5.setVisibility(View.VISIBLE);
                                break;
                    case 7 : ImageCounter=8;
                                hair6.setImageBitmap(icon);
                                hair6.setVisibility(View.VISIBLE);
                                break;
                    case 8 : ImageCounter=9;
                                hair7.setImageBitmap(icon);
                                hair7.setVisibility(View.VISIBLE);
                                break;
                    case 9 : ImageCounter=10;
                                hair8.setImageBitmap(icon);
                                hair8.setVisibility(View.VISIBLE);
                                break;
                    case 10 : ImageCounter=11;
                                hair9.setImageBitmap(icon);
                                hair9.setVisibility(View.VISIBLE);
                                break;
                    case 11 : ImageCounter=12;
                                hair10.setImageBitmap(icon);
                                hair10.setVisibility(View.VISIBLE);
                                break;
                }
               // The dialog closes after any tap, whether or not a slot was free.
               dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as Hairs, with category 3 and Constants.Moustache. Only the resource array differs
     * between the pickers, so any change to the slot logic must be repeated in each of them.
     */
    public void Moustache()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                // position indexes Constants.Moustache, the list ImageAdapter2 showed for category
                // 3.
                icon = BitmapFactory.decodeResource(getResources(), Constants.Moustache[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Beard picker, same flow as Hairs. It relies on category 4, set by the Beards button, so that
     * the grid and the decode both use Constants.Beard.
     */
    public void Beard()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                // The tapped position is valid for this array only because the adapter was built
                // from the same Constants.Beard.
                icon = BitmapFactory.decodeResource(getResources(), Constants.Beard[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Eyebrow picker, same flow as Hairs. Category 5 makes the grid list Constants.EyeBros, the
     * array decoded on tap.
     */
    public void EyeBrows()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                icon = BitmapFactory.decodeResource(getResources(), Constants.EyeBros[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Eye picker, same flow as Hairs. Category 6 pairs the grid with Constants.Eyes.
     */
    public void EyeBall()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                icon = BitmapFactory.decodeResource(getResources(), Constants.Eyes[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Glasses picker, same flow as Hairs. Category 7 pairs the grid with Constants.Glasses.
     */
    public void Googles()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                icon = BitmapFactory.decodeResource(getResources(), Constants.Glasses[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tattoo picker, same flow as Hairs. Category 8 pairs the grid with Constants.Tattos.
     */
    public void Tattos()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                icon = BitmapFactory.decodeResource(getResources(), Constants.Tattos[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cap picker, same flow as Hairs. Category 9 pairs the grid with Constants.Caps.
     */
    public void Caps()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.hiars_model);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        gridView = dialog.findViewById(R.id.grid_view);
        gridView.setAdapter(new ImageAdapter2(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                hairs_Layout.setVisibility(View.GONE);
                hairs_Sub_Layout.setVisibility(View.VISIBLE);
                TopContainer.setVisibility(View.INVISIBLE);
                icon = BitmapFactory.decodeResource(getResources(), Constants.Caps[position]);
                switch (ImageCounter)
                {
                    case 1 : ImageCounter=2;
                        hair.setImageBitmap(icon);
                        hair.setVisibility(View.VISIBLE);
                        break;
                    case 2 : ImageCounter=3;
                        hair1.setImageBitmap(icon);
                        hair1.setVisibility(View.VISIBLE);
                        break;
                    case 3 : ImageCounter=4;
                        hair2.setImageBitmap(icon);
                        hair2.setVisibility(View.VISIBLE);
                        break;
                    case 4 : ImageCounter=5;
                        hair3.setImageBitmap(icon);
                        hair3.setVisibility(View.VISIBLE);
                        break;
                    case 5 : ImageCounter=6;
                        hair4.setImageBitmap(icon);
                        hair4.setVisibility(View.VISIBLE);
                        break;
                    case 6 : ImageCounter=7;
                        hair5.setImageBitmap(icon);
                        hair5.setVisibility(View.VISIBLE);
                        break;
                    case 7 : ImageCounter=8;
                        hair6.setImageBitmap(icon);
                        hair6.setVisibility(View.VISIBLE);
                        break;
                    case 8 : ImageCounter=9;
                        hair7.setImageBitmap(icon);
                        hair7.setVisibility(View.VISIBLE);
                        break;
                    case 9 : ImageCounter=10;
                        hair8.setImageBitmap(icon);
                        hair8.setVisibility(View.VISIBLE);
                        break;
                    case 10 : ImageCounter=11;
                        hair9.setImageBitmap(icon);
                        hair9.setVisibility(View.VISIBLE);
                        break;
                    case 11 : ImageCounter=12;
                        hair10.setImageBitmap(icon);
                        hair10.setVisibility(View.VISIBLE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * matrix is the working transform written to the touched view. savedMatrix is the snapshot
     * taken when a drag or pinch starts, so each move applies the whole change since then instead
     * of adding up per-event steps. Both are shared by all overlays.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * mode tracks the gesture. It is NONE after any finger lifts, DRAG after the first finger goes
     * down, and ZOOM once a second finger lands more than 10 pixels from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    /**
     * start is where the first finger went down. mid is the midpoint between two fingers, the
     * fixed centre for pinch scaling.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * oldDist is the finger spacing and startRotation the finger angle when a pinch begins.
     * lastEvent is non-null only between a second finger landing and any finger lifting.
     */
    private float oldDist = 1f;
    private float newRot = 0.0f;
    private float startRotation = 0.0f;
    private float[] lastEvent = null;
    /**
     * The next free overlay slot, from 1 to 12. ImageCounter-1 is the slot filled last, which the
     * sliders, flip and colour tint act on; 1 means none is placed and 12 means all eleven are
     * used.
     */
    int ImageCounter = 1;

    /**
     * One touch handler serves every overlay view. The working matrix is loaded from the touched
     * view on each first touch, so each overlay keeps its own translation, scale and rotation.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the overlay ImageViews register this listener, so the cast holds.
        ImageView view = (ImageView) v;
        // ACTION_MASK strips the pointer index bits, so a second finger's down and up events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Loading from the view's current image matrix keeps this overlay's earlier moves,
                // because the working matrix is shared by all overlays.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // When the fingers are 10 pixels apart or less, mode stays DRAG. ZOOM therefore
                // never divides by a spacing of 10 or less.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                // Only whether lastEvent is null is tested below.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // The angle of the line between the two fingers when the second one lands; later
                // angles are measured against it.
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. The remaining finger moves nothing until a new
            // first-finger down, because mode is NONE.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each drag move restarts from savedMatrix and adds the whole offset since the
                    // down. A finger going from (100,100) to (130,90) translates the sticker by
                    // (30,-10) once, not once per event.
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x; 

                    float dy = event.getY() - start.y; 

                    matrix.postTranslate(dx, dy); 

                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f)
                    {
                        // Scale is the ratio of the current spacing to the starting spacing,
                        // applied about the fixed midpoint. Fingers 100 pixels apart moving to 150
                        // give 1.5; moving to 50 give 0.5.
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y); 

                    }
                    // Java binds && tighter than ||, so this reads as lastEvent non-null with two
                    // pointers, or three pointers.
                    if (lastEvent != null && event.getPointerCount() == 2 || event.getPointerCount() == 3)
                    {
                        newRot = rotation(event);
                        // r is the total turn since the second finger landed. For example, an
                        // angle going from 30 to 75 degrees gives 45, which is applied after the
                        // scale.
                        float r = newRot - startRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        // The pivot is the matrix translation plus half the view size times
                        // values[0], the horizontal scale entry, used for both axes. With
                        // translation (40,60), a 200×100 view and values[0] of 1, the pivot is
                        // (140,110).
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float x_change = ((view.getWidth() / 2) * sx);
                        float y_change = ((view.getHeight() / 2) * sx);
                        matrix.postRotate(r, tx + x_change, ty + y_change); 

                    }
                }
                break;
        }
        // Every touch event, including down and up, pushes the working matrix to the touched view.
        view.setImageMatrix(matrix); 

        bmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565); 

        Canvas canvas = new Canvas(bmap); 

        view.draw(canvas); 

        // Returning true consumes the event, which is what lets the listener receive the move and
        // up events that follow a down.
        return true;
    }

    /**
     * Straight-line distance between the first two pointers: fingers at (0,0) and (30,40) give 50.
     * The event must carry at least two pointers.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the given point instead of allocating a
     * new one: (0,0) and (100,50) give (50,25).
     */
    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0, computed with
     * atan2. A difference of (10,10) gives 45 and (-10,0) gives 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Wraps a bitmap in a StickerViewStickers that fills ImageContainer, adds it to mViews and
     * makes it the sticker in edit mode. The listener keeps mViews, the container and the edit
     * state in step on delete, edit and raise.
     */
    private void addStickerViewTest(Bitmap s){
        final StickerViewStickers stickerView = new StickerViewStickers(this);
        stickerView.setImageBit(s);
        stickerView.setOperationListener(new StickerViewStickers.OperationListener()
        {

            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both the list and the container, so neither
                // keeps a reference to it.
                mViews.remove(stickerView);
                ImageContainer.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerViewStickers stickerViewStickers) {
                // Relies on mCurrentView being non-null, which holds once any sticker has been
                // added through setCurrentEdit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerViewStickers;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewStickers stickerViewStickers) {
                // Moves the sticker to the end of mViews. When position equals size-1 it is
                // already last and nothing changes. Only the list order changes here, not the
                // child order in ImageContainer.
                int position = mViews.indexOf(stickerViewStickers);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerViewStickers stickerTemp = (StickerViewStickers) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageContainer.addView(stickerView,lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }
    /**
     * mCurrentView is the sticker in edit mode. mViews lists the stickers in the order they were
     * added or raised.
     */
    private StickerViewStickers mCurrentView;
    private ArrayList<View> mViews;

    /**
     * Turns edit mode off on the previous sticker, if there is one, before turning it on for the
     * new one, so at most one sticker is in edit mode.
     */
    private void setCurrentEdit(StickerViewStickers stickerView){
        if(mCurrentView !=null){
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


   /**
    * Tints icon, the last picked sticker, with the texture at index k of Constants.hair_Color and
    * shows the result in mImageView. The texture is stretched to icon's size and drawn over it in
    * MULTIPLY mode, which multiplies both alpha and colour. Transparent parts of the sticker stay
    * transparent, and each channel becomes about icon × texture / 255; for example, 200 and 128
    * give about 100. icon must already be set, and Hair_Color calls this only once a slot is
    * filled.
    */
   public void makeMaskImage(ImageView mImageView,int k)
    {
        Bitmap mask = BitmapFactory.decodeResource(getResources(), Constants.hair_Color[k]);
        mask = Bitmap.createScaledBitmap(mask, icon.getWidth(), icon.getHeight(), true);
        // ARGB_8888 keeps an alpha channel, so the sticker's outline survives the blend.
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        // Scaling icon to its own size yields a same-size copy, which replaces icon. The tinted
        // result is not stored in icon, so the next tint or flip starts again from the untinted
        // image.
        icon = Bitmap.createScaledBitmap(icon, icon.getWidth(), icon.getHeight(), true);

        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        // The sticker is drawn first, with no paint, so it is the destination. The texture then
        // blends onto it as the source.
        mCanvas.drawBitmap(icon, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, mPaint);

        mPaint.setXfermode(null);

        mImageView.setImageBitmap(result);
   }

    /**
     * Whether this mirrors depends on the static frontFliper, which toggles on each call. Calls
     * alternate between a horizontal mirror of source and an unmirrored copy of source, so two
     * presses return to the original.
     */
    public static Bitmap flip(Bitmap source)
    {
        Matrix m = new Matrix();

        // frontFliper is static and toggled here rather than per view. Whether a call mirrors
        // depends on how many flips have run since the last Cancel, not on the current look of the
        // target overlay.
        if(frontFliper==1) {
            frontFliper =2;
            // A horizontal scale of -1 mirrors left to right. createBitmap with a matrix
            // recomputes the output bounds, so the mirrored image still starts at x 0.
            m.preScale(-1, 1);
        }
        else if(frontFliper==2)
        {
            frontFliper=1;
            // Scaling by (1,1) is the identity, so this branch produces a plain copy of source.
            m.preScale(1, 1);
        }

        // A new bitmap is always returned and source itself is left untouched.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source
                .getHeight(), m, true);
    }

    @Override
    public void onBackPressed()
    {
        // The flag is cleared before the exit dialog asks, so it reads 0 if the user leaves this
        // way. A later successful save sets it to 1 again.
        manStyleClass = 0;
        showExitDialog();
    }

    /**
     * Exit finishes the activity without saving, and Cancel only closes the dialog. Unlike the
     * pickers, this dialog keeps the default dialog size.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dilog_2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        exitButton = dialog.findViewById(R.id.btn_Exit);
        cancelButton = dialog.findViewById(R.id.Cancle);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishes without saving, leaving manStyleClass at 0 as onBackPressed set it.
                finish();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    Bitmap icon;

    /**
     * Holds a grid cell's child views, found once when the cell is inflated. It is stored as the
     * cell's tag so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView ;
        TextView names;
        ProgressBar progressBar ;
    }

    /**
     * Grid adapter for the picker dialogs. The image list is fixed at construction from the static
     * category value: 1 is hairs, 2 colour textures, 3 moustaches, 4 beards, 5 eyebrows, 6 eyes,
     * 7 glasses, 8 tattoos, 9 caps. Any other value leaves images null.
     */
    private static class ImageAdapter2 extends BaseAdapter
    {
        private LayoutInflater inflater;
        Context c;
        int[] images;

        ImageAdapter2(Context c) {
            inflater = LayoutInflater.from(c);
            this.c=c;
            if(category==1)
            {
                 images=Constants.hairs;
            }
            else if(category==2)
            {
                images=Constants.hair_Color;
            }
            else if(category==3)
            {
                images=Constants.Moustache;
            }
            else if(category==4)
            {
                images=Constants.Beard;
            }
            else if(category==5)
            {
                images=Constants.EyeBros;
            }
            else if(category==6)
            {
                images=Constants.Eyes;
            }
            else if(category==7)
            {
                images=Constants.Glasses;
            }
            else if(category==8)
            {
                images=Constants.Tattos;
            }
            else if(category==9)
            {
                images=Constants.Caps;
            }
        }

        /**
         * category must be 1 to 9 when the adapter is built, since the count is read from images.
         */
        public int getCount() {
            return images.length;
        }

        /**
         * getItem returns null. The pickers' click handlers use the position directly, and
         * getItemId is that same position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // convertView is a recycled cell when it is not null. A cell is inflated and given a
            // holder only when none is offered.
            if (view == null) {
                view = inflater.inflate(R.layout.item_grid_image_second1, parent, false);
                holder = new ViewHolder();
                holder.imageView = view.findViewById(R.id.image);
                holder.names = view.findViewById(R.id.names);
                holder.progressBar = view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Picasso loads the drawable resource id asynchronously. It shows the placeholder
            // until the image is ready and the error drawable on failure, and fit() resizes to the
            // ImageView's measured size. Picasso replaces any pending request for the same
            // ImageView, so a recycled cell ends up with its own position's image.
            Picasso.get()
                    .load(images[position])
                    .placeholder(R.drawable.ic_launcher_background)
                    .error(R.drawable.ic_launcher_foreground)
                    .fit()
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception ex) {

                        }
                    });
            return view;
        }
    }





    /**
     * Size of the photo area: the full real screen width, and the real height divided by 1.6 as
     * set in onCreate.
     */
    int width, height;

    /**
     * Saves in three steps. onPreExecute, on the UI thread, captures the container bitmap and
     * shows progress. doInBackground writes it as PNG on a worker thread. onPostExecute, back on
     * the UI thread, closes the progress, releases the cache and finishes on success. The result
     * string is the saved file name, or null on failure.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String>
    {
        /**
         * Stays null until the write succeeds. A new task is created for each Save press, so a
         * failed attempt does not inherit an earlier success.
         */
        private String resp;
        ProgressDialog progressDialog;
        Bitmap b_Map;

        @Override
        protected String doInBackground(String... params)
        {
            try {
                // The folder is created when it is missing. The mkdirs result is not checked, but
                // a missing folder makes FileOutputStream throw, and the catch turns that into a
                // null result.
                file = new File(Environment.getExternalStorageDirectory() + "/SmartyTemp");

                if (!file.exists())
                {
                    file.mkdirs();
                }
                // The fixed name Temp.png means each save overwrites the previous one in the same
                // folder.
                str = "Temp.png";
                tempFile = new File(file.getAbsolutePath() + "/" + str);
                Log.e("path...", "" + tempFile.getAbsolutePath());
                // try-with-resources closes the stream whether or not compress succeeds. PNG is
                // lossless, so the quality argument 100 has no effect.
                try (FileOutputStream fOut = new FileOutputStream(tempFile)) {
                    if (!b_Map.compress(Bitmap.CompressFormat.PNG, 100, fOut))
                        throw new IOException("Could not write " + tempFile);
                }
                // resp stays null unless the picture was written.
                resp = str;

                // Asks the media scanner to index the new file. The completion callback is empty
                // and the task does not wait for the scan.
                MediaScannerConnection
                        .scanFile(Man_Style.this, new String[]{tempFile.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {

                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
            } catch (Exception e) {
                // Any exception is caught here and gives the null result, including a null b_Map
                // when the drawing cache could not be built.
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // The drawing cache is disabled only now, after the background write has finished with
            // b_Map, because disabling it discards the cached bitmap.
            progressDialog.dismiss();
            ImageContainer.setDrawingCacheEnabled(false);
            // A failed save leaves the editor open with the edit.
            if (result == null) {
                Toast.makeText(Man_Style.this, "Could not save the picture", Toast.LENGTH_LONG).show();
                return;
            }
            // A value of 1 marks a completed save before the activity closes.
            manStyleClass = 1;
            finish();
        }

        @Override
        protected void onPreExecute() {
            // The saved image is the drawing cache of ImageContainer, so it includes the photo and
            // every visible overlay inside that container. Views are drawn on the UI thread only,
            // so it is taken here and released in onPostExecute.
            ImageContainer.setDrawingCacheEnabled(true);
            b_Map = ImageContainer.getDrawingCache();
            // The progress dialog stays up until onPostExecute dismisses it, on success and on
            // failure alike.
            progressDialog = ProgressDialog.show(Man_Style.this,
                    "Saving Work",
                    "Wait for seconds...");
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

}

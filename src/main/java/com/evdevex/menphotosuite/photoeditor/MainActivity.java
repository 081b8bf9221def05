/*
 * Lets the user pick one image through the system chooser and stream it into a fixed file in the
 * SmartyTemp folder on external storage. It then records that file's name in the static str and
 * starts Man_Style, but only if the copy succeeded. Each time it resumes, it checks Man_Style's
 * static flag and, when the flag is set, decodes the file named by Man_Style.str from the same
 * folder into the picture view.
 */
package com.evdevex.menphotosuite.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The start: the user chooses a photo, which is copied into the SmartyTemp folder under the name
 * that str holds, and Man_Style opens on it. After a save it shows the saved picture.
 */
public class MainActivity extends Activity
{
    /**
     * Package-wide static, so code outside this activity can read the copy's name without an
     * Intent extra; it stays null until the first successful copy.
     */
    static String str;
    /**
     * Request code that lets onActivityResult tell the chooser's answer apart from other results.
     */
    private static final int PICK_PHOTO = 1;
    ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        picture = findViewById(R.id.picture);
        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled chooser or an answer without a Uri start nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        // The mkdirs result is not checked; if the folder still does not exist, opening the output
        // file throws, and that is caught below.
        File folder = new File(Environment.getExternalStorageDirectory() + "/SmartyTemp");
        folder.mkdirs();
        // Try-with-resources closes both streams, even when the copy fails; each pick overwrites
        // the same file, named Photo.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(new File(folder, "Photo")))
        {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        catch (IOException e)
        {
            // On a failed read or write the editor is not opened and str keeps its previous value.
            e.printStackTrace();
            return;
        }
        // Set only after the copy has finished, so str always names a complete file.
        str = "Photo";
        startActivity(new Intent(this, Man_Style.class));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Man_Style's save sets manStyleClass to 1 and str to the saved file's name.
        if (Man_Style.manStyleClass == 1)
            picture.setImageBitmap(BitmapFactory.decodeFile(
                    Environment.getExternalStorageDirectory() + "/SmartyTemp/" + Man_Style.str));
    }
}

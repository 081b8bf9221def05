package com.evdevex.menphotosuite.photoeditor;

/**
 * The pictures of each picker grid, as drawable ids. Man_Style indexes these arrays with the
 * tapped grid position.
 */
public class Constants
{
    /**
     * Order matters: a tap on grid cell p shows entry [p], and the tests expect each grid to have
     * exactly as many cells as its array.
     */
    static int[] hairs = {R.drawable.hair_1, R.drawable.hair_2};
    static int[] hair_Color = {R.drawable.colour_1, R.drawable.colour_2, R.drawable.colour_3};
    static int[] Moustache = {R.drawable.moustache_1, R.drawable.moustache_2};
    static int[] Beard = {R.drawable.beard_1, R.drawable.beard_2};
    static int[] EyeBros = {R.drawable.eyebrow_1, R.drawable.eyebrow_2};
    static int[] Eyes = {R.drawable.eye_1, R.drawable.eye_2};
    static int[] Glasses = {R.drawable.glasses_1, R.drawable.glasses_2};
    static int[] Tattos = {R.drawable.tattoo_1, R.drawable.tattoo_2};
    static int[] Caps = {R.drawable.cap_1, R.drawable.cap_2};
}

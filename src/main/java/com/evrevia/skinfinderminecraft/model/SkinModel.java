/*
 * Splits a 64x32 skin bitmap into pixel grids for each face of the head, its hat layer, the body,
 * one arm and one leg. The arrays are allocated once as fields, and every load overwrites them in
 * place, so a reference from a getter sees the newest skin. The constructor checks the bitmap
 * before the first load; load itself checks nothing.
 */
package com.evrevia.skinfinderminecraft.model;

import android.graphics.Bitmap;

import com.evrevia.skinfinderminecraft.model.exception.SkinException;

public class SkinModel {

    /**
     * Head and hat faces, 8 rows by 8 columns; the hat faces come from x 32 to 63 and the head
     * faces from x 0 to 31.
     */
    private int[][] headHatFront = new int[8][8];
    private int[][] headHatLeft = new int[8][8];
    private int[][] headHatRight = new int[8][8];
    private int[][] headHatBack = new int[8][8];
    private int[][] headFront = new int[8][8];
    private int[][] headLeft = new int[8][8];
    private int[][] headRight = new int[8][8];
    private int[][] headBack = new int[8][8];

    /**
     * Limb faces are 12 rows by 4 columns; only one arm and one leg are kept.
     */
    private int[][] leftArmFront = new int [12][4];
    private int[][] leftArmOuter = new int [12][4];
    private int[][] leftArmInner = new int [12][4];
    private int[][] leftArmBack = new int [12][4];

    /**
     * Body front and back are 8 columns wide and the sides 4, all 12 rows tall.
     */
    private int[][] bodyFront = new int [12][8];
    private int[][] bodyLeft = new int [12][4];
    private int[][] bodyRight = new int [12][4];
    private int[][] bodyBack = new int [12][8];

    private int[][] rightLegFront = new int [12][4];
    private int[][] rightLegRight = new int [12][4];
    private int[][] rightLegLeft = new int [12][4];
    private int[][] rightLegBack = new int [12][4];

    /**
     * The bitmap passed to load, kept by reference and returned to the export code.
     */
    private Bitmap bitmap;
    private String skinName;

    public SkinModel(Bitmap skin, String name) throws SkinException {
        if (skin == null)
            throw new SkinException("Provided skin is null");

        int width = skin.getWidth(), height = skin.getHeight();

        // load reads up to x 63 and y 31, so 64x32 is the smallest size that fits; a 64x64 image
        // is still rejected here.
        if( skin.getWidth() != 64 || skin.getHeight() != 32){
            throw new SkinException("Skin size is not correct. Expected 64x32, but get " + width + "x" + height);
        }
        this.load(skin, name);
    }

    // Copies a w x h region of the bitmap into destination, indexed [row][column].
    private void copyRegion(Bitmap bmp, int[][] destination, int x, int y, int w, int h) {
        int i = 0, j;

        // i counts columns from x and j counts rows from y, so destination needs h rows of w
        // entries. For example, a [12][4] limb array takes w 4 and h 12.
        for (int ix = x; ix < x + w; ix++, i++) {
            j = 0;

            for (int iy = y; iy < y + h; iy++, j++) {
                destination[j][i] = bmp.getPixel(ix, iy);
            }
        }

    }

    /**
     * Stores the bitmap and name first, then fills every face array from fixed regions. A bitmap
     * smaller than 64x32 makes getPixel throw IllegalArgumentException partway through, after some
     * arrays are already overwritten.
     */
    public void load(Bitmap skin, String name) {
        this.bitmap = skin;
        this.skinName = name;

        // headHatFront reads x 40–47 and y 8–15: the same rows as headFront at x 8–15, shifted 32
        // columns right.
        copyRegion(skin, headHatFront, 40, 8, 8, 8);
        copyRegion(skin, headFront, 8, 8, 8, 8);
        // Body and limb regions start at y 20 and run 12 rows, down to the last row, 31.
        copyRegion(skin, bodyFront, 20, 20, 8, 12);
        copyRegion(skin, rightLegFront, 4, 20, 4, 12);
        copyRegion(skin, leftArmFront, 44, 20, 4, 12);
        copyRegion(skin, headHatBack, 56, 8, 8, 8);
        copyRegion(skin, headBack, 24, 8, 8, 8);
        copyRegion(skin, bodyBack, 32, 20, 8, 12);
        copyRegion(skin, rightLegBack, 12, 20, 4, 12);
        copyRegion(skin, leftArmBack, 52, 20, 4, 12);
        copyRegion(skin, headHatLeft, 48, 8, 8, 8);
        copyRegion(skin, headLeft, 16, 8, 8, 8);
        copyRegion(skin, bodyLeft, 28, 20, 4, 12);
        copyRegion(skin, headHatRight, 32, 8, 8, 8);
        copyRegion(skin, headRight, 0, 8, 8, 8);
        copyRegion(skin, bodyRight, 16, 20, 4, 12);
        copyRegion(skin, rightLegRight, 0, 20, 4, 12);
        copyRegion(skin, leftArmOuter, 40, 20, 4, 12);
        copyRegion(skin, rightLegLeft, 8, 20, 4, 12);
        copyRegion(skin, leftArmInner, 48, 20, 4, 12);
    }

    /**
     * Returns the live array, not a copy, and the head's front pixels rather than the bitmap.
     */
    public int[][] getHeadFront() { return headFront; }

    /**
     * Like getHeadFront, each grid getter returns the field itself, so a caller's writes change
     * the model.
     */
    public int[][] getBodyFront() { return bodyFront; }

    public int[][] getRightLegFront() { return rightLegFront; }

    public int[][] getLeftArmFront() { return leftArmFront; }

    public int[][] getHeadBack() { return headBack; }

    public int[][] getBodyBack() { return bodyBack; }

    public int[][] getRightLegBack() { return rightLegBack; }

    public int[][] getLeftArmBack() { return leftArmBack; }

    public int[][] getHeadLeft() { return headLeft; }

    public int[][] getHeadRight() { return headRight; }

    public int[][] getLeftArmOuter() { return leftArmOuter; }

    public int[][] getRightLegRight() { return rightLegRight; }

    public int[][] getHeadHatFront() { return headHatFront; }

    public int[][] getHeadHatBack() { return headHatBack; }

    public int[][] getHeadHatLeft() { return headHatLeft; }

    public int[][] getHeadHatRight() { return headHatRight; }

    public String getSkinName() { return skinName; }

    /**
     * Returns the bitmap last passed to load; the save and export paths compress it to PNG.
     */
    public Bitmap getBitmap(){ return bitmap;}
}

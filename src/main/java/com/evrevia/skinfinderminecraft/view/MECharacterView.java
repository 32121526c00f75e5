/*
 * Renders a skin model as a grid of solid squares on an Android view, showing one of four sides at
 * a time. onDraw picks the side from modeIndex. Each side method sizes one square from the canvas
 * width, centres a 32-square-tall figure vertically, and passes each body part's colour grid to
 * drawPixels. Mirrored parts go through flipHorizontal first. setMECharacter and the mode methods
 * change the shared state and call invalidate so the next draw uses it. Nothing is drawn while no
 * model is set.
 */
package com.evrevia.skinfinderminecraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrevia.skinfinderminecraft.model.SkinModel;

public class MECharacterView extends View {
    /**
     * Cycle order for the side shown: 1 front, 2 right side, 3 back, 4 left side, matched by the
     * switch in onDraw.
     */
    private static final int[] viewModes = new int[]{1, 2, 3, 4};
    private SkinModel character;
    private Paint paint = new Paint();
    /**
     * Index into viewModes, kept within 0..3 by previousMode and nextMode.
     */
    private int modeIndex = 0;
    private boolean showHat = true;

    public MECharacterView(Context context) {
        super(context);
        showHat = true;
    }

    public MECharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showHat = true;
    }

    public MECharacterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showHat = true;
    }

    /**
     * The figure is 16 squares wide (arm 4, head/body 8, arm 4) plus 2 squares of margin on each
     * side, hence width / 20. It is 32 tall (head 8, body 12, legs 12). Example: a 400x800 canvas
     * gives dotSize 20, 800 / 20 = 40 rows, (40 - 32) / 2 = 4, so relativePosY = 80 and
     * relativePosX = 40.
     */
    private void drawFront(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        int dotSize = (int) (canvasWidth / 20);

        int relativePosX = dotSize * 2;
        int relativePosY = ((((int) (canvasHeight / dotSize)) - 32) / 2) * dotSize;

        drawPixels(canvas, character.getHeadFront(), relativePosX + (dotSize * 4), relativePosY, dotSize);
        drawPixels(canvas, character.getBodyFront(), relativePosX + (dotSize * 4), relativePosY + (dotSize * 8), dotSize);
        drawPixels(canvas, character.getRightLegFront(), relativePosX + (dotSize * 4), relativePosY + (dotSize * 20), dotSize);
        // The same right-leg grid is mirrored to stand in for the other leg, 4 squares to the
        // right.
        drawPixels(canvas, flipHorizontal(character.getRightLegFront()), relativePosX + (dotSize * 8), relativePosY + (dotSize * 20), dotSize);
        drawPixels(canvas, character.getLeftArmFront(), relativePosX, relativePosY + (dotSize * 8), dotSize);
        drawPixels(canvas, flipHorizontal(character.getLeftArmFront()), relativePosX + (dotSize * 12), relativePosY + (dotSize * 8), dotSize);

        if (showHat) {
            // Draw Hat with 110%
            int hatOverlapDotSize = (int) (dotSize * 1.1);
            int hatOverlapRelativePosX = ((dotSize * 4) + relativePosX) - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            int hatOverlapRelativePosY = relativePosY - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            drawPixels(canvas, character.getHeadHatFront(), hatOverlapRelativePosX,hatOverlapRelativePosY, hatOverlapDotSize);
        }
    }

    /**
     * Draws row i at y = posY + i * dotSize and column j at x = posX + j * dotSize, each as a
     * filled square in that cell's ARGB colour. Every row is assumed as long as row 0. The one
     * shared Paint is recoloured before each rectangle.
     */
    private void drawPixels(Canvas canvas, int[][] pixelsData, int posX, int posY, int dotSize) {
        for (int i = 0; i < pixelsData.length; i++) {
            for (int j = 0; j < pixelsData[0].length; j++) {
                paint.setColor(pixelsData[i][j]);
                int relativePosX = posX + (j * dotSize);
                int relativePosY = posY + (i * dotSize);
                canvas.drawRect(relativePosX, relativePosY, relativePosX + dotSize, relativePosY + dotSize, paint);
            }
        }
    }

    /**
     * Returns a new grid with each row reversed, e.g. {a, b, c} becomes {c, b, a}. The input is
     * left unchanged. It needs at least one row because it reads input[0].
     */
    private int[][] flipHorizontal(int[][] input){
        int[][] clone = new int[input.length][input[0].length];

        for (int i = 0; i < input.length; i++) {
            for (int j = 0; j < input[0].length; j++) {
                clone[i][(input[0].length - j - 1)] = input[i][j];
            }
        }

        return clone;
    }

    private void drawBack(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        int dotSize = (int) (canvasWidth / 20);

        int relativePosX = dotSize * 2;
        int relativePosY = ((((int) (canvasHeight / dotSize)) - 32) / 2) * dotSize;

        drawPixels(canvas, character.getHeadBack(), relativePosX + (dotSize * 4), relativePosY, dotSize);
        drawPixels(canvas, character.getBodyBack(), relativePosX + (dotSize * 4), relativePosY + (dotSize * 8), dotSize);
        // Seen from behind, left and right swap, so the mirrored copies go on the left and the
        // unflipped grids on the right.
        drawPixels(canvas, flipHorizontal(character.getRightLegBack()), relativePosX + (dotSize * 4), relativePosY + (dotSize * 20), dotSize);
        drawPixels(canvas, character.getRightLegBack(), relativePosX + (dotSize * 8), relativePosY + (dotSize * 20), dotSize);
        drawPixels(canvas, flipHorizontal(character.getLeftArmBack()), relativePosX, relativePosY + (dotSize * 8), dotSize);
        drawPixels(canvas, character.getLeftArmBack(), relativePosX + (dotSize * 12), relativePosY + (dotSize * 8), dotSize);

        if (showHat) {
            // Draw Hat with 110%
            int hatOverlapDotSize = (int) (dotSize * 1.1);
            int hatOverlapRelativePosX = ((dotSize * 4) + relativePosX) - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            int hatOverlapRelativePosY = relativePosY - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            drawPixels(canvas, character.getHeadHatBack(), hatOverlapRelativePosX, hatOverlapRelativePosY, hatOverlapDotSize);
        }

    }

    private void drawSideLeft(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        int dotSize = (int) (canvasWidth / 20);

        int relativePosX = dotSize * 2;
        int relativePosY = ((((int) (canvasHeight / dotSize)) - 32) / 2) * dotSize;

        // Only one arm and one leg are drawn, both placed 6 squares in from the margin, two
        // squares inside the head's left edge.
        drawPixels(canvas, character.getHeadLeft(), relativePosX + (dotSize * 4), relativePosY, dotSize);
        // The left view reuses the right-side leg and outer-arm grids mirrored, since the
        // drawRight view uses them unflipped.
        drawPixels(canvas, flipHorizontal(character.getRightLegRight()), relativePosX + (dotSize * 6), relativePosY + (dotSize * 20), dotSize);
        drawPixels(canvas, flipHorizontal(character.getLeftArmOuter()), relativePosX + (dotSize * 6), relativePosY + (dotSize * 8), dotSize);

        if (showHat) {
            // Draw Hat with 110%
            int hatOverlapDotSize = (int) (dotSize * 1.1);
            int hatOverlapRelativePosX = ((dotSize * 4) + relativePosX) - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            int hatOverlapRelativePosY = relativePosY - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            drawPixels(canvas, character.getHeadHatLeft(), hatOverlapRelativePosX, hatOverlapRelativePosY, hatOverlapDotSize);
        }
    }

    private void drawSideRight(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        int dotSize = (int) (canvasWidth / 20);

        int relativePosX = dotSize * 2;
        int relativePosY = ((((int) (canvasHeight / dotSize)) - 32) / 2) * dotSize;

        drawPixels(canvas, character.getHeadRight(), relativePosX + (dotSize * 4), relativePosY, dotSize);
        drawPixels(canvas, character.getRightLegRight(), relativePosX + (dotSize * 6), relativePosY + (dotSize * 20), dotSize);
        drawPixels(canvas, character.getLeftArmOuter(), relativePosX + (dotSize * 6), relativePosY + (dotSize * 8), dotSize);

        if (showHat) {
            // Draw Hat with 110%
            int hatOverlapDotSize = (int) (dotSize * 1.1);
            int hatOverlapRelativePosX = ((dotSize * 4) + relativePosX) - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            int hatOverlapRelativePosY = relativePosY - (((hatOverlapDotSize * 8) - (dotSize * 8)) / 2);
            drawPixels(canvas, character.getHeadHatRight(), hatOverlapRelativePosX, hatOverlapRelativePosY, hatOverlapDotSize);
        }


    }

    /**
     * Does not invalidate, so the view is not redrawn until something else requests it, as
     * setMECharacter does.
     */
    public void resetMode() {
        modeIndex = 0;
    }

    public void previousMode() {
        // Wraps around: stepping back from 0 goes to the last mode (3).
        modeIndex = modeIndex - 1 < 0? viewModes.length - 1: modeIndex - 1;
        invalidate();
    }

    public void nextMode() {
        // Wraps around: stepping forward from the last mode goes back to 0.
        modeIndex = modeIndex + 1 >= viewModes.length? 0: modeIndex + 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped when no model is set, since every draw method dereferences character.
        if (character != null) {
            switch (viewModes[modeIndex]) {
                case 1:
                    drawFront(canvas);
                    break;
                case 2:
                    drawSideRight(canvas);
                    break;
                case 3:
                    drawBack(canvas);
                    break;
                case 4:
                    drawSideLeft(canvas);
                    break;
                default:
                    drawFront(canvas);
            }
        }

    }

    /**
     * A new model always starts on the front view.
     */
    public void setMECharacter(SkinModel character) {
        this.character = character;
        resetMode();
        invalidate();
    }

    public void setShowHat(boolean showHat) {
        this.showHat = showHat;
        invalidate();
    }
}

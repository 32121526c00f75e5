/*
 * Checks under Robolectric that SkinModel copies each face of a 64x32 skin into an array indexed
 * [row][column], and that it rejects a null or wrongly sized bitmap with SkinException.
 */
package com.evrevia.skinfinderminecraft.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.evrevia.skinfinderminecraft.model.exception.SkinException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinModelTest {

  @Test
  public void facesAreCopiedRowByRow() throws SkinException {
    Bitmap skin = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < 64; x++) {
      for (int y = 0; y < 32; y++) {
        // Green holds x and blue holds y, so each pixel encodes its own position; x up to 63 and y
        // up to 31 each fit in one byte.
        skin.setPixel(x, y, 0xFF000000 | (x << 8) | y);
      }
    }
    SkinModel model = new SkinModel(skin, "rows");
    // Row 2, column 5 of a face comes from 5 pixels right and 2 down of its corner.
    assertEquals(0xFF000000 | (13 << 8) | 10, model.getHeadFront()[2][5]);
    // The body front's corner is at (20, 20), so row 11, column 7 is pixel (27, 31), on the skin's
    // last row.
    assertEquals(0xFF000000 | (27 << 8) | 31, model.getBodyFront()[11][7]);
    // The left arm's outer face has its corner at (40, 20).
    assertEquals(0xFF000000 | (43 << 8) | 31, model.getLeftArmOuter()[11][3]);
  }

  @Test
  public void onlyA64By32SkinIsAccepted() {
    assertThrows(SkinException.class, () -> new SkinModel(null, "none"));
    SkinException wrongSize = assertThrows(SkinException.class,
        () -> new SkinModel(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), "big"));
    assertEquals("Skin size is not correct. Expected 64x32, but get 64x64", wrongSize.getMessage());
  }
}

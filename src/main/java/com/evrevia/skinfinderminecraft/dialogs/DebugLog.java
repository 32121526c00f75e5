/*
 * Logs any object's toString at error level under one fixed tag.
 */
package com.evrevia.skinfinderminecraft.dialogs;

import android.util.Log;

public class DebugLog {
  public static void error(Object msg) {
    Log.e("Skin Editor for Minecraft", msg.toString());
  }
}

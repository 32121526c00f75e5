package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which no registry here serves. It starts no kit and reports nothing.
 */
public final class Fabric {
  /**
   * The real Fabric.with takes Kit objects and initializes them.
   */
  public static void with(Context context, Object... kits) {
  }
}

/*
 * Every body is empty, while the real agent records sessions and events.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent, whose served releases lack init(Context, String) and
 * onStartSession(Context, String). It holds only the calls the app makes and sends nothing.
 */
public final class FlurryAgent {
  public static void init(Context context, String apiKey) {
  }

  public static void onStartSession(Context context, String apiKey) {
  }

  public static void onEndSession(Context context) {
  }

  public static void logEvent(String eventId) {
  }
}

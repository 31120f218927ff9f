/*
 * Holds the library's log tag and a debug-level logging helper that writes under it.
 */
package dd.watchmaster.common;

import android.util.Log;

/**
 * Constants and helpers shared by the library.
 */
public class Cons {
  public static final String TAG = "watchmaster";

  public static void log(String message) {
    Log.d(TAG, message);
  }
}

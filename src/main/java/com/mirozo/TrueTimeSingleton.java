/*
 * Holds one lazily created instance that runs the TrueTime NTP setup at most once per successful
 * call.
 */
package com.mirozo;

import android.content.Context;

import com.instacart.library.truetime.TrueTime;

import java.io.IOException;

public class TrueTimeSingleton {
  private final static String TAG = "TrueTimeSingleton";
  private static TrueTimeSingleton instance = null;
  private boolean initialized = false;

  @SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "FieldCanBeLocal"})
  private String username;

  private TrueTimeSingleton() {
  }

  public static TrueTimeSingleton Instance() {
    if (instance == null)
      instance = new TrueTimeSingleton();

    return instance;
  }

  /**
   * The flag is set only after TrueTime initialize returns, so an IOException leaves it false and
   * the next call retries; the allowed server response delay is capped at 1000 ms.
   */
  public void initialize(Context context) throws IOException {
    if (!initialized) {
      TrueTime.build()
        .withNtpHost("time.apple.com")
        .withLoggingEnabled(false)
        .withServerResponseDelayMax(1000)
        .initialize();
      initialized = true;
    }
  }
}

/*
 * Exposes a React Native module named Kronoz that lets JavaScript sync with network time and then
 * read the corrected clock. sync delegates to the shared TrueTimeSingleton, and now reads TrueTime
 * directly, so now succeeds only after a sync has completed.
 */
package com.mirozo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.instacart.library.truetime.TrueTime;

import java.io.IOException;

@ReactModule(name = KronozModule.NAME)
public class KronozModule extends ReactContextBaseJavaModule {
  public static final String NAME = "Kronoz";

  public KronozModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  /**
   * Static so native code can start the sync without a module instance; repeat calls after a
   * successful sync do nothing.
   */
  public static void initTrueTime(Context context) throws IOException {
    TrueTimeSingleton.Instance().initialize(context);
  }

  @ReactMethod
  public void sync(Promise promise) {
    Activity activity = getCurrentActivity();
    try {
      // TrueTimeSingleton.initialize ignores its context, so a null current activity does not
      // stop the sync.
      KronozModule.initTrueTime(activity);
      promise.resolve("");
    } catch (IOException e) {
      e.printStackTrace();
      promise.reject("TRUETIME_INIT_ERR", e);
    }
  }

  @ReactMethod
  public void now(Promise promise) {
    try {
      // TrueTime throws IllegalStateException until a sync has succeeded, and that is rejected
      // with the same code sync uses; the time goes out as epoch milliseconds in a string.
      String now = Long.toString(TrueTime.now().getTime());
      promise.resolve(now);
    } catch (IllegalStateException e) {
      promise.reject("TRUETIME_INIT_ERR", e);
    }
  }
}

/*
 * Empty hook: initializeFlipper takes a context and instance manager and does nothing.
 */
package mx.com.branetor;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(
    Context context, ReactInstanceManager reactInstanceManager) {
  }
}

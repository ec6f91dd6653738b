/*
 * Hands React Native the app's two custom native modules and no view managers; both modules are
 * built on the same application context.
 */
package mx.com.branetor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mirozo.KronozModule;
import com.weltatix.ExifWriteModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // JavaScript reaches each module by its getName value, which is also how AppTest looks them
    // up.
    return Arrays.asList(new KronozModule(reactContext), new ExifWriteModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}

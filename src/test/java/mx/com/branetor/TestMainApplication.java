// Test-only app: native libraries don't load on the JVM.
package mx.com.branetor;

import com.facebook.soloader.SoLoader;

public class TestMainApplication extends MainApplication {
  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    super.onCreate();
  }
}

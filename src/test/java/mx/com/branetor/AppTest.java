/*
 * Robolectric tests drive the app's native modules as JavaScript would: module finds one by name
 * among the app's registered packages, and call runs a promise-taking method and reports how it
 * settled as a string. Example is a runnable harness fed by system properties.
 */
package mx.com.branetor;

import static org.junit.Assert.*;

import androidx.exifinterface.media.ExifInterface;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.mirozo.KronozModule;
import com.weltatix.ExifWriteModule;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * Skips TurboReactPackage entries, builds every other package's modules with a fresh context and
   * returns the first whose name matches; get throws when none does, and the unchecked cast fails
   * only at the caller's assignment.
   */
  static <T> T module(String name) {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    return (T) app.getReactNativeHost().getReactInstanceManager().getPackages().stream()
        .filter(p -> !(p instanceof TurboReactPackage))
        .flatMap(p -> p.createNativeModules(new ReactApplicationContext(app)).stream())
        .filter(m -> m.getName().equals(name)).findFirst().get();
  }

  /**
   * Only a promise settled before the method returns is seen, otherwise this gives null; resolve
   * records its first argument after "resolved ".
   */
  static String call(Consumer<Promise> method) {
    String[] outcome = {null};
    method.accept(new PromiseImpl(args -> outcome[0] = "resolved " + args[0], null) {
      @Override
      public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        outcome[0] = "rejected " + code + " " + message;
      }
    });
    return outcome[0];
  }

  @Test
  public void kronozSyncsTrueTime() {
    KronozModule kronoz = module("Kronoz");
    // now must reject until sync has set the time offset, and sync needs the NTP server to answer.
    assertEquals("rejected TRUETIME_INIT_ERR null", call(kronoz::now));
    assertEquals("resolved ", call(kronoz::sync));
    long now = Long.parseLong(call(kronoz::now).substring("resolved ".length()));
    assertTrue(Math.abs(now - System.currentTimeMillis()) < 60000);
  }

  @Test
  public void exifWriteSetsTagsOrLeavesTheFile() throws Exception {
    ExifWriteModule exifWrite = module("ExifWrite");
    String path = File.createTempFile("photo", ".jpg").getPath();
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));

    assertEquals("resolved true", call(promise -> exifWrite.setTags(path,
        JavaOnlyMap.of("any", JavaOnlyMap.of("Make", "Acme", "GPSLatitude", "-12.5625")), promise)));
    assertEquals("Acme", new ExifInterface(path).getAttribute("Make"));
    // The value -12.5625 is stored without its sign as degrees, minutes and seconds: 12 degrees,
    // 0.5625 × 60 = 33.75 gives 33 minutes, and 0.75 × 60 = 45 seconds as 4500/100.
    assertEquals("12/1,33/1,4500/100", new ExifInterface(path).getAttribute("GPSLatitude"));

    assertTrue(call(promise -> exifWrite.setTags(path,
        JavaOnlyMap.of("any", JavaOnlyMap.of("Make", "Other", "GPSLatitude", "north")), promise))
        .startsWith("rejected null java.lang.NumberFormatException"));
    // The bad latitude fails the whole call, so that call's valid Make is not written either.
    assertEquals("Acme", new ExifInterface(path).getAttribute("Make"));
  }

  // The start: calls the modules as the app's JavaScript would.
  @RunWith(RobolectricTestRunner.class)
  public static class Example {
    @Test
    public void run() {
      KronozModule kronoz = module("Kronoz");
      System.out.println("sync " + call(kronoz::sync));
      System.out.println("now " + call(kronoz::now));
      ExifWriteModule exifWrite = module("ExifWrite");
      // tags holds alternating keys and values, for example -Dtags=Make,Acme,Model,X, and photo is
      // the JPEG path; without tags, split throws.
      JavaOnlyMap tags = JavaOnlyMap.of((Object[]) System.getProperty("tags").split(","));
      System.out.println("setTags " + call(promise ->
          exifWrite.setTags(System.getProperty("photo"), JavaOnlyMap.of("exif", tags), promise)));
    }
  }
}

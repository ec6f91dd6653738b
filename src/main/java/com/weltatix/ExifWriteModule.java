/*
 * Writes EXIF tags into an image file on request from JavaScript. setTags opens the target through
 * createExifInterface, which turns content URIs into file paths, sets each supplied tag and saves
 * once at the end; latitude and longitude go through degToDms first.
 */
package com.weltatix;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.module.annotations.ReactModule;
import com.weltatix.utils.RealPathUtil;

import java.util.Map;

@ReactModule(name = ExifWriteModule.NAME)
public class ExifWriteModule extends ReactContextBaseJavaModule {
  public static final String NAME = "ExifWrite";

  public ExifWriteModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void setTags(String filename, ReadableMap data, Promise promise) {
    ExifInterface exif;

    try {
      exif = createExifInterface(filename);

      // data is a map of maps: the outer keys are ignored and each inner entry is a tag name and
      // its value, so a tag given in two groups keeps whichever is set last.
      ReadableMapKeySetIterator iterator = data.keySetIterator();

      while (iterator.hasNextKey()) {
        ReadableMap map = data.getMap(iterator.nextKey());
        Map<String, Object> mapHashed = map.toHashMap();
        for (Map.Entry<String, Object> entry: mapHashed.entrySet()) {
          String key = entry.getKey();
          if (key.equals(ExifInterface.TAG_GPS_LATITUDE) || key.equals(ExifInterface.TAG_GPS_LONGITUDE)) {
            exif.setAttribute(key, degToDms(Double.parseDouble(entry.getValue().toString())));
          } else {
            exif.setAttribute(key, entry.getValue().toString());
          }
        }
      }

      // Attributes reach the file only here, so any exception before this point leaves the image
      // unchanged; the exception text becomes the rejection.
      exif.saveAttributes();
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e.toString());
    }
  }

  private ExifInterface createExifInterface(String input) throws Exception {
    String imagePath;

    // Only content URIs are resolved; any other string, including a file URI, is passed to
    // ExifInterface as a plain path.
    if (input.startsWith("content://")) {
      Uri uri = Uri.parse(input);
      imagePath = RealPathUtil.getRealPathFromURI(getReactApplicationContext(), uri);
    } else {
      imagePath = input;
    }

    return new ExifInterface(imagePath);
  }

  // Converts decimal degrees to the EXIF rational form "deg/1,min/1,sec*100/100"; the sign is dropped.
  private String degToDms(double value) {
    double dec = value > 0.0 ? value : -value;

    String result = "";
    // For 12.5 this gives 12 degrees, then 0.5 times 60 gives 30 minutes, then the remaining 0
    // times 6000 gives 0, producing 12/1,30/1,0/100.
    result = result + Integer.toString((int)dec) + "/1,"; dec %= 1; dec *= 60;
    result = result + Integer.toString((int)dec) + "/1,"; dec %= 1; dec *= 6000;
    result = result + Integer.toString((int)dec) + "/100";

    return result;
  }
}

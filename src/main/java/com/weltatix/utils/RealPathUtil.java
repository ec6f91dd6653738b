/*
 * Reads the first row's MediaStore DATA column for a content Uri as a file path; a null or empty
 * cursor gives null.
 */
package com.weltatix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealPathUtil {
  public static String getRealPathFromURI(Context context, Uri uri) {
    String[] projection = {MediaStore.MediaColumns.DATA};
    try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }
}

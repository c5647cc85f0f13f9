/*
 * Static helpers that convert errors into WelvatraException, format device addresses, timestamps,
 * hex and padded numbers, run AES/CBC, and resolve a display file name for a Uri.
 */
package co.welvatra.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import co.welvatra.R;

import com.google.common.base.Splitter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FormatUtils {

  /**
   * Always returns a new exception: a WelvatraException has its code, message resource, log text
   * and extras copied, while any other throwable becomes code 0 with server_error and its own
   * message.
   */
  public static WelvatraException toWelvatraException(Throwable exc) {
    WelvatraException be;
    int code = 0;
    Integer message = R.string.server_error;
    String log = exc.getMessage();
    Object[] extras = null;
    if (exc instanceof WelvatraException) {
      be = (WelvatraException) exc;
      code = be.code;
      message = be.resMessage;
      log = be.getMessage();
      extras = be.getExtras();
    }

    return new WelvatraException(code, message, log, extras);
  }

  public static String insertColons(String address) {
    // Only addresses without any colon are split: "A1B2C3" becomes "A1:B2:C3", an odd trailing
    // character forms its own group, and an address that already holds a colon is returned
    // unchanged.
    if (!address.contains(":")) {
      StringBuilder sb = new StringBuilder();
      for (String s : Splitter.fixedLength(2).split(address)) {
        if (sb.length() > 0) sb.append(":");
        sb.append(s);
      }
      address = sb.toString();
    }
    return address;
  }

  public static String removeColons(String address) {
    return address.replace(":", "");
  }

  public static String formatTimestamp(final Date date) {
    // Built on each call, so concurrent callers share no formatter; output is UTC with millisecond
    // precision.
    SimpleDateFormat timestampFormatFull =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
    timestampFormatFull.setTimeZone(TimeZone.getTimeZone("UTC"));
    return timestampFormatFull.format(date);
  }

  /**
   * One call encrypts or decrypts depending on the flag; the key must be 16, 24 or 32 bytes and
   * the IV 16 bytes, and cipher failures propagate to the caller.
   */
  public static byte[] aesCrypt(byte[] cipherBytes, byte[] keyBytes, byte[] iv, boolean encrypt)
      throws Exception {

    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
    cipher.init(
        encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
        new SecretKeySpec(keyBytes, "AES"),
        new IvParameterSpec(iv));
    return cipher.doFinal(cipherBytes);
  }

  public static String toHexString(byte[] bytes) {
    final StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(Integer.toHexString(b & 0xFF));
    }
    return sb.toString();
  }

  /**
   * Reads two characters per byte, so "1Fff" gives {31, -1}; an odd-length string throws from
   * substring on the last pair.
   */
  public static byte[] fromHexString(String hexString) {
    final byte[] bytes = new byte[hexString.length() / 2];
    for (int i = 0; i < hexString.length(); i += 2) {
      bytes[i / 2] = Integer.decode("0x" + hexString.substring(i, i + 2)).byteValue();
    }
    return bytes;
  }

  public static String getFileName(Context context, Uri uri) {
    String result = null;
    // A content Uri is asked for its display name first; if that yields nothing, the last path
    // segment is used, and an empty result falls back to "image.png".
    if (uri.getScheme().equals("content")) {
      Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    if (result == null) {
      result = uri.getPath();
      int cut = result.lastIndexOf('/');
      if (cut != -1) {
        result = result.substring(cut + 1);
      }
    }
    if (TextUtils.isEmpty(result)) result = "image.png";
    return result;
  }

  public static String pad2Digits(Integer value) {
    return formatNumber(value, "%02d");
  }

  public static String pad3Digits(Integer value) {
    return formatNumber(value, "%03d");
  }

  public static String pad4Digits(Integer value) {
    return formatNumber(value, "%04d");
  }

  /**
   * Null counts as 0, and values wider than the pattern are not cut, so pad2Digits(123) gives
   * "123".
   */
  private static String formatNumber(Integer value, String pattern) {
    if (value == null) {
      value = 0;
    }
    return String.format(pattern, value);
  }
}

/*
 * Decodes Base64 text, with NO_WRAP flags, into a UTF-8 string, logging failures and returning
 * null for them.
 */
package app.common;

import android.util.Base64;

import com.telteto.util.debug.ZPEDebug;

import java.nio.charset.StandardCharsets;

public abstract class TextCodec {
    public static String decodeBytesToText(byte[] encodedBytes) {
        String str = null;
        try {
            // If base64Decode fails it returns null, and building a String from null throws here;
            // the catch then turns that into a null result.
            str = new String(base64Decode(encodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
        return str;
    }

    public static byte[] base64Decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
        return null;
    }

    public static String decodeText(String encodedText) {
        return decodeBytesToText(encodedText.getBytes());
    }
}

/*
 * Encrypts strings for URLs: the key and IV are built once from UTF-8 strings, and each call
 * encrypts the text's UTF-8 bytes with a fresh Cipher and then Base64-encodes the result.
 */
package app.soltatro.v3.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the given key and IV; the result is URL-safe Base64 on one line, as it
 * goes into a URL.
 */
public class AesCipher {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public AesCipher(String key, String iv) {
        // For AES the UTF-8 key bytes must be 16, 24 or 32 long and the IV bytes 16 long.
        // Otherwise cipher.init in encrypt throws a GeneralSecurityException.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        this.iv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    }

    public String encrypt(String text) throws GeneralSecurityException {
        // A new Cipher is made for each call because a Cipher holds state between init and
        // doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // PKCS5 pads to whole 16-byte blocks: 5 bytes of text give 16 encrypted bytes and 24
        // Base64 characters, and 16 bytes give 32 and 44. The '=' padding stays in the output.
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key and
 * IV built from the two static strings. Because key and IV never change, decrypt reverses encrypt,
 * and equal plaintexts give equal ciphertexts. Ciphertext travels as Base64 without line breaks.
 * Either method logs and returns null when any step throws.
 */
package es.vellanor.educativo.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({ "squid:CallToDeprecatedMethod" })
public class CryptoUtil {

    // Its UTF-8 bytes become the AES key, and AES accepts only 16, 24 or 32 of them.
    private static String key = "KEY_PLACEHOLDER_"; // 128 bit key
    private static String initVector = "RandomInitVector"; // 16 bytes IV

    /**
     * Encripta
     * @param value cadena que se debe encriptar
     * @return cadena encriptada
     */
    public static String encrypt(String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(Constantes.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(Constantes.UTF_8), Constantes.AES);
            Cipher cipher = Cipher.getInstance(Constantes.AES_CBC_PKCS5PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The plaintext is turned into bytes with the platform default charset, as decrypt
            // does when it rebuilds the string.
            byte[] encrypted = cipher.doFinal(value.getBytes());

            String s = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            // Base64 output is ASCII, so going through UTF-8 bytes and back leaves the text
            // unchanged.
            return new String(s.getBytes(Constantes.UTF_8), Constantes.UTF_8);

        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Desencripta
     * @param encrypted cadena encripta que se desea desencriptar
     * @return cadena desencriptada
     */
    public static String decrypt(String encrypted) {
        try {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(Constantes.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(Constantes.UTF_8), Constantes.AES);

            Cipher cipher = Cipher.getInstance(Constantes.AES_CBC_PKCS5PADDING);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] d = Base64.decode(encrypted, Base64.NO_WRAP);
            byte[] original = cipher.doFinal(d);

            return new String(original);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        return null;
    }
}

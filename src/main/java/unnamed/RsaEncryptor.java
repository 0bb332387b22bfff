/*
 * Encrypts data with an RSA public key given as Base64-encoded X.509 bytes, using PKCS#1 padding
 * over fixed-size chunks. Results come back as raw bytes or Base64 text, and any failure gives
 * null instead of an exception.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encryptText(String text, String pemKey) {
        try {
            // text.getBytes uses the platform's default charset.
            return encryptToBase64(text.getBytes(), pemKey);
        }
        catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptChunked(byte[] data, String pemKey) {
        ByteArrayOutputStream out = null;
        try {
            byte[] keyBytes = Base64.decode(pemKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Each chunk of up to 117 bytes is encrypted on its own, and the output blocks are
            // joined together. For example, 300 bytes become chunks of 117, 117 and 66, giving
            // three blocks. Empty input skips the loop and returns an empty array.
            int blockSize = 117;
            int length = data.length;
            int offset = 0;
            int index = 0;
            out = new ByteArrayOutputStream();

            while (true) {
                int remaining = length - offset;
                if (remaining <= 0) break;

                int chunkLen = remaining > blockSize ? blockSize : remaining;
                byte[] encryptedChunk = cipher.doFinal(data, offset, chunkLen);
                out.write(encryptedChunk, 0, encryptedChunk.length);

                index++;
                // blockSize * index equals offset + chunkLen, because only the last chunk can be
                // shorter than 117.
                offset = blockSize * index;
            }

            return out.toByteArray();
        }
        catch (Exception err) {
            return null;
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (Exception ignored) {
                }
            }
        }
    }

    public static String encryptToBase64(byte[] data, String pemKey) {
        try {
            byte[] encrypted = encryptChunked(data, pemKey);
            // A null from encryptChunked throws here and is caught, so the caller also gets null.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        catch (Exception e) {
            return null;
        }
    }
}

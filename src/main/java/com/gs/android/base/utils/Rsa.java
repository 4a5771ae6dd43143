package com.gs.android.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {
    private static final String TAG = "Rsa";

    /**
     * Encrypts hash + text with the server's Base64 X.509 RSA public key; "" on any error.
     */
    public static String encryptPwd(String hash, String text, String rsaKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(rsaKey, android.util.Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal((hash + text).getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt failed: " + e);
            return "";
        }
    }
}

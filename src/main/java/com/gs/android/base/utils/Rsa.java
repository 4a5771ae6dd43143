/*
 * encryptWithServerKey asks the login host for a public key and a hash, then passes them with the
 * text to encryptPwd. encryptPwd builds an RSA key from the X.509 bytes, encrypts with PKCS#1 v1.5
 * padding, and returns the ciphertext as single-line Base64. Because NetworkUtil delivers replies
 * on the main looper, both then and onFail run on the UI thread.
 */
package com.gs.android.base.utils;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.function.Consumer;

import javax.crypto.Cipher;

public class Rsa {
    private static final String TAG = "Rsa";

    /**
     * Encrypts hash + text with the server's Base64 X.509 RSA public key; "" on any error.
     */
    public static String encryptPwd(String hash, String text, String rsaKey) {
        try {
            // The key arrives as Base64 text and must decode to X.509 SubjectPublicKeyInfo bytes,
            // or generatePublic throws.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(rsaKey, android.util.Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 limits the input to the key size in bytes minus 11, for example 245
            // bytes for a 2048-bit key. Longer input throws and ends in the empty-string return.
            byte[] encrypted = cipher.doFinal((hash + text).getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt failed: " + e);
            return "";
        }
    }

    /**
     * Fetches a key and hash from NetPath.RSA and hands text, encrypted with them, to then. A failed
     * fetch, or anything thrown on the way, reaches onFail's onRequestFailed with null data.
     */
    public static void encryptWithServerKey(String text, BasicHttpCallback onFail, Consumer<String> then) {
        NetworkUtil.execute(Host.loginHost, NetPath.RSA, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    // A null data map throws here. A null rsa_key makes encryptPwd log and return
                    // an empty string, which then still receives.
                    String rsaKey = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    then.accept(encryptPwd(hash, text, rsaKey));
                } catch (Exception e) {
                    // This calls the anonymous callback's own onRequestFailed, so onFail sees code
                    // -1. An exception thrown inside then also lands here.
                    onRequestFailed(-1, e.getMessage(), null);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (onFail != null) {
                    // The server's data is dropped, so onFail always receives null data.
                    onFail.onRequestFailed(code, msg, null);
                }
            }
        });
    }
}

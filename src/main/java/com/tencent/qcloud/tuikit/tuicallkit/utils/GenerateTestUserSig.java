/*
 * Keeps a user signature string that is supplied from outside through setUserSign and handed back
 * by genTestUserSig, next to static configuration constants. genTLSSignature builds a signature
 * locally. It puts the identifier, app id, expiry and current time into a JSON document, signs the
 * same fields as newline-separated text with HMAC-SHA256, and adds the Base64 result to the
 * document. It then deflates the JSON and returns it in a Base64 form with three characters
 * swapped.
 */
package com.tencent.qcloud.tuikit.tuicallkit.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class GenerateTestUserSig {

    // 腾讯云 SDKAppId，需要替换为您自己账号下的 SDKAppId。
    public static final int SDKAPPID = 0;
    public static final String SDKSECRETKEY = "PLACEHOLDER";
    public static final String CDN_DOMAIN_NAME = "PLACEHOLDER";
    public static final int APPID = 0;
    public static final int BIZID = 0;

    /**
     * Shared static state that starts empty, so genTestUserSig returns "" until setUserSign has
     * run; each set replaces the earlier value.
     */
    private static String userSign = "";

    public static void setUserSign(String data) {
        userSign = data;
    }

    public static String genTestUserSig() {
        return userSign;
    }

    // 签名过期时间，建议不要设置的过短
    // 时间单位：秒
    // 默认时间：7 x 24 x 60 x 60 = 604800 = 7 天
    private static final int EXPIRETIME = 604800;

    // 计算 userSig 签名内容
    private static String genTLSSignature(long appId, String userId, long expire, byte[] userBuf, String priKeyContent) {

        // Seconds since the epoch, computed once so the JSON document and the signed text in
        // hmacsha256 carry the same time.
        long currTime = System.currentTimeMillis() / 1000;
        JSONObject sigDoc = new JSONObject();
        try {
            sigDoc.put("TLS.ver", "2.0");
            sigDoc.put("TLS.identifier", userId);
            sigDoc.put("TLS.sdkappid", appId);
            sigDoc.put("TLS.expire", expire);
            sigDoc.put("TLS.time", currTime);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        // Stays null when no userBuf is given, and then both the document and the signed text
        // leave out the userbuf field.
        String base64UserBuf = null;
        if (null != userBuf) {
            base64UserBuf = Base64.encodeToString(userBuf, Base64.NO_WRAP);
            try {
                sigDoc.put("TLS.userbuf", base64UserBuf);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        String sig = hmacsha256(appId, userId, currTime, expire, priKeyContent, base64UserBuf);
        // hmacsha256 turns every encoding, algorithm or key failure into "", so that case yields
        // "" here instead of an unsigned document.
        if (sig.length() == 0) {
            return "";
        }
        try {
            sigDoc.put("TLS.sig", sig);

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Deflater compressor = new Deflater();
        compressor.setInput(sigDoc.toString().getBytes(Charset.forName("UTF-8")));
        compressor.finish();
        // deflate is called once into this fixed buffer, so the compressed JSON must fit in 2048
        // bytes; copyOfRange keeps just the bytes written.
        byte[] compressBytes = new byte[2048];
        int compressBytesLength = compressor.deflate(compressBytes);
        compressor.end();
        return new String(base64EncodeUrl(Arrays.copyOfRange(compressBytes, 0, compressBytesLength)));
    }

    private static String hmacsha256(long appId, String userId, long currTime, long expire, String priKeyContent,
            String base64UserBuf) {
        // Field order and the trailing newline after each field are part of what gets signed, so
        // any change here changes the signature.
        String contentToBeSigned =
                "TLS.identifier:" + userId + "\n" + "TLS.sdkappid:" + appId + "\n" + "TLS.time:" + currTime + "\n"
                        + "TLS.expire:" + expire + "\n";
        if (null != base64UserBuf) {
            contentToBeSigned += "TLS.userbuf:" + base64UserBuf + "\n";
        }
        try {
            byte [ ] byteKey = priKeyContent.getBytes("UTF-8");
            Mac hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(byteKey, "HmacSHA256");
            hmac.init(keySpec);
            byte [ ] byteSig = hmac.doFinal(contentToBeSigned.getBytes("UTF-8"));
            return new String(Base64.encode(byteSig, Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (InvalidKeyException e) {
            return "";
        }
    }

    /**
     * Standard Base64 with '+' turned into '*', '/' into '-' and '=' into '_', so "ab+/==" becomes
     * "ab*-__".
     */
    private static byte [ ] base64EncodeUrl(byte [ ] input) {
        byte [ ] base64 = new String(Base64.encode(input, Base64.NO_WRAP)).getBytes();
        for (int i = 0; i < base64.length; ++i) {
            switch (base64 [ i ]) {
                case '+':
                    base64 [ i ] = '*';
                    break;
                case '/':
                    base64 [ i ] = '-';
                    break;
                case '=':
                    base64 [ i ] = '_';
                    break;
                default:
                    break;
            }
        }
        return base64;
    }
}

/*
 * Sends text or an image to the Baidu translation API and reports the outcome through a
 * TranslateCallback. Each call fills the post object with the app id, a millisecond timestamp as
 * salt and an MD5 sign, passes lifecycleOwner to h_2.c, and hands the result or an error string to
 * the callback. Text responses are parsed down to the first translated string, while picture
 * responses are passed on as the raw body text.
 */
package com.lannotro.translate.knine.translate;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.h_2;

import java.io.File;

import g.a.a.g.a;
import k.f.i.t;
import k.f.i.v;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduTranslator {
  private static final String APP_ID = "YOUR_APP_ID";
  private static final String SECURITY_KEY = "YOUR_SECRET_KEY";
  private static final String API_URL = "http://api.fanyi.baidu.com/api/trans/vip/translate";
  private static final String API_IMAGE_URL = "https://fanyi-api.baidu.com/api/trans/sdk/picture";
  private static final String API_IMAGE_MAC="mac";
  private static final String API_IMAGE_CUID="APICUID";
  private static final String API_IMAGE_SIGN_SUFFIX="APICUIDmacYOUR_SECRET_KEY";

  public static void translateText(LifecycleOwner lifecycleOwner, String text, String from, String to,
      TranslateCallback callback) {
    // The current time in milliseconds serves as the salt and goes into the sign, so the same text
    // signed at different moments gets different signs.
    String rts = String.valueOf(System.currentTimeMillis());
    v post = t.o(API_URL);
    post.r("q", text);
    post.r("from", from);
    post.r("to", to);
    post.r("appid", APP_ID);
    post.r("salt", rts);
    // The sign is the MD5 of the app id, text, salt and key joined in that order. For app id "A",
    // text "hi" and salt "123", the hashed string is "Ahi123" followed by the key.
    String sign = Md5Utils.md5OfString(APP_ID + text + rts + SECURITY_KEY);
    post.r("sign", sign);
    post.d()
        .g(h_2.c(lifecycleOwner))
        .a(new a<String>() {
          @Override
          public void a() {

          }

          @Override
          public void e(String data) {
            if (callback != null) {
              try {
                JSONObject jo = new JSONObject(data);
                // An error body reports its error_msg through onFailure. trans_result is checked
                // separately, so a body with neither key triggers no callback.
                if (jo.has("error_code")) {
                  String error_msg=jo.getString("error_msg");
                  System.out.println(error_msg);
                  callback.onFailure(error_msg);
                }
                if (jo.has("trans_result")) {
                  JSONArray ja = jo.getJSONArray("trans_result");
                  // Only the first result's dst is returned; an empty trans_result array throws
                  // here, and the catch reports "request error".
                  JSONObject subJo = ja.getJSONObject(0);
                  callback.onSuccess(subJo.getString("dst"));
                }
              } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("request error");
              }
            }
          }

          @Override
          public void onError(Throwable t) {
            if (callback != null) {
              callback.onFailure("request error");
            }
          }
        });
  }

  public static void translatePicture(LifecycleOwner lifecycleOwner, String path, String from, String to,
      TranslateCallback callback) {
    String rts = String.valueOf(System.currentTimeMillis());
    File imageFile=new File(path);
    v post = t.o(API_IMAGE_URL);
    post.s("image", new File(path));
    post.r("from", from);
    post.r("to", to);
    post.r("appid", APP_ID);
    post.r("salt", rts);
    // The file's MD5, not its bytes, goes into the sign. A missing path or a read error gives
    // null, and the call ends with "image error" before post.d() is reached.
    String imageMd5 = Md5Utils.md5OfFile(imageFile);
    if (imageMd5 == null) {
      if (callback != null) {
        callback.onFailure("image error");
      }
      return;
    }
    // The picture sign joins the app id, the image MD5, the salt and the suffix constant, then
    // lowercases the hex that Md5Utils already produces in lowercase.
    String sign = Md5Utils.md5OfString(APP_ID + imageMd5 + rts + API_IMAGE_SIGN_SUFFIX).toLowerCase();
    post.r("sign", sign);
    post.r("cuid", API_IMAGE_CUID);
    post.r("mac", API_IMAGE_MAC);
    post.r("version", "3");
    post.r("paste", "1");
    post.d()
        .g(h_2.c(lifecycleOwner))
        .a(new a<String>() {
          @Override
          public void a() {

          }

          @Override
          public void e(String dto) {
            if (callback != null) {
              // The picture response is not parsed, so callers receive the raw body and must read
              // any error out of it themselves.
              callback.onSuccess(dto);
            }
          }

          @Override
          public void onError(Throwable t) {
            if (callback != null) {
              callback.onFailure("request error");
            }
          }
        });
  }
}

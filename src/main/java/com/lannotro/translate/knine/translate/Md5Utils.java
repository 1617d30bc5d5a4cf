/*
 * Computes MD5 digests of strings, files and streams and returns them as 32-character lowercase
 * hex. All three entry points share toHex. Each reports failure by printing the stack trace and
 * returning null, so callers must check for null.
 */
package com.lannotro.translate.knine.translate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {
  //用来将字节转换成 16 进制表示的字符
  private static final char HEX_DIGITS[] =
      { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  private static String toHex(byte[] buffer) {
    char[] chars = new char[2 * buffer.length];
    int position = 0;
    for (byte b : buffer) {
      // The mask after the unsigned shift drops the sign-extended bits. Byte 0xAB becomes the int
      // 0xFFFFFFAB, the shift gives 0x0FFFFFFA, and the mask leaves 0xA, so the pair written is
      // "ab".
      chars[position++] = HEX_DIGITS[(b >>> 0x04) & 0x0F];
      chars[position++] = HEX_DIGITS[b & 0x0F];
    }
    return new String(chars);
  }

  /**
   * 对文件进行md5签名
   *
   * @param file 输入文件
   * @return md5签名字符串(全小写)
   */
  public static String md5OfFile(File file) {
    try {
      // A missing path or a directory returns null without opening anything.
      if (!file.isFile()) {
        System.err.println("文件" + file.getAbsolutePath() + "不存在或者不是文件");
        return null;
      }

      FileInputStream in = new FileInputStream(file);
      String digest = md5OfStream(in);
      in.close();
      return digest;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 对输入流进行md5签名
   *
   * @param in 输入流
   * @return md5签名字符串(全小写)
   */
  public static String md5OfStream(InputStream in) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      // Reads in 1024-byte chunks and feeds only the len bytes actually read, so a final partial
      // chunk does not hash stale buffer data.
      byte[] buffer = new byte[1024];
      int len = 0;
      while ((len = in.read(buffer)) != -1) {
        messageDigest.update(buffer, 0, len);
      }
      // The stream is closed here even though the caller passed it in, so it cannot be read again
      // afterwards.
      in.close();
      byte[] digest = messageDigest.digest();
      return toHex(digest);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 对字符串进行md5签名
   *
   * @param src 输入字符串
   * @return md5签名字符串(全小写)
   */
  public static String md5OfString(String src) {
    if (null == src) {
      return null;
    }
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      // Encoding as UTF-8 fixes the bytes hashed for non-ASCII text, such as Chinese input,
      // whatever the device's default charset.
      messageDigest.update(src.getBytes(StandardCharsets.UTF_8));
      byte[] digest = messageDigest.digest();
      return toHex(digest);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}

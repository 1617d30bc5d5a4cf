/*
 * Forwards a result string to callback.onSuccess; callback must not be null, since it is called
 * without a check.
 */
package com.lannotro.translate.knine.translate;

public final class ResultDispatcher {
  public static void dispatch(TranslateCallback callback, String result) {
    callback.onSuccess(result);
  }
}

/*
 * Receives a translation outcome: onSuccess gets the result text and onFailure gets a short error
 * message.
 */
package com.lannotro.translate.knine.translate;

public interface TranslateCallback {
  void onSuccess(String result);

  void onFailure(String error);
}

/*
 * Callback contract for implementers that process an Android Message passed to handleMyMessage.
 */
package com.priveto.utils;

import android.os.Message;

public interface BusinessMessageHandler {
 public void handleMyMessage(Message msg);
}

/*
 * Receives the purchase outcome from InAppPurchaseHandler: success, or fail with a reason
 * constant.
 */
package com.zalviren.takhmin.util;

public interface RegisterForIapHandler {

    void success();
    void fail(InAppPurchaseHandler.InAppPurchaseHandlerResponse response);
}

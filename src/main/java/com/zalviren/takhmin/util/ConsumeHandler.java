/*
 * Reports whether consuming a purchase succeeded; called from a background task.
 */
package com.zalviren.takhmin.util;

public interface ConsumeHandler {
    void afterConsume(boolean isSuccess);
}

/*
 * Receives the string GetLink fetched, or its fallback value, on GetLink's thread.
 */
package com.zalviren.takhmin.util;

public interface GetLinkHandler {
    void handler(String URL);
}

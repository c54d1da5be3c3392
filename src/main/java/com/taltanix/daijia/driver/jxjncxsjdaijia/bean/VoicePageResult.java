/*
 * Holds a single count, totalElements, and nothing else.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

public class VoicePageResult {
    public int totalElements;
}

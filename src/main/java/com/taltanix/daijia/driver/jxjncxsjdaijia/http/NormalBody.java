/*
 * Generic response envelope with a status code, a message and a payload kept as an untyped JSON
 * tree for later conversion.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.http;

import com.google.gson.JsonElement;

public class NormalBody {
    public int code;
    public String message;
    public JsonElement data;
}

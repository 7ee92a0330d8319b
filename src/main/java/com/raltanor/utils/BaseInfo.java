/*
 * Holds the numeric code that HttpUtil's post failure handler reads from a JSON error body.
 */
package com.raltanor.utils;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    public int code;

}

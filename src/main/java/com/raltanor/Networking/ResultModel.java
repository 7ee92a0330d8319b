/*
 * Serializable holder with public string fields for code, message and content.
 */
package com.raltanor.Networking;

import java.io.Serializable;

public class ResultModel implements Serializable {
    public String code;
    public String message;
    public String content;
}

/*
 * Serializable holder for the integer code that HttpUtil.post reads from error bodies.
 */
package com.syrivio.www.wenlu.rnModules.utils;

import java.io.Serializable;

public class BaseInfo implements Serializable{

    public int code;
}

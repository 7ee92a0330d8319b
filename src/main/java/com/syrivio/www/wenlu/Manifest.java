/*
 * Holds the fully qualified name of the app's custom RECEIVE_MSG permission as a constant.
 */
package com.syrivio.www.wenlu;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String RECEIVE_MSG = "com.syrivio.www.wenlu.permission.RECEIVE_MSG";
	}
}

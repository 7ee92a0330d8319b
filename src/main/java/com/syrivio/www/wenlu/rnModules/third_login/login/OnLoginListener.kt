/*
 * Callbacks through which a login flow reports raw platform data, registration info or a coded
 * failure.
 */
package com.syrivio.www.wenlu.rnModules.third_login.login

interface OnLoginListener {
    fun onLogin(platform: String, rawData: String): Boolean
    fun onRegister(info: UserInfo): Boolean
    fun onFailure(code: Int, message: String)
}

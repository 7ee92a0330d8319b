/*
 * Runs a third-party login through ShareSDK and reports the result to an OnLoginListener. The
 * caller sets the platform name and the listener, then calls login. Login sets up MobSDK if it is
 * needed, drops any valid earlier authorisation and asks the platform for the user's info. The SDK
 * callbacks wrap each user-info outcome in a Message for a main-looper Handler. handleMessage then
 * turns that message into onLogin or onFailure on the UI thread.
 */
package com.syrivio.www.wenlu.rnModules.third_login.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.mob.MobApplication
import com.mob.MobSDK
import java.util.HashMap

class LoginApi : Handler.Callback{

    companion object {
        private val MSG_AUTH_CANCEL = 1
        private val MSG_AUTH_ERROR = 2
        private val MSG_AUTH_COMPLETE = 3
    }

    private var handler: Handler? = null
    private var context: Context? = null
    private var platform: String? = null
    private var loginListener: OnLoginListener? = null

    init {
        // Bound to the main looper with this object as its callback, so messages sent from the
        // SDK's callback thread reach handleMessage on the UI thread.
        handler = Handler(Looper.getMainLooper(), this)
    }

    fun setPlatform(platform: String?) {
        this.platform = platform
    }

    fun setOnLoginListener(loginListener: OnLoginListener?) {
        this.loginListener = loginListener
    }

    /**
     * Does nothing when no platform name is set. The listener must be set before this call for it
     * to hear about failures.
     */
    fun login(context: Context?) {
        this.context = context
        if (platform != null) {
            // MobSDK init and policy consent run here only when the given context is not a
            // MobApplication. Errors are printed and the login still goes on.
            if (context !is MobApplication) {
                try {
                    MobSDK.init(context)
                    MobSDK.submitPolicyGrantResult(true, null)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }


            val plat = ShareSDK.getPlatform(platform)
            if (plat == null) {
                // An unknown platform name fails at once with code -2. This call runs directly on
                // the caller's thread, not through the handler.
                loginListener?.onFailure(-2, "登录失败")
                return
            }

            // Removes an existing valid authorisation, so the user has to authorise again.
            if (plat.isAuthValid) {
                plat.removeAccount(true)
            }

            plat.SSOSetting(false)
            plat.platformActionListener = object : PlatformActionListener {

                override fun onComplete(plat: Platform, action: Int, res: HashMap<String, Any>) {
                    // Only user-info actions are forwarded to the handler; outcomes of other
                    // actions are ignored.
                    if (action == Platform.ACTION_USER_INFOR) {
                        val msg = Message()
                        msg.what = MSG_AUTH_COMPLETE
                        msg.arg2 = action
                        // The payload is the platform name followed by its exported data, and
                        // handleMessage reads them back as index 0 and 1.
                        msg.obj = arrayOf<Any>(plat.name, plat.db.exportData())
                        handler!!.sendMessage(msg)
                    }
                }

                override fun onError(plat: Platform, action: Int, t: Throwable) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        val msg = Message()
                        msg.what = MSG_AUTH_ERROR
                        msg.arg2 = action
                        msg.obj = t
                        handler!!.sendMessage(msg)
                    }
                    t.printStackTrace()
                }

                override fun onCancel(plat: Platform, action: Int) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        val msg = Message()
                        msg.what = MSG_AUTH_CANCEL
                        msg.arg2 = action
                        msg.obj = plat
                        handler!!.sendMessage(msg)
                    }
                }
            }

            // Starts the user-info request, whose outcome goes to the listener set above.
            plat.showUser(null)
        }
    }


    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_AUTH_COMPLETE -> {
                val dat = msg.obj as Array<Any>
                if (loginListener != null) {
                    loginListener!!.onLogin(dat[0] as String, dat[1] as String)
                }

            }
            MSG_AUTH_ERROR -> {
                val t = msg.obj as Throwable
                // Every error shows this same toast, whatever its cause, and then reports failure
                // code -2.
                Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
                loginListener?.onFailure(-2, "登录失败")
            }
            // A cancellation reports code -3, so callers can tell it apart from the -2 used for
            // errors.
            MSG_AUTH_CANCEL -> loginListener?.onFailure(-3, "登录取消")
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing here
        // because that Handler is not subclassed.
        return false
    }
}

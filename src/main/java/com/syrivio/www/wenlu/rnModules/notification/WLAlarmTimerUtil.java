/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to WLAlarmReceiver. setAlarmTimer
 * copies the given map into the intent as extras and wraps it in a broadcast PendingIntent keyed
 * by index and action. It then picks the most exact AlarmManager call the API level offers.
 * cancelAlarmTimer rebuilds an intent with the same action and index so the system finds the same
 * PendingIntent, because intent matching ignores extras.
 */
package com.syrivio.www.wenlu.rnModules.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;

public class WLAlarmTimerUtil {
    private static final String TAG = "WLAlarmTimerUtil";

    /**
     * @param context
     * @param index     id
     * @param TimeMill  时间戳
     * @param actionStr 启动的动作
     */
    public static void setAlarmTimer(Context context, int index, long TimeMill, String actionStr, Map<String,Serializable> newmap) {
        AlarmManager alarmManager;
        PendingIntent pi;
        Intent intent = new Intent(context, WLAlarmReceiver.class);
        intent.setAction(actionStr);

        // A null map schedules the alarm with no extras.
        if(newmap != null){
            Iterator iterator = newmap.keySet().iterator();
            String key;
            //遍历并取出字段的数据
            while (iterator.hasNext()){
                key = (String) iterator.next();
                Serializable object = newmap.get(key);
                intent.putExtra(key, object);
            }
        }
        // index and the action identify the PendingIntent. FLAG_UPDATE_CURRENT gives an existing
        // match this intent's extras.
        pi = PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The formatted times are used only in the log line. TimeMill is wall-clock milliseconds,
        // matching RTC_WAKEUP.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String TestTimeS = sdf.format(TimeMill);
        long Now_TimeMill = System.currentTimeMillis();
        String Now_TimeS = sdf.format(Now_TimeMill);
        Log.e(TAG,"设置闹钟"+TestTimeS+"\n现在时间"+Now_TimeS);
        //判断版本，对不同版本调用不同的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 this stays exact and also fires during Doze idle.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, TimeMill, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 an alarm clock is exact. The same PendingIntent also serves as its
            // show intent.
            AlarmManager.AlarmClockInfo ai = new AlarmManager.AlarmClockInfo(TimeMill, pi);
            alarmManager.setAlarmClock(ai, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 plain set may be delayed, so setExact is used.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, TimeMill, pi);
        } else {
            // Below API 19 set is already exact.
            alarmManager.set(AlarmManager.RTC_WAKEUP, TimeMill, pi);
        }


    }

    public static void cancelAlarmTimer(Context context, String actionStr, int index) {
        //闹钟的开启与关闭必须要对应两者的唯一标识，故在此处要加入同样的action和id
        Intent intent = new Intent(context, WLAlarmReceiver.class);
        intent.setAction(actionStr);

        // Only an alarm set with the same index and action is matched. Flags 0 reuse an existing
        // PendingIntent and do not change it.
        PendingIntent pi = PendingIntent.getBroadcast(context, index, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}

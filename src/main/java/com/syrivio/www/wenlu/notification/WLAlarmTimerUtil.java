/*
 * Schedules and cancels wake-up broadcasts to WLAlarmReceiver through AlarmManager. setAlarmTimer
 * builds an Intent with the given action and extras, wraps it in a broadcast PendingIntent keyed
 * by requestCode, and picks the most exact alarm call the OS level offers. cancelAlarmTimer
 * rebuilds an Intent of the same shape to find that PendingIntent. A cancel only matches an alarm
 * when it is passed the same action and requestCode used to set it.
 */
package com.syrivio.www.wenlu.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Map;

public class WLAlarmTimerUtil {
    private static final String TAG = "WLAlarmTimerUtil";

    /**
     * The alarm is identified by requestCode, action and WLAlarmReceiver; extras are not part of
     * the match. An existing matching PendingIntent is reused with this call's extras
     * (FLAG_UPDATE_CURRENT), and setting an alarm on it replaces the earlier alarm.
     */
    public static void setAlarmTimer(Context context, int requestCode, long triggerAtMillis, String action, Map<String, Serializable> object) {
        Intent intent = new Intent(context, WLAlarmReceiver.class);
        intent.setAction(action);
        if (object != null) {
            // Each map value is typed Serializable, so the putExtra(String, Serializable) overload
            // is used; a null map adds no extras.
            for (String key : object.keySet()) {
                intent.putExtra(key, object.get(key));
            }
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManage = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // The formatter is used only to write readable times to the log.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long result = System.currentTimeMillis();
        Log.e(TAG, "设置闹钟" + dateFormat.format(triggerAtMillis) + "\n现在时间" + dateFormat.format(result));
        // From API 23 (M), setExactAndAllowWhileIdle fires even in Doze. On 21–22 an alarm clock
        // is used, with the same broadcast also serving as the alarm's show intent. On 19–20
        // setExact is needed because set() became inexact from 19. Below 19, set() is already
        // exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManage.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManage.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, pendingIntent), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManage.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManage.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }


    /**
     * 删除定时任务
     *
     * @param action      唯一标识(用作查找对应定时任务定义)
     */
    public static void cancelAlarmTimer(Context context, String action, int requestCode) {
        // 必须与设置时的Intent一致(含目标组件), 否则无法匹配到对应的PendingIntent
        Intent intent = new Intent(context, WLAlarmReceiver.class);
        intent.setAction(action);
        // With flags 0 this returns the existing matching PendingIntent. If none exists it creates
        // one, and cancel then removes nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        AlarmManager alarmManage = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarmManage.cancel(pendingIntent);
    }
}

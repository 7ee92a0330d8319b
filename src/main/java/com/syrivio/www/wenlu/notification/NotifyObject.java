/*
 * Holds the data for one scheduled notification and turns it into Java-serialized bytes and back.
 * toBytes returns the raw bytes. to and from round-trip through a String decoded as ISO-8859-1,
 * which maps each byte 0–255 to exactly one char, so the bytes come back unchanged.
 */
package com.syrivio.www.wenlu.notification;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知数据:包含通知的标题, 描述, 时间(毫秒时间戳列表), 对应的Activity类, 以及附加一个字符串参数, 对应Activity的intent-extra
 */
public class NotifyObject implements Serializable {
    public Integer type;
    public String title;
    public String subText;
    public String content;
    /**
     * Starts as an empty list, so times is non-null after construction unless it is reassigned.
     */
    public List<Long> times = new ArrayList<>();
    public Class<? extends Activity> activityClass;
    public String param;
    public Long firstTime;
    @DrawableRes
    public int icon;


    public static byte[] toBytes(NotifyObject object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Closing the ObjectOutputStream flushes its internal buffer into baos; reading baos
        // before that could return incomplete bytes.
        oos.close();
        byte[] buf = baos.toByteArray();
        baos.close();
        return buf;
    }

    public static NotifyObject from(String buf) throws IOException, ClassNotFoundException {

        // Must use the same charset as to(); any other charset could alter bytes above 127, and
        // readObject would then fail.
        ByteArrayInputStream bais = new ByteArrayInputStream(buf.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        NotifyObject ret = (NotifyObject) ois.readObject();
        ois.close();
        bais.close();
        return ret;
    }

    public static String to(NotifyObject object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        oos.close();

        byte[] buf = baos.toByteArray();
        // ISO-8859-1 keeps byte-for-byte fidelity, so from() can rebuild the same object graph
        // from this string.
        String ret = new String(buf, "ISO-8859-1");
        baos.close();
        return ret;
    }


}

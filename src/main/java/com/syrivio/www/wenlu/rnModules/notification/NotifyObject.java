/*
 * Holds the data for one scheduled notification and converts it to and from Java serialization
 * bytes. to and from are a pair that pass through ISO-8859-1, which maps each byte value 0 to 255
 * to one char and back, so the serialized bytes survive being carried as a String. toBytes returns
 * the same bytes without the String step.
 */
package com.syrivio.www.wenlu.rnModules.notification;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {
    public int icon;
    public String title, subText, content, param;
    /**
     * Alarm times in milliseconds. It starts as an empty list rather than null.
     */
    public List<Long> times = new ArrayList<>();
    public Long firstTime;
    /**
     * A Class field is serialized by its name, so from can rebuild it only if that activity class
     * can be loaded.
     */
    public Class<? extends Activity> activityClass;
    public Integer type;

    /**
     * Reverses to by turning each char back into one byte and reading the object. A string not
     * produced by to ends in an IOException or a ClassCastException.
     */
    public static NotifyObject from(String objectStr) throws IOException, ClassNotFoundException {
        NotifyObject notifyObject;
        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputStream;
        //将序列化的字符串转成byte[]
        byteArrayInputStream = new ByteArrayInputStream(objectStr.getBytes("ISO-8859-1"));

        //反序列化
        objectInputStream = new ObjectInputStream(byteArrayInputStream);

        notifyObject = (NotifyObject) objectInputStream.readObject();

        objectInputStream.close();

        byteArrayInputStream.close();

        return notifyObject;
    }

    public static byte[] toBytes(NotifyObject notifyObject) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream objectOutputStream;
        byteArrayOutputStream = new ByteArrayOutputStream();

//序列化
        objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

        objectOutputStream.writeObject(notifyObject);

        // Closing flushes the object stream, so the buffer holds the whole object before
        // toByteArray copies it.
        objectOutputStream.close();

        byte[] bytes = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.close();

        return bytes;
    }

    public static String to(NotifyObject notifyObject) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream objectOutputStream;
        byteArrayOutputStream = new ByteArrayOutputStream();

//序列化
        objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

        objectOutputStream.writeObject(notifyObject);

        objectOutputStream.close();

        byte[] bytes = byteArrayOutputStream.toByteArray();
        // ISO-8859-1 maps each byte to one char, so for example byte 0xAC becomes char U+00AC and
        // from restores it exactly.
        String result = new String(bytes, "ISO-8859-1");
        byteArrayOutputStream.close();

        return result;
    }
}

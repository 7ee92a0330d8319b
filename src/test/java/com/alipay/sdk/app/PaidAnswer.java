package com.alipay.sdk.app;

import java.util.Map;

/** Test code only: makes the Alipay stand-in answer with a given result, such as paid. */
public final class PaidAnswer {
    public static void set(Map<String, String> answer) {
        PayTask.answer = answer;
    }
}

/*
 * Event with a string type and an untyped value, both fixed in the constructor. The value is an
 * Object, so a receiver must cast it to the type expected for that event type.
 */
package com.aldatra.xinling.base.eventbus;

/**
 * EventBus 通知：类型（如 type_logout）与附带的值。
 */
public class NotificationEvent {

    private String type;

    private Object value;

    public NotificationEvent(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}

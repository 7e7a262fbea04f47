/*
 * Task priority levels for a queue, from IMMEDIATE down to LOW.
 */
package com.bokecc.doc.docsdk.core.priority;

/**
 * 队列中的任务优先级
 */
public enum Priority2 {
    /**
     * 优先级 -> 立即执行
     */
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}

package com.qq.e.comm.plugin.net;

/** A network task's priority: high ones run at once, low ones one after another. */
public class Task {
    public enum Priority {
        High, Low
    }
}

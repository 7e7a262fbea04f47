package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the result of a Xiaomi MiPush command (such as "register"). No MiPush service runs
 * here; a test builds the result it posts to the receiver.
 */
public class MiPushCommandMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String command;

    private List<String> commandArguments = new ArrayList<>();

    private long resultCode;

    private String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        if (commandArguments != null) {
            this.commandArguments = commandArguments;
        }
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "command=" + command + " arguments=" + commandArguments + " resultCode=" + resultCode + " reason=" + reason;
    }
}

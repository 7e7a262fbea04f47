package com.galnevex.studyplatform.modelx;

import java.io.File;

public class DebugInfo {

    private File file;
    private String logPath;
    private String debugTime;
    private String debugName;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getDebugTime() {
        return debugTime;
    }

    public void setDebugTime(String debugTime) {
        this.debugTime = debugTime;
    }

    public String getDebugName() {
        return debugName;
    }

    public void setDebugName(String debugName) {
        this.debugName = debugName;
    }
}

/*
 * Defines the contract for a serializable file record that can be bound to a local File, report
 * its names, key and flags, produce a relocated copy of itself, and expose its backing
 * FileDescriptorInfo.
 */
package com.aldatra.xinling.base.model;

import java.io.File;
import java.io.Serializable;

public abstract class AbstractFileInfo<T> implements Serializable {

    private static final long serialVersionUID = 8956582277060896837L;

    public abstract String getId();

    public abstract File fetchFile();

    public abstract void initFile(File file);

    public abstract void initFile(String fileName, File file);

    /**
     * Returns a T copy placed under parent; fastPath picks the unique name over the file name.
     */
    public abstract T getReplaceInstance(String parent, boolean fastPath);

    public abstract String getKey();

    public abstract void setKey(String key);

    public abstract String getUniqueName();

    public abstract String getPath();

    public abstract String getFileName();

    public abstract void setFileName(String fileName);

    public abstract boolean isBigFile();

    public abstract void setBigFile(boolean isBigFile);

    public abstract boolean isFullName();

    public abstract void setFullName(boolean isFullName);

    public abstract FileDescriptorInfo fetchFileDescriptorInfo();

}

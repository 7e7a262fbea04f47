/*
 * Holds where a file's data is stored locally: its original file name, a unique name built from an
 * id plus the file's suffix, the storage path, a key and two flags. The private setFile fills
 * these from a File, and getReplaceInstance derives a copy whose path sits under another parent
 * directory. getId is computed from uniqueName rather than stored.
 */
package com.aldatra.xinling.base.model;

import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;

/**
 * 文件描述，记录了文件存储信息
 */
public class FileDescriptorInfo extends AbstractFileInfo<FileDescriptorInfo> {
    private static final long serialVersionUID = 1376756500376630704L;

    private String uniqueName; // 唯一名称：id + "." + 后缀名
    private String fileName; // 完整的文件名称

    private String key;

    private String path; // 本地数据存储路径

    private boolean isBigFile = false;
    private boolean isFullName = false;

    public FileDescriptorInfo() {
    }

    public FileDescriptorInfo(String uniqueName, String path) {
        this.uniqueName = uniqueName;
        this.path = path;
    }

    @Override
    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isBigFile() {
        return isBigFile;
    }

    @Override
    public void setBigFile(boolean isBigFile) {
        this.isBigFile = isBigFile;
    }

    @Override
    public boolean isFullName() {
        return isFullName;
    }

    @Override
    public void setFullName(boolean isFullName) {
        this.isFullName = isFullName;
    }

    /**
     * Clears every field except isFullName, which keeps its last value.
     */
    public void reset() {
        fileName = null;
        isBigFile = false;
        key = null;
        path = null;
        uniqueName = null;
    }

    @Override
    public String getId() {
        return FileUtil.getSimpleName(uniqueName);
    }

    @Override
    public File fetchFile() {
        return new File(path);
    }

    @Override
    public void initFile(File file) {
        setFile(StringUtil.getRandomUUID(), file.getName(), file);
    }

    @Override
    public void initFile(String fileName, File file) {
        setFile(FileUtil.getSimpleName(fileName), fileName, file);
    }

    /**
     * A null file leaves all fields untouched. Otherwise the old state is cleared and uniqueName
     * becomes id + "." + suffix; for example id "abc" with a suffix of "pdf" gives "abc.pdf".
     */
    private void setFile(String id, String fileName, File file) {
        if (file == null) {
            return;
        }
        reset();
        setFileName(fileName);
        setPath(file.getPath());
        String suffixName = FileUtil.getFileSuffixName(fileName);
        setUniqueName(id + "." + suffixName);
    }

    @Override
    public FileDescriptorInfo getReplaceInstance(String parent,
            boolean fastPath) {
        if (uniqueName == null) {
            return null;
        }
        String newId = getId();
        String path = fastPath ? getUniqueName() : getFileName();

        FileDescriptorInfo copy = new FileDescriptorInfo();
        copy.setFileName(getFileName());
        copy.setPath(parent + File.separator + path);
        copy.setUniqueName(newId + "." + FileUtil.getFileSuffixName(getFileName()));
        copy.setBigFile(isBigFile());
        copy.setFullName(isFullName());
        copy.setKey(getKey());
        return copy;
    }

    @Override
    public FileDescriptorInfo fetchFileDescriptorInfo() {
        return this;
    }

}

/*
 * Pairs an id and a local File with an embedded FileDescriptorInfo that holds the file name,
 * unique name, path, key and flags. Until setFile creates that descriptor, the delegating getters
 * return null or false and the setters do nothing, so setFile or initFile must run first. icon
 * lives only on this object.
 */
package com.aldatra.xinling.base.model;

import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;

/**
 * 文件描述，记录了文件存储信息
 */
public class FileDetailInfo extends AbstractFileInfo<FileDetailInfo> {
	private static final long serialVersionUID = -8371182262422957660L;

	private String id;

	private File file; // 本地文件

	private FileDescriptorInfo fileDescriptorInfo;

	public FileDetailInfo() {
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public File fetchFile() {
		return file;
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
	 * Ignores a null file. Reuses an existing descriptor but resets it, so a key or big-file flag
	 * set earlier is cleared; isFullName survives because reset leaves it alone.
	 */
	public void setFile(String id, String fileName, File file) {
		if (file == null) {
			return;
		}
		this.id = id;
		this.file = file;
		if (fileDescriptorInfo == null) {
			fileDescriptorInfo = new FileDescriptorInfo();
		}

		fileDescriptorInfo.reset();

		fileDescriptorInfo.setFileName(fileName);
		fileDescriptorInfo.setPath(file.getPath());
		String suffixName = FileUtil.getFileSuffixName(fileName);
		fileDescriptorInfo.setUniqueName(id + "." + suffixName);
	}

	@Override
	public FileDetailInfo getReplaceInstance(String parent, boolean fastPath) {
		if (id == null) {
			return null;
		}
		FileDetailInfo copy = new FileDetailInfo();
		String path = fastPath ? getUniqueName() : getFileName();
		File copyFile = new File(parent, path);
		copy.setFile(id, getFileName(), copyFile);
		copy.setBigFile(isBigFile());
		copy.setFullName(isFullName());
		copy.setIcon(icon);
		copy.setKey(getKey());
		return copy;
	}

	private int icon; // 显示的图标

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	@Override
	public String getKey() {
		if (fileDescriptorInfo == null) {
			return null;
		}
		return fileDescriptorInfo.getKey();
	}

	@Override
	public void setKey(String key) {
		if (fileDescriptorInfo != null) {
			fileDescriptorInfo.setKey(key);
		}
	}

	@Override
	public String getUniqueName() {
		if (fileDescriptorInfo == null) {
			return null;
		}
		return fileDescriptorInfo.getUniqueName();
	}

	@Override
	public String getPath() {
		if (fileDescriptorInfo == null) {
			return null;
		}
		return fileDescriptorInfo.getPath();
	}

	@Override
	public String getFileName() {
		if (fileDescriptorInfo == null) {
			return null;
		}
		return fileDescriptorInfo.getFileName();
	}

	@Override
	public void setFileName(String fileName) {
		if (fileDescriptorInfo != null) {
			fileDescriptorInfo.setFileName(fileName);
		}
	}

	@Override
	public boolean isBigFile() {
		if (fileDescriptorInfo == null) {
			return false;
		}
		return fileDescriptorInfo.isBigFile();
	}

	@Override
	public void setBigFile(boolean isBigFile) {
		if (fileDescriptorInfo != null) {
			fileDescriptorInfo.setBigFile(isBigFile);
		}
	}

	@Override
	public boolean isFullName() {
		if (fileDescriptorInfo == null) {
			return false;
		}
		return fileDescriptorInfo.isFullName();
	}

	@Override
	public void setFullName(boolean isFullName) {
		if (fileDescriptorInfo != null) {
			fileDescriptorInfo.setFullName(isFullName);
		}
	}

	@Override
	public FileDescriptorInfo fetchFileDescriptorInfo() {
		return fileDescriptorInfo;
	}

}

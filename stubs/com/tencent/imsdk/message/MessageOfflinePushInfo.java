// Stand-in for the Tencent IM SDK's offline-push info (com.tencent.imsdk.message.MessageOfflinePushInfo):
// the title, text and extension a push notification would carry.
package com.tencent.imsdk.message;

public class MessageOfflinePushInfo {

    private byte[] extension;
    private String title;
    private String description;

    public MessageOfflinePushInfo() {
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }

    public byte[] getExtension() {
        return extension;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

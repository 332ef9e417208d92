// Stand-in for the chat SDK's (com.easemob) ImageMessageBody: a picture sent as a chat message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private String fileName;
    private String localUrl;
    private String remoteUrl;
    private String thumbnailUrl;

    public ImageMessageBody() {
    }

    public ImageMessageBody(File localFile) {
        this.localUrl = localFile.getAbsolutePath();
        this.fileName = localFile.getName();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}

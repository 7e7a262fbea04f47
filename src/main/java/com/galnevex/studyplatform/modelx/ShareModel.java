/*
 * Carries the title, body text, image and web page link of shared content as four independent
 * nullable strings, with no logic beyond getters and setters.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 分享内容。
 */
public class ShareModel extends AbstractModel {

    private String title;

    private String content;

    private String img;

    /**
     * Stored as given; nothing checks that it is a well-formed URL.
     */
    private String webpageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}

// Stand-in for the Tencent IM SDK's internal text element (com.tencent.imsdk.message.TextElement).
package com.tencent.imsdk.message;

public class TextElement {

    private String textContent;

    public TextElement() {
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public String toString() {
        return textContent;
    }
}

// Stand-in for the Meizu push SDK's message: the title and content of one push.
package com.meizu.cloud.pushsdk.handler;

public class MessageV3 {
    private final String title;
    private final String content;

    public MessageV3(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

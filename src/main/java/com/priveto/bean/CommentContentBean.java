/*
 * Carries only a comment's text, reachable as a public field or through its getter and setter.
 */
package com.priveto.bean;

public class CommentContentBean {
    public String commentContent;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}

/*
 * Holds one reply as four strings, id, nickname, nickname2 and comment, with plain accessors; it
 * is Serializable and checks nothing.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * A reply in a Q&A thread: who wrote it (nickname) to whom (nickname2).
 */
public class QCommentModel implements Serializable {
    private String id;
    private String nickname;
    /**
     * Null until set, so display code that joins the two names must cope with a reply that has no
     * target name.
     */
    private String nickname2;
    private String comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}

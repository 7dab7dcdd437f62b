/*
 * One user comment: a name, an avatar URL, the text and a relative time string, all kept as given.
 * toString is for logging.
 */
package com.obvitec.app.wordbang.bean;

public class Comment {
    public String username;
    public String imgurl;
    public String comments;
    public String timeago;

    @Override
    public String toString() {
        return "Comment{" +
                "username='" + username + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", comments='" + comments + '\'' +
                ", timeago='" + timeago + '\'' +
                '}';
    }
}

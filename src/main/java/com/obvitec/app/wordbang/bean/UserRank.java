/*
 * Ranking entry for one user: name, avatar URL, book count, cumulative time, rank number and
 * percentage. All are strings, so callers must parse them before sorting or doing arithmetic.
 */
package com.obvitec.app.wordbang.bean;

public class UserRank {
    public String user_name;
    public String imgurl;
    public String book_count;
    public String cumulative_time;
    public String rank_num;
    public String rank_percentage;

    @Override
    public String toString() {
        return "UserRank{" +
                "user_name='" + user_name + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", book_count='" + book_count + '\'' +
                ", cumulative_time='" + cumulative_time + '\'' +
                ", rank_num='" + rank_num + '\'' +
                ", rank_percentage='" + rank_percentage + '\'' +
                '}';
    }
}

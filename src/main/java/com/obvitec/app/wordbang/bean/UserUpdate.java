/*
 * Editable profile fields, with baby_age the only int. It is Serializable so it can be written
 * with Java serialization, and initUserData blanks the USER_UPDATE preference entry on logout.
 */
package com.obvitec.app.wordbang.bean;

import java.io.Serializable;

public class UserUpdate implements Serializable{
    public String username;
    public String imgurl;
    public String gender;
    public String user_addr;
    public String baby_gender;
    public int baby_age;

    @Override
    public String toString() {
        return "UserUpdate{" +
                "username='" + username + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", gender='" + gender + '\'' +
                ", user_addr='" + user_addr + '\'' +
                ", baby_gender='" + baby_gender + '\'' +
                ", baby_age='" + baby_age + '\'' +
                '}';
    }
}

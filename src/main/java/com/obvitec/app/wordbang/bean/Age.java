/*
 * Age option with display text, a value and a checked flag for selection lists; toString is for
 * logging.
 */
package com.obvitec.app.wordbang.bean;

public class Age {
    public String readable;
    public String age;
    public boolean checkState;

    @Override
    public String toString() {
        return "Age{" +
                "readable='" + readable + '\'' +
                ", age='" + age + '\'' +
                ", checkState=" + checkState +
                '}';
    }
}

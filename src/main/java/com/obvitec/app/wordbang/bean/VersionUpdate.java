/*
 * Version check result holding an int upgrade code and the version content text.
 */
package com.obvitec.app.wordbang.bean;

public class VersionUpdate {
    public int upgrade;
    public String versionContent;

    @Override
    public String toString() {
        return "VersionUpdate{" +
                "upgrade=" + upgrade +
                ", versionContent='" + versionContent + '\'' +
                '}';
    }
}

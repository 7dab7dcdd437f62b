/*
 * Library filter payload holding lists of Topical and Age options, each carrying its own
 * checkState.
 */
package com.obvitec.app.wordbang.bean;

import java.util.List;

public class LibraryPage {
    public List<Topical> topicals;
    public List<Age> ages;

    @Override
    public String toString() {
        return "LibraryPage{" +
                "topicals=" + topicals +
                ", ages=" + ages +
                '}';
    }
}

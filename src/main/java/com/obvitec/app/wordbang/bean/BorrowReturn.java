/*
 * Borrow and return summary: the count of each, a transaction amount as text and the Book entries
 * involved. toString nests each book's own toString output.
 */
package com.obvitec.app.wordbang.bean;

import java.util.List;

public class BorrowReturn {
    public int returnCount;
    public int borrowCount;
    public String transAmount;
    public List<Book> list;

    @Override
    public String toString() {
        return "BorrowReturn{" +
                "returnCount=" + returnCount +
                ", borrowCount=" + borrowCount +
                ", transAmount='" + transAmount + '\'' +
                ", list=" + list +
                '}';
    }
}

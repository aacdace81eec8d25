/*
 * Immutable holder for one row of the articles table as DatabaseHelper reads it: its id, its
 * title, and the HTML that the details screen shows.
 */
package com.lansaren.tips.guide.data;

/**
 * An article from the database, its detail being HTML.
 */
public class Article {

    private final int id;
    private final String title;
    private final String detail;

    public Article(int id, String title, String detail) {
        this.id = id;
        this.title = title;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}

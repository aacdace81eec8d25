/*
 * Immutable holder for one row of the categories table, its id and title; CategoryAdapter shows
 * the title as a row's text.
 */
package com.lansaren.tips.guide.data;

/**
 * A category of articles from the database.
 */
public class CategoryItem {

    private final int id;
    private final String title;

    public CategoryItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

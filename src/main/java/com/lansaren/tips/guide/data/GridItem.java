/*
 * Immutable description of one home grid cell. GridAdapter reads its icon as a drawable resource
 * name and shows its title.
 */
package com.lansaren.tips.guide.data;

/**
 * One home grid cell: its position, the name of its drawable and its title.
 */
public class GridItem {

    private final int id;
    private final String icon;
    private final String title;

    public GridItem(int id, String icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}

package com.talteren.triumptech.Adapter;

/**
 * A menu page picked for a new restaurant: the image's name and path, and the menu text typed
 * for it.
 */
public class MenuItem {
    private final String name;
    private final String path;
    private String menu;

    public MenuItem(String name, String path, String menu) {
        this.name = name;
        this.path = path;
        this.menu = menu;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}

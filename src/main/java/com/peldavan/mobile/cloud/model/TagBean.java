/*
 * Mutable tag model whose selected flag is changed in place by setSelected. Being Serializable, it
 * can be written with Java serialization.
 */
package com.peldavan.mobile.cloud.model;

import java.io.Serializable;

/**
 * One selectable tag of a filter panel. id stays null for tags built from a name only.
 */
public class TagBean implements Serializable {

    /**
     * Left null by the two-argument constructor, so a tag made from a name alone carries only name
     * and selected.
     */
    private String id;
    private String name;
    /**
     * Changing this flag changes the same object that every list holding the tag sees.
     */
    private boolean selected;

    public TagBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public TagBean(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "TagBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                '}';
    }
}

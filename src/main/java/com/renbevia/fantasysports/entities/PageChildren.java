/*
 * Represents one node of a CMS page tree as read by Jackson, ignoring unknown keys; each node may
 * carry its own list of child nodes, so the tree can nest to any depth.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PageChildren {

    private String id;
    private String slug;
    private String parent;
    private String content;
    private String title;
    private List<PageChildren> children;

    public String getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getParent() {
        return parent;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<PageChildren> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Same reflective dump as Page: each declared field is written as " name:value", and
        // nested children print recursively through their own toString.
        Field[] fields = getClass().getDeclaredFields();
        String s = "";
        for (Field f : fields) {
            f.setAccessible(true);
            String name = f.getName();
            Object value = null;
            try {
                value = f.get(this);
                s = s + " " + name + ":" + (value != null ? value.toString() : "null");
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // Unreadable fields are skipped after printing the trace.
                e.printStackTrace();
            }
        }
        return s;
    }
}

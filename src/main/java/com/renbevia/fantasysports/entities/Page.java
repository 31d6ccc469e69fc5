/*
 * Holds one CMS page as deserialized by Jackson, with unknown JSON keys ignored. Snake_case keys
 * such as title_plain, start_date and end_date are mapped onto camelCase fields. Child pages nest
 * as a list of PageChildren, which can hold children of their own, forming a tree. Only version
 * has a setter; every other field is exposed read-only.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Page {

    private String id;
    private String slug;
    private String parent;
    private String content;
    private String title;
    private String date;
    private String modified;
    private String type;
    private String status;
    private List<PageChildren> children;
    @JsonProperty("title_plain")
    private String titlePlain;
    @JsonProperty("start_date")
    private String startDate;
    @JsonProperty("end_date")
    private String endDate;
    private String url;
    private List<String> categories;
    @JsonProperty("version")
    private Float version;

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

    public String getTitlePlain() {
        return titlePlain;
    }

    public String getDate() {
        return date;
    }

    public String getModified() {
        return modified;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<PageChildren> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Lists only fields declared on the runtime class, not inherited ones, and the JVM does
        // not guarantee their order.
        Field[] fields = getClass().getDeclaredFields();
        String s = "";
        for (Field f : fields) {
            // Needed because the fields are private; without it f.get would throw
            // IllegalAccessException.
            f.setAccessible(true);
            String name = f.getName();
            Object value = null;
            try {
                value = f.get(this);
                // Each field becomes " name:value", so the result starts with a space; a null
                // field prints as "null" and children print through PageChildren.toString.
                s = s + " " + name + ":" + (value != null ? value.toString() : "null");
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // A field that cannot be read is skipped after printing the trace, and building
                // the string continues with the next field.
                e.printStackTrace();
            }
        }
        return s;
    }

    public Float getVersion() {
        return version;
    }

    public void setVersion(Float version) {
        this.version = version;
    }
}

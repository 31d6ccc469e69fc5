/*
 * Holds a CMS response parsed by Jackson: a status string, a message and a Page, with unknown keys
 * skipped. toString lists every declared field by reflection.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CMSItem {
    @JsonProperty("status")
    private String status;

    private String message;

    @JsonProperty("page")
    private Page page;


    public CMSItem() {
    }

    public String getStatus() {
        return status;
    }

    public Page getPage() {
        return page;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Appends " name:value" for each field declared on the runtime class, in the unspecified order
     * of getDeclaredFields, so output starts with a space, e.g. " status:ok message:null
     * page:null". An unreadable field is skipped after printing its stack trace.
     */
    @Override
    public String toString() {
        Field fields[] = getClass().getDeclaredFields();
        String result = "";
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            Object value;
            try {
                value = field.get(this);
                result += " " + name + ":" + (value != null ? value.toString() : "null");
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

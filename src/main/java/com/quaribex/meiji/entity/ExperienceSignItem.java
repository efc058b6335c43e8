/*
 * Serializable pair of a property and one of its values, each with a name and an id; two getters
 * replace null with defaults and the rest return fields as stored.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class ExperienceSignItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String property;
    private long propertyid;
    private String propertyval;
    private String propertyvalid;

    public void setPropertyvalid(String propertyvalid) {
        this.propertyvalid = propertyvalid;
    }

    public String getPropertyvalid() {
        // A null value id reads as "-1", but an empty string is returned as is.
        return propertyvalid == null ? "-1" : propertyvalid;
    }

    public void setPropertyval(String propertyval) {
        this.propertyval = propertyval;
    }

    public String getPropertyval() {
        // No default here: an unset value name returns null.
        return propertyval;
    }

    public void setPropertyid(long propertyid) {
        this.propertyid = propertyid;
    }

    public long getPropertyid() {
        return propertyid;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property == null ? "" : property;
    }

}

// Stand-in for Facebook SDK 3.x com.facebook.model.GraphUser: the graph fields of the user that
// the stand-in Session signed in.
package com.facebook.model;

import java.util.Map;

public class GraphUser {

    private final Map<String, Object> fields;

    /** Made by the stand-in Session from the run's facebook.user setting. */
    public GraphUser(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String getId() {
        return getString("id");
    }

    public String getName() {
        return getString("name");
    }

    public String getFirstName() {
        return getString("first_name");
    }

    public String getLastName() {
        return getString("last_name");
    }

    public Object getProperty(String propertyName) {
        return fields.get(propertyName);
    }

    public Map<String, Object> asMap() {
        return fields;
    }

    private String getString(String key) {
        Object value = fields.get(key);
        return value == null ? null : value.toString();
    }
}

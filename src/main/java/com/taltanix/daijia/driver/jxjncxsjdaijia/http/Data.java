/*
 * Read-only holder for a name and an employ token; it has no setters or constructor, so its fields
 * stay null unless something fills them reflectively.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.http;

public class Data {

    private String name;
    private String employToken;

    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        return "Data{" +
                "name='" + name + '\'' +
                ", employToken='" + employToken + '\'' +
                '}';
    }
}

/*
 * Pairs a tag name with its color value; both are kept as strings.
 */
package com.k11.app.model;

public class TagColored {
    public String name;
    public String color;
}

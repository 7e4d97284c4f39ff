/*
 * Holds a file record: id, src location, file name and content type.
 */
package com.k11.app.model;

@RES("file")
public class File {

    public String id;
    public String src;
    public String filename;
    public String contentType;
}

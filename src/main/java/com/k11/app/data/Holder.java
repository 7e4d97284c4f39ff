/*
 * Empty final class with no members and no behavior.
 */
package com.k11.app.data;

public final class Holder { }

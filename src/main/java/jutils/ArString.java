package jutils;

import java.util.ArrayList;

/**
 * A list of strings, as read from an "ArString" element of a settings xml file.
 */
public class ArString extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
}

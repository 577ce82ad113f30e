package com.ixtafen.common.util;

public class Constants {
    /** Folder under assets/ that holds the built-in pictures. */
    public static final String ASSET_WORKS_DIR = "works";
}

/*
 * Constants shared across screens, plus a static list of saved image paths that listAllImages
 * fills by appending, so two calls without clearing the list record each file twice.
 */
package com.sollario.fakeidcardmaker.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Utility {

    public static final String app_name = "Card Maker";
    public static final String package_name = "com.sollario.fakeidcardmaker";
    /** The folder under external storage where every card screen saves. */
    public static final String Edit_Folder_name = "Card Maker";
    /** Paths of the saved card images, oldest first as listed; MyCreation reverses them. */
    public static final ArrayList<String> imageUris = new ArrayList<>();

    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or is not a directory; the list is
        // then left unchanged.
        if (files == null) {
            return;
        }
        // The saves are named by their time, so the name order is the order they were made in.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The test runs on the lower-cased name, so .JPG and .PNG files count too.
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                imageUris.add(file.getAbsolutePath());
            }
        }
    }
}

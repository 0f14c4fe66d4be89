package gui;

import java.io.File;

/**
 * File-name helpers shared by the file filters and the file view.
 */
public class Utils {

    /**
     * @param file a file
     * @return the lower-case extension of the file name, or null when it has none
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Only the part after the last dot is used, so "a.tar.gz" gives "gz", and a name ending in
        // a dot gives an empty extension rather than null.
        return name.substring(dot + 1).toLowerCase();
    }
}

/*
 * Replacement for multiphotopicker's ImageItem (library not served by any registry): one picture
 * of the device gallery (or a captured photo). Serializable because lists of it travel in the
 * "image_list" extra.
 */
package com.nui.multiphotopicker.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** MediaStore id of the picture (or any unique text for pictures that are not in MediaStore). */
    public String imageId;
    /** Path of the picture file; null for an entry that is not a picture. */
    public String sourcePath;
    public boolean isSelected;
    public boolean isChecked;
}

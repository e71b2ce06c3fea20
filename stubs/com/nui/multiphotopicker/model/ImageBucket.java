/*
 * Replacement for multiphotopicker's ImageBucket (library not served by any registry): the
 * pictures of one gallery folder (MediaStore bucket).
 */
package com.nui.multiphotopicker.model;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {

    public List<ImageItem> imageList = new ArrayList<>();
}

/*
 * Serializable record of one image's id, thumbnail and full paths, and a selection flag that
 * starts as false.
 */
package com.dalvomex.addimage;

import java.io.Serializable;

/**
 * 主要功能 图片对象类
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;


}

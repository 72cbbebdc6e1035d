package com.dalvomex.addimage;

import java.util.List;

/**
 * 主要功能 图片文件夹对象类
 */
public class ImageBucket {
/**
 * Set separately from imageList. Nothing here keeps the two in step, so count can differ from
 * imageList.size().
 */
public int count = 0;//图片的数量
public String bucketName;//文件夹的名字

public List<ImageItem> imageList;//文件夹里的图片的list集合


}

/*
 * Declares a public class UploadPic that has no fields or methods.
 */
package com.dalvomex.addimage;

public class UploadPic {
}

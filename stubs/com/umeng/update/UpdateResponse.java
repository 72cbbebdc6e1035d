/*
 * Stand-in for the Umeng update SDK's UpdateResponse, written for this project: the details of a
 * newer version. The update stand-in never has one, so listeners are handed null.
 */
package com.umeng.update;

public class UpdateResponse {
}

/*
 * Callback receiving a path string together with an int index.
 */
package com.priveto.utils;

public interface ImageUrl {
	void ImgUrl(String path, int idx);
}

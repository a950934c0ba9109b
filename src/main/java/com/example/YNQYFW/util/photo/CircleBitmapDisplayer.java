package com.example.YNQYFW.util.photo;

/** Draws a loaded image as a circle (Universal Image Loader's own circle displayer). */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}

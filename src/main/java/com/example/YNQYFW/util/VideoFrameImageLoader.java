package com.example.YNQYFW.util;

/** Loader of video frame thumbnails; MyGridAdapter3 only keeps a field of this type. */
public class VideoFrameImageLoader {
}

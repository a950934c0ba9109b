package com.example.YNQYFW.util;

/** The photo picker of the enterprise editor's first picture group; works as AlbumActivity. */
public class AlbumActivity4 extends AlbumActivity {
}

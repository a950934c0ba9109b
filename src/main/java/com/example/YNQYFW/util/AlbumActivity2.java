package com.example.YNQYFW.util;

/** The photo picker of the enterprise editor's second picture group; works as AlbumActivity. */
public class AlbumActivity2 extends AlbumActivity {
}

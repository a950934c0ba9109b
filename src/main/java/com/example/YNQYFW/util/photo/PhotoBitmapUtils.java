/*
 * Reads a photo's EXIF orientation and, when it asks for a turn, decodes the photo, rotates it by
 * that angle and writes the result as a JPEG into the cache folder. Callers then use the returned
 * path in place of the original one.
 */
package com.example.YNQYFW.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Turns a camera photo upright by its EXIF orientation. */
public class PhotoBitmapUtils {

	/**
	 * Returns the path of the upright photo: the same path when no turn is needed (or the photo
	 * can't be read), else a rotated JPEG copy in the app's cache folder.
	 */
	public static String amendRotatePhoto(String originpath, Context context) {
		// Photos marked normal or without orientation data return at once, with no decoding.
		int degree = readPictureDegree(originpath);
		if (degree == 0) {
			return originpath;
		}
		// A file the bitmap decoder cannot read is passed through unchanged.
		Bitmap bmp = BitmapFactory.decodeFile(originpath);
		if (bmp == null) {
			return originpath;
		}
		Matrix matrix = new Matrix();
		// For example, EXIF ROTATE_90 gives 90, so a landscape-stored 4000x3000 image becomes
		// 3000x4000.
		matrix.postRotate(degree);
		Bitmap turned = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		// Uses the external cache when it exists and the internal cache otherwise. The name is
		// "upright_" plus the original name, so the same photo turned twice overwrites one file.
		File out = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
				"upright_" + new File(originpath).getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			// Re-encodes at JPEG quality 90. The copy holds no EXIF orientation tag, so it is not
			// turned again later.
			turned.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (IOException e) {
			return originpath;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
		return out.getAbsolutePath();
	}

	/** The clockwise turn, in degrees, the photo's EXIF orientation asks for. */
	public static int readPictureDegree(String path) {
		try {
			// Flipped and transposed orientations fall to the default case and count as 0, as does
			// a missing tag.
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}

package com.rallebex.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images scaled down to about the size they are shown at.
 */
public class BitmapDecoder {
	
	/**
	 * Decodes the image, sampled down by the largest power of two that keeps it at least width by
	 * height. The descriptor is left open.
	 */
	public static Bitmap decodeScaled(FileDescriptor fileDescriptor, int width, int height)
			throws IOException {
		/* Read once, decoded twice */
		InputStream input = new FileInputStream(fileDescriptor);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int count; (count = input.read(buffer)) != -1; ) {
			output.write(buffer, 0, count);
		}
		byte[] bytes = output.toByteArray();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}

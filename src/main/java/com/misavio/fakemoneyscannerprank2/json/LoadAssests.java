package com.misavio.fakemoneyscannerprank2.json;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class LoadAssests {

	/**
	 * Reads a whole asset file as UTF-8 text; null when it cannot be read.
	 */
	public static String loadJSONFromAsset(Context context, String filename) {
		try {
			InputStream is = context.getAssets().open(filename);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			// Decoded as UTF-8 explicitly, so the text does not depend on the device's default
			// charset.
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

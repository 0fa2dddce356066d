package com.dalvazo.zengarden.view;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the Application from the manifest, then
 * GardenActivity. Run by the README's start command, and kept out of the plain test run.
 */
public class GardenStart extends GardenTestCase {

	@Test
	public void start() throws Exception {
		startGarden();
		System.out.println("Design " + design().getId() + " shown with " + design().numObjects() + " objects");
		// Writes a PNG of the whole window, with the splash gone, into target/ under the working
		// directory, which must already exist.
		try (FileOutputStream out = new FileOutputStream("target/garden.png")) {
			render(garden.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

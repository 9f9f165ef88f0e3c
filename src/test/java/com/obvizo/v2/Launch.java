/*
 * Runs the app under the same conditions as AppTest by using its launch and all helpers. Native
 * graphics mode is what lets root.draw paint real pixels into the bitmap.
 */
package com.obvizo.v2;

import android.graphics.*;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app, saves target/launch.png and prints the texts on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		View root = AppTest.launch().get().getWindow().getDecorView();
		// Two seconds of real time for images to download, then one looper pass to deliver them.
		Thread.sleep(2000);
		AppTest.waitFor(() -> true);

		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (TextView text : AppTest.all(root, TextView.class))
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
	}
}

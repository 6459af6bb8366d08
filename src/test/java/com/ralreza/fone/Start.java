/*
 * Launches whichever activity the manifest marks MAIN/LAUNCHER for this package, then walks its
 * window's view tree to print visible texts and saves a PNG of that tree. The launcher class is
 * found by name from the resolved entry, not fixed in code. The 360x640 dp qualifiers give the
 * decor view a size after setup, and native graphics mode makes the draw produce real pixels.
 */
package com.ralreza.fone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's MAIN/LAUNCHER activity, built by Robolectric.
 * Prints the activity that is showing and its texts, and writes target/start.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity returns null when no entry matches, and the field reads below would then
		// throw.
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		// An explicit component makes the intent the activity receives name its own class, as a
		// real launch would.
		main.setClassName(context, launcher.getName());
		Activity activity = Robolectric.buildActivity(launcher, main).setup().get();

		System.out.println("Showing: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);

		// The decor view is laid out by setup, so its width and height are nonzero; createBitmap
		// throws on a zero size.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and the stream fails to open unless
		// target already exists.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Depth-first in child index order; isShown holds only when the view and every ancestor are
	 * visible and attached, so hidden branches print nothing.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

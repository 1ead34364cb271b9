/*
 * Exercises SWT helpers on the default Display: the ImageCache must load every Icon within its
 * declared size and dispose all of them again. SwtUtils.callInUi must run its work on the
 * display's thread. The first Display.getDefault call makes the test thread the UI thread, so this
 * thread must also pump events; the display is disposed once after all tests.
 */
package am.amok.exifsorter.ui.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class SwtSupportTest
{
	@AfterAll
	static void disposeDisplay()
	{
		Display.getDefault().dispose();
	}

	@Test
	void everyIconIsLoadedWithinItsSize()
	{
		Display.getDefault();
		final ImageCache cache = new ImageCache();
		final List<Image> images = new ArrayList<>();

		for (final Icon icon : Icon.values())
		{
			final Image image = cache.getImage(icon);
			assertNotNull(image, icon.name());
			// A width or height of -1 means the icon has no size limit; otherwise the loaded image
			// may be no larger than declared.
			assertTrue(icon.getWidth() == -1 || image.getBounds().width <= icon.getWidth(), icon.name());
			assertTrue(icon.getHeight() == -1 || image.getBounds().height <= icon.getHeight(), icon.name());
			images.add(image);
		}

		cache.disposeAll();

		assertTrue(images.stream().allMatch(Image::isDisposed));
	}

	@Test
	void callInUiComputesOnTheDisplayThread() throws Exception
	{
		final Display display = Display.getDefault();
		final CompletableFuture<Thread> result = new CompletableFuture<>();
		// callInUi is called from a separate thread, so its result shows on which thread the work
		// actually ran.
		new Thread(() -> result.complete(SwtUtils.callInUi(Thread::currentThread))).start();
		final long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);

		// Work posted to the display only runs while this thread dispatches events, so the loop
		// pumps them, sleeping 5 ms when idle, until the result arrives or 30 seconds pass.
		while (!result.isDone() && System.nanoTime() < deadline)
		{
			if (!display.readAndDispatch())
			{
				Thread.sleep(5);
			}
		}

		assertEquals(display.getThread(), result.get(1, TimeUnit.SECONDS));
	}
}

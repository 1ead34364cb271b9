/*
 * Helpers for SWT user interfaces: scaling pixel values by a global factor, showing message boxes,
 * running code on the UI thread, opening URIs in a browser and centring dialogs. The run and call
 * methods run work at once when the caller is already on a UI thread and otherwise hand it to the
 * default Display, so message boxes can be requested from any thread.
 */
package am.amok.exifsorter.ui.support;

import am.amok.exifsorter.core.OperatingSystem;
import am.amok.exifsorter.core.ValueFormatter;
import am.amok.exifsorter.app.AppSettings;

import java.awt.Desktop;
import java.net.URI;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SwtUtils
{
	private final static Logger logger = LogManager.getLogger(SwtUtils.class);

	/**
	 * A factor derived from a percentage; it stays 0 until setScale is called, and scaled then
	 * returns its input unchanged.
	 */
	private static double scale = 0;

	private SwtUtils()
	{
	}

	public static void setScale(int scale)
	{
		// Example: 150 gives 1.5, and negative percentages are clamped to 0.
		SwtUtils.scale = Math.max((scale / 100D), 0);
	}

	public static double getScale()
	{
		return scale;
	}

	public static int scaled(int value)
	{
		// A positive value is never shrunk: with scale 1.5, 15 becomes 22 after 22.5 is truncated,
		// and with any scale of 1 or less it stays 15.
		return (int) Math.max(value, value * scale);
	}

	public static Point scalePoint(final int xIn, final int yIn)
	{
		return new Point(scaled(xIn), scaled(yIn));
	}

	public static void showError(final Throwable error)
	{
		runInUi(() -> {
			// A temporary Shell parents the message box and is disposed once the modal box has
			// been closed.
			final Shell shell = new Shell();
			showException(shell, error);
			shell.dispose();
		});
	}

	public static void showException(final Shell shell, final Throwable ex)
	{
		String message = null;

		if (ex != null)
		{
			// Prefers the localized message; a null throwable or message gives an empty text
			// through orEmpty.
			message = (ex.getLocalizedMessage() != null) ? ex.getLocalizedMessage() : ex.getMessage();
		}

		showMessage(shell, SWT.ICON_ERROR, message);
	}

	public static void showErrorMessage(final Shell shell, final String message)
	{
		showMessage(shell, SWT.ICON_ERROR, message);
	}

	public static void showWorkingMessage(final Shell shell, final String message)
	{
		showMessage(shell, SWT.ICON_WARNING, message);
	}

	private static void showMessage(final Shell shell, final int swtType, final String message)
	{
		runInUi(() -> {
			MessageBox mb = new MessageBox(shell, swtType);
			mb.setMessage(ValueFormatter.orEmpty(message));
			mb.setText("AmoK Exif Sorter " + AppSettings.VERSION);
			mb.open();
		});
	}

	public static void runInUi(final Runnable runnable)
	{
		// getCurrent is non-null only on a thread that owns a Display, where the runnable can run
		// at once; any other thread blocks in syncExec until the UI thread has run it.
		final Display display = Display.getCurrent();

		if (display != null)
		{
			runnable.run();
		}
		else
		{
			Display.getDefault().syncExec(runnable);
		}
	}

	public static <T> T callInUi(final Supplier<T> supplier)
	{
		// The AtomicReference carries the supplier's result from the UI thread back to the caller
		// after syncExec returns.
		final AtomicReference<T> result = new AtomicReference<>();
		final Display display = Display.getCurrent();

		if (display != null)
		{
			result.set(supplier.get());
		}
		else
		{
			Display.getDefault().syncExec(() -> result.set(supplier.get()));
		}

		return result.get();
	}

	public static void runAsync(Runnable runnable)
	{
		final Display display = Display.getCurrent();

		if (display != null)
		{
			// Both branches queue the runnable and return at once; it runs later on the UI thread.
			display.asyncExec(runnable);
		}
		else
		{
			Display.getDefault().asyncExec(runnable);
		}
	}

	private static Optional<Desktop> getDesktop()
	{
		if (Desktop.isDesktopSupported())
		{
			// Desktop is used only when it supports the browse action.
			return Optional.ofNullable(Desktop.getDesktop())
					.filter((final Desktop desktop) -> desktop.isSupported(Desktop.Action.BROWSE));
		}

		return Optional.empty();
	}

	public static void openUri(final URI uri)
	{
		final Optional<Desktop> desktop = getDesktop();

		if (desktop.isPresent())
		{
			try
			{
				desktop.get().browse(uri);
			}
			catch (final Exception ex)
			{
				logger.error(ex.getMessage(), ex);
			}
		}
		else if (OperatingSystem.current().filter(OperatingSystem.LINUX::equals).isPresent())
		{
			try
			{
				Runtime.getRuntime().exec(new String[] { "xdg-open", uri.toString() });
			}
			catch (final Exception ex)
			{
				logger.error(ex.getMessage(), ex);
			}
		}
		else
		{
			logger.warn("Unable to open the URI {}. Operating system is not supported", uri);
		}
	}

	public static void openUrl(final String url)
	{
		try
		{
			// A malformed URL is logged rather than thrown.
			openUri(new URI(url));
		}
		catch (final Exception ex)
		{
			logger.error(ex.getMessage(), ex);
		}
	}

	public static void centerShell(Shell parentShell, Shell shell)
	{
		Point dialogLocation = parentShell.getLocation();
		Rectangle shellBounds = shell.getBounds();
		Rectangle parentBounds = parentShell.getBounds();
		// Example: a parent 800 wide and a dialog 400 wide give an offset of 200, placing the
		// dialog 200 pixels right of the parent's left edge.
		int x = (parentBounds.width - shellBounds.width) / 2;
		int y = (parentBounds.height - shellBounds.height) / 2;
		shell.setLocation(dialogLocation.x + x, dialogLocation.y + y);
	}
}

/*
 * Holds at most one SWT Image per Icon, creating it on first request through ImageLoader and
 * disposing it on request so its native resources are released.
 */
package am.amok.exifsorter.ui.support;

import java.util.EnumMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class ImageCache
{
	/**
	 * Package-visible so that ImageLoader can log through it.
	 */
	final static Logger logger = LogManager.getLogger(ImageCache.class);

	private final Map<Icon, Image> images = new EnumMap<>(Icon.class);

	public void disposeAll()
	{
		logger.debug("Disposing all images");
		this.images.keySet().stream().forEach(this::disposeImage);
	}

	public Image getImage(final Icon icon)
	{
		if (icon == null)
		{
			return null;
		}

		// If the loader returns null nothing is cached, so the next call tries to load the image
		// again.
		return this.images.computeIfAbsent(icon, new ImageLoader(this));
	}

	public void disposeImage(final Icon icon)
	{
		final Image img = this.images.get(icon);

		if (img != null && !img.isDisposed())
		{
			img.dispose();
		}

		this.images.remove(icon);
	}
}

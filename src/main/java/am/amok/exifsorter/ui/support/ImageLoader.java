/*
 * Creates the SWT Image for an Icon from a classpath resource found relative to the ImageCache
 * class, scaling it down to the icon's fixed size when needed. Read failures are logged and give
 * null.
 */
package am.amok.exifsorter.ui.support;

import java.util.Optional;
import java.util.function.Function;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

final class ImageLoader implements Function<Icon, Image>
{
	final ImageCache imageCache;

	ImageLoader(final ImageCache imageCache)
	{
		this.imageCache = imageCache;
	}

	@Override
	public Image apply(final Icon icon)
	{
		final ImageDescriptor id = ImageDescriptor.createFromFile(this.imageCache.getClass(), icon.getPath());
		Image img = null;

		if (id == null)
		{
			ImageCache.logger.warn("Unable to read image {}", icon);
		}
		else
		{
			// Requests the image data at 100 percent zoom.
			final ImageData data = id.getImageData(100);

			if (data == null)
			{
				ImageCache.logger.warn("Unable to create image data of {}", icon);
			}
			else
			{
				// Scale down images that are larger than the icon's size
				if ((icon.getWidth() != -1 && icon.getHeight() != -1)
						&& (data.width > icon.getWidth() || data.height > icon.getHeight()))
				{
					// A width or height of -1 means no limit, so only fixed-size icons larger than
					// their size are scaled. If ImageScaler throws or returns nothing, the image
					// is created at its original size below.
					try
					{
						final Optional<ImageData> scaledData = ImageScaler.scale(data, icon.getWidth(), icon.getHeight());

						if (scaledData.isPresent())
						{
							img = new Image(Display.getDefault(), scaledData.get());
						}
					}
					catch (Exception ex)
					{
						ImageCache.logger.error(ex.getMessage(), ex);
					}
				}

				if (img == null)
				{
					img = new Image(Display.getCurrent(), data);
				}
			}
		}

		return img;
	}
}

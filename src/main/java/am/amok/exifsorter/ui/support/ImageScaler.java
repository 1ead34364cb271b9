package am.amok.exifsorter.ui.support;

import java.util.Optional;

import org.eclipse.swt.graphics.ImageData;

final class ImageScaler
{
	private ImageScaler()
	{
	}

	/**
	 * Scales the image data down to fit into the given box, keeping its aspect ratio.
	 *
	 * @return the scaled data, or empty if it can't be scaled
	 */
	static Optional<ImageData> scale(final ImageData data, final int width, final int height)
	{
		if (data == null || data.width <= 0 || data.height <= 0 || width <= 0 || height <= 0)
		{
			return Optional.empty();
		}

		final double factor = Math.min(1.0, Math.min((double) width / data.width, (double) height / data.height));
		return Optional.of(data.scaledTo(Math.max(1, (int) (data.width * factor)), Math.max(1, (int) (data.height * factor))));
	}
}

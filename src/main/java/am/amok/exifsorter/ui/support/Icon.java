package am.amok.exifsorter.ui.support;

import java.util.Arrays;
import java.util.List;

/**
* List of Icons used in the application and its GUI.
*/
public enum Icon
{
	/** IPTC Tag Icon. */
	IPTC16("iptc16.png", 16, 16),
	/** IPTC Tag Icon. */
	IPTC("iptc.png"),
	/** EXIF Tag Icon. */
	EXIF16("exif16.png", 16, 16),
	/** EXIF Tag Icon. */
	EXIF("exif.png"),
	/** Shown if an Exif/Iptc Edit-Dual is disabled. */
	TEXT_EDIT_DISABLED("textEditDisabled.png", 16, 16),
	/** Shown if an Exif/Iptc Edit-Dual is enabled. */
	TEXT_EDIT("textEdit.png", 16, 16),
	/** Shown if a XML file is opened. */
	FILE_XML("xml.png", 16, 16),
	/** Shown if a text file is opened. */
	FILE_TEXT("text.png", 16, 16),
	/** Save as icon. */
	SAVE_AS("saveas.png", 16, 16),
	/** Save icon. */
	SAVE("save.png", 16, 16),
	/** Shown at errors. */
	ERROR("error.png", 16, 16),
	/** Shown at export button. */
	EXPORT("export.png", 16, 16),
	/** Shown at View image. */
	VIEW_IMAGE("imageview.png", 16, 16),
	/** Shown at Update search button. */
	UPDATE("update.png", 16, 16),
	/** Shown at Profile Editor button. */
	PROFILE_MANAGER("profileSettings.png", 16, 16),
	/** Shown at Reset profile button. */
	RESET_PROFILE("resetProfile.png", 16, 16),
	/** Shown at Options button. */
	OPTIONS("options.png", 16, 16),
	/** Shown in About dialog. */
	INFO("info.png", 16, 16),
	/** Show in Help menu. */
	HELP("help.png", 16, 16),
	/** Shown at Select destination folder button. */
	DESTINATION_FOLDER("destFolder.png", 16, 16),
	/** Shown at Change columns button. */
	CHANGE_COLUMNS("chngColumns.png", 16, 16),
	/** Shown at Add folder button (if it is disabled). */
	ADD_FOLDER_DISABLED("addFolderDisabled.png", 16, 16),
	/** Shown at Add Folder 2 DataGrid. */
	ADD_FOLDER("addFolder.png", 16, 16),
	/** Shown at Add File(s) 2 DataGrid. */
	ADD_FILE("addFile.png", 16, 16),
	/** Shown at Delete button available at DataGrid. */
	DELETE("delete.png", 16, 16),
	/** Application logo. */
	EXIFSORT48("exifsort48.gif"),
	/** Shown at arrow for last img preview. */
	ARROW_END("arrowEnd.png", 16, 16),
	/** Shown at arrow for first img preview. */
	ARROW_START("arrowStart.png", 16, 16),
	/** Shown at arrow forward for previewer. */
	ARROW_FORWARD("arrowForward.png", 16, 16),
	/** Shown at arrow backward for previewer. */
	ARROW_BACKWARD("arrowBackward.png", 16, 16),
	/** Changelog icon. */
	CHANGELOG("changelog.png", 16, 16);

	/** Path to image resource folder. */
	private static final String IMAGE_PATH_PREFIX = "/am/amok/exifsorter/ui/images/";
	/** Size x. */
	private int width;
	/** Size y. */
	private int height;
	/** Path to image. */
	private String path;

	/**
	 * Instantiates a new image without a size limit.
	 * @param path the path
	 */
	Icon(String path)
	{
		this(path, -1, -1);
	}

	/**
	 * Instantiates a new image.
	 * @param path the path
	 * @param width the width
	 * @param height the height
	 */
	Icon(String path, int width, int height)
	{
		this.path = IMAGE_PATH_PREFIX + path;
		this.width = width;
		this.height = height;
	}

	/**
	 * Gets the path.
	 * @return the path: e.g.: /am/amok/exifsorter/ui/images/exifsort48.gif
	 */
	public String getPath()
	{
		return this.path;
	}

	/**
	 * Gets a list of all images.
	 * @return the all
	 */
	public static List<Icon> getAll()
	{
		return Arrays.asList(Icon.values());
	}

	/**
	 * Gets the width.
	 * @return the width, -1 if not limited
	 */
	public int getWidth()
	{
		return this.width;
	}

	/**
	 * Gets the height.
	 * @return the height, -1 if not limited
	 */
	public int getHeight()
	{
		return this.height;
	}
}

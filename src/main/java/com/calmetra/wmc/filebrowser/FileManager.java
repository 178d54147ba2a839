package com.calmetra.wmc.filebrowser;

import android.os.Environment;
import android.text.TextUtils;

import com.calmetra.wmc.filebrowser.FileBrowserActivity.FileBrowserChoiceMode;
import com.calmetra.wmc.filebrowser.FileBrowserActivity.FileBrowserFileType;
import com.calmetra.wmc.filebrowser.FileBrowserActivity.FileBrowserNavigationMode;
import com.calmetra.wmc.filebrowser.FileBrowserActivity.FileBrowserViewMode;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import unnamed.UiLog;

/**
 * Handles the filesystem navigation. Allows navigating to relative paths and specifying the filters
 * applied to the files being listed.
 */
public class FileManager
{
	/**
	 * File sorting mode.
	 */
	public enum SortMode
	{
		SORT_NONE,
		/**
		 * Sort by filename.
		 */
		SORT_ALPHA,
		/**
		 * Sort by filetype.
		 */
		SORT_TYPE,
		/**
		 * Sort by filesize.
		 */
		SORT_SIZE,
		/**
		 * Sort by modification date.
		 */
		SORT_NEWER_FIRST;

		/**
		 * Returns the corresponding SortMode for the specified value
		 *
		 * @param value A string representing a SortMode
		 * @return A SortMode
		 */
		public static SortMode toEnum(String value)
		{
			// Matching uses contains, so the order of the checks decides the result when a value
			// holds more than one name. Empty or unrecognised values fall back to SORT_TYPE.
			if (TextUtils.isEmpty(value))
			{
				return SORT_TYPE;
			}
			else if (value.contains(SORT_TYPE.name()))
			{
				return SORT_TYPE;
			}
			else if (value.contains(SORT_ALPHA.name()))
			{
				return SORT_ALPHA;
			}
			else if (value.contains(SORT_NONE.name()))
			{
				return SORT_NONE;
			}
			else if (value.contains(SORT_SIZE.name()))
			{
				return SORT_SIZE;
			}
			else if (value.contains(SORT_NEWER_FIRST.name()))
			{
				return SORT_NEWER_FIRST;
			}
			return SORT_TYPE;
		}
	}

	private final String tag = "FileManager";
	/**
	 * The system filepath separator.
	 */
	public final static String SEPARATOR = System.getProperty("file.separator");
	/**
	 * Bytes read and written per loop iteration while copying a file.
	 */
	private static final int BUFFER_SIZE = 2048;
	private String homeDirectory;
	private boolean showHidden = false;
	private boolean showFiles = false;
	private boolean writableOnly = false;
	private SortMode sortMode = SortMode.SORT_ALPHA;
	private long totalSize = 0;
	private ArrayList<String> fileList = new ArrayList<String>();
	private String[] excludedPaths = null;
	private FileBrowserChoiceMode choiceMode;
	private FileBrowserViewMode viewMode;
	private FileBrowserFileType fileType;
	private FileBrowserNavigationMode navigationMode;
	private Stack<String> pathStack = new Stack<String>();
	private HashMap<String, ArrayList<String>> selectedFiles = new HashMap<String, ArrayList<String>>();

	/**
	 * Creates a new FileManager instance with the root path set.
	 */
	public FileManager()
	{
		// The stack starts at the root so that peek has an element before any navigation.
		pathStack.push(SEPARATOR);
	}

	/**
	 * Returns the stored file list.
	 *
	 * @return The stored file list.
	 */
	public ArrayList<String> getFiles()
	{
		// The stored list itself is returned, so changes made by the caller affect this manager.
		return fileList;
	}

	/**
	 * Sets the file list to be used
	 *
	 * @param files The file list.
	 */
	public void setFiles(ArrayList<String> files)
	{
		fileList = files;
	}

	/**
	 * Sets the excluded paths.
	 *
	 * @param excludedPaths An array containing the partial paths to be excluded.
	 */
	public void setExcludedPaths(String[] excludedPaths)
	{
		this.excludedPaths = excludedPaths;
	}

	/**
	 * Returns the current directory path.
	 *
	 * @return The current directory path.
	 */
	public String getCurrentPath()
	{
		return pathStack.peek();
	}

	/**
	 * Returns the current directory name.
	 *
	 * @return The current directory name.
	 */
	public String getCurrentDirectoryName()
	{
		if (SEPARATOR.equals(pathStack.peek()))
		{
			return SEPARATOR;
		}
		File currentFile = new File(pathStack.peek());
		// Returns null when the current path no longer exists or is not a directory.
		return (currentFile.exists() && currentFile.isDirectory()) ? currentFile.getName() : null;
	}

	/**
	 * Resets the navigation stack from the segments of the given path and stores the resulting
	 * current path as the home directory.
	 *
	 * @param homeDirectory The full path of the directory to be defined as home.
	 */
	public void setHomeDirectory(String homeDirectory)
	{
		UiLog.debug(tag, "Home dir: " + homeDirectory);
		pathStack.clear();
		// The first element is the empty text before the leading "/", and the last segment is
		// never pushed. "/a/b/c.txt" gives the stack "/a/", "/a/b/" and home "/a/b/".
		String[] split = homeDirectory.split("/");
		for (int i = 1; i < split.length - 1; i++)
		{
			if (pathStack.isEmpty())
			{
				pathStack.push(SEPARATOR + split[i] + SEPARATOR);
			}
			else
			{
				pathStack.push(pathStack.peek() + split[i] + SEPARATOR);
			}
		}
		// A path with a single segment, such as "/a", pushes nothing in the loop and ends here as
		// "/a/".
		if (pathStack.isEmpty() && split.length >= 1)
		{
			pathStack.push(SEPARATOR + split[1] + SEPARATOR);
		}
		else if (pathStack.isEmpty())
		{
			pathStack.push(SEPARATOR);
		}
		this.homeDirectory = getCurrentPath();
	}

	/**
	 * Returns the current home directory.
	 *
	 * @return The full path of the home directory. 'null' if none set.
	 */
	public String getHomeDirectory()
	{
		return homeDirectory;
	}

	/**
	 * Sets whether or not to show hidden folders/files.
	 *
	 * @param showHidden 'true' to show hidden folders/files, 'false' otherwise.
	 */
	public void setShowHidden(boolean showHidden)
	{
		this.showHidden = showHidden;
	}

	/**
	 * Returns whether or not hidden folders/files are being displayed.
	 *
	 * @return 'true' if hidden folders/files are being displayed, 'false' otherwise.
	 */
	public boolean isShowHidden()
	{
		return showHidden;
	}

	/**
	 * Sets whether or not to show full folder structure/files.
	 *
	 * @param showFullFiles 'true' to show full folder structure/files, 'false' otherwise.
	 */
	public void setShowFiles(boolean showFullFiles)
	{
		showFiles = showFullFiles;
	}

	/**
	 * Returns whether or not full folder structure/files are being displayed.
	 *
	 * @return 'true' if full folder structure/files are being displayed, 'false' otherwise.
	 */
	public boolean isShowFiles()
	{
		return showFiles;
	}

	/**
	 * Sets whether or not to show only writable folders/files.
	 *
	 * @param showWritableOnly 'true' to show only writable folders/files, 'false' otherwise.
	 */
	public void setWritableOnly(boolean showWritableOnly)
	{
		writableOnly = showWritableOnly;
	}

	/**
	 * Returns whether or not only writable folders/files are being displayed.
	 *
	 * @return 'true' if only writable folders/files are being displayed, 'false' otherwise.
	 */
	public boolean isWritableOnly()
	{
		return writableOnly;
	}

	/**
	 * Sets the file sorting mode
	 *
	 * @param sortMode The sorting mode to be used.
	 */
	public void setSortMode(SortMode sortMode)
	{
		this.sortMode = sortMode;
	}

	/**
	 * Navigates one level up of the currently navigated directory. The root level is never popped.
	 */
	public void navigateUp()
	{
		int navigationSize = pathStack.size();
		// The bottom entry stays, so navigating up from the root level does nothing. An empty
		// stack is restored to the root.
		if (navigationSize >= 2)
		{
			pathStack.pop();
		}
		else if (navigationSize == 0)
		{
			pathStack.push(SEPARATOR);
		}
	}

	/**
	 * Navigates into a given directory to be navigated.
	 *
	 * @param directory  The directory name to be navigated to, or the directory full path of the
	 *                   destination directory when 'absolute' is 'true'
	 * @param absolute   If true, 'directory' must contain the full path of the destination
	 *                   directory
	 */
	public void enterDirectory(String directory, boolean absolute)
	{
		if (!directory.equals(pathStack.peek()) && !absolute)
		{
			if (pathStack.isEmpty())
			{
				pathStack.push(SEPARATOR + directory + SEPARATOR);
			}
			else
			{
				// Stack entries end with a separator, so the name is appended directly: "/sdcard/"
				// and "DCIM" give "/sdcard/DCIM/".
				pathStack.push(pathStack.peek() + directory + SEPARATOR);
			}
		}
		else if (!directory.equals(pathStack.peek()) && absolute)
		{
			// The absolute path is pushed with a trailing separator, and not pushed again when the
			// top already holds that same directory.
			if (!pathStack.peek().equals(directory + "/"))
			{
				pathStack.push(directory + SEPARATOR);
			}
		}
	}

	/**
	 * Copies a source file or directory content to the given destination directory.
	 *
	 * @param srcPath The file/directory to be copied.
	 * @param destDir The directory to copy the file/directory to.
	 * @return 0 if the copy was performed with success, -1 otherwise.
	 */
	public int copy(String srcPath, String destDir)
	{
		File src = new File(srcPath);
		File dest = new File(destDir);

		int len = 0;
		byte[] readBuffer = new byte[BUFFER_SIZE];
		BufferedOutputStream o = null;
		BufferedInputStream i = null;

		if (src.isFile() && dest.isDirectory() && dest.canWrite())
		{
			// The extracted name keeps its leading separator, so it is appended directly to
			// destDir: "/x/a.txt" into "/y" becomes "/y/a.txt".
			String fileName = srcPath.substring(srcPath.lastIndexOf(SEPARATOR), srcPath.length());
			File destFile = new File(destDir + fileName);

			try
			{
				o = new BufferedOutputStream(new FileOutputStream(destFile));
				i = new BufferedInputStream(new FileInputStream(src));

				while (-1 != (len = i.read(readBuffer, 0, BUFFER_SIZE)))
				{
					o.write(readBuffer, 0, len);
				}

				o.flush();

				i.close();
				o.close();
			}
			catch (FileNotFoundException e)
			{
				UiLog.error(tag, "FileNotFoundException", e);
				return -1;
			}
			catch (IOException e)
			{
				UiLog.error(tag, "IOException", e);
				return -1;
			}
			finally
			{
				AppUtils.closeQuietly(i);
				AppUtils.closeQuietly(o);
			}
		}
		else if (src.isDirectory() && dest.isDirectory() && dest.canWrite())
		{
			String files[] = src.list();
			String dir =
					destDir + srcPath.substring(srcPath.lastIndexOf(SEPARATOR), srcPath.length());
			int size = files.length;
			// Creation fails when the target directory already exists, so copying a directory onto
			// an existing copy returns -1 before any content is copied.
			if (!new File((dir)).mkdir())
			{
				return -1;
			}
			// The results of the nested copies are not checked, so 0 here only reports that the
			// top directory was created.
			for (int i1 = 0; i1 < size; i1++)
			{
				copy(srcPath + SEPARATOR + files[i1], dir);
			}
		}
		else if (!dest.canWrite() || !src.exists())
		{
			return -1;
		}
		return 0;
	}

	/**
	 * Renames a source file or directory to the given name.
	 *
	 * @param srcPath The path of the file to be renamed
	 * @param newName The file's new name
	 * @return 0 if the rename operation was performed with success, -1 otherwise.
	 */
	public int rename(String srcPath, String newName)
	{
		File file = new File(srcPath);
		String ext = "";
		if (file.isFile())
		{
			if (srcPath.lastIndexOf(".") > srcPath.lastIndexOf(SEPARATOR))
			{
				// The old extension is kept and appended to newName. Renaming "/sdcard/a.jpg" to
				// "b" gives "/sdcard/b.jpg".
				ext = srcPath.substring(srcPath.lastIndexOf("."), srcPath.length());
			}
		}
		if (newName.length() < 1)
		{
			return -1;
		}

		// Keep the separator so the renamed file stays in the same directory
		String newPath = srcPath.substring(0, srcPath.lastIndexOf(SEPARATOR) + 1) + newName + ext;
		if (file.renameTo(new File(newPath)))
		{
			// Selections are only updated in multiple-file mode.
			if (choiceMode == FileBrowserChoiceMode.MULTIPLE_FILES)
			{
				toggleSelectedFile(srcPath, newPath);
			}
			return 0;
		}

		return -1;
	}

	/**
	 * Creates a new directory on the given destination.
	 *
	 * @param dstPath The destination path to create the new folder
	 * @param dirName The name of the new folder
	 * @return 0 if the operation was performed with success, -1 otherwise.
	 */
	public int createDirectory(String dstPath, String dirName)
	{
		int size = dstPath.length();

		if (size < 1 || size < 1)
		{
			return -1;
		}

		String newPath = dstPath;

		// The separator is added only when missing, so "/sdcard" and "/sdcard/" build the same
		// path.
		if (newPath.charAt((size - 1)) != '/')
		{
			newPath += SEPARATOR;
		}

		File d = new File(newPath + dirName);

		// An existing directory of that name counts as a failure.
		if (d.exists() && d.isDirectory())
		{
			return -1;
		}

		if (d.mkdir())
		{
			return 0;
		}

		return -1;
	}

	/**
	 * Deletes a file if the source is a file. If the source is a directory all files and folders
	 * within will be deleted.
	 *
	 * @param srcPath The path of the file/directory to delete.
	 * @return 0 if the delete operation was performed with success, -1 otherwise.
	 */
	public int delete(String srcPath)
	{
		File src = new File(srcPath);

		if (src.exists() && src.isFile() && src.canWrite())
		{
			// Each removed entry is taken out of the current directory's selection so that no
			// selection points at a deleted path.
			if (!src.delete())
			{
				return -1;
			}
			deselect(srcPath);
		}
		else if (src.exists() && src.isDirectory() && src.canRead())
		{
			String files[] = src.list();
			if (files != null && files.length == 0)
			{
				deselect(srcPath);
				src.delete();
				return 0;
			}
			else if (files != null && files.length > 0)
			{
				for (int i = 0; i < files.length; i++)
				{
					File f = new File(src, files[i]);
					if (f.isDirectory())
					{
						delete(f.getAbsolutePath());
					}
					else if (f.isFile())
					{
						deselect(f.getAbsolutePath());
						f.delete();
					}
				}
			}

			// The directory itself is removed after its children. If it still cannot be deleted,
			// the result is -1.
			if (src.exists() && src.delete())
			{
				deselect(srcPath);
				return 0;
			}
			return -1;
		}
		else
		{
			return -1;
		}

		return 0;
	}

	/**
	 * Checks whether or not a given file in the current directory is a directory.
	 *
	 * @param fileName The name of the file to be analyzed.
	 * @return 'true' if the file specified by 'fileName' is directory, 'false' otherwise.
	 */
	public boolean isChildDirectory(String fileName)
	{
		// Stack entries already end with a separator. File collapses the doubled separator, so the
		// path still resolves.
		return new File(pathStack.peek() + SEPARATOR + fileName).isDirectory();
	}


	/**
	 * Returns a boolean indicating whether the currently navigated directory is the home directory
	 * or not.
	 *
	 * @return 'true' if the currently navigated directory path is the home directory, 'false'
	 * otherwise.
	 */
	public boolean isAtHomeDirectory()
	{
		if (this.homeDirectory == null)
		{
			// With no home set, only the bottom stack level counts as home.
			return pathStack.size() == 1;
		}

		return homeDirectory.equals(pathStack.lastElement());
	}

	/**
	 * Checks whether or not the given path is to an exiting directory.
	 *
	 * @param path The path of the directory to be checked.
	 * @return 'true' if the given path is an exiting directory, 'false' otherwise.
	 */
	public static boolean isExistingDirectory(String path)
	{
		if (path == null || path.length() == 0)
		{
			return false;
		}

		File f = new File(path);

		return (f.exists() && f.isDirectory());
	}

	/**
	 * Returns the folder size in bytes.
	 *
	 * @param path The path of the folder to be analyzed.
	 * @return The folder size in bytes, 0 if folder is empty or null.
	 */
	public long getFolderSize(String path)
	{
		File f = new File(path);
		// The running total lives in a field and is reset here, so calls must not overlap.
		totalSize = 0;
		accumulateSize(f);
		return totalSize;
	}

	public final ArrayList<String> listCurrentDirectory()
	{
		ArrayList<String> list = new ArrayList<>(0);
		File currentDir = new File(pathStack.peek());

		if (currentDir == null || !currentDir.exists()
				|| !currentDir.isDirectory() || !currentDir.canRead())
		{
			return list;
		}

		String[] children = currentDir.list();
		for (String child : children)
		{
			File file = new File(currentDir, child);

			// Unreadable entries are always skipped. Hidden entries appear only with showHidden,
			// and plain files only with showFiles.
			if (!file.canRead())
			{
				continue;
			}

			if (writableOnly && !file.canWrite())
			{
				continue;
			}

			if (file.isHidden())
			{
				if (showHidden)
				{
					if (file.isFile())
					{
						if (showFiles)
						{
							addIfMatches(list, file, child);
						}
					}
					else
					{
						addIfMatches(list, file, child);
					}
				}
			}
			else
			{
				if (file.isFile())
				{
					if (showFiles)
					{
						addIfMatches(list, file, child);
					}
				}
				else
				{
					addIfMatches(list, file, child);
				}
			}
		}

		int size = 0;

		switch (sortMode)
		{
			case SORT_NONE:
				break;
			case SORT_ALPHA:
				// Alphabetical mode mixes directories and files, unlike the other sorting modes.
				Collections.sort(list, alphaComparator);
				break;
			case SORT_TYPE:
				String[] array = list.toArray(new String[list.size()]);
				String parentPath = pathStack.peek();

				Arrays.sort(array, typeComparator);

				// Clear the list and add the sorted elements putting the directories on top
				list.clear();
				size = 0;
				for (String item : array)
				{
					if (new File(parentPath + SEPARATOR + item).isDirectory())
					{
						// Directories are inserted at a growing front index, so they keep their
						// sorted order ahead of all files, which follow in sorted order too.
						list.add(size++, item);
					}
					else
					{
						list.add(item);
					}
				}
				break;
			case SORT_SIZE:
				array = list.toArray(new String[list.size()]);
				parentPath = pathStack.peek();

				Arrays.sort(array, sizeComparator);

				// Clear the list and add the sorted elements putting the directories on top
				list.clear();
				size = 0;
				for (String item : array)
				{
					if (new File(parentPath + SEPARATOR + item).isDirectory())
					{
						list.add(size++, item);
					}
					else
					{
						list.add(item);
					}
				}
				break;
			case SORT_NEWER_FIRST:
				array = list.toArray(new String[list.size()]);
				parentPath = pathStack.peek();

				Arrays.sort(array, dateComparator);

				// Clear the list and add the sorted elements putting the directories on top
				list.clear();
				size = 0;
				for (String item : array)
				{
					if (new File(parentPath + SEPARATOR + item).isDirectory())
					{
						list.add(size++, item);
					}
					else
					{
						list.add(item);
					}
				}
				break;
		}

		return list;
	}

	public final ArrayList<String> listFilesRecursive(String path)
	{
		ArrayList<String> list = new ArrayList<>();
		File currentDir = new File(path);

		if (currentDir == null || !currentDir.exists() ||
				!currentDir.isDirectory() || !currentDir.canRead())
		{
			return list;
		}

		File[] children = currentDir.listFiles();
		if (children != null)
		{
			for (File file : children)
			{
				// The path is matched as a substring against each excluded entry, so a partial
				// path excludes every directory containing it.
				if (file.isDirectory() && (showHidden || !file.isHidden()) && !isExcluded(file.getPath()))
				{
					list.addAll(listFilesRecursive(file.getPath()));
				}
				else if (file.canRead() && (writableOnly && file.canWrite() ||
						!writableOnly)
						&& (showHidden || !file.isHidden()))
				{
					addParentIfMatches(list, file);
				}
			}
		}
		// The result also replaces the stored file list returned by getFiles.
		fileList = list;
		return list;
	}

	private void addIfMatches(ArrayList<String> list, File file, String child)
	{
		// Outside GALLERY mode directories are always listed. In GALLERY mode they go through the
		// same type filter as files, by name.
		if (file.isDirectory() && navigationMode != FileBrowserNavigationMode.GALLERY)
		{
			list.add(child);
		}
		else if (fileType == null)
		{
			list.add(child);
		}
		else
		{
			switch (fileType)
			{
				case TYPE_IMAGE:
					if (MediaTypeUtils.isImageFile(child))
					{
						list.add(child);
					}
					break;
				case TYPE_AUDIO:
					if (MediaTypeUtils.isAudioFile(child))
					{
						list.add(child);
					}
					break;
				case TYPE_VIDEO:
					if (MediaTypeUtils.isVideoFile(child))
					{
						list.add(child);
					}
					break;
			}
		}
	}

	private void addParentIfMatches(ArrayList<String> list, File file)
	{
		Boolean matches = false;
		// Nothing is added when no file type is set, and directories never match.
		if (fileType != null && !file.isDirectory())
		{
			switch (fileType)
			{
				case TYPE_IMAGE:
					if (MediaTypeUtils.isImageFile(file.getPath()))
					{
						matches = true;
					}
					break;
				case TYPE_AUDIO:
					if (MediaTypeUtils.isAudioFile(file.getPath()))
					{
						matches = true;
					}
					break;
				case TYPE_VIDEO:
					if (MediaTypeUtils.isVideoFile(file.getPath()))
					{
						matches = true;
					}
					break;
			}
			if (matches)
			{
				// The first argument of replaceFirst is a regular expression. With current path
				// "/sdcard/" and file "/sdcard/DCIM/Camera/x.jpg" this yields "DCIM/Camera", so
				// entries are parent directories relative to the current path, each added once.
				String parentDir = file.getParent().replaceFirst(Pattern.quote(getCurrentPath()), "");
				if (!list.contains(parentDir))
				{
					list.add(parentDir);
				}
			}

		}
	}

	private Boolean isExcluded(String path)
	{
		// An empty path counts as excluded. A null array excludes nothing.
		if (TextUtils.isEmpty(path))
		{
			return true;
		}
		if (excludedPaths != null)
		{
			for (String excluded : excludedPaths)
			{
				if (path.contains(excluded))
				{
					return true;
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/**
	 * Helper method to recursively calculate the total size of a folder
	 *
	 * @param f Folder to get total size from
	 */
	private void accumulateSize(File f)
	{
		File[] files = f.listFiles();

		if (files != null)
		{
			for (int i = 0, j = files.length; i < j; ++i)
			{
				try
				{
					if (files[i].isFile() && files[i].canRead())
					{
						totalSize += files[i].length();
					}
					else if (files[i].isDirectory() && files[i].canRead() && !FileManager.isSymbolicLink(files[i]))
					{
						accumulateSize(files[i]);
					}
				}
				catch (IOException e)
				{
					// entries whose canonical path cannot be resolved are skipped
				}
			}
		}
	}

	/**
	 * Helper method to verify if a given file is a symbolic link
	 *
	 * @param file File to be verified
	 * @return true if the file's canonical path differs from its absolute path.
	 */
	private static boolean isSymbolicLink(File file) throws IOException
	{
		if (file.getParent() != null)
		{
			File canon = file.getParentFile().getCanonicalFile();
			file = new File(canon, file.getName());
		}

		// Canonicalizing the parent first resolves any links higher up the path, so only a link in
		// the last component makes the canonical and absolute forms differ.
		return !file.getCanonicalFile().equals(file.getAbsoluteFile());
	}

	/**
	 * Checks if the given file is an image file.
	 *
	 * @param file The file to be checked.
	 * @return true if the file is an image file, false otherwise.
	 */
	public static boolean isImageFile(File file)
	{
		if (file == null || !file.exists() || !file.isFile())
		{
			return false;
		}

		String ext = getFileExtension(file);
		if (ext != null)
		{
			// Extensions are compared in lower case, so "IMG.JPG" counts as an image. Missing
			// files and directories are never images.
			ext = ext.toLowerCase();
		}

		return "png".equals(ext) ||
				"jpg".equals(ext) ||
				"jpeg".equals(ext) ||
				"gif".equals(ext) ||
				"tiff".equals(ext) ||
				"tif".equals(ext);
	}

	/**
	 * Checks if the given file is a text file.
	 *
	 * @param file The file to be checked.
	 * @return true if the file is a text file, false otherwise.
	 */
	public static boolean isTextFile(File file)
	{
		if (file == null || !file.exists() || !file.isFile())
		{
			return false;
		}

		String ext = getFileExtension(file);
		if (ext != null)
		{
			ext = ext.toLowerCase();
		}

		return "txt".equals(ext);
	}

	/**
	 * Checks if the given file is a pdf file.
	 *
	 * @param file The file to be checked.
	 * @return true if the file is a pdf file, false otherwise.
	 */
	public static boolean isPdfFile(File file)
	{
		if (file == null || !file.exists() || !file.isFile())
		{
			return false;
		}

		String ext = getFileExtension(file);
		if (ext != null)
		{
			ext = ext.toLowerCase();
		}

		return "pdf".equals(ext);
	}

	/**
	 * Checks if the given file is an apkfile.
	 *
	 * @param file The file to be checked.
	 * @return true if the file is an apkfile, false otherwise.
	 */
	public static boolean isApkFile(File file)
	{
		if (file == null || !file.exists() || !file.isFile())
		{
			return false;
		}

		String ext = getFileExtension(file);
		if (ext != null)
		{
			ext = ext.toLowerCase();
		}

		return "apk".equals(ext);
	}

	/**
	 * Returns the file extension.
	 *
	 * @param file The file.
	 * @return the file's extension.
	 */
	public static String getFileExtension(File file)
	{
		if (file == null || !file.exists() || !file.isFile())
		{
			return null;
		}

		String fileName = file.toString();
		// A name with no dot returns the whole path string, so the type checks compare against
		// that and fail.
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}

	/**
	 * Sets the file browser choice mode.
	 *
	 * @param choiceMode The choice mode, e.g. 'FileBrowserChoiceMode.MULTIPLE_FILES' for Multiple
	 *                   Files
	 */
	public void setChoiceMode(FileBrowserChoiceMode choiceMode)
	{
		this.choiceMode = choiceMode;
	}

	/**
	 * Returns the current choice mode.
	 *
	 * @return current choice mode
	 */
	public FileBrowserChoiceMode getChoiceMode()
	{
		return choiceMode;
	}

	/**
	 * Sets the file browser view mode.
	 *
	 * @param viewMode The view mode.
	 */
	public void setViewMode(FileBrowserViewMode viewMode)
	{
		this.viewMode = viewMode;
	}

	/**
	 * Returns the current file browser view mode.
	 *
	 * @return current view mode
	 */
	public FileBrowserViewMode getViewMode()
	{
		return viewMode;
	}

	/**
	 * Sets the file browser file type (Audio/Video/Image).
	 *
	 * @param fileType 'FileBrowserFileType.TYPE_AUDIO' for Audio 'FileBrowserFileType.TYPE_IMAGE'
	 *                 for Image 'FileBrowserFileType.TYPE_VIDEO' for Video
	 */
	public void setFileType(FileBrowserFileType fileType)
	{
		this.fileType = fileType;
	}

	/**
	 * Returns the current file browser file type.
	 *
	 * @return current file type Audio/Image/Video
	 */
	public FileBrowserFileType getFileType()
	{
		return fileType;
	}

	/**
	 * Sets the file browser navigation mode.
	 *
	 * @param navigationMode The navigation mode, e.g. 'FileBrowserNavigationMode.GALLERY' for
	 *                       GALLERY
	 */
	public void setNavigationMode(FileBrowserNavigationMode navigationMode)
	{
		this.navigationMode = navigationMode;
	}

	/**
	 * Returns the current file browser navigation mode.
	 *
	 * @return navigationMode
	 */
	public FileBrowserNavigationMode getNavigationMode()
	{
		return navigationMode;
	}

	/**
	 * Puts a new set of items in the selected files mapped to the given path.
	 *
	 * @param path     The path in which the selection is to be mapped to.
	 * @param elements The new set of selected items for the given path.
	 */
	public void putSelection(String path, ArrayList<String> elements)
	{
		selectedFiles.put(path, elements);
	}

	/**
	 * Toggle the selection of an item on the given path.
	 *
	 * @param path The path in which the item resides.
	 * @param item The item to be toggled.
	 */
	public void toggleSelection(String path, String item)
	{
		// Selections are kept per directory path, and a directory's list is created on its first
		// toggle.
		ArrayList<String> currentSelection = selectedFiles.get(path);
		if (currentSelection != null)
		{
			if (currentSelection.contains(item))
			{
				currentSelection.remove(item);
			}
			else
			{
				currentSelection.add(item);
			}
		}
		else
		{
			currentSelection = new ArrayList<String>();
			currentSelection.add(item);
		}
		selectedFiles.put(path, currentSelection);
	}

	/**
	 * Verifies if a given file path is in the current set of selected files.
	 *
	 * @param path The path of the item to be verified.
	 * @return True if the item is in the current selected files (using a multi-file mode), false
	 * otherwise
	 */
	public boolean isSelected(String path)
	{
		// Every directory's selection is searched, not only the current one.
		for (ArrayList<String> currentSelection : selectedFiles.values())
		{
			if (currentSelection.contains(path))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates the selection of the current directory after a rename: if the old path is selected
	 * it is removed, otherwise the new path is added.
	 *
	 * @param currentPath  The current selection path (old filename).
	 * @param replacedPath The new selection path(new filename).
	 */
	public void toggleSelectedFile(String currentPath, String replacedPath)
	{
		// The selection is keyed by the current directory, so this only affects files renamed from
		// the directory being browsed.
		String parentDir = getCurrentPath();
		ArrayList<String> currentSelection = selectedFiles.get(parentDir);
		if (currentSelection != null)
		{
			if (currentSelection.contains(currentPath))
			{
				currentSelection.remove(currentPath);
			}
			else
			{
				currentSelection.add(replacedPath);
			}
		}
		else
		{
			currentSelection = new ArrayList<String>();
			currentSelection.add(replacedPath);
		}
		selectedFiles.put(parentDir, currentSelection);
	}

	/**
	 * Deselect a given file path from the currently navigated directory.
	 *
	 * @param path The path of the item to be removed from current selection..
	 */
	public void deselect(String path)
	{
		String parentDir = getCurrentPath();
		ArrayList<String> currentSelection = selectedFiles.get(parentDir);
		if (currentSelection != null)
		{
			if (currentSelection.contains(path))
			{
				currentSelection.remove(path);
			}
			selectedFiles.put(parentDir, currentSelection);
		}
	}

	/**
	 * Returns the list of all files/directories that are currently selected.
	 *
	 * @return An ArrayList with the files/directories currently selected.
	 */
	public ArrayList<String> getAllSelectedFiles()
	{
		ArrayList<String> selection = new ArrayList<String>();
		for (ArrayList<String> currentSelection : selectedFiles.values())
		{
			selection.addAll(currentSelection);
		}
		return selection;
	}

	/**
	 * Returns the current selected files on the current directory.
	 *
	 * @return current selection.
	 */
	public ArrayList<String> getCurrentSelection()
	{
		// Returns null when nothing has been selected in the current directory.
		return selectedFiles.get(getCurrentPath());
	}

	/**
	 * Removes all the stored selections whose directory is within the external storage.
	 */
	public void removeNonStorageSelections()
	{
		if (selectedFiles != null)
		{
			// The iterator's remove is used so entries can be dropped while the map is being
			// traversed.
			Iterator<Map.Entry<String, ArrayList<String>>> iterator = selectedFiles.entrySet().iterator();
			while (iterator.hasNext())
			{
				if (isExternalStoragePath(iterator.next().getKey()))
				{
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Get the file name from the given path.
	 *
	 * @param path The path of the file.
	 * @return The name of the file.
	 */
	public static String getFileName(String path)
	{
		if (path != null)
		{
			// Takes the text after the last separator: "/a/b.txt" gives "b.txt". A path ending in
			// a separator gives an empty name, and a path without one is returned unchanged.
			int pos = path.lastIndexOf(FileManager.SEPARATOR);
			int s = path.length();
			if (pos != -1 && pos < s)
			{
				path = path.substring(pos + 1, s);
			}
		}
		return path;
	}

	/**
	 * Verifies if the current path is in the external storage.
	 *
	 * @return  true  If the current path is in the external storage,
	 *          false otherwise.
	 */
	public boolean isInExternalStorage()
	{
		return isExternalStoragePath(getCurrentPath());
	}

	/**
	 * Verifies if the given path is from the external storage.
	 *
	 * @return  true  If the path is from the external storage,
	 *          false otherwise.
	 */
	public boolean isExternalStoragePath(String path)
	{
		if (path == null)
		{
			return false;
		}
		// This is a substring match, so any path containing the storage root counts, not only
		// paths starting with it.
		return path.contains(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	/**
	 * This comparator reads no instance state, so it can be shared statically, unlike the others,
	 * which read the navigation stack.
	 */
	private static final Comparator<String> alphaComparator = new Comparator<String>()
	{
		public int compare(String lhs, String rhs)
		{
			return lhs.toLowerCase().compareTo(rhs.toLowerCase());
		}
	};

	private final Comparator<String> sizeComparator = new Comparator<String>()
	{
		public int compare(String lhs, String rhs)
		{
			// The stack is read on every comparison, so it must not change while a sort runs. Each
			// comparison also queries the filesystem.
			String dir = pathStack.peek();
			File leftFile = new File(dir + SEPARATOR + lhs);
			File rightFile = new File(dir + SEPARATOR + rhs);
			Long size1 = Long.valueOf(leftFile.length());
			Long size2 = Long.valueOf(rightFile.length());
			return size1.compareTo(size2);
		}
	};
	private final Comparator<String> dateComparator = new Comparator<String>()
	{
		public int compare(String lhs, String rhs)
		{
			String dir = pathStack.peek();
			File leftFile = new File(dir + SEPARATOR + lhs);
			Long date1 = Long.valueOf(leftFile.lastModified());
			File rightFile = new File(dir + SEPARATOR + rhs);
			Long date2 = Long.valueOf(rightFile.lastModified());
			// The arguments are reversed so that larger modification times, the newest files, come
			// first.
			return date2.compareTo(date1);
		}
	};

	private final Comparator<String> typeComparator = new Comparator<String>()
	{
		public int compare(String lhs, String rhs)
		{
			try
			{
				// A name without a dot uses the whole name as its extension. Names with equal
				// extensions are ordered case-insensitively by full name.
				String leftExt = lhs.substring(lhs.lastIndexOf(".") + 1, lhs.length()).toLowerCase();
				String rightExt = rhs.substring(rhs.lastIndexOf(".") + 1, rhs.length()).toLowerCase();

				int result = leftExt.compareTo(rightExt);
				if (result == 0)
				{
					return lhs.toLowerCase().compareTo(rhs.toLowerCase());
				}
				return result;
			}
			catch (IndexOutOfBoundsException e)
			{
				// names whose extension cannot be extracted are treated as equal
			}
			return 0;
		}
	};
}

/*
 * Reads the background and sticker catalogues from JSON assets and turns them into item lists.
 * Each public loader reads the whole asset into one JSONObject, then a parser walks its array and
 * builds asset paths by joining the catalogue folder, any subfolder and the file names. A missing
 * or unreadable file yields null from the public method, while a malformed array or entry yields
 * an empty list, so callers see two distinct failure results. Errors are logged, not thrown.
 */
package com.calmetra.wmc.sketch;

import android.content.res.AssetManager;

import com.dortatra.wcl.COMLibApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundItem;
import unnamed.StickerCategory;
import unnamed.UiLog;

/**
 * Class that contains methods to query information pertaining to supported backgrounds, stickers
 * and their associated properties from json files.
 */
public class SketchLoader {

	/**
	 * Loads backgrounds info from "backgrounds_info.json" file.
	 *
	 * @return The parsed background list
	 */
	public static List<BackgroundItem> loadBackgrounds() {
		// Parse json file
		JSONObject jsonObject = readJsonAsset(SketchConstants.BACKGROUNDS_INFO_PATH);
		// Parse json obj into a list object
		return parseBackgroundListOrNull(jsonObject, SketchConstants.BACKGROUNDS_DIR, "backgrounds");
	}

	/**
	 * Loads stickers info from "sketch_stickers.json" file.
	 *
	 * @return The parsed sticker collection
	 */
	public static List<StickerCategory> loadStickers() {
		// Parse json file
		JSONObject jsonObject = readJsonAsset(SketchConstants.STICKERS_JSON_PATH);
		// Parse json obj into a list object
		return parseCategoriesOrNull(jsonObject);
	}

	/**
	 * For one category object, pairs imageThumbnailNames and imageNames by index into
	 * BackgroundItems whose paths are STICKERS_DIR, the category name and the file name joined by
	 * File.separator, with the full image first and thumbnail second. The thumbnail array must be
	 * at least as long as imageNames, since get(j) past its end throws a JSONException that
	 * parseCategories turns into an empty list.
	 */
	private static ArrayList<BackgroundItem> parseStickerImages(JSONObject obj) throws JSONException {
		// Parsed array
		ArrayList<BackgroundItem> backgroundItemList = new ArrayList<>();
		// Get image thumbs array and image names
		JSONArray thumbs = obj.getJSONArray("imageThumbnailNames");
		JSONArray images = obj.getJSONArray("imageNames");
		// Check that names array is valid
		if (images != null) {
			// Iterate array
			for (int j = 0; j < images.length(); j++) {
				// First parameter is a thumbnail bitmap
				String firstPath = SketchConstants.STICKERS_DIR + File.separator + obj.getString("category") + File.separator + thumbs.get(j).toString();
				// Second parameter is an image
				String secondPath = SketchConstants.STICKERS_DIR + File.separator + obj.getString("category") + File.separator + images.get(j).toString();
				// Add a new background item to array
				backgroundItemList.add(new BackgroundItem(secondPath, firstPath));
			}
		}
		return backgroundItemList;
	}

	/**
	 * Opens the asset through the app context, joins its lines and parses the result; dropping
	 * line breaks is harmless because JSON treats them as whitespace. Any failure on open, read or
	 * parse is logged and returns null.
	 */
	private static JSONObject readJsonAsset(String pathToFile) {
		BufferedReader reader = null;
		try {
			AssetManager assetManager = COMLibApp.getContext().getAssets();
			InputStream in = assetManager.open(pathToFile);
			reader = new BufferedReader(new InputStreamReader(in));

			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			// The finally block still runs after this return, closing the reader and with it the
			// wrapped asset stream.
			return new JSONObject(sb.toString());
		} catch (Exception e) {
			UiLog.error("SketchManager", "Failed reading sketches json file " + pathToFile + " : " + e.getMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					UiLog.error("SketchManager", "Failed reading sketches json file " + pathToFile + " : " + e.getMessage(), e);
				}
			}
		}

		return null;
	}

	/**
	 * Expects the value under key to be a JSONArray of objects with "file" and "thumbnail", each
	 * prefixed with path; e.g. path sketch/backgrounds and file a.jpg give
	 * sketch/backgrounds/a.jpg on a slash-separated system. A missing key, a non-array value or
	 * any bad entry gives an empty list rather than a partial one.
	 */
	private static List<BackgroundItem> parseBackgroundList(JSONObject sketchesJsonFile, String path, String key) {
		JSONArray jarr;

		try {
			Object obj = sketchesJsonFile.get(key);
			if (obj != null && obj instanceof JSONArray) {
				jarr = (JSONArray) obj;
			}
			else {
				UiLog.warnMessage("SketchManager", "parseJsonFile | Failed parsing sketches json file. | obj=" + obj);
				return new ArrayList<>();
			}
		}
		catch (JSONException e) {
			UiLog.warnMessage("SketchManager", "parseJsonFile | Failed parsing sketches json file. JSONException | reason=" + e.getLocalizedMessage());
			return new ArrayList<>();
		}

		List<BackgroundItem> list = new ArrayList<>();

		try {
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jobj = (JSONObject) jarr.get(i);

				list.add(new BackgroundItem(
					path + File.separator + jobj.getString("file"),
					path + File.separator + jobj.getString("thumbnail")));
			}
		}
		catch (JSONException e) {
			UiLog.warnMessage("SketchManager", "parseJsonFile | Failed parsing sketches json file. JSONException | reason=" + e.getLocalizedMessage());
			return new ArrayList<>();
		}

		return list;
	}

	/**
	 * Reads the "categoryNames" array; each entry becomes a StickerCategory from its "category"
	 * and "cover_image" strings plus the images parsed by parseStickerImages. One bad entry
	 * anywhere discards every category.
	 */
	private static List<StickerCategory> parseCategories(JSONObject json) {
		JSONArray jcataArr;

		try {
			Object obj = json.get("categoryNames");
			if (obj != null && obj instanceof JSONArray) {
				jcataArr = (JSONArray) obj;
			}
			else {
				UiLog.warnMessage("SketchManager", "parseCategories | Failed parsing sketches stickers categories. | obj=" + obj);
				return new ArrayList<>();
			}
		}
		catch (JSONException e) {
			UiLog.warnMessage("SketchManager", "parseCategories | Failed parsing sketches stickers categories. JSONException | reason=" + e.getLocalizedMessage());
			return new ArrayList<>();
		}

		List<StickerCategory> categoryItemList = new ArrayList<>();

		try {
			for (int j = 0; j < jcataArr.length(); j++) {
				JSONObject obj = (JSONObject) jcataArr.get(j);

				categoryItemList.add(new StickerCategory(
					obj.getString("category"),
					obj.getString("cover_image"),
					parseStickerImages(obj)
				));
			}
		}
		catch (JSONException e) {
			UiLog.warnMessage("SketchManager", "parseCategories | Failed parsing sketches stickers categories. JSONException | reason=" + e.getLocalizedMessage());
			return new ArrayList<>();
		}

		return categoryItemList;
	}

	/**
	 * A null object, which readJsonAsset returns on failure, passes through as null instead of
	 * being parsed.
	 */
	private static List<BackgroundItem> parseBackgroundListOrNull(JSONObject obj, String rootPath, String key) {
		return obj == null ? null : parseBackgroundList(obj, rootPath, key);
	}

	private static List<StickerCategory> parseCategoriesOrNull(JSONObject obj) {
		return obj == null ? null : parseCategories(obj);
	}
}

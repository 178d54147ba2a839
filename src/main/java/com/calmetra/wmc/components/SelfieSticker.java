package com.calmetra.wmc.components;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.store.StoreUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Sticker;
import unnamed.UiLog;

/**
 * Selfie Sticker model.
 *
 */
public class SelfieSticker extends Sticker implements Parcelable {

    private static final String TAG = "SelfieSticker";

    private static final String KEY_STICKER_ID = "stickerId";
    private static final String KEY_FACE_CENTER = "faceCenter";
    private static final String KEY_FACE_ANGLE = "faceAngle";
    private static final String KEY_FACE_SCALE = "faceScale";
    private static final String KEY_COLORS = "colors";

    private static final String PNG_EXTENSION = ".png";

    private String stickerCode;
    private String stickerId;
    private String previewUrl;
    private String name;
    /**
     * Sticker body image local path
     */
    private String bodyPath;
    /**
     * Sticker preview image local path
     */
    private String previewPath;
    /**
     * Mask image local path
     */
    private String maskPath;
    /**
     * Skin image local path
     */
    private String skinPath;
    /**
     * Json local path
     */
    private String jsonPath;

    // Json attributes
    private Point faceCenter = new Point();
    private int faceAngle;
    private double faceScale;

    /**
     * Sticker colors
     */
    private ArrayList<String> colors = new ArrayList<String>();

    /**
     * Creator of the Parcelable
     */
    public static final Parcelable.Creator<SelfieSticker> CREATOR = new StickerCreator();

    /**
     * Creates a new {@code Selfie Sticker} object
     *
     * @param id        Selfie sticker identifier
     * @param path      Sticker path
     */
    public SelfieSticker(String id, String path) {
        // The lines below overwrite the body, mask, skin and json paths, so only their values
        // survive this call. They use path as the directory and id as the file prefix.
        initPaths(id, path);
        // For example, id "s1" under "/st" gives "/st/s1_body.png", "/st/s1_preview.png",
        // "/st/s1_mask.png", "/st/s1_skin.png" and "/st/s1.json".
        this.bodyPath = path + "/" + id + "_body" + PNG_EXTENSION;
        this.previewPath = path + "/" + id + "_preview" + PNG_EXTENSION;

        this.maskPath = path + "/" + id + "_mask" + PNG_EXTENSION;
        this.skinPath = path + "/" + id + "_skin" + PNG_EXTENSION;
        this.jsonPath = path + "/" + id + ".json";
        setExtension(PNG_EXTENSION);
        // This must run after jsonPath is set, because readJsonString opens that path.
        loadFromJson();
    }

    /**
     * Creates a new {@code Selfie Sticker} object
     *
     * @param stickerName       Sticker name
     * @param stickerId         Sticker identifier
     * @param commonPath        Path for plain text files (NAME.json)
     * @param imageCachePath    Preview URL of the sticker
     */
    public SelfieSticker(String stickerName, String stickerId, String commonPath, String imageCachePath) {
        this.stickerCode = stickerId;
        this.name = stickerName;
        this.previewUrl = imageCachePath;

        // previewUrl keeps the raw cache path, while previewPath holds its full file-store path,
        // which becomes the image path.
        previewPath = FileStore.fullpath(new FileStorePath(imageCachePath));
        setImagePath(previewPath);
        setExtension(PNG_EXTENSION);

        // This uses name, assigned above, as the file prefix under commonPath. This constructor
        // never loads the JSON, so face data and colors stay at their defaults: angle 0, center
        // (0,0), scale 1 via getFaceScale, and an empty color list.
        initPaths(commonPath, name);
    }

    private void initPaths(String commonPath, String path) {
        bodyPath = commonPath + "/" + path + "_body" + PNG_EXTENSION;
        maskPath = commonPath + "/" + path + "_mask" + PNG_EXTENSION;
        skinPath = commonPath + "/" + path + "_skin" + PNG_EXTENSION;
        jsonPath = commonPath + "/" + path + ".json";
    }

    /**
     * Path of the sticker image inside its package, or null for an asset sticker.
     */
    public String getSubPath() {
        return getImagePath();
    }

    /**
     * Gets the body image file path.
     *
     * @return Path of the image
     */
    public String getBodyPath() {
        return bodyPath;
    }

    /**
     * Gets the sticker colors.
     *
     * @return Color used in sticker
     */
    public ArrayList<String> getColors() {
        return colors;
    }

    /**
     * Gets the face angle.
     *
     * @return The face angle
     */
    public int getFaceAngle() {
        return faceAngle;
    }

    /**
     * Gets the face center.
     *
     * @return The face center point
     */
    public Point getFaceCenter() {
        return faceCenter;
    }

    /**
     * Gets the face scale.
     *
     * @return The scale, or 1 if none is set
     */
    public double getFaceScale() {
        // Zero covers both a sticker whose JSON was never loaded and a faceScale of 0 in the JSON.
        // The default is written back to the field.
        if (faceScale == 0) {
            // Default to 1 when no scale is set
            faceScale = 1;
        }
        return faceScale;
    }

    /**
     * Gets the face mask image.
     *
     * @return The path of the mask
     */
    public String getMaskPath() {
        return maskPath;
    }

    /**
     * Gets the sticker name.
     *
     * @return Sticker name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the sticker name.
     *
     * @param name Sticker name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the preview URL associated with this sticker.
     *
     * @return The sticker preview URL
     */
    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Gets the sticker code.
     *
     * @return the sticker code
     */
    /**
     * The sticker id read from the sticker's JSON file.
     */
    String getJsonStickerId() {
        return stickerId;
    }

    public String getStickerCode() {
        return stickerCode;
    }

    /**
     * Gets the skin image path.
     *
     * @return String path of the image
     */
    public String getSkinPath() {
        return skinPath;
    }

    /**
     * Sets the sticker colors
     *
     * @param colors The sticker colors
     */
    public void setColors(ArrayList<String> colors) {
        this.colors = colors;
    }

    @Override
    public String toString() {
        return "SelfieSticker [mName=" + name + ", mPreviewURL=" + previewUrl + "]";
    }

    // -------------------------------------------------------------------
    // JSON Operations
    // -------------------------------------------------------------------

    private String readJsonString() {
        String jsonStr = null;

        try {
            InputStreamReader streamReader;
            File file;
            if (StoreUtils.isAssetUri(jsonPath)) {
                InputStream is = COMLibApp.getContext().getAssets().open(jsonPath.replace("asset://", ""));
                streamReader = new InputStreamReader(is);
            } else {
                file = new File(jsonPath);
                streamReader = new FileReader(file);
            }
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            StringBuffer stringBuffer = new StringBuffer();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Lines are rejoined with "\n" and the result is trimmed, so the original line
                // endings do not reach the JSON parser.
                stringBuffer.append(line).append("\n");
            }

            streamReader.close();
            jsonStr = stringBuffer.toString().trim();
        } catch (IOException e) {
            UiLog.error(TAG, "getJSonString", e);
        }
        // This returns null when the file cannot be opened or read. parseJson treats null and an
        // empty file alike.
        return jsonStr;
    }

    private JSONObject parseJson() {
        JSONObject jsonObj = null;
        try {
            String jSonString = readJsonString();
            if (!TextUtils.isEmpty(jSonString)) {
                jsonObj = new JSONObject(jSonString);
            }
        } catch (Exception e) {
            UiLog.error(TAG, "getJsonObject | Invalid JSON; path: " + jsonPath, e);
        }
        return jsonObj;
    }

    protected boolean loadFromJson() {
        JSONObject jsonObj = parseJson();
        if (jsonObj != null) {
            // optString gives "" and optInt gives 0 when a key is absent.
            stickerId = jsonObj.optString(KEY_STICKER_ID);

            faceAngle = jsonObj.optInt(KEY_FACE_ANGLE);
            faceScale = jsonObj.optDouble(KEY_FACE_SCALE, 0);

            JSONObject faceCenterObj = jsonObj.optJSONObject(KEY_FACE_CENTER);
            if (faceCenterObj != null) {
                faceCenter.x = faceCenterObj.optInt("x");
                faceCenter.y = faceCenterObj.optInt("y");
            }

            // The list is cleared before refilling, so repeated loads do not append duplicates.
            // Note that it may be a list that was passed to setColors.
            colors.clear();
            JSONArray colorsObj = jsonObj.optJSONArray(KEY_COLORS);
            for (int i = 0; colorsObj != null && i < colorsObj.length(); i++) {
                // Each array element must be a JSON string; any other type fails this cast.
                String color = (String) colorsObj.opt(i);
                colors.add(color);
            }
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in SelfieSticker(Parcel). Name, stickerId,
        // face data and colors are not written.
        dest.writeString(stickerCode);
        dest.writeString(previewUrl);
        dest.writeString(bodyPath);
        dest.writeString(previewPath);
        dest.writeString(maskPath);
        dest.writeString(skinPath);
        dest.writeString(jsonPath);
    }

    /**
     * Constructor used to create a sticker from a {@code Parcel}.
     *
     * @param source The parcel to get Sticker data.
     */
    public SelfieSticker(Parcel source) {
        stickerCode = source.readString();
        previewUrl = source.readString();

        bodyPath = source.readString();
        previewPath = source.readString();
        maskPath = source.readString();
        skinPath = source.readString();
        jsonPath = source.readString();

        // The preview path becomes the image path, as in the four-argument constructor.
        setImagePath(previewPath);
        setExtension(PNG_EXTENSION);
        // This restores stickerId, face data and colors from jsonPath. Name is not restored and
        // stays null after unparceling.
        loadFromJson();
    }
}

package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ContactUtils;

/**
 * Draws the contact's full display name centred on a square filled with a colour chosen by lookup
 * key. Returns the source unchanged when there is no contact, no name, or placeholders are off in
 * the theme.
 */
public class AvatarLettersTransformation extends Lg {

    /**
     * The color resources to associate to each user
     */
    private static final TypedArray avatarColors = COMLibApp.getContext().getResources().obtainTypedArray(R.array.wb_avatar_colors);

    /**
     * Default avatar color if no color is available
     */
    private static final int defaultColor = 0xff000000;

    private Contact contact;

    /**
     * Creates a transformation for the given contact.
     *
     * @param contact The contact to avatarize
     */
    private AvatarLettersTransformation(Context context, Contact contact) {
        super(context);
        this.contact = contact;
    }

    /**
     * Creates a transformation for the given contact.
     *
     * @param contact The contact to avatarize
     * @return the {@link AvatarLettersTransformation} instance.
     */
    public static AvatarLettersTransformation forContact(Contact contact) {
        return new AvatarLettersTransformation(COMLibApp.getContext(), contact);
    }

    @Override
    public String getId() {
        String displayNameOrLookupKey = "";
        if (contact != null) {
            String displayName = ContactUtils.getDisplayName(contact);
            if (TextUtils.isEmpty(displayName)) {
                displayName = contact.getLookupKey();
            }
            displayNameOrLookupKey = displayName + "|" + contact.getLookupKey();
        }
        return "AvatarLettersTransformation" + displayNameOrLookupKey;
    }

    @Override
    protected Bitmap a(vf pool, Bitmap source, int outWidth, int outHeight) {

        if (contact == null || !isPlaceholderEnabled()) {
            // Still without contact or placeholders disabled for this theme
            // do not show anything
            return source;
        }

        String displayName = ContactUtils.getDisplayName(contact);
        if (TextUtils.isEmpty(displayName)) {
            // No display name
            // do not show anything
            return source;
        }

        // The whole display name is drawn, not only initials.
        char[] characters = displayName.toCharArray();

        // The output is a square of the shorter source side, e.g. 120x80 gives 80x80.
        int size = Math.min(source.getWidth(), source.getHeight());

        Bitmap result = pool.a(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // Canvas to draw avatar on
        Canvas canvas = new Canvas(result);

        // Background rect
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(colorFor(contact.getLookupKey()));

        // Letters paint
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The text is 40% of the shorter side, e.g. 100 px gives 40 px.
        textPaint.setTextSize(Math.min(source.getWidth(), source.getHeight()) * 0.4f);
        textPaint.setColor(CompatibilityUtils.getColorCompat(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarTextColor)));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        textPaint.getTextBounds(characters, 0, characters.length, bounds);

        // Coordinates
        float x = size / 2;
        // The baseline is moved down by half the text height to centre it vertically, using
        // integer division. E.g. size 100 and bounds height 30 give y = 65.
        float y = (size / 2) + ((bounds.bottom - bounds.top) / 2);

        // Draw background
        canvas.drawPaint(bgPaint);
        // Draw letters
        canvas.drawText(characters, 0, characters.length, x, y, textPaint);

        return result;
    }

    /**
     * Get the avatar color for the given lookup key.
     *
     * @param lookupKey the lookup key to get the color for.
     * @return the color associated with the lookup key.
     */
    private int colorFor(String lookupKey) {
        // A null or empty key gives opaque black.
        if (TextUtils.isEmpty(lookupKey)) {
            return defaultColor;
        }
        // The same key always maps to the same palette entry.
        int palletePosition = Math.abs(lookupKey.hashCode()) % avatarColors.length();
        int color = avatarColors.getColor(palletePosition, defaultColor);

        return color;
    }

    /**
     * Indicates if letter placeholders are enabled in the current theme.
     *
     * @return true if contacts placeholders must be used, false otherwise.
     */
    private boolean isPlaceholderEnabled() {
        return ThemeAttributes.INSTANCE.getBoolean(R.attr.letter_placeholders_enabled);
    }
}

/*
 * Keeps the theme-dependent resources for chat message balloons in one shared enum singleton.
 * Loading reads the colored-balloon flag through AttributeManager, along with the attribute ids
 * for the outgoing and incoming balloon masks and borders, with and without corners, and then
 * replaces the nine-patch drawable cache. Enum constants are built before the static initializer
 * runs, so the constructor loads the attributes first. The instance is then registered once with
 * ThemesManager, whose theme change callback repeats the load. Drawables are fetched by resource
 * id, cached after the first lookup, and handed out as new instances made from the cached one's
 * constant state.
 */
package com.calmetra.wmc.chats.ui.messages;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.themes.listener.ThemeChangeListener;

import unnamed.BoundedCache;
import unnamed.UiLog;

public enum ChatMessageCache implements ThemeChangeListener {
    INSTANCE;

    private static final String TAG = "ChatMessageCache";

    /**
     * Set from the group_chat_colored_balloons theme attribute on every load.
     */
    private boolean mShowColoredBalloons;
    private int mChatMessageLinkOutgoingSelector;
    private int mChatMessageLinkIncomingSelector;
    /**
     * The mask and border fields hold ids resolved from theme attributes. The Concatenated ones
     * come from the NoCorners variants of the balloon attributes.
     */
    private int mNonConcatenatedMessageOutgoingMask;
    private int mNonConcatenatedMessageOutgoingBorder;
    private int mNonConcatenatedMessageIncomingMask;
    private int mNonConcatenatedMessageIncomingBorder;
    private int mConcatenatedMessageOutgoingMask;
    private int mConcatenatedMessageOutgoingBorder;
    private int mConcatenatedMessageIncomingMask;
    private int mConcatenatedMessageIncomingBorder;
    private BoundedCache<Integer, NinePatchDrawable> mDrawableCache;

    static {
        ThemesManager.getInstance().addThemeChangeListener(INSTANCE);
    }

    ChatMessageCache() {
        loadAttributes();
    }

    private void loadAttributes() {
        mShowColoredBalloons = AttributeManager.INSTANCE.getAttributeBoolean(R.attr.group_chat_colored_balloons);
        mNonConcatenatedMessageOutgoingMask =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonRight);
        mNonConcatenatedMessageIncomingMask =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonLeft);
        mConcatenatedMessageOutgoingMask =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonRightNoCorners);
        mConcatenatedMessageIncomingMask =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonLeftNoCorners);

        mNonConcatenatedMessageOutgoingBorder =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonRightBorder);
        mNonConcatenatedMessageIncomingBorder =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonLeftBorder);
        mConcatenatedMessageOutgoingBorder =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonRightBorderNoCorners);
        mConcatenatedMessageIncomingBorder =
                AttributeManager.INSTANCE.getAttributeId(R.attr.chatBalloonLeftBorderNoCorners);

        // A new cache is made on every load, so after a theme change the drawables resolved under
        // the previous theme are no longer returned.
        mDrawableCache = new NinePatchDrawableCache(this, 10);
    }

    public int getConcatenatedMessageIncomingBorder() {
        return mConcatenatedMessageIncomingBorder;
    }

    public int getConcatenatedMessageIncomingMask() {
        return mConcatenatedMessageIncomingMask;
    }

    public int getConcatenatedMessageOutgoingBorder() {
        return mConcatenatedMessageOutgoingBorder;
    }

    public int getConcatenatedMessageOutgoingMask() {
        return mConcatenatedMessageOutgoingMask;
    }

    public int getLinkColorStateList(boolean incoming) {
        return incoming ? mChatMessageLinkIncomingSelector
                : mChatMessageLinkOutgoingSelector;
    }

    @NonNull
    public NinePatchDrawable getNinePatchDrawable(@DrawableRes int drawableId) {
        // On a miss, the drawable is resolved through the application context from COMLibApp. The
        // resource must be a nine-patch, or the cast throws ClassCastException.
        NinePatchDrawable ninePatchDrawable = mDrawableCache.get(drawableId);
        if (ninePatchDrawable == null) {
            ninePatchDrawable = (NinePatchDrawable)
                    androidx.core.content.ContextCompat.getDrawable(COMLibApp.getContext(), drawableId);
            if (ninePatchDrawable == null) {
                // A missing resource throws here and leaves the cache unchanged.
                throw new IllegalArgumentException("Drawable not found");
            }
            mDrawableCache.put(drawableId, ninePatchDrawable);
        }
        // Hand out a copy so callers do not share drawable state
        Drawable.ConstantState constantState = ninePatchDrawable.getConstantState();
        if (constantState == null) {
            throw new IllegalArgumentException("Drawable could not be copied");
        }
        // The cached instance itself never leaves this class; it only serves as the template for
        // each returned drawable.
        return (NinePatchDrawable) constantState.newDrawable();
    }

    public int getNonConcatenatedMessageIncomingBorder() {
        return mNonConcatenatedMessageIncomingBorder;
    }

    public int getNonConcatenatedMessageIncomingMask() {
        return mNonConcatenatedMessageIncomingMask;
    }

    public int getNonConcatenatedMessageOutgoingBorder() {
        return mNonConcatenatedMessageOutgoingBorder;
    }

    public int getNonConcatenatedMessageOutgoingMask() {
        return mNonConcatenatedMessageOutgoingMask;
    }

    public boolean isShowColoredBalloons() {
        return mShowColoredBalloons;
    }

    @Override
    public void onThemeChanged() {
        // Reloads every attribute and swaps in an empty drawable cache, so the getters return
        // values for the new theme.
        UiLog.log(TAG, "New theme detected. Clearing cache...");
        loadAttributes();
    }
}

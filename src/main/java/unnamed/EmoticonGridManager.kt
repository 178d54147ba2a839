/*
 * Keeps the emoticon lists, an ordered list of resource ids for recent emoticon arrays, and a
 * cache of recently used emoticons keyed by each emoticon's longest expression.
 * saveRecentEmoticons stores the cached expressions in the default preferences as one
 * underscore-joined string. loadRecentEmoticons reads that string back, rebuilds each emoticon it
 * can resolve through EmoticonManager, and puts the theme's recent array id at the front of the id
 * list.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import com.galsavik.join.R
import com.dortatra.wcl.COMLibApp
import com.calmetra.wmc.emoticons.EmoticonManager
import com.calmetra.wmc.themes.ThemeAttributes
import com.calmetra.wmc.utils.PreferencesProvider

object EmoticonGridManager {
    private val emoticonLists = mutableListOf<List<Emoticon>>()
    private val recentEmoticonIds = mutableListOf<Int>()
    private val recentEmoticonCache = ItemCache(50)

    /**
     * Returns the object itself so that Java callers can use a static getInstance accessor.
     */
    @JvmStatic
    fun getInstance(): EmoticonGridManager {
        return this
    }

    fun getEmoticonLists(): List<List<Emoticon>> {
        return emoticonLists
    }

    fun getRecentEmoticonIds(): List<Int> {
        return recentEmoticonIds
    }

    fun getRecentEmoticons(): List<Emoticon> {
        val result = mutableListOf<Emoticon>()
        result.addAll(recentEmoticonCache.snapshot().values)
        // Reverses the order of the cache snapshot before returning it.
        result.reverse()

        return result
    }

    fun getRecentCount(): Int {
        return recentEmoticonCache.size()
    }

    fun saveRecentEmoticons() {
        val builder = StringBuilder()

        // Each expression is followed by "_", so the stored string always ends with one, for
        // example ":)_:(_".
        for (emoticon in recentEmoticonCache.snapshot().values) {
            builder.append(emoticon.longestExpression)
            builder.append("_")
        }

        PreferencesProvider.getDefaultPreferences().putString(
            COMLibApp.getContext(),
            "recent_used_emoticons_emojis",
            builder.toString()
        )
    }

    fun loadRecentEmoticons(context: Context) {
        val recentEmoticonsString = PreferencesProvider.getDefaultPreferences().getString(
            context,
            "recent_used_emoticons_emojis",
            ""
        )
        // Splitting ":)_:(_" gives ":)", ":(" and a trailing empty piece, which dropLastWhile
        // removes. An empty stored string yields no values.
        val values = recentEmoticonsString.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        UiLog.debug("EmoticonGridManager", "loadRecentEmoticons - $recentEmoticonsString")
        for (value in values) {
            val bitmap = EmoticonManager.getInstance().getEmoticon(value)
            // Expressions that EmoticonManager cannot resolve are skipped and do not enter the
            // cache.
            if (bitmap != null) {
                recentEmoticonCache.put(value, Emoticon(bitmap))
            }
        }
        val resIdAttr = ThemeAttributes.INSTANCE.getResourceId(R.attr.recentEmoArray)
        val ta = context.resources.obtainTypedArray(resIdAttr)
        val value = TypedValue()
        ta.getValue(0, value)
        val resId = ThemeAttributes.INSTANCE.getResourceId(value.data)
        // The first entry of the theme's recent array goes to the front of the id list unless it
        // is already there, so it sits before the ids appended by addEmoticonResource.
        if (!recentEmoticonIds.contains(resId)) {
            recentEmoticonIds.add(0, resId)
        }
        ta.recycle()
    }

    fun addEmoticonResource(context: Context, theme: Int) {
        val ta = context.resources.obtainTypedArray(theme)
        val value = TypedValue()
        ta.getValue(0, value)
        val resId = ThemeAttributes.INSTANCE.getResourceId(value.data)
        // An id of -1 and ids already in the list are skipped. New ids are appended at the end.
        if (resId != -1 && !recentEmoticonIds.contains(resId)) {
            recentEmoticonIds.add(resId)
        }
        ta.recycle()
    }

    fun addEmoticonList(subList: List<Emoticon>) {
        emoticonLists.add(subList)
    }

    fun addRecentEmoticon(emoticon: Emoticon) {
        // An expression that is already cached is removed and then put again, instead of only
        // having its value replaced.
        if (recentEmoticonCache.get(emoticon.getLongestExpression()) != null) {
            recentEmoticonCache.remove(emoticon.getLongestExpression())
        }
        recentEmoticonCache.put(emoticon.getLongestExpression(), emoticon)
    }
}

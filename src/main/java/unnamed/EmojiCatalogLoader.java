/*
 * Builds an emoji catalog from theme-selected resource arrays and feeds the same data to
 * EmoticonGridManager. createEmojiCatalog fills one catalog with emoticon sequences first and
 * emoji sequences second. In each group, entry 0 goes to the grid manager as a resource, and the
 * remaining entries are wrapped as Emoticon objects and sent to it as a list. Emoticon texts are
 * converted char by char, while emoji entries are underscore-separated hex code points that are
 * kept only when marked "visible".
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EmojiCatalogLoader
{
    /**
     * Emoticons load before emojis, so the grid manager receives the emoticon resource and list
     * ahead of any emoji group; the catalog is returned even when neither theme array exists.
     */
    public static EmojiCatalog createEmojiCatalog(Context context)
    {
        EmojiCatalog description = EmojiCatalog.create();
        loadEmoticons(context, description);
        loadEmojis(context, description);
        return description;
    }

    private static void loadEmoticons(Context context, EmojiCatalog description)
    {
        int arrayId = ThemeAttributes.INSTANCE.getResourceId(R.attr.emoticonsArray);
        // A 0 id is treated as missing theme data: nothing is loaded and only a debug line is
        // written.
        if(arrayId == 0)
        {
            UiLog.debug("MetadataListReader", "Invalid emoticons array id");
        }
        else
        {
            TypedArray array = context.getResources().obtainTypedArray(arrayId);
            // Keeps groups in array order, and an Emoticon equal to one already added, by its own
            // equals, is kept once.
            Set<Emoticon> emoticonSubGroup = new LinkedHashSet<>();
            for(int i = 0; i < array.length(); i++)
            {
                int resId = array.getResourceId(i, -1);
                // getResourceId returns the -1 default when an entry is not a resource reference,
                // so such entries are skipped.
                if(resId != -1)
                {
                    // Entry 0 is registered as a resource instead of being read as a group; each
                    // later entry becomes one Emoticon holding all of that group's sequences.
                    if(i == 0)
                    {
                        EmoticonGridManager.getInstance().addEmoticonResource(context, resId);
                    }
                    else
                    {
                        List<CodePointSequence> sequences = readEmoticonGroup(context, resId);
                        description.addAll(readEmoticonGroup(context, resId));
                        Emoticon container = new Emoticon(sequences);
                        emoticonSubGroup.add(container);
                    }
                }
            }
            array.recycle();
            EmoticonGridManager.getInstance().addEmoticonList(new ArrayList<>(emoticonSubGroup));
        }
    }

    private static void loadEmojis(Context context, EmojiCatalog description)
    {
        int arrayId = ThemeAttributes.INSTANCE.getResourceId(R.attr.emojisArray);
        if(arrayId == 0)
        {
            UiLog.debug("MetadataListReader", "Invalid emojis array id");
        }
        else
        {
            TypedArray array = context.getResources().obtainTypedArray(arrayId);
            for(int i = 0; i < array.length(); i++)
            {
                int resId = array.getResourceId(i, -1);
                if(resId != -1)
                {
                    loadEmojiGroup(context, description, resId);
                }
            }
            array.recycle();
        }
    }

    private static void loadEmojiGroup(Context context, EmojiCatalog description, int groupResId)
    {
        TypedArray group = context.getResources().obtainTypedArray(groupResId);
        // Unlike emoticons, each enabled emoji becomes its own Emoticon, and every group sends its
        // own list to the grid manager.
        Set<Emoticon> emoticonSubGroup = new LinkedHashSet<>();
        for(int i = 0; i < group.length(); i++)
        {
            int resId = group.getResourceId(i, -1);
            if(resId != -1)
            {
                if(i == 0)
                {
                    EmoticonGridManager.getInstance().addEmoticonResource(context, resId);
                }
                else
                {
                    CodePointSequence sequence = readEmojiEntry(context, resId);
                    if(sequence.isEnabled())
                    {
                        description.add(sequence);
                        Emoticon container = new Emoticon(sequence);
                        emoticonSubGroup.add(container);
                    }
                }
            }
        }
        group.recycle();
        EmoticonGridManager.getInstance().addEmoticonList(new ArrayList<>(emoticonSubGroup));
    }

    private static List<CodePointSequence> readEmoticonGroup(Context context, int groupResId)
    {
        TypedArray group = context.getResources().obtainTypedArray(groupResId);
        // Index 0 points to a string array of emoticon texts and index 1 to a drawable; all texts
        // share that drawable, so ":)" and ":-)" yield two sequences with one image.
        int sequencesId = group.getResourceId(0, -1);
        int drawableId = group.getResourceId(1, -1);
        String[] sequences = context.getResources().getStringArray(sequencesId);
        List<CodePointSequence> container = new ArrayList<>(sequences.length);
        for(int i = 0; i < sequences.length; i++)
        {
            container.add(new CodePointSequence(toCodePoints(sequences[i]), drawableId));
        }
        group.recycle();
        return container;
    }

    private static CodePointSequence readEmojiEntry(Context context, int entryResId)
    {
        TypedArray entry = context.getResources().obtainTypedArray(entryResId);
        int sequencesId = entry.getResourceId(0, -1);
        int drawableId = entry.getResourceId(1, -1);
        // Only the exact string "visible" enables the entry; a missing or different value gives
        // false, and disabled entries reach neither the catalog nor the grid.
        boolean enabled = "visible".equals(entry.getString(2));
        String[] sequences = context.getResources().getStringArray(sequencesId);
        // Only the first string of the array is parsed.
        int[] codePoints = parseHexCodePoints(sequences[0]);
        entry.recycle();
        return new CodePointSequence(codePoints, drawableId, enabled, true);
    }

    private static int[] parseHexCodePoints(String hex)
    {
        // Hex parts are joined by underscores: "1f600_1f3fb" gives {0x1F600, 0x1F3FB}, and a
        // non-hex part throws NumberFormatException.
        String[] codePointsHex = hex.split("_");
        int[] codePoints = new int[codePointsHex.length];
        for(int i = 0; i < codePointsHex.length; i++)
        {
            codePoints[i] = Integer.parseInt(codePointsHex[i], 16);
        }
        return codePoints;
    }

    private static int[] toCodePoints(String emoticon)
    {
        // Produces one value per char index, so ":)" gives {58, 41} and the array length equals
        // the string length.
        int[] codePoints = new int[emoticon.length()];
        for(int i = 0; i < emoticon.length(); i++)
        {
            codePoints[i] = Character.codePointAt(emoticon, i);
        }
        return codePoints;
    }
}

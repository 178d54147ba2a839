package com.calmetra.wmc.remotefaqs;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * This class is used to handle new line to UL and OL tags in html list.
 * <p>
 * Custom tags used for the implementation of UL and OL tags in HTML:
 * Order list = "&lt;ol&gt;&lt;li&gt;&lt;/li&gt;&lt;/ol&gt; and Unordered list can be created by using &lt;ul&gt;&lt;li&gt;&lt;/li&gt;&lt;/ul&gt;"
 * <p>
 * The following is the way how to use the custom tag:
 * For ORDERED LIST:
 * &lt;ol&gt;
 * &lt;li&gt;First item&lt;/li&gt;
 * &lt;li&gt;Second item&lt;/li&gt;
 * &lt;li&gt;Third item&lt;/li&gt;
 * &lt;/ol&gt;
 * <p>
 * For Unordered List:
 * &lt;ul&gt;
 * &lt;li&gt;First item&lt;/li&gt;
 * &lt;li&gt;Second item&lt;/li&gt;
 * &lt;li&gt;Third item&lt;/li&gt;
 * &lt;/ul&gt;
 *
 * @see [[https://developer.android.com/reference/android/text/Html.TagHandler]]
 */
public class HtmlListTagHandler implements Html.TagHandler
{
    /**
     * Flips on every li tag, opening or closing. Only the li tags that find it true write a
     * marker, so this relies on li tags strictly alternating.
     */
    boolean entry_flag = true;
    String list_type = null;
    /**
     * Next number for an ordered list. Any ul or ol tag resets it to 1, whether opening or
     * closing.
     */
    int inc = 1;

    @Override
    public void handleTag(boolean opening_tag, String tag_name, Editable output, XMLReader xmlReader)
    {

        // Only the last ul or ol tag seen is remembered, so nested lists share one type and one
        // counter.
        if (tag_name.equals("ul"))
        {
            list_type = "ul";
            inc = 1;
        }
        else if (tag_name.equals("ol"))
        {
            list_type = "ol";
            inc = 1;
        }

        if (tag_name.equals("li"))
        {

            // Zero stands for empty output, which makes the checks below add a leading newline.
            char lastchar = 0;
            if (output.length() > 0)
            {
                lastchar = output.charAt(output.length() - 1);
            }

            if (list_type.equals("ul"))
            {
                if (entry_flag)
                {

                    // A newline is added only when the text does not already end in one, so each
                    // item starts on its own line with no blank line between items.
                    if (lastchar == '\n')
                    {
                        output.append("\t\u2022  ");
                    }
                    else
                    {
                        output.append("\n\t\u2022  ");
                    }

                    entry_flag = false;

                }
                else
                {
                    entry_flag = true;
                }
            }

            else if (list_type.equals("ol"))
            {

                if (entry_flag)
                {
                    if (lastchar == '\n')
                    {
                        // Example: the third item of an ordered list becomes a tab, then "3. ",
                        // then its text.
                        output.append("\t" + inc + ". ");
                    }
                    else
                    {
                        output.append("\n\t" + inc + ". ");
                    }

                    entry_flag = false;
                    inc++;

                }
                else
                {
                    entry_flag = true;
                }

            }
        }

    }

}

package com.calmetra.wmc.avatars;

import com.calmetra.wmc.themes.AttributeManager;

/**
 * Container for the avatars values.
 *
 */
public class AvatarValues
{
    /**
     * Enum containing the current possible shapes.
     */
    public enum Shape
    {
        /**
         * Values are single bits, so one attribute value can combine several shapes.
         */
        ROUND(1),
        SQUARE(2),
        HEXAGON(4);

        // Attribute value
        private int mValue;

        /**
         * Constructor
         *
         * @param value {@link AttributeManager} value for this shape
         */
        Shape(final int value)
        {
            this.mValue = value;
        }

        /**
         * @return {@link AttributeManager} value for this shape
         */
        private int getValue()
        {
            return this.mValue;
        }

        /**
         * Converts the shape retrieved from an attribute to {@link AvatarValues.Shape}.
         *
         * @param attributeId The attribute id to get the value from
         * @return The {@link AvatarValues.Shape} value based on the retrieved shape from the attribute
         */
        public static Shape fromConfig(final int attributeId)
        {
            final int attributeShapeValue = AttributeManager.INSTANCE.getAttributeData(attributeId);
            // Shapes are tested in declaration order, so the first set bit wins. For example, 6
            // (SQUARE|HEXAGON) gives SQUARE and 5 gives ROUND.
            for (final Shape shape : Shape.values())
            {
                // A value of 0, or one with none of bits 1, 2 or 4, matches nothing and falls
                // through to SQUARE.
                if ((shape.getValue() & attributeShapeValue) > 0)
                {
                    return shape;
                }
            }

            // Fall back to the square shape when no flag matches
            return SQUARE;
        }
    }

    /**
     * Enum containing the current possible placeholder styles.
     */
    public enum PlaceholderStyle
    {
        /**
         * Default placeholder style.
         */
        DEFAULT(4),

        /**
         * Displays letters on avatars/initial letters.
         */
        LETTERS(8),

        /**
         * Displays an image on avatars/placeholders.
         */
        @Deprecated
        IMAGE(16);

        // Attribute value
        private int mValue;

        /**
         * Constructor
         *
         * @param value {@link AttributeManager} value for this style
         */
        PlaceholderStyle(final int value)
        {
            this.mValue = value;
        }

        /**
         * @return {@link AttributeManager} value for this style
         */
        private int getValue()
        {
            return this.mValue;
        }

        /**
         * Converts the placeholder style retrieved from an attribute to {@link AvatarValues.PlaceholderStyle}.
         *
         * @param attributeId The attribute id to get the placeholder style from
         * @return The {@link AvatarValues.PlaceholderStyle} value based on the retrieved style from the attribute
         */
        public static PlaceholderStyle fromConfig(final int attributeId)
        {
            final int attributeShapeValue = AttributeManager.INSTANCE.getAttributeData(attributeId);
            // Same rule as Shape: with value 12 (DEFAULT|LETTERS), DEFAULT wins. The deprecated
            // IMAGE still matches bit 16.
            for (final PlaceholderStyle shape : PlaceholderStyle.values())
            {
                // Values with none of bits 4, 8 or 16 fall through to DEFAULT.
                if ((shape.getValue() & attributeShapeValue) > 0)
                {
                    return shape;
                }
            }

            // Fall back to the default style when no flag matches
            return DEFAULT;
        }
    }
}

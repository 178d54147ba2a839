/*
 * Represents one chatbot chip: the chatbot's name and number, the ImageSpan drawn in the text, and
 * the start and end offsets it covers. Equality and hashing use only the number, so chips with the
 * same number but different names or positions are equal.
 */
package com.calmetra.wmc.chatbots.components;

import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Responsible for manage a chatbot chip item.
 */
public class ChatbotChip {

    private ImageSpan span;

    /**
     * Chatbot nickname
     */
    private String name;

    /**
     * Chatbot number
     */
    private String number;

    /**
     * Chip start position
     */
    private int start;

    /**
     * Chip end position
     */
    private int end;

    /**
     * Chip selected
     */
    private boolean selected;

    public ChatbotChip(@NonNull String name, @NonNull String number, @NonNull ImageSpan span, int start, int end) {
        this.name = name;
        this.number = number;
        this.start = start;
        this.end = end;
        this.span = span;
        this.selected = false;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Chatbot nickname
     */
    @NonNull
    public String getName() {
        // The name is trimmed here, so ChatbotTextWatcher checks whether the text starts with the
        // trimmed name followed by one space.
        return name.trim();
    }

    /**
     * Chatbot number
     */
    @NonNull
    public String getNumber() {
        return number;
    }

    /**
     * Chip span
     */
    @NonNull
    public ImageSpan getSpan() {
        return span;
    }

    public int getStart() {
        return start;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Classes are compared exactly rather than with instanceof, so a subclass instance never
        // equals a ChatbotChip.
        if (ChatbotChip.class != o.getClass()) return false;

        ChatbotChip chip = (ChatbotChip) o;
        if (number == null) {
            return chip.number == null;
        } else return number.equals(chip.number);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on number, matching equals; a null number gives 31 * 1 + 0 = 31.
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ChatbotChip [mName=" + name + ", mNumber=" + number + "]";
    }
}

package com.calmetra.wmc.chatbots;

import unnamed.LogSink;
import unnamed.UiLog;

/**
 * Forwards each LogSink level to the UiLog method of the same level, passing the tag and message
 * unchanged.
 */
class ChatbotsLogger implements LogSink {
    @Override
    public void errorMessage(String tag, String message) {
        UiLog.errorMessage(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        UiLog.debug(tag, message);
    }

    @Override
    public void warnMessage(String tag, String message) {
        UiLog.warnMessage(tag, message);
    }

    @Override
    public void trace(String tag, String message) {
        UiLog.trace(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        UiLog.info(tag, message);
    }
}

package com.calmetra.wmc.chatbots;

import unnamed.LogWriter;
import unnamed.UiLog;

/**
 * Forwards each LogWriter level to the UiLog method of the same level, passing the tag and message
 * unchanged.
 */
class ChatbotsLogger implements LogWriter {
    @Override
    public void error(String tag, String message) {
        UiLog.errorMessage(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        UiLog.debug(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        UiLog.warnMessage(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        UiLog.trace(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        UiLog.info(tag, message);
    }
}

package com.dortatra.wcl;

/**
 * User input the engine core asks for outside of an account (the core configuration's
 * counterpart of UserInputInterface).
 */
public interface CoreUserInputInterface {
}

package com.dortatra.wcl;

/**
 * A live video shared with a peer. The engine handles it as a call of its own, so it carries a
 * call's id, peer, direction, state and timestamps.
 */
public class VideoShare extends Call {
}

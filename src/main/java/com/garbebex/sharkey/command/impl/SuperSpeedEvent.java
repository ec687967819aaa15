package com.garbebex.sharkey.command.impl;


/**
 * Posted by PairOkState when the band was paired at the maximum speed mode: fast mode is running.
 */
public class SuperSpeedEvent extends FastModeRunning {
}

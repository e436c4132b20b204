package com.powerdq.service.dquality;

/**
 * The periodic job of a scheduled validation; runs it as ExecuteJob does.
 */
public class DQuarta extends ExecuteJob {
}

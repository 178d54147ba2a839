package com.callator.mobile.sdk.service;

import java.util.List;

/**
 * Turns a stored failing-download record into the caller's result item. Returning false drops the record.
 */
public interface FailingRecordConverter {

    boolean onConvertFailingRecord(long id, byte[] data, List<?> results);
}

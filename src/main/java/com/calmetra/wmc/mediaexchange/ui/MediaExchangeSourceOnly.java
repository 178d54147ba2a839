package com.calmetra.wmc.mediaexchange.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained marker annotation for media exchange.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MediaExchangeSourceOnly {
}

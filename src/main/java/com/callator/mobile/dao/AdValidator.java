package com.callator.mobile.dao;

import com.callator.mobile.model.Ad;

/**
 * An extra check an ad must pass before it is chosen.
 */
public interface AdValidator {

    boolean isValid(Ad ad);
}

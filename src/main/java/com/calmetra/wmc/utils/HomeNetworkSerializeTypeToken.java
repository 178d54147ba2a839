package com.calmetra.wmc.utils;

import java.util.List;

import unnamed.HomeNetwork;
import unnamed.Yo;

/**
 * Type token for a {@link List} of {@link HomeNetwork}, used when writing them.
 */
class HomeNetworkSerializeTypeToken extends Yo<List<HomeNetwork>> {
}

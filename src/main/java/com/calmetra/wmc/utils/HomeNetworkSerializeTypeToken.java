package com.calmetra.wmc.utils;

import java.util.List;

import unnamed.HomeNetwork;
import com.google.gson.reflect.TypeToken;

/**
 * Type token for a {@link List} of {@link HomeNetwork}, used when writing them.
 */
class HomeNetworkSerializeTypeToken extends TypeToken<List<HomeNetwork>> {
}

package com.calmetra.wmc.utils;

import java.util.List;

import unnamed.HomeNetwork;
import com.google.gson.reflect.TypeToken;

/**
 * Type token for a {@link List} of {@link HomeNetwork}, used when reading them.
 */
class HomeNetworkListTypeToken extends TypeToken<List<HomeNetwork>> {
}

package com.caldenex.beacon.OpenUDID;

import java.util.HashMap;
import java.util.Map;

/**
 * How many OpenUDID services answered each id; ValueDescComparator orders the ids by it.
 */
abstract class ValueCounter {
    final Map<String, Integer> valueCounts = new HashMap<String, Integer>();
}

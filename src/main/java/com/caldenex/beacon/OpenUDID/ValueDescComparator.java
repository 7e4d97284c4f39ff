package com.caldenex.beacon.OpenUDID;

import java.util.Comparator;

// This comparator is used internally to sort values according to their occurrence
final class ValueDescComparator implements Comparator {
	final ValueCounter owner;

	ValueDescComparator(ValueCounter owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object first, Object second) {
		return this.owner.valueCounts.get(first).intValue() < this.owner.valueCounts.get(second).intValue() ? 1 : (this.owner.valueCounts.get(first).equals(this.owner.valueCounts.get(second)) ? 0 : -1);
	}
}

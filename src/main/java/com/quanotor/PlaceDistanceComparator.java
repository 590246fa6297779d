/*
 * Sorts places by their stored dist values with Float.compare, so NaN distances sort after every
 * number.
 */
package com.quanotor;

import java.util.Comparator;

// Nearest place first (PlaceSearchResult.sortByDistance sets the distances).
class PlaceDistanceComparator implements Comparator<PlaceInfo> {
	final PlaceSearchResult result;

	PlaceDistanceComparator(PlaceSearchResult result) {
		this.result = result;
	}

	@Override
	public int compare(PlaceInfo a, PlaceInfo b) {
		return Float.compare(a.dist, b.dist);
	}
}

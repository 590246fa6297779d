package com.quanotor;

// What the second static-map request of LocationMapTask adds to its address: the maps service key, which is not
// in this tree.
final class MapsConfig {
	static final String requestParam = "";
}

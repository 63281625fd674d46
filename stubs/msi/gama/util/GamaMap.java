// Stand-in for the platform: a GAML map, in insertion order.
package msi.gama.util;

import java.util.LinkedHashMap;

public class GamaMap<K, V> extends LinkedHashMap<K, V> {}

// Stand-in for the platform: a GAML pair key::value.
package msi.gama.util;

import java.util.AbstractMap;

public class GamaPair<K, V> extends AbstractMap.SimpleImmutableEntry<K, V> {

	public GamaPair(K key, V value) {
		super(key, value);
	}
}

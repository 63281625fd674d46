// Stand-in for the platform: a GAML list.
package msi.gama.util;

import java.util.ArrayList;
import java.util.Collection;

public class IList<E> extends ArrayList<E> {

	public IList() {}

	public IList(Collection<? extends E> elements) {
		super(elements);
	}
}

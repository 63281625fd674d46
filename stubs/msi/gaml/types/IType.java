// Stand-in for the platform: a GAML type.
package msi.gaml.types;

import msi.gama.runtime.IScope;

public interface IType<T> {

	T cast(IScope scope, Object obj, Object param, boolean copy);
}

/*
 * Holds the values captured for one view during a transition, along with the transitions that use
 * them. Equality and hashing use only the view's identity and the values map, so the transitions
 * list never affects either.
 */
package transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import common.ImageHelper;

public final class TransitionValues {
	public final View view;
	public final HashMap values;
	public final ArrayList transitions;

	public TransitionValues(View view) {
		this.values = new HashMap();
		this.transitions = new ArrayList();
		this.view = view;
	}

	@Override
	public final boolean equals(Object obj) {
		if ((obj instanceof TransitionValues)) {
			TransitionValues tv = (TransitionValues)obj;
			return (this.view == tv.view) && (this.values.equals(tv.values));
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// view must be non-null here, since its hashCode() is called directly; this matches
		// equals, which compares the same two parts.
		return 31 * this.view.hashCode() + this.values.hashCode();
	}

	@Override
	public final String toString() {
		String result = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
		result = ImageHelper.concat(result + "    view = " + this.view + "\n", "    values:");
		// Each entry adds its own line after the values header, in the HashMap's iteration order.
		for (String key : (Set<String>) values.keySet()) {
			result = result + "    " + key + ": " + values.get(key) + "\n";
		}
		return result;
	}
}

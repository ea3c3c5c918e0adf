/*
 * Stand-in for android.support.v4.util.Pair, which the served support-v4 jar (19.1.0) lacks and
 * newer support releases only ship inside AARs: the two-value holder the app's callers use.
 */
package android.support.v4.util;

public class Pair<F, S> {
	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}
}

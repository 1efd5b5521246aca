// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

import java.util.Collection;

/**
 * A collection of active objects embedded in their owner.
 */
public interface ActiveObjectCollection<E extends ActiveObject> extends Collection<E> {
}

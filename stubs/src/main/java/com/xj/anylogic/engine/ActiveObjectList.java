// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of replicated active objects; each element knows its list and its index.
 */
public class ActiveObjectList<E extends ActiveObject> extends AbstractList<E> implements ActiveObjectCollection<E> {
   private final List<E> elements = new ArrayList<>();

   @Override
   public E get(int index) {
      return this.elements.get(index);
   }

   @Override
   public int size() {
      return this.elements.size();
   }

   @Override
   public boolean add(E element) {
      element.replicatedList = this;
      element.index = this.elements.size();
      return this.elements.add(element);
   }
}

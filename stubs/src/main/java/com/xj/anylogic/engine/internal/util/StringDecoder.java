// Stand-in for the simulation engine's hidden-string helper. It decodes nothing: the strings it
// hides are not to be read here.
package com.xj.anylogic.engine.internal.util;

public final class StringDecoder {

   public StringDecoder(long[] data) {
   }

   @Override
   public String toString() {
      throw new UnsupportedOperationException("Hidden strings are not decoded by this stand-in");
   }
}

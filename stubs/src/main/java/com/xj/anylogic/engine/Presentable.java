// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

import java.util.List;

/**
 * Something the presentation can show: an experiment or an active object.
 */
public interface Presentable {
   /**
    * Adds this object's view areas to the list when it is not null and returns their count.
    */
   int getViewAreas(List<ViewArea> areas);
}

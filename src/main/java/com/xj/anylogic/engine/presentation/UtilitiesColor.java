/*
 * Holds named colors as shared constants; the private constructor prevents instances.
 */
package com.xj.anylogic.engine.presentation;

import java.awt.Color;

/**
 * Named colors.
 */
public final class UtilitiesColor {
   public static final Color lightCoral = new Color(240, 128, 128);

   private UtilitiesColor() {
   }
}

/*
 * Provides SWT colours for overlays. A palette of fourteen colours is created once in the static
 * initializer; getNext cycles through it and getRandom picks from it by index. The palette Color
 * objects are shared, whereas every named-colour method returns a new Color on each call. All
 * colours are created on Display.getCurrent(), the display of the calling thread.
 */
package landelor.common.web.dom.utils;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class OverlayColors {
  // Palette cycled through by getNext().
  private static ArrayList<Color> overlayColors = new ArrayList<>();

  static {
    overlayColors.add(new Color(Display.getCurrent(), 192, 0, 0));
    overlayColors.add(new Color(Display.getCurrent(), 0, 192, 0));
    overlayColors.add(new Color(Display.getCurrent(), 0, 0, 192));
    overlayColors.add(new Color(Display.getCurrent(), 192, 0, 192));
    overlayColors.add(new Color(Display.getCurrent(), 0, 192, 192));
    overlayColors.add(new Color(Display.getCurrent(), 128, 0, 0));
    overlayColors.add(new Color(Display.getCurrent(), 0, 128, 0));
    overlayColors.add(new Color(Display.getCurrent(), 0, 0, 128));
    overlayColors.add(new Color(Display.getCurrent(), 128, 0, 128));
    overlayColors.add(new Color(Display.getCurrent(), 0, 128, 128));
    overlayColors.add(new Color(Display.getCurrent(), 192, 0, 96));
    overlayColors.add(new Color(Display.getCurrent(), 0, 192, 96));
    overlayColors.add(new Color(Display.getCurrent(), 96, 0, 192));
    overlayColors.add(new Color(Display.getCurrent(), 0, 96, 192));
  }

  private OverlayColors() {
  }

  /**
   * A single counter shared by all callers, advanced by each getNext call. For example, the 15th
   * call sees requests = 14, and 14 % 14 = 0 returns the first colour again.
   */
  private static int requests = 0;

  public static Color getNext() {
    return overlayColors.get(requests++ % overlayColors.size());
  }

  public static Color getRandom(int random) {
    // The argument must be non-negative, because a negative remainder is an invalid list index.
    // For example, 17 % 14 = 3 picks (192,0,192).
    return overlayColors.get(random % overlayColors.size());
  }

  public static Color getElementConceptColor() {
    // Each call returns a new Color object rather than a shared one.
    return new Color(Display.getCurrent(), 0, 255, 255);
  }

  public static Color getSegmentConceptColor() {
    return new Color(Display.getCurrent(), 255, 255, 0);
  }

  public static Color green() {
    // Has the same RGB values as palette entry 11, but is a separate object.
    return new Color(Display.getCurrent(), 0, 192, 96);
  }

  public static Color red() {
    return new Color(Display.getCurrent(), 255, 0, 0);
  }

  public static Color blue() {
    return new Color(Display.getCurrent(), 0, 0, 255);
  }

  public static Color yellow() {
    return new Color(Display.getCurrent(), 255, 255, 0);
  }

  public static Color getFacetColor() {
    // Delegates to red(), so each call also returns a new Color.
    return red();
  }

  /**
   * Tooltip box
   * 
   * @return background
   */
  public static Color getTooltipBackground() {
    return new Color(Display.getCurrent(), 255, 255, 128);
  }
}

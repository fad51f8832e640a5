/*
 * Holds the marker being dragged, with its current seconds and zone.
 */
package cn.nordaza.tinytimer.view;

import cn.nordaza.tinytimer.marker.Marker;

class DragState {
  Marker marker;
  int tick;
  int position;
}

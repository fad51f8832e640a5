/*
 * Told of each marker the ruler view adds to or removes from its list.
 */
package cn.nordaza.tinytimer.view;

import android.view.View;

import cn.nordaza.tinytimer.marker.Marker;

public interface MarkerListener {
  public void onMarkerAdded(View view, Marker marker);

  public void onMarkerRemoved(View view, Marker marker);
}

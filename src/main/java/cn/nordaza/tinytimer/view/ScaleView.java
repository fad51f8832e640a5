/*
 * Draws a vertical countdown ruler, one tick per minute rising from the bottom, with a central
 * strip and icon markers whose height shows each marker's remaining seconds (startTime plus
 * duration minus now). Drawing and hit-testing share one frame: the origin is centred horizontally
 * and sits scrollOffset below the bottom edge, y grows negative upward, and layoutMarker places
 * every label box in it. Touches run a mode set on ACTION_DOWN. Touching the strip scrolls it;
 * touching a marker selects it and, past 10 px, drags it; touching elsewhere shows a pending line
 * that becomes a new marker on release. The marker list comes from setMarkerList and is changed in
 * place, each add or remove reported to the MarkerListener.
 */
package cn.nordaza.tinytimer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.nordaza.tinytimer.DensityUtil;
import cn.nordaza.tinytimer.IconNames;
import cn.nordaza.tinytimer.marker.Marker;

import com.beardedhen.androidbootstrap.FontAwesome;

import java.util.List;

public class ScaleView extends View {

  private Paint timePaint;
  private Paint bgPaint;
  /**
   * Replaced in initPaints by the width of "00:00" in the time paint plus 20 px, so the strip fits
   * the time labels.
   */
  private float indicatorWidth = 40;
  private Paint linePaint;
  private float markerInset = 10;
  private Paint markerPaint;
  private Paint selectedPaint;
  /**
   * Label sizes come from the first icon glyph, so layout and hit tests give every marker that
   * width whatever its icon.
   */
  private float labelHeight, labelAscent, labelWidth, selectedLabelHeight, selectedLabelAscent, selectedLabelWidth, timeTextWidth, timeTextHeight, timeTextAscent;
  /**
   * Set once a move goes more than 10 px from the touch-down point on either axis; until then the
   * touch counts as a tap.
   */
  private boolean dragging;
  // 0 idle, 1 scrolling the indicator, 2 placing a new marker, 3 marker selected / dragged
  private int mode;
  /**
   * Seconds, always a whole number of minutes from tickAt; 0 means no pending line is drawn and
   * release adds nothing.
   */
  private int pendingTick;
  /**
   * Pixels by which the ruler origin sits below the bottom edge; clamped at 0, so minute zero
   * never rises into the view.
   */
  private float scrollOffset = 0;
  private RectF bounds = new RectF();
  /**
   * Pixels per minute on the ruler.
   */
  private float tickSpacing = 30;
  private MarkerListener listener;
  /**
   * Changed in place by add and remove calls, so it must be set and mutable before any touch that
   * places or drags a marker.
   */
  private List markers;
  /**
   * Non-null only while a marker is dragged; that marker is out of the list meanwhile.
   */
  private DragState dragState;

  private Marker selectedMarker;
  /**
   * One above the highest number in the list, e.g. numbers 1 and 4 give 5; an empty list gives 1.
   */
  private int nextMarkerNumber() {
    int max = 0;
    for (Object o : markers) {
      Marker m = (Marker) o;
      if (m.number > max) {
        max = m.number;
      }
    }
    return max + 1;
  }
  public void setListener(MarkerListener markerListener) {
    this.listener = markerListener;
  }

  /**
   * Maps a view x to a zone: [0, labelWidth) is 0, up to the centre is 2, up to one label width
   * from the right is 3, the rest of the view is 1, and x outside the view is -1, which callers
   * treat as no valid place.
   */
  private int zoneOf(float x) {
    if (x >= 0 && x < labelWidth) {
      return 0;
    }

    if (x >= labelWidth && x <= getWidth() / 2) {
      return 2;
    }

    if (x > getWidth() / 2 && x < getWidth() - labelWidth) {
      return 3;
    }

    if (x < 0 || x > getWidth()) {
      return -1;
    }

    return 1;
  }

  /**
   * Turns a touch height into seconds: distance from the origin in ticks, rounded to the nearest
   * minute with exactly half rounding down, at least 1. With scrollOffset 0 and tickSpacing 30, a
   * touch 80 px above the bottom gives 2.67, so 3 minutes, returned as 180.
   */
  private int tickAt(float x, float y) {
    float dist = Math.abs(y - getHeight() - scrollOffset);
    float t = dist / tickSpacing;

    int tt = (int) Math.floor(t);
    if (t - tt > .5f) {
      tt = tt + 1;
    }

    if (tt < 1) {
      tt = 1;
    }
    return tt * 60;
  }

  /**
   * Fills r with the label box in the canvas frame. Zone picks the left edge (0 flush left, 2 one
   * label in, 3 two labels in from the right, 1 flush right, any other value at the axis) and
   * seconds pick the height, centred using the normal label height. For 300 seconds cy is 5 and
   * the top is -150 - labelHeight/2.
   */
  private void layoutMarker(int second, int zone, boolean bold, RectF r) {
    float h = labelHeight, w = labelWidth;
    if (bold) {
      w = selectedLabelWidth;
      h = selectedLabelHeight;
    }
    float l = 0f;
    float t = 0f;
    float cy = second / 60f;
    switch (zone) {
      case 0:
        l = 0 - getWidth() / 2;
        break;
      case 1:
        l = 0 + getWidth() / 2 - w;
        break;
      case 2:
        l = 0 - getWidth() / 2 + w;
        break;
      case 3:
        l = 0 + getWidth() / 2 - w - w;
        break;
    }
    t = 0 - cy * tickSpacing - labelHeight / 2;
    r.set(l, t, l + w, t + h);
  }

  private Marker findMarkerAt(float x, float y) {
    // Shift the touch into the frame onDraw uses, so boxes from layoutMarker compare directly.
    float x1 = x - getWidth() / 2;
    float y1 = y - getHeight() - scrollOffset;
    if (markers != null && markers.size() > 0) {
      RectF r = new RectF();
      // Boxes use the time remaining now and the normal size; the first marker in list order whose
      // box holds the point wins.
      for (Object o : markers) {
        Marker m = (Marker) o;
        layoutMarker((int) (m.startTime + m.duration - System.currentTimeMillis() / 1000), m.position, false, r);
        if (r.contains(x1, y1)) {
          return m;
        }
      }

    }
    return null;
  }

  public ScaleView(Context context) {
    super(context);
    initPaints();
  }
  /**
   * Text sizes are raw pixels, not scaled for density.
   */
  private void initPaints() {
    indicatorWidth = DensityUtil.dpToPx(getContext(), 30f);
    bgPaint = new Paint();
    bgPaint.setStyle(Paint.Style.FILL);
    bgPaint.setColor(Color.argb(0xc8, 0xd4, 0xd6, 0xdc));
    linePaint = new Paint();
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(Color.BLACK);
    timePaint = new Paint();
    timePaint.setColor(Color.WHITE);
    timePaint.setTextSize(30);
    timePaint.setAntiAlias(true);
    markerPaint = new Paint();
    markerPaint.setTypeface(FontAwesome.getFont(getContext()));
    markerPaint.setAntiAlias(true);
    markerPaint.setTextSize(70);
    markerPaint.setColor(0xFF50B010);

    selectedPaint = new Paint();
    selectedPaint.setTypeface(FontAwesome.getFont(getContext()));
    selectedPaint.setAntiAlias(true);
    selectedPaint.setTextSize(70);
    selectedPaint.setColor(Color.YELLOW);

    labelWidth = markerPaint.measureText(FontAwesome.getUnicode(IconNames.getIcons()[0]));
    labelHeight = markerPaint.getFontMetrics().descent - markerPaint.getFontMetrics().ascent;
    labelAscent = markerPaint.getFontMetrics().ascent;

    selectedLabelWidth = selectedPaint.measureText(FontAwesome.getUnicode(IconNames.getIcons()[0]));
    selectedLabelHeight = selectedPaint.getFontMetrics().descent - selectedPaint.getFontMetrics().ascent;
    selectedLabelAscent = selectedPaint.getFontMetrics().ascent;

    timeTextWidth = timePaint.measureText("00:00");
    timeTextHeight = timePaint.getFontMetrics().descent - timePaint.getFontMetrics().ascent;
    timeTextAscent = timePaint.getFontMetrics().ascent;
    indicatorWidth = timeTextWidth + 20;

  }

  public ScaleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private boolean hitsIndicator(float x, float y) {
    float tx = (getWidth() - indicatorWidth) / 2;
    float r = tx + indicatorWidth;
    return x >= tx && x <= r;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);


    // View rect shifted into the frame set by the translate below, for the visibility checks on
    // labels.
    bounds.set(0, 0, getRight(), getBottom());
    bounds.offset(0 - getWidth() / 2f, 0 - (getHeight() + scrollOffset));

    int height = getHeight();
    float center = 0;
    float t = 0 - scrollOffset;


    canvas.save();
    // Origin to the horizontal centre, scrollOffset below the bottom edge; y is negative upward,
    // one tickSpacing per minute.
    canvas.translate(getWidth() / 2f, getHeight() + scrollOffset);
    // Darker strip while it is being scrolled.
    if (mode == 1) {
      bgPaint.setColor(0xff549629);
    } else {
      bgPaint.setColor(0xff50b010);
    }
    // The strip spans exactly the visible height, from t - height up to t.
    canvas.drawRect(center - indicatorWidth / 2, t - this.getHeight(), center + indicatorWidth / 2, t, bgPaint);

    float ptr = 0 - tickSpacing;
    int minutes = 1;
    int hours;
    float timeTextX = center - timeTextWidth / 2;
    // Starts at minute 1 and stops at the first tick above the top of the view, so more ticks are
    // drawn as scrollOffset grows.
    while (ptr > t - height) {
      // Every fifth minute gets a 12 px tick on each side of the strip, the others 5 px.
      if (minutes % 5 == 0) {
        canvas.drawLine(center - indicatorWidth / 2 - 12, ptr, center - indicatorWidth / 2, ptr, linePaint);
        canvas.drawLine(center + indicatorWidth / 2 + 12, ptr, center + indicatorWidth / 2, ptr, linePaint);
      } else {
        canvas.drawLine(center - indicatorWidth / 2 - 5, ptr, center - indicatorWidth / 2, ptr, linePaint);
        canvas.drawLine(center + indicatorWidth / 2 + 5, ptr, center + indicatorWidth / 2, ptr, linePaint);
      }
      if (minutes % 5 == 0) {
        // Minute 65 gives hours 1 and the label 01:05.
        hours = minutes / 60;
        // Subtracting the ascent and half the text height centres the time label on its tick.
        canvas.drawText(String.format("%02d:%02d", hours, minutes - hours * 60), timeTextX, ptr - timeTextAscent - timeTextHeight / 2, timePaint);
      }
      minutes++;

      ptr -= tickSpacing;
    }
    if (pendingTick > 0) {
      // Full-width guide at the height where a new marker would go.
      canvas.drawLine(0 - getWidth() / 2, 0 - pendingTick / 60f * tickSpacing, 0 + getWidth() / 2, 0 - pendingTick / 60f * tickSpacing, linePaint);
    }

    if (markers != null && markers.size() > 0) {
      RectF r = new RectF();
      float textAscent = this.labelAscent;
      for (Object o : markers) {
        Marker m = (Marker) o;
        Paint paint;
        // Remaining seconds from epoch seconds; markers that have run out are not drawn.
        int second = (int) (m.startTime + m.duration - System.currentTimeMillis() / 1000);
        if (second <= 0)
          continue;
        if (m == selectedMarker) {
          paint = this.selectedPaint;
          layoutMarker(second, m.position, true, r);
          textAscent = selectedLabelAscent;
        } else {
          paint = this.markerPaint;
          layoutMarker(second, m.position, false, r);
          textAscent = labelAscent;
        }
        float x = r.left;
        float y = r.top;
        if (r.top < bounds.bottom || r.bottom > bounds.top) {
          // Subtracting the negative ascent moves the baseline down so the glyph's top meets
          // r.top.
          canvas.drawText(FontAwesome.getUnicode(m.label), x, y - textAscent, paint);
          float cy = 0 - second / 60f * tickSpacing;
          // Left-half labels join the axis from their right edge, right-half labels from their
          // left edge, at the exact remaining time.
          if (x < 0) {
            canvas.drawLine(x + labelWidth, cy, 0, cy, paint);
          } else {
            canvas.drawLine(x, cy, 0, cy, paint);
          }
        }
      }
    }
    // Position -1, a finger outside the view, hides the dragged marker.
    if (dragState != null && dragState.position >= 0) {
      Paint selectedText =  this.selectedPaint;
      float textAscent = this.selectedLabelAscent;
      RectF r = new RectF();
      layoutMarker(dragState.tick, dragState.position, true, r);
      if (r.top < bounds.bottom || r.bottom > bounds.top) {
        canvas.drawText(FontAwesome.getUnicode(dragState.marker.label), r.left, r.top - textAscent, selectedText);
        float cy = 0 - dragState.tick / 60f * tickSpacing;
        if (r.left < 0) {
          canvas.drawLine(r.right, cy, 0, cy, selectedText);
        } else {
          canvas.drawLine(r.left, cy, 0, cy, selectedText);
        }
      }
    }
    canvas.restore();
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }


  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    bounds.set(0, 0, getRight(), getBottom());
  }

  private float touchDownX;
  private float touchDownY;

  /**
   * The mode chosen on ACTION_DOWN drives MOVE and UP; every event is consumed.
   */
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:

        touchDownY = event.getY();
        touchDownX = event.getX();
        dragging = false;
        // Only x is checked, so the strip takes touches along its full height.
        if (hitsIndicator(event.getX(), event.getY())) {
          mode = 1;
          return true;
        }

        Marker m = findMarkerAt(event.getX(), event.getY());
        if (m != null) {
          mode = 3;
          selectedMarker = m;
          invalidate();
          return true;
        }
        // An empty spot starts placement; even a tap without movement adds a marker on release
        // inside the view.
        mode = 2;
        pendingTick = tickAt(event.getX(), event.getY());
        invalidate();
        return true;

      case MotionEvent.ACTION_UP:
        switch (mode) {
          case 1:
            mode = 0;
            invalidate();
            break;
          case 2:
            if (pendingTick > 0) {
              // Zone comes from the release point, so releasing outside the view drops the
              // placement.
              int z = zoneOf(event.getX());
              if (z >= 0) {
                Marker marker = new Marker();
                marker.number = nextMarkerNumber();
                marker.label =  IconNames.getIcons()[0];
                marker.duration = pendingTick;
                // Epoch seconds, compared with the current time when drawing to get remaining
                // seconds.
                marker.startTime = (int) (System.currentTimeMillis() / 1000);
                marker.position = z;
                markers.add(marker);
                if (listener != null) {
                  listener.onMarkerAdded(this, marker);
                }
              }
              pendingTick = 0;
              invalidate();
            }
            break;
          case 3:
            selectedMarker = null;
            if (dragState != null) {
              // A drop outside the view leaves the marker out of the list after onMarkerRemoved,
              // so dragging it off the view deletes it.
              if (dragState.position >= 0) {
                // The countdown restarts from the dropped tick. The marker is appended, so it
                // moves last in hit-test order. onMarkerAdded fires on every drop, as the drag
                // start removed it.
                dragState.marker.position = dragState.position;
                dragState.marker.duration = dragState.tick;
                dragState.marker.startTime = (int) (System.currentTimeMillis() / 1000);
                markers.add(dragState.marker);
                if (listener != null) {
                  listener.onMarkerAdded(this, dragState.marker);
                }
              }
              dragState = null;
            }
            invalidate();
            break;
          default:
            break;
        }
        Log.i("touch", "cancel");
        return true;
      case MotionEvent.ACTION_CANCEL:
        Log.i("touch", "cancel");
        // A gesture taken by the parent puts a dragged marker back unchanged and ends a placement.
        if (dragState != null) {
          markers.add(dragState.marker);
          if (listener != null) {
            listener.onMarkerAdded(this, dragState.marker);
          }
          dragState = null;
        }
        mode = 0;
        pendingTick = 0;
        selectedMarker = null;
        invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getX() - touchDownX;
        float dy = event.getY() - touchDownY;

        if (!dragging) {
          if ((Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
            dragging = true;

            switch (mode) {
              case 3:
                dragState = new DragState();
                dragState.marker = this.selectedMarker;
                // The drag starts at the marker's full duration, not its remaining time, so the
                // dragged icon can jump on the first move.
                dragState.tick = selectedMarker.duration;
                dragState.position = selectedMarker.position;
                // Removed while dragging, so onDraw shows only the dragState copy.
                markers.remove(selectedMarker);
                if (listener != null) {
                  listener.onMarkerRemoved(this, selectedMarker);
                }
                selectedMarker = null;
                invalidate();
                break;
            }
          }
        }
        if (dragging) {
          switch (mode) {
            case 1:
              // touchDownY moves to the current point each step, so dy1 is the change since the
              // last move; a finger moving down 20 px gives -20 and raises scrollOffset by 20,
              // bringing later minutes into view.
              float dy1 = touchDownY - event.getY();
              if (dy1 != 0) {
                touchDownY = event.getY();
                scrollOffset = scrollOffset - dy1;
                if (scrollOffset < 0) {
                  scrollOffset = 0;
                }
                invalidate();
              }
              break;
            case 2:
              int newTick = tickAt(event.getX(), event.getY());

              if (newTick != pendingTick) {
                pendingTick = newTick;
                invalidate();
              }
              break;
            case 3:
              if (dragState != null) {
                int pos = zoneOf(event.getX());
                int tick = tickAt(event.getX(), event.getY());
                Log.i("touch", String.format("pos=%d, tick=%d", pos, tick));
                // Redraw only when the zone or minute changes.
                if (tick != dragState.tick || pos != dragState.position) {
                  dragState.tick = tick;
                  dragState.position = pos;
                  invalidate();
                }
              }
              break;
            default:
              break;
          }
        }
    }
    return true;
  }

  /**
   * The list is kept, not copied; later placements and drags add to and remove from it.
   */
  public void setMarkerList(List markers) {
    this.markers = markers;
    invalidate();
  }
}

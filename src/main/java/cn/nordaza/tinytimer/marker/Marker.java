package cn.nordaza.tinytimer.marker;

/**
 * startTime is in epoch seconds and duration in seconds; remaining time is their sum minus now.
 */
public class Marker {
  public int number;
  public String label;
  public int duration;
  public int startTime;
  public int position; // 标记的位置: 0 接近左侧边界, 1 接近右侧边界，2-左内侧, 3-右内侧
}

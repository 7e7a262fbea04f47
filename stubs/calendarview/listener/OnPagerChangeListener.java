// Stand-in for calendarview.listener.OnPagerChangeListener (calendar library, not served).
package calendarview.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}

/*
 * Lets subclasses react to double taps. setupGestures attaches a touch listener that feeds every
 * event to a GestureDetector, and the detector's listener calls the overridable onViewDoubleTapped
 * with the view that was set up.
 */
package cn.brinevio.oa.app.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.utils.StatUtils;

/**
 * Base fragment that turns double taps on a chosen view into onViewDoubleTapped calls.
 */
public class GestureFragment extends Fragment {

  private static final String TAG = GestureFragment.class.getSimpleName();

  private View view;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, parent, savedInstanceState);
  }

  /**
   * Needs an attached fragment, since getActivity() supplies the detector's context.
   */
  protected void setupGestures(final View view) {
    this.view = view;

    final GestureDetector detector = new GestureDetector(getActivity(), new DoubleTapListener(
        this.view));

    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Runs for every touch event, moves included, not just for taps.
        StatUtils.record("1202");
        detector.onTouchEvent(event);
        // Consuming every event, including the first down, keeps the detector receiving the whole
        // tap sequence, but the view's own click handling gets nothing.
        return true;
      }
    });
  }

  private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    private View view;

    public DoubleTapListener(View view) {
      super();
      this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      // An exception from a subclass hook is logged rather than thrown back into touch handling.
      try {
        onViewDoubleTapped(this.view);
      } catch (Exception ex) {
        Log.w(TAG, ex.getMessage(), ex);
      }
      return true;
    }

  }

  // Hook for subclasses, called on a double tap of the view passed to setupGestures
  protected void onViewDoubleTapped(View view) {

  }  
}

package cn.brinevio.oa.app.paperscenter;

/**
 * Hears which entry of a menu was chosen.
 */
public interface PositionListener {
    void onPositionChanged(int position);
}

/*
 * Rotates a view about its vertical axis, moving the angle from fromDegrees to toDegrees and
 * pushing the view away along z by an amount that grows with the sine of that angle. The pivot is
 * the view centre, read once in the constructor. The Camera is created in initialize, so
 * applyTransformation depends on the animation framework calling initialize first.
 */
package cn.brinevio.oa.app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
  
  private Camera camera;
  private View view;
  private float centerX;
  private float centerY;
  private boolean reverse;
  private float fromDegrees;
  private float toDegrees;
  
  public FlipAnimation(View view) {
    this.view = view;
    // 计算中心点  
    centerX = view.getWidth() / 2.0f;
    // The pivot is fixed here, so later size changes of the view are not picked up.
    centerY = view.getHeight() / 2.0f;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Linear angle: from 0 to 180 at interpolatedTime 0.5 gives 0 + 180 * 0.5 = 90 degrees.
    float temp = getFromDegrees() + (getToDegrees() - getFromDegrees()) * interpolatedTime;
    float centerX = this.centerX;
    float centerY = this.centerY;
    Camera camera = this.camera;
    final Matrix matrix = t.getMatrix();
    // save and restore keep each frame's translate and rotate from building up on top of earlier
    // frames.
    camera.save();
    // |sin(angle)| times half the width: at 90 degrees the view is pushed back by half its width,
    // and at 0 or 180 degrees by nothing.
    float depthZ = (float) (Math.abs(Math.sin(temp / 180.0f * Math.PI)) * centerX);
    if (isReverse()) {
      camera.translate(0.0f, 0.0f, depthZ);
    } else {
      camera.translate(0.0f, 0.0f, depthZ);
    }
    // 旋转坐标  
    camera.rotateY(temp);
    camera.getMatrix(matrix);
    camera.restore();
    // preTranslate moves the centre to the origin before the camera matrix applies, and
    // postTranslate moves it back, so the turn happens about the centre.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  public float getFromDegrees() {
    return fromDegrees;
  }

  public void setFromDegrees(float fromDegrees) {
    this.fromDegrees = fromDegrees;
  }

  public float getToDegrees() {
    return toDegrees;
  }

  public void setToDegrees(float toDegrees) {
    this.toDegrees = toDegrees;
  }

  public boolean isReverse() {
    return reverse;
  }

}

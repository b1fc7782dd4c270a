/*
 * Records a path as a list of points and a list of drawing operations, tracking the current
 * position and heading as lines are added. Before adding each line, lineTo turns toward that
 * line's direction with rotateTo, which may add an arc. The no-argument constructor must create
 * both lists before it calls reset, because reset clears them.
 */
package animation;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

import shape.ArcSegment;
import shape.ArcSegmentOp;
import shape.LineSegment;
import shape.PathOperation;
import shape.PathPoint;

public final class PathBuilder {
  public Object segments;
  public Object operations;
  public float currentX;
  public float currentY;
  public float angle;
  public float startX;
  public float endAngle;

  public PathBuilder() {
    segments = new ArrayList<PathPoint>();
    operations = new ArrayList<PathOperation>();
    reset(0, 270, 0);
  }

  // Leaves all fields, including both lists, unset.
  public PathBuilder(int i) {}

  public void lineTo(float x, float y) {
    PathPoint point = new PathPoint();
    point.x = x;
    point.y = y;
    ((ArrayList) segments).add(point);

    LineSegment segment = new LineSegment(point, currentX, currentY);
    // The heading is 270 plus the segment's angle. rotateTo runs first so that any arc starts from
    // the old heading at the old position.
    float rotate = 270 + segment.getAngle();
    float endAngle = 270 + segment.getAngle();

    rotateTo(rotate);
    ((ArrayList) operations).add(segment);
    angle = endAngle;
    currentX = x;
    currentY = y;
  }

  public void rotateTo(float targetEndAngle) {
    if (angle == targetEndAngle) {
      return;
    }
    float diff = targetEndAngle - angle;

    // clamp the diff to [0, 360] and add 360 to handle negatives.
    diff = (diff + 360) % 360;
    // A turn wider than 180 degrees adds no arc and leaves angle unchanged. Example: angle 270 and
    // target 200 give a diff of 290, which is skipped; target 300 gives a single 30-degree arc.
    if (diff > 180) {
      return;
    }
    ArcSegment segment = new ArcSegment(currentX, currentY, currentX, currentY);
    segment.startAngle = angle;
    segment.sweepAngle = diff;
    ((ArrayList) operations).add(new ArcSegmentOp(segment));
    angle = targetEndAngle;
  }

  public void reset(float startX, float angle, float sweepAngle) {
    this.startX = startX;
    currentX = 0;
    currentY = startX;
    this.angle = angle;
    endAngle = (angle + sweepAngle) % 360;
    ((ArrayList) segments).clear();
    ((ArrayList) operations).clear();
  }

  /**
   * Replays only the segments list, in insertion order; operations isn't read here.
   */
  public void applyTo(Matrix matrix, Path path) {
    for (int i = 0, size = ((ArrayList) segments).size(); i < size; i++) {
      ((PathOperation) ((ArrayList) segments).get(i)).apply(matrix, path);
    }
  }
}

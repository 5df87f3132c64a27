package ntc;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Opposite extends AdvancedRobot {
  static double moveDir;            // direction for movement; negative means reverse
  static int angle;                 // smoothed movement angle
  static int targetDist;            // distance to current target
  static String target;			      // name of current target

  public void run() {
    setColors(Color.cyan, Color.yellow, Color.black);
    moveDir = 200;                  // set initial move distance
    // With this value any first scan gives diff far below -100 and becomes the target.
    targetDist = 32768;             // set initial distance to beyond maximum
    setAdjustGunForRobotTurn(true);
    turnRadarRight(Double.POSITIVE_INFINITY);
  }

  public void onScannedRobot(ScannedRobotEvent e) {
    double absoluteBearing;
    int dist = (int)e.getDistance();
    
    // if needed, reverse movement direction
    if ((int)getDistanceRemaining() == 0) setAhead(moveDir = -moveDir);

    // change target if appropriate
    int diff = dist - targetDist;
    if (diff < 300) {
      // keep opponent in front from changing trajectory
      absoluteBearing = getHeading();
      // Since >>4 divides by 16, angle keeps 15/16 of its old value and takes 1/16 of the new
      // bearing term, so the body turn follows a smoothed angle.
      setTurnLeft((((int)absoluteBearing+90)%180-90) -
                  (angle = (angle*15 + ((int)(absoluteBearing+=e.getBearing())%180-70))>>4) );

      // stay on current target unless a much closer one is seen
      if (diff < -100 || target == e.getName()) {
        target = e.getName();         // set new target name
        targetDist = dist;            // set distance by primary target

        // if close to firing, lock radar on target
        if (getGunHeat() <= 0.7) setTurnRadarLeft(getRadarTurnRemaining());

        absoluteBearing *= Math.PI / 180;    // convert absolute bearing to radians
        // The lead term shrinks with distance and is zero from about 660 on (0.1087 - 660/6069 ≈
        // 0), so far targets are fired at head-on.
        setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing - getGunHeadingRadians()
                       + Math.max(0.1087441142248176-dist/6069.294, 0) * Math.sin(e.getHeadingRadians()-absoluteBearing)*e.getVelocity() ));
        setFire(Rules.MAX_BULLET_POWER);
      }
    }
  }

  /**
   * After a death the next scanned robot takes over as target.
   */
  public void onRobotDeath(RobotDeathEvent e) {
    // switch to new target by initializing
    targetDist = 32768;
  }
}

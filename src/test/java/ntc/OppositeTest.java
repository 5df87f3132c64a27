/*
 * Runs headless Robocode battles between the robots matched by ntc.Opposite* and
 * sample.SittingDuck robots, then checks colors, radar sweep, movement, bullet power and target
 * choice. battle records each turn's robot snapshots and the power and state of robot 0's bullets;
 * firstHit reads those recorded turns.
 */
package ntc;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.*;

import org.junit.Test;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

public class OppositeTest {
  List<IRobotSnapshot[]> turns = new ArrayList<>();
  /**
   * Unlike turns, this set is not cleared by battle, so it gathers across every battle run in one
   * test.
   */
  Set<String> bullets = new HashSet<>();

  double battle(String ducks, String positions) {
    turns.clear();
    RobocodeEngine engine = new RobocodeEngine();
    engine.addBattleListener(new BattleAdaptor() {
      public void onTurnEnded(TurnEndedEvent e) {
        turns.add(e.getTurnSnapshot().getRobots());
        for (IBulletSnapshot b : e.getTurnSnapshot().getBullets())
          if (b.getOwnerIndex() == 0) bullets.add(b.getPower() + " " + b.getState());
      }
    });
    // One round on 800x600; the tested robot is placed first at (400,300), so it is index 0 in
    // every snapshot.
    engine.runBattle(new BattleSpecification(1, new BattlefieldSpecification(800, 600),
        engine.getLocalRepository("ntc.Opposite*," + ducks)), "(400,300,0)," + positions, true);
    engine.close();
    return turns.get(turns.size() - 1)[0].getScoreSnapshot().getCurrentBulletDamageScore();
  }

  int firstHit(String positions) {
    battle("sample.SittingDuck,sample.SittingDuck", positions);
    for (IRobotSnapshot[] robots : turns)
      for (int duck = 1; duck < robots.length; duck++) if (robots[duck].getEnergy() < 100) return duck;
    return 0;
  }

  @Test
  public void startsPaintedAndSweepsItsRadarWithoutEnd() {
    battle("sample.SittingDuck", "(400,420,0)");
    IRobotSnapshot first = turns.get(0)[0];
    assertEquals(Color.cyan.getRGB(), first.getBodyColor());
    assertEquals(Color.yellow.getRGB(), first.getGunColor());
    assertEquals(Color.black.getRGB(), first.getRadarColor());
    for (int turn = 1; turn < turns.size(); turn++)
      assertNotEquals(turns.get(turn - 1)[0].getRadarHeading(), turns.get(turn)[0].getRadarHeading(), 0);
  }

  @Test
  public void reversesAndDestroysASittingRobotWithNoMissAtPower3() {
    assertEquals(100, battle("sample.SittingDuck", "(400,420,0)"), 0);
    assertTrue(turns.stream().anyMatch(r -> r[0].getVelocity() < 0));
    assertTrue(turns.stream().anyMatch(r -> r[0].getVelocity() > 0));
    // Only power-3 bullets that either flew or hit, so none missed.
    assertEquals(new HashSet<>(Arrays.asList("3.0 MOVING", "3.0 HIT_VICTIM")), bullets);
  }

  @Test
  public void onlyARobotMoreThan100CloserTakesOverTheTarget() {
    // Duck 1 is 300 away; duck 2 at 160 (140 closer) wins, at 220 (80 closer) does not.
    assertEquals(2, firstHit("(700,300,0),(240,300,0)"));
    assertEquals(1, firstHit("(700,300,0),(180,300,0)"));
  }

  @Test
  public void nextScannedRobotIsDestroyedAfterADeath() {
    // Each duck yields 100 bullet damage, so 200 means both were destroyed.
    assertEquals(200, battle("sample.SittingDuck,sample.SittingDuck", "(400,420,0),(700,550,0)"), 0);
  }
}

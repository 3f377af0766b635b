/*
 * Controls the player sprite: it follows touch drags, fires through a HudState, takes hits and
 * drives the stage-end sequence, and it is drawn differently for each stage. Position, stage,
 * state and the weapon levels are static and shared game-wide, while textures and motion
 * bookkeeping belong to the instance. update runs a small state machine: -1 glides in from below,
 * 0 is play, 10 counts toward the shop scene, 20 waits, and 21 climbs off the top to the result
 * scene. hitBy either spends one AirStrikeScreen.counts[4] or costs a life, after which reset or
 * the continue state follows. loadAllStages must run before render or drawShadow.
 */
package com.garvivel.khongkich;

import com.garvivel.engine.sprite.HudState;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

public final class Player {

	  /**
	   * Counted from 1. The per-stage texture arrays are indexed by stage-1, so only stages 1 to 4
	   * can be drawn.
	   */
	  public static int stage = 1;
	  /**
	   * State read by update. Values of 20 and up make hitBy ignore every hit.
	   */
	  public static int state;
	  public static float posX;
	  public static float posY;
	  public static int spreadLevel;
	  final int maxLives = 3;
	  public static int bonusLevel = 0;
	  public static int weapon = 0;
	  Game game;
	  public boolean touching;
	  /**
	   * Maximum distance moved toward the finger per frame, and also the glide speed in state -1.
	   */
	  float moveSpeed = 50.0F;
	  /**
	   * Latest touch point. lastX and lastY mark how far the player has followed it, so the gap
	   * between the two is motion still owed.
	   */
	  float targetX;
	  float lastX;
	  float targetY;
	  float lastY;
	  /**
	   * While true, update fires at bonus level 3 and drains game.cooldown.
	   */
	  boolean bombing;
	  /**
	   * Frames left of the badge overlay. While positive, hitBy returns true for any point within
	   * 75 units without touching lives or items.
	   */
	  int flashTimer;
	  /**
	   * Tilt index moved by adjustTilt. render picks the face image from frame/3.
	   */
	  int frame;
	  /**
	   * Degrees for the spinning overlay drawn in stage 3.
	   */
	  float spinAngle = 0.0F;
	  HudState guns;
	  Texture[][] faceImages = new Texture[4][5];
	  Texture[] bodyImages = new Texture[10];
	  Texture[] shadowImages = new Texture[4];
	  Texture[] badgeImages = new Texture[4];
	  Texture spinImage;
	  Texture[] effectImages = new Texture[4];
	  public Player(Game game) {
	    this.game = game;
	    this.guns = new HudState();
	  }

	  /**
	   * Does nothing from level 8 up. dx is reused as the frame counter for state 20.
	   */
	  public final void beginEnding() {
	    if (Game.level >= 8) return;
	    this.dx = 0.0F;
	    state = 20;
	    this.guns.active = false;
	  }

	  /**
	   * Textures shared by all stages load once, guarded by bodyImages[0]. Each stage number then
	   * fills its own face row and shadow. Stages 1, 2 and 4 also load an effect image, while
	   * stage 3 loads spinImage instead. Any other number loads only the shared set.
	   */
	  private void loadStage(int stage)
	  {
	    if (this.bodyImages[0] == null) {
	      this.bodyImages[0] = TextureLoader.load("choi/8nwsunjf8pfarc.png");
	      this.bodyImages[1] = TextureLoader.load("choi/xncih6e2csotrw.png");
	      this.bodyImages[2] = TextureLoader.load("choi/ri8afhpqd0gr5wy.png");
	      this.bodyImages[3] = TextureLoader.load("choi/aag8eadern5xmfo.png");
	      this.bodyImages[4] = TextureLoader.load("choi/yjp.png");
	      this.badgeImages[0] = TextureLoader.load("choi/mzp.png");
	      this.badgeImages[1] = TextureLoader.load("choi/tv7.png");
	      this.badgeImages[2] = TextureLoader.load("choi/azr.png");
	      this.badgeImages[3] = TextureLoader.load("choi/yl3.png");
	    }

	    switch (stage) {
	    case 1:
	      this.faceImages[0][0] = TextureLoader.load("choi/j86q9ygk0.png");
	      this.faceImages[0][1] = TextureLoader.load("choi/kfm3ikuyc.png");
	      this.faceImages[0][2] = TextureLoader.load("choi/dxgeyuzsz.png");
	      this.faceImages[0][3] = TextureLoader.load("choi/wzhny4vis.png");
	      this.faceImages[0][4] = TextureLoader.load("choi/awgaqtjed.png");
	      this.effectImages[0] = TextureLoader.load("choi/hoei.png");
	      this.shadowImages[0] = TextureLoader.load("choi/etdqbglja.png");
	      break;
	    case 2:
	      this.faceImages[1][0] = TextureLoader.load("choi/6vren8emw.png");
	      this.faceImages[1][1] = TextureLoader.load("choi/bild1vnyi.png");
	      this.faceImages[1][2] = TextureLoader.load("choi/jgjmtnl0p.png");
	      this.faceImages[1][3] = TextureLoader.load("choi/ojyozsgxf.png");
	      this.faceImages[1][4] = TextureLoader.load("choi/rfnokfait.png");
	      this.effectImages[1] = TextureLoader.load("choi/shhe.png");
	      this.shadowImages[1] = TextureLoader.load("choi/vnxrdyhzq.png");
	      break;
	    case 3:
	      this.faceImages[2][0] = TextureLoader.load("choi/c5fv1argh.png");
	      this.faceImages[2][1] = TextureLoader.load("choi/fdasfze8m.png");
	      this.faceImages[2][2] = TextureLoader.load("choi/eajvf6n5g.png");
	      this.faceImages[2][3] = TextureLoader.load("choi/yfaanbxsh.png");
	      this.faceImages[2][4] = TextureLoader.load("choi/lrathn7wg.png");
	      this.shadowImages[2] = TextureLoader.load("choi/ck2e3uzjy.png");
	      this.spinImage = TextureLoader.load("choi/js5nflhy.png");
	      break;
	    case 4:
	      this.faceImages[3][0] = TextureLoader.load("choi/gwh9yayp9.png");
	      this.faceImages[3][1] = TextureLoader.load("choi/8tutmazel.png");
	      this.faceImages[3][2] = TextureLoader.load("choi/9hcwzkygj.png");
	      this.faceImages[3][3] = TextureLoader.load("choi/zrgbhb0qc.png");
	      this.faceImages[3][4] = TextureLoader.load("choi/wynz6crgx.png");
	      this.effectImages[3] = TextureLoader.load("choi/uirm.png");
	      this.shadowImages[3] = TextureLoader.load("choi/tghqdjzpa.png");
	    }
	  }

	  public final void touchDown(float x, float y)
	  {
	    this.touching = true;
	    // Target and followed point both start at the touch, so the first update sees no gap and
	    // the player does not jump to the finger. Drags then move the player by the finger's
	    // motion, not to its position.
	    this.targetX = (this.lastX = x);
	    this.targetY = (this.lastY = y);
	  }

	  public final void touchMove(float x, float y) {
	    // Moves are ignored unless a touch is down, so a stray move after touchUp does not steer.
	    if (this.touching) {
	      this.targetX = x;
	      this.targetY = y;
	    }
	  }

	  public final void touchUp() {
	    this.touching = false;
	  }

	  public final void drawCurrent() {
	    render(posX, posY, 255);
	  }

	  public final void drawShadow() {
	    // Centres the shadow on the player, shifted by the camera offset.
	    DrawHelper.drawAt(this.shadowImages[(stage - 1)], posX - this.shadowImages[(stage - 1)].size.width / 2.0F + Camera.offsetX, posY - this.shadowImages[(stage - 1)].size.height / 2.0F + Camera.offsetY, -120);
	  }

	  private void adjustTilt(int direction) {
	    // -1 tilts one step down to a floor of 2, 1 tilts one step up to a ceiling of 12, and 0
	    // eases one step toward 6. Example: frame 12 returns to 6 after six calls with 0.
	    switch (direction) {
	    case -1:
	      if (this.frame <= 2) break; this.frame -= 1; break;
	    case 0:
	      if (this.frame < 6) { this.frame += 1; break; }
	      if (this.frame > 6) this.frame -= 1; break;
	    case 1:
	      if (this.frame >= 12) break; this.frame += 1;
	    }
	  }

	  public final void update(EntityList entities) {
	    switch (state) {
	    case -1:
	      // Entry glide: from reset's posY of 1500 at speed 50, this takes 18 frames to reach 600,
	      // where play begins.
	      posY -= this.moveSpeed;
	      if (posY <= 600.0F) {
	        posY = 600.0F;
	        state = 0;
	      }

	      break;
	    case 0:
	      float dxFromLastX;
	      float dyFromLastY;
	      if (this.touching) {
	        dxFromLastX = this.targetX - this.lastX;
	        dyFromLastY = this.targetY - this.lastY;
	        float dist = (float)Math.sqrt(dxFromLastX * dxFromLastX + dyFromLastY * dyFromLastY);

	        // Small gaps are closed in one frame. The 2-unit dead zone lets tilt ease back to
	        // level during nearly vertical drags.
	        if (dist < this.moveSpeed) {
	          if (Math.abs(dxFromLastX) < 2.0F)
	            adjustTilt(0);
	          else if (dxFromLastX < 0.0F)
	            adjustTilt(-1);
	          else {
	            adjustTilt(1);
	          }

	          posX += dxFromLastX;
	          posY += dyFromLastY;

	          this.lastX = this.targetX;
	          this.lastY = this.targetY;
	        } else {
	          // Moves exactly moveSpeed along the gap. Example: a gap of (300, 400) has dist 500,
	          // so dx is 30 and dy is 40, and the rest is caught up over later frames.
	          this.dx = (dxFromLastX * this.moveSpeed / dist);
	          this.dy = (dyFromLastY * this.moveSpeed / dist);

	          posX += this.dx;
	          posY += this.dy;

	          this.lastX += this.dx;
	          this.lastY += this.dy;

	          if (this.dx < 0.0F)
	            adjustTilt(-1);
	          else
	            adjustTilt(1);
	        }
	      }
	      else {
	        adjustTilt(0);
	      }

	      // Clamp to 0 to 480 horizontally and 0 to 800 vertically. Only posX and posY are
	      // clamped, not lastX and lastY.
	      if (posX < 0.0F)
	        posX = 0.0F;
	      else if (posX > 480.0F) {
	        posX = 480.0F;
	      }

	      if (posY < 0.0F)
	        posY = 0.0F;
	      else if (posY > 800.0F) {
	        posY = 800.0F;
	      }
	      if (!this.bombing) {
	        this.guns.update(entities, posX, posY, stage, weapon, bonusLevel);
	      } else {
	        // While bombing, the guns fire as bonus level 3 whatever bonusLevel holds.
	        this.guns.update(entities, posX, posY, stage, weapon, 3);
	        // While bombing, cooldown drains by 8 per frame and flashTimer is held at 10. At zero,
	        // cooldown refills to 800 only when extra lives remain.
	        this.game.cooldown -= 8;

	        this.flashTimer = 10;

	        // Starting from 800, the drain of 8 per frame reaches 0 after 100 frames.
	        if (this.game.cooldown <= 0) {
	          if (Settings.extraLives > 0)
	            this.game.cooldown = 800;
	          else {
	            this.game.cooldown = 0;
	          }

	          this.flashTimer = 0;
	          this.bombing = false;
	        }
	      }

	      break;
	    case 10:
	      // dx serves as a frame counter here, and the shop scene is reset once it reaches 20.
	      this.dx += 1.0F;
	      if (this.dx >= 20.0F) {
	        this.game.host.shopScene.reset();
	      }
	      break;
	    case 20:
	      // Waits 80 frames, then starts the climb with dy at 0. At level 7 the popup scene is
	      // also reset with Game.stage + 40.
	      this.dx += 1.0F;
	      if (this.dx >= 80.0F) {
	        state = 21;
	        this.dy = 0.0F;

	        if (Game.level == 7) {
	          this.game.host.popupScene.reset(Game.stage + 40, 20);
	        }
	      }

	      break;
	    case 21:
	      // posY drops by dy before dy grows by 3, so the rise accelerates: 0, 3, 6 and so on.
	      // Once posY passes -100, the elapsed time is stored and the result scene begins.
	      posY -= this.dy;

	      this.dy += 3.0F;
	      if (posY < -100.0F)
	      {
	        this.game.elapsed = (System.currentTimeMillis() / 1000L);
	        this.game.host.resultScene.begin(true);
	      }

	      break;
	    }

	    // Counts down once per update in every state.
	    if (this.flashTimer > 0) this.flashTimer -= 1;
	  }

	  float dx;
	  float dy;
	  public final boolean hitBy(float x, float y) {

	    if (state >= 20) return false;

	    // While flashing, anything within 75 units (75² = 5625) returns true before the box test.
	    if (this.flashTimer > 0) {
	      float dx = posX - x;
	      float dy = posY - y;

	      if (dx * dx + dy * dy < 5625.0F) {
	        return true;
	      }
	    }

	    // Otherwise a hit needs the point inside a 30 by 30 box centred on the player.
	    if ((Math.abs(posX - x) >= 15.0F) || (Math.abs(posY - y) >= 15.0F)) return false;

	    // A positive counts[4] absorbs the hit: one is spent and the player gets 120 flash frames.
	    if (AirStrikeScreen.counts[4] > 0) {
	      AirStrikeScreen.counts[4] -= 1;

	      this.flashTimer = 120;
	      this.game.usedItem = true;
	      GameScreen.playSound(4);
	    }
	    else {
	      this.game.gameOver = true;

	      // Losing a life clears player shots, adds an effect, and spawns weaponDrops twice and
	      // coinDrops 20 times at the player's position.
	      this.game.playerShots.clear();
	      this.game.effects.addObject(1, posX, posY, 0, 10);

	      Game.lives -= 1;

	      this.guns.active = false;
	      this.frame = 6;

	      this.game.weaponDrops.spawnAt(posX, posY);
	      this.game.weaponDrops.spawnAt(posX, posY);

	      for (int i = 0; i < 20; i++) {
	        this.game.coinDrops.spawnAt(posX, posY);
	      }
	      // With lives left, the player re-enters through reset. With none and a continue
	      // available, the player is parked at posY 1000 in state 10. Otherwise lives is set to 1
	      // and play resumes.
	      if (Game.lives > 0)
	        reset();
	      else if (Settings.hasContinue) {
	        this.game.elapsed = (System.currentTimeMillis() / 1000L);

	        posX = 240.0F;
	        posY = 1000.0F;
	        this.dx = 0.0F;

	        state = 10;
	      } else {
	        Game.lives = 1;
	        reset();
	      }
	    }

	    return true; }

	  public final void reset()
	  {
	    // Starts the entry glide from posY 1500 with 100 flash frames, so the arriving player
	    // falls under the flash rule in hitBy.
	    state = -1;
	    this.flashTimer = 100;

	    this.spare = 0;
	    this.frame = 6;

	    bonusLevel = 0;
	    // bonusLevel becomes 2 if counts[2] is positive or a shop bonus was bought. The bought
	    // flag is consumed here.
	    if (AirStrikeScreen.counts[2] > 0) bonusLevel = 2;
	    if (ShopMenu.boughtBonus) {
	      bonusLevel = 2;
	      ShopMenu.boughtBonus = false;
	    }
	    weapon = 0;
	    spreadLevel = 0;
	    posX = 240.0F;
	    posY = 1500.0F;

	    // A finger held through the reset must touch down again to steer.
	    this.bombing = (this.touching = false);
	  }

	  int spare;

	  public final void restart()
	  {
	    reset();
	  }

	  public final void loadAllStages() {
	    // render and drawShadow index these arrays by stage and expect them filled.
	    loadStage(1);
	    loadStage(2);
	    loadStage(3);
	    loadStage(4);
	  }

	  public final void render(float x, float y, int alpha) {
	    // alpha fills the low byte with every higher bit set, so 255 gives 0xFFFFFFFF, the same as
	    // the -1 passed elsewhere. The guns overlay uses alpha/2.
	    int tint = alpha | 0xFFFFFF00;

	    switch (stage)
	    {
	    case 1:
	      // Each stage's body is jittered vertically by a fresh random amount on every draw.
	      DrawHelper.drawAt(this.bodyImages[2], x - 30.0F, 12.0F * GameScreen.random.nextFloat() + y, tint);

	      if (this.guns.active) {
	        DrawHelper.drawAt(this.bodyImages[Math.abs(GameScreen.random.nextInt() % 2)], x - 108.0F, y - 125.0F, (alpha / 2 | 0xFFFFFF00));
	      }

	      if (spreadLevel > 0) {
	        DrawHelper.drawAt(this.effectImages[0], x - spreadLevel * 6 - 20.0F, y - spreadLevel * 4 - 20.0F, tint);
	        DrawHelper.drawAt(this.effectImages[0], x + spreadLevel * 6 - 20.0F, y - spreadLevel * 4 - 20.0F, tint);
	      }

	      // frame/3 maps tilt to a face image: frame 2 gives 0, the resting 6 gives 2, and 12
	      // gives 4.
	      if (this.frame / 3 <= 0)
	        DrawHelper.drawAt(this.faceImages[0][0], x - 60.0F, y - 42.0F, tint);
	      else if (this.frame / 3 < 2)
	        DrawHelper.drawAt(this.faceImages[0][1], x - 60.0F, y - 42.0F, tint);
	      else if (this.frame / 3 < 3)
	        DrawHelper.drawAt(this.faceImages[0][2], x - 60.0F, y - 42.0F, tint);
	      else if (this.frame / 3 < 4)
	        DrawHelper.drawAt(this.faceImages[0][3], x - 60.0F, y - 42.0F, tint);
	      else {
	        DrawHelper.drawAt(this.faceImages[0][4], x - 60.0F, y - 42.0F, tint);
	      }
	      break;
	    case 2:
	      DrawHelper.drawAt(this.bodyImages[3], x - 30.0F, y + 14.0F - 10.0F * GameScreen.random.nextFloat(), tint);

	      if (spreadLevel > 0) {
	        // Side images spread apart with spreadLevel, and an extra pair is added when
	        // bonusLevel is above 0 and again when it is above 1.
	        DrawHelper.drawRotated(this.effectImages[1], x - spreadLevel * 9, y - spreadLevel * 2, 20.0F, 20.0F, 0.0F, tint);
	        DrawHelper.drawRotated(this.effectImages[1], x + spreadLevel * 9, y - spreadLevel * 2, -20.0F, 20.0F, 0.0F, tint);

	        if (bonusLevel > 0) {
	          DrawHelper.drawRotated(this.effectImages[1], x - spreadLevel * 7, y + spreadLevel * 3, 15.0F, 20.0F, 0.0F, tint);
	          DrawHelper.drawRotated(this.effectImages[1], x + spreadLevel * 7, y + spreadLevel * 3, -15.0F, 20.0F, 0.0F, tint);
	        }

	        if (bonusLevel > 1) {
	          DrawHelper.drawRotated(this.effectImages[1], x - spreadLevel * 14, y + spreadLevel * 1, 25.0F, 20.0F, 0.0F, tint);
	          DrawHelper.drawRotated(this.effectImages[1], x + spreadLevel * 14, y + spreadLevel * 1, -25.0F, 20.0F, 0.0F, tint);
	        }
	      }

	      if (this.guns.active) {
	        DrawHelper.drawAt(this.bodyImages[Math.abs(GameScreen.random.nextInt() % 2)], x - 108.0F, y - 125.0F, (alpha / 2 | 0xFFFFFF00));
	      }

	      if (this.frame / 3 <= 0)
	        DrawHelper.drawAt(this.faceImages[1][0], x - 50.0F, y - 50.0F, tint);
	      else if (this.frame / 3 < 2)
	        DrawHelper.drawAt(this.faceImages[1][1], x - 50.0F, y - 50.0F, tint);
	      else if (this.frame / 3 < 3)
	        DrawHelper.drawAt(this.faceImages[1][2], x - 50.0F, y - 50.0F, tint);
	      else if (this.frame / 3 < 4)
	        DrawHelper.drawAt(this.faceImages[1][3], x - 50.0F, y - 50.0F, tint);
	      else {
	        DrawHelper.drawAt(this.faceImages[1][4], x - 50.0F, y - 50.0F, tint);
	      }

	      break;
	    case 3:
	      if (this.guns.active) {
	        DrawHelper.drawAt(this.bodyImages[Math.abs(GameScreen.random.nextInt() % 2)], x - 108.0F, y - 140.0F, (alpha / 2 | 0xFFFFFF00));
	      }

	      if (weapon == 0) {
	        // When weapon is 0, the image is drawn at a random scale between 0.9 and 1.1 on each
	        // draw.
	        float f = 0.9F + 0.2F * GameScreen.random.nextFloat();

	        DrawHelper.drawScaled(this.bodyImages[4], x, y - 35.0F, 61.0F, 58.0F, f, f, -1);
	      }

	      if (this.frame / 3 <= 0)
	        DrawHelper.drawAt(this.faceImages[2][0], x - 60.0F, y - 65.0F, tint);
	      else if (this.frame / 3 < 2)
	        DrawHelper.drawAt(this.faceImages[2][1], x - 60.0F, y - 65.0F, tint);
	      else if (this.frame / 3 < 3)
	        DrawHelper.drawAt(this.faceImages[2][2], x - 60.0F, y - 65.0F, tint);
	      else if (this.frame / 3 < 4)
	        DrawHelper.drawAt(this.faceImages[2][3], x - 60.0F, y - 65.0F, tint);
	      else {
	        DrawHelper.drawAt(this.faceImages[2][4], x - 60.0F, y - 65.0F, tint);
	      }

	      DrawHelper.drawRotated(this.spinImage, x, y - 10.0F, this.spinAngle, 46.0F, 46.0F, tint);

	      // The spin advances per render call, not per update, so its speed follows the draw rate.
	      this.spinAngle += 40.0F;
	      if (this.spinAngle > 360.0F) this.spinAngle -= 360.0F;
	      break;
	    case 4:
	      DrawHelper.drawAt(this.bodyImages[3], x - 30.0F, y + 10.0F - 10.0F * GameScreen.random.nextFloat(), tint);

	      if (this.guns.active) {
	        DrawHelper.drawAt(this.bodyImages[Math.abs(GameScreen.random.nextInt() % 2)], x - 108.0F, y - 125.0F, (alpha / 2 | 0xFFFFFF00));
	      }

	      if (spreadLevel > 0) {
	        DrawHelper.drawAt(this.effectImages[3], x - spreadLevel * 10 - 20.0F, y - 20.0F, tint);
	        DrawHelper.drawAt(this.effectImages[3], x + spreadLevel * 10 - 20.0F, y - 20.0F, tint);
	      }

	      if (this.frame / 3 <= 0)
	        DrawHelper.drawAt(this.faceImages[3][0], x - 65.0F, y - 50.0F, tint);
	      else if (this.frame / 3 < 2)
	        DrawHelper.drawAt(this.faceImages[3][1], x - 65.0F, y - 50.0F, tint);
	      else if (this.frame / 3 < 3)
	        DrawHelper.drawAt(this.faceImages[3][2], x - 65.0F, y - 50.0F, tint);
	      else if (this.frame / 3 < 4)
	        DrawHelper.drawAt(this.faceImages[3][3], x - 65.0F, y - 50.0F, tint);
	      else {
	        DrawHelper.drawAt(this.faceImages[3][4], x - 65.0F, y - 50.0F, tint);
	      }
	    }

	    if (this.flashTimer > 0) {
	      DrawHelper.drawAt(this.badgeImages[0], x - 69.0F, y - 69.0F, tint);
	      // The second badge cycles through images 1 to 3 as flashTimer counts down.
	      DrawHelper.drawAt(this.badgeImages[(this.flashTimer % 3 + 1)], x - 69.0F, y - 69.0F, tint);
	    }
	  }
	}

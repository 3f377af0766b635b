/*
 * Acts as the central scene controller for a game drawn on a fixed 480x800 logical canvas. A
 * single byte sceneId decides which scene object gets update ticks, draw calls, touch events and
 * the Back key, all through switch statements on the same numeric ids. The constructor builds
 * every scene with a reference back to this controller. The splash scene (0) then counts
 * introTimer down and spreads the heavy loading across frames: images at 8, audio at 5, settings
 * at 3, menu music at 2. Audio players, the sound pool, a shared Random and the pulse and shake
 * state are public statics, and update moves the alpha oscillators and applies the shake offset
 * around each scene update.
 */
package com.garvivel.khongkich;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garvivel.graphics.Graphics;
import com.garvivel.graphics.ShapeRenderer;
import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

import java.util.Random;

public final class GameScreen {
	
	/**
	 * Checked by both playSound and playSoundId, and at introTimer 2 to decide whether menu music
	 * starts.
	 */
	public static boolean soundEnabled = true;	 	
	
	/**
	 * All five are null until the splash frame where introTimer becomes 5. The menu, game and boss
	 * players loop; the win and lost players play once.
	 */
	public static MediaPlayer menuMusic, gameMusic, bossMusic, winMusic, lostMusic;
	/**
	 * Set to 1 at introTimer 2 even when sound is disabled, so it records that the start point was
	 * reached, not that music is playing.
	 */
	public static int musicStarted = 0; //cờ đánh dấu đã bắt đầu phát nhạc

	/**
	 * Created on the introTimer 5 frame with room for 8 streams at once; playSoundId dereferences
	 * it and audioManager, so with sound enabled playSound must not run before that frame.
	 */
	public static SoundPool soundPool;
	public static AudioManager audioManager;
	/**
	 * Holds pool sample ids for indexes 0..12, in the order playSound maps its ids onto them;
	 * playSoundId ignores any index outside that range.
	 */
	public static int[] soundIds = new int[13];
	public static Paint paint;
	/**
	 * Used by playSound for its chance rolls; the constructor replaces it with a new instance.
	 */
	public static Random random = new Random();
	
	Resources resources;
	
	// Màn hình hiện tại
	public byte sceneId = 0;
		
	/**
	 * Drawn directly for scenes 9 and 10, and its back and front layers are also drawn behind
	 * scenes 12, 13, 25 and 31.
	 */
	Assets menuScene;
	
	LaneSelectScreen characterScene;
	
	SpinWheelScreen levelScene;
	
	AirStrikeScreen itemShopScene;	
	
	/**
	 * Drawn beneath the pause scene and beneath result state 20; update skips its tick while its
	 * touching flag is set.
	 */
	Game playScene;	
	
	PauseScreen pauseScene;
	
	BonusScreen optionsScene;
	
	ShopMenu shopScene;
	
	ScoreBoard rankScene;
	
	ResultPanel resultScene;

	BossScreen stockScene;
	
	/**
	 * Scene 11; autoAdvance reopens it with a kind value that the touch handler switches on.
	 */
	EffectView popupScene;
	
	StoryScreen storyScene;
	
	/**
	 * Scene 5; its hit rectangles are tested here in onTouchEvent rather than inside the scene.
	 */
	public MainMenu tutorialScene;	
	
	/**
	 * The background and title are drawn by the splash scene, and the exit prompt is drawn over
	 * the dimmed menu in scene 9.
	 */
	Texture backgroundImage, titleImage, exitPromptImage;
	
	Texture[] images = new Texture[2];
	
	int tickCount = 0;
	
	/**
	 * Oscillates between 0 and 255 in steps of 20 on each update, starting at the top.
	 */
	int glowAlpha, glowStep;

	/**
	 * While true, update shakes the view by ±5 each tick and does not count shakeTimer down; once
	 * false, any remaining shakeTimer gives a smaller ±2 jitter.
	 */
	public static boolean shaking = false;
	/**
	 * Counted down by one per update, and only while shaking is false; each count is one jitter
	 * frame.
	 */
	static public int shakeTimer = 0;
	
	/**
	 * Cycles 0..3; steps 0 and 1 push right, steps 2 and 3 push left.
	 */
	int shakeStep = 0;
	/**
	 * Kept between 100 and 255 by update and OR'ed into the low byte of the splash title color, so
	 * a value of 160 gives 0xFFFFFFA0.
	 */
	public static int pulseAlpha = 255;
	/**
	 * Only its sign changes at the bounds. Example: 255 + 15 = 270 clamps to 255 and the step
	 * becomes -15; it then falls 240, 225 … 105, then 90 clamps to 100 and the step becomes +15
	 * again.
	 */
	public static int pulseStep = 15;
	
	//Đếm số khung hình
	int introTimer;
	
	/**
	 * Every scene is constructed with this controller before the splash textures are assigned, so
	 * those fields are still null while the scene constructors run.
	 */
	public GameScreen() {		
		
		random =new Random();
		
		// The three Graphics calls come before any TextureLoader.load in this constructor.
		Graphics.init();
		Graphics.setup();
		Graphics.prepare();
		
		menuScene = new Assets(this);
		characterScene = new LaneSelectScreen(this);
		levelScene = new SpinWheelScreen(this);
		itemShopScene = new AirStrikeScreen(this);

		playScene = new Game(this);
		
		pauseScene = new PauseScreen(this);

		optionsScene = new BonusScreen(this);

		shopScene = new ShopMenu(this);
		
		rankScene = new ScoreBoard(this);
		
		resultScene = new ResultPanel(this);
		
		stockScene = new BossScreen(this);
		popupScene = new EffectView(this);
		
		storyScene = new StoryScreen(this);
		
		tutorialScene = new MainMenu(this);
		
		// Tải ảnh cần dùng.				
		
		backgroundImage = TextureLoader.load("rgsp.jpg");
		titleImage = TextureLoader.load("zf6yw.png");
		exitPromptImage = TextureLoader.load("abc/ipkq.png");
		
		glowAlpha = 255;
		glowStep = 20;
		
		// Starts on the splash scene; onTouchEvent and onKeyDown then move to the menu.
		sceneId = 0;
		
		// Twenty update ticks of splash. The value is decremented before it is tested, so it
		// becomes 8 on the 12th update (images), 5 on the 15th (audio), 3 on the 17th (settings),
		// 2 on the 18th (music) and 0 on the 20th, when the title appears and taps are accepted.
		introTimer = 20;

	}	

	/**
	 * Maps a logical sound id (0..11) to a pool index; any other id does nothing. Some ids play
	 * only by chance, so id 9 plays index 10 on about 40% of calls, when nextFloat returns below
	 * 0.4.
	 */
	public static void playSound(int id) {
	    if (!soundEnabled) return;

	    switch (id) {
	        // Chooses index 0 or 1 with equal odds, so repeated plays of id 0 vary.
	        case 0: if (random.nextFloat() < 0.5f) { playSoundId(0); } else { playSoundId(1); } break;
	        case 1: playSoundId(2); break;
	        case 2: playSoundId(3); break;
	        case 3: playSoundId(4); break;
	        case 4: playSoundId(5); break;
	        case 5: playSoundId(6); break;
	        case 6: playSoundId(7); break;
	        case 7: playSoundId(8); break;
	        // Ids 8, 9 and 10 are chance-gated at 50%, 40% and 20%; when the roll fails nothing is
	        // played.
	        case 8: if (random.nextFloat() < 0.5f) { playSoundId(9); } break;
	        case 9: if (random.nextFloat() < 0.4f) { playSoundId(10); } break;
	        case 10: if (random.nextFloat() < 0.2f) { playSoundId(11); } break;
	        case 11: playSoundId(12); break;
	    }
	}

	/**
	 * Repeats the soundEnabled check, so it is safe to call on its own, then drops out-of-range
	 * indexes before touching the pool.
	 */
	private static void playSoundId(int index) {
	    if (!soundEnabled) return;
	    if (index < 0 || index >= soundIds.length) return;

	    // Lấy âm lượng hiện tại của luồng âm thanh chính
	    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

	    // Both channels use the current music-stream volume read just above. The sound plays once
	    // at normal rate with priority 1.
	    soundPool.play(
	        soundIds[index],
	        volume,    // âm lượng trái
	        volume,    // âm lượng phải
	        1,          // priority
	        0,          // loop
	        1.0f        // tốc độ phát
	    );
	}    

	/**
	 * Renders one scene by id. Scenes 5 and 11 first call drawScene for the scene they were opened
	 * over, then dim it with a full-screen fill and draw their own contents on top. Ids with no
	 * case draw nothing.
	 */
	private void drawScene(int scene) {	
	    switch (scene) {
	        case 0: // Splash screen
                // Fills the whole 480x800 canvas white before the background image is drawn.
                ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, 0xFFFFFFFF); // tô nền  trắng
                DrawHelper.drawAt(backgroundImage, 0, 0, 0xFFFFFFFF);
                // The title shows only after the countdown ends and fades with the shared
                // pulseAlpha.
                if (introTimer <= 0) {
                    DrawHelper.drawAt(titleImage, 95, 640, pulseAlpha | 0xFFFFFF00);
                }
	            break;
	        case 5: {
	            // The menu keeps the scene it was opened over; drawing that scene first makes it
	            // show through underneath.
	            MainMenu menu = tutorialScene;
	            // Vẽ màn trước đó làm nền
	            menu.screen.drawScene(menu.previousScene);
	            switch (menu.state) {
	                case 0:
	                case 10:
	                    // States 0 and 10 share one ramp derived from frame. At frame 5 the fill
	                    // value is 150 and the contents alpha is 250, close to the steady state-1
	                    // values of 150 and 255.
	                    ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, menu.frame * 30);
	                    menu.drawContents(menu.frame * 50);
	                    break;
	                case 1:
	                    ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, 150);
	                    menu.drawContents(255);
	                    break;
	            }
	            break;
	        }
	        // Shows the menu, a dim layer, and the exit prompt on top.
	        case 9: // hỏi thoát game
	            menuScene.draw();
	            ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, 150);
	            DrawHelper.drawAt(exitPromptImage, 80, 200, 0xFFFFFFFF);
	            break;
	        case 10:
	            menuScene.draw();
	            break;
	        // Same layering as scene 5, but it draws the scene stored on the effect view and takes
	        // its ramp from timer.
	        case 11: {
	            EffectView effect = popupScene;
	            // Vẽ màn trước đó làm nền
	            effect.owner.drawScene(effect.previousScene);
	            switch (effect.phase) {
	                case 0:
	                case 10:
	                    ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, effect.timer * 30);
	                    effect.draw(effect.timer * 50);
	                    break;
	                case 1:
	                    ShapeRenderer.getInstance().fillRect(0, 0, 480, 800, 150);
	                    effect.draw(255);
	                    break;
	            }
	            break;
	        }
	        // The story and boss screens sit on full-strength menu layers. Their contents alpha is
	        // timer*25+5, so timer 10 gives 255 and timer 0 gives 5.
	        case 12: {
	            StoryScreen story = storyScene;
	            story.screen.menuScene.drawBackLayer(255);
	            story.screen.menuScene.drawFrontLayer(255);
	            switch (story.phase) {
	                case 0:
	                case 10:
	                    story.drawContents(story.timer * 25 + 5);
	                    break;
	                case 1:
	                    story.drawContents(255);
	                    break;
	            }
	            DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
	            break;
	        }
	        
	        case 13: {
	            BossScreen boss = stockScene;
	            boss.screen.menuScene.drawBackLayer(255);
	            boss.screen.menuScene.drawFrontLayer(255);
	            switch (boss.phase) {
	                case 0:
	                case 10:
	                    boss.drawContents(boss.timer * 25 + 5);
	                    break;
	                case 1:
	                    boss.drawContents(255);
	                    break;
	            }
	            DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
	            break;
	        }

	        // Scenes 14 to 20 draw themselves with no extra layering.
	        case 14:
	            optionsScene.draw();
	            break;
	        case 15:
	            characterScene.draw();
	            break;
	        case 16:
	            levelScene.draw();
	            break;
	        case 17:
	            itemShopScene.draw();
	            break;
	        case 20:
	            playScene.draw();
	            break;
	        
	        // Pause draws the game underneath. In phases 0 and 10 the menu layers use timer*18,
	        // and the overlay slides in from y = timer*8-80: timer 10 puts it at 0, timer 0 at
	        // -80.
	        case 25: {
	            PauseScreen pause = pauseScene;
	            pause.screen.playScene.draw();
	            switch (pause.phase) {
	                case 0:
	                case 10:
	                    pause.screen.menuScene.drawBackLayer(pause.timer * 18);
	                    pause.screen.menuScene.drawFrontLayer(pause.timer * 18);
	                    pause.drawContents(pause.timer * 25 + 5);
	                    DrawHelper.drawAt(Assets.overlay, 0, pause.timer * 8 - 80, 0xFFFFFFFF);
	                    break;
	                case 1:
	                    pause.screen.menuScene.drawBackLayer(180);
	                    pause.screen.menuScene.drawFrontLayer(180);
	                    pause.drawContents(255);
	                    DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
	                    break;
	                // Phases 20 and 30 run the ramps the other way. The layers use timer*7+185
	                // (timer 10 → 255, timer 0 → 185) and the contents use (10-timer)*25+5 (timer
	                // 10 → 5, timer 0 → 255).
	                case 20:
	                case 30:
	                    pause.screen.menuScene.drawBackLayer(pause.timer * 7 + 185);
	                    pause.screen.menuScene.drawFrontLayer(pause.timer * 7 + 185);
	                    pause.drawContents((10 - pause.timer) * 25 + 5);
	                    DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
	                    break;
	            }
	            break;
	        }

	        case 30:
	            shopScene.render();
	            break;
	        // The result panel chooses its layering from result.state, and every state finishes
	        // with the overlay drawn after the switch.
	        case 31: {
	            ResultPanel result = resultScene;
	            switch (result.state) {
	                case 0:
	                case 10:
	                    result.host.menuScene.drawBackLayer(255);
	                    result.host.menuScene.drawFrontLayer(255);
	                    result.draw(result.stateTimer * 25 + 5);
	                    break;
	                case 1:
	                    result.host.menuScene.drawBackLayer(255);
	                    result.host.menuScene.drawFrontLayer(255);
	                    result.draw(255);
	                    if (result.won) {
	                        // Slot i gets the filled star when i < starCount and the empty star
	                        // otherwise, so a starCount of 2 gives filled, filled, empty.
	                        for (int i = 0; i < 3; i++) {
	                            if (i < result.starCount) {
	                                DrawHelper.drawScaled(result.starOn, result.starX[i], result.starY[i], 64, 64,
	                                        result.starScale[i], result.starScale[i], 0xFFFFFFFF);
	                            } else {
	                                DrawHelper.drawScaled(result.starOff, result.starX[i], result.starY[i], 64, 64,
	                                        result.starScale[i], result.starScale[i], 0xFFFFFFFF);
	                            }
	                        }
	                        DrawHelper.drawAt(result.badgeImage, 161, 210, 0xFFFFFFFF);
	                    }
	                    break;
	                // State 20 fades the panel in over the game scene, using one alpha for the
	                // layers and the contents.
	                case 20:
	                    result.host.playScene.draw();
	                    result.host.menuScene.drawBackLayer(result.stateTimer * 25 + 5);
	                    result.host.menuScene.drawFrontLayer(result.stateTimer * 25 + 5);
	                    result.draw(result.stateTimer * 25 + 5);
	                    break;
	                // Stars before selection are drawn at rest while the star at selection
	                // animates. An earned star scales by 1+(10-t)/3, so t=10 gives 1x and t=4
	                // gives 3x, while fading in. An empty star shrinks by t/10 and turns by
	                // 100-t*10 instead. selection must be a valid star slot.
	                case 21: {
	                    result.host.menuScene.drawBackLayer(255);
	                    result.host.menuScene.drawFrontLayer(255);
	                    result.draw(255);
	                    for (int i = 0; i < result.selection; i++) {
	                        if (i < result.starCount) {
	                            DrawHelper.drawScaled(result.starOn, result.starX[i], result.starY[i], 64, 64,
	                                    result.starScale[i], result.starScale[i], 0xFFFFFFFF);
	                        } else {
	                            DrawHelper.drawScaled(result.starOff, result.starX[i], result.starY[i], 64, 64,
	                                    result.starScale[i], result.starScale[i], 0xFFFFFFFF);
	                        }
	                    }
	                    int index = result.selection;
	                    if (index < result.starCount) {
	                        DrawHelper.drawScaled(result.starOn, result.starX[index], result.starY[index], 64, 64,
	                                result.starScale[index] * (1.0F + (10 - result.stateTimer) / 3.0F),
	                                result.starScale[index] * (1.0F + (10 - result.stateTimer) / 3.0F),
	                                result.stateTimer * 25 + 5 | 0xFFFFFF00);
	                        // This break leaves the state switch, so the rotated empty-star draw
	                        // is skipped and the overlay below still runs.
	                        break;
	                    }
	                    DrawHelper.drawScaledRotated(result.starOff, result.starX[index], result.starY[index], 64, 64,
	                            result.starScale[index] * result.stateTimer / 10.0F,
	                            result.starScale[index] * result.stateTimer / 10.0F,
	                            100 - result.stateTimer * 10, result.stateTimer * 25 + 5 | 0xFFFFFF00);
	                    break;
	                }
	                case 22:
	                    result.host.menuScene.drawBackLayer(255);
	                    result.host.menuScene.drawFrontLayer(255);
	                    result.draw(255);
	                    for (int i = 0; i < 3; i++) {
	                        if (i < result.starCount) {
	                            DrawHelper.drawScaled(result.starOn, result.starX[i], result.starY[i], 64, 64,
	                                    result.starScale[i], result.starScale[i], 0xFFFFFFFF);
	                        } else {
	                            DrawHelper.drawScaled(result.starOff, result.starX[i], result.starY[i], 64, 64,
	                                    result.starScale[i], result.starScale[i], 0xFFFFFFFF);
	                        }
	                    }
	                    // Stamps the badge with scales 3-t/2.5 across and t/5 down, and alpha
	                    // t*50+5. At t=5 both scales are 1.0 and the alpha is 255.
	                    DrawHelper.drawScaled(result.badgeImage, 240, 248, 79, 38,
	                            3.0F - result.stateTimer / 2.5F, result.stateTimer / 5.0F,
	                            result.stateTimer * 50 + 5 | 0xFFFFFF00);
	                    break;
	            }
	            // Drawn after every result state, on top of the stars and the badge.
	            DrawHelper.drawAt(Assets.overlay, 0, 0, 0xFFFFFFFF);
	            break;
	        }
	        case 35:
	            rankScene.draw();
	            break;	          
	        default:	          
	            break;
	    }
	}
	/**
	 * With auto enabled, skips slots already unlocked, starting from Settings.index, then opens
	 * the popup with kind index+20 and saves the advanced index. Example: index 1 with slots 1 and
	 * 2 unlocked moves to 3, opens kind 23, then 4 > 3 wraps it to 0. Without auto, opens kind 30.
	 */
	public final void autoAdvance() {       
        if (Settings.autoEnabled) {
            if (Settings.index < 3) {
                // The ++index < 3 test stops the loop at 3, so slotUnlocked is read only at
                // indexes 0..2.
                while (LaneSelectScreen.slotUnlocked[Settings.index] && ++Settings.index < 3) {
                }
            }
            
            popupScene.reset(Settings.index + 20, sceneId);       
            
            if((++Settings.index) > 3) {
                Settings.index = 0;
            }
            
            Settings.save(); 
        } else {
            popupScene.reset(30, sceneId);
        }
    }
	 
	/**
	 * Xử lý ứng với sự kiện chạm vào màn hình.
	 * Với mỗi trạng thái chỉ định loại sự kiện sẽ xử lý.
	 * 
	 * @param event - bao gồm thông tin về vị trí chạm và sự kiện chạm (thả tay, đè tay,...) 
	 */
	public final boolean onTouchEvent(MotionEvent event) {

	    // Raw pixel coordinates are read here and scaled into the 480x800 space used by every hit
	    // test below.
	    float touchX = event.getX();
	    float touchY = event.getY();

	    // Quy đổi toạ độ về kích thước 480x800
	    if (480 != MID.screenWidth || 800 != MID.screenHeight) {
	        // Example: on a 720x1200 screen, a touch at (360, 600) becomes (240, 400).
	        touchX = (touchX * 480.0F / MID.screenWidth);
	        touchY = (touchY * 800.0F / MID.screenHeight);
	    }

	    // Only down, up and move are acted on; other actions fall through and the event is still
	    // reported as handled.
	    switch (event.getAction()) {

	        // =====================================================
	        case MotionEvent.ACTION_DOWN:
	            switch (sceneId) {

	                // Taps are ignored until the splash countdown ends, then the menu starts.
	                case 0: // Intro
	                    if (introTimer <= 0)
	                        menuScene.start();
	                    break;

	                case 5:
	                    // Touches count only in state 1. A hit inside the rectangle for the
	                    // current selection stores the point and sets frame 5 and state 10, which
	                    // drawScene renders with the shared fade ramp.
	                    if (tutorialScene.state == 1) {
	                        switch (tutorialScene.selection) {

	                            case 0:
	                                if (touchX <= 60 || touchX >= 420 || touchY <= 170 || touchY >= 230)
	                                    break;
	                                tutorialScene.touchX = touchX;
	                                tutorialScene.touchY = touchY;
	                                tutorialScene.frame = 5;
	                                tutorialScene.state = 10;
	                                break;

	                            case 1:
	                                if (touchX <= 60 || touchX >= 420 || touchY <= 405 || touchY >= 465)
	                                    break;
	                                tutorialScene.touchX = touchX;
	                                tutorialScene.touchY = touchY;
	                                tutorialScene.frame = 5;
	                                tutorialScene.state = 10;
	                                break;

	                            case 2:
	                                if (touchY <= 600 || touchY >= 690 || touchX <= 90 || touchX >= 390)
	                                    break;
	                                tutorialScene.touchX = touchX;
	                                tutorialScene.touchY = touchY;
	                                tutorialScene.frame = 5;
	                                tutorialScene.state = 10;
	                                break;

	                            case 3:
	                                // The break runs unless the touch is in the box for the
	                                // current side: x > 360 when rightSide is set, x < 120 when it
	                                // is not, with y between 635 and 745 in both cases.
	                                if ((!BonusScreen.rightSide || touchX <= 360 || touchY <= 635 || touchY >= 745)
	                                        && (BonusScreen.rightSide || touchX >= 120 || touchY <= 635 || touchY >= 745))
	                                    break;
	                                tutorialScene.touchX = touchX;
	                                tutorialScene.touchY = touchY;
	                                tutorialScene.frame = 5;
	                                tutorialScene.state = 10;
	                                break;

	                            case 4:
	                                // Same side test as case 3, with y between 530 and 640.
	                                if ((!BonusScreen.rightSide || touchX <= 360 || touchY <= 530 || touchY >= 640)
	                                        && (BonusScreen.rightSide || touchX >= 120 || touchY <= 530 || touchY >= 640))
	                                    break;
	                                tutorialScene.touchX = touchX;
	                                tutorialScene.touchY = touchY;
	                                tutorialScene.frame = 5;
	                                tutorialScene.state = 10;
	                                break;
	                        }
	                    }
	                    break;

	                case 9: // Exit confirm
	                    // Only the band between y 200 and 600 reacts. The left half finishes the
	                    // activity and the right half returns to the menu scene 10.
	                    if (touchY <= 200 || touchY >= 600)
	                        break;
	                    if (touchX < 240)
	                        MID.activity.finish();
	                    else
	                        sceneId = 10;
	                    break;

	                case 10:
	                    menuScene.onTouch(touchX, touchY);
	                    break;

	                case 11:
	                    // The popup reacts only in phase 1; kinds 0, 30 and 40–42 close on any
	                    // touch by entering phase 10 with timer 5.
	                    if (popupScene.phase != 1)
	                        break;
	                    switch (popupScene.kind) {

	                        case 0:
	                        case 30:
	                        case 40:
	                        case 41:
	                        case 42:
	                            popupScene.timer = 5;
	                            popupScene.phase = 10;
	                            playSound(1);
	                            break;

	                        case 10:
	                            // Kind 10 closes only from the top-right corner (x > 400, y < 80);
	                            // the bottom-right area (x > 300, y > 720) plays the sound without
	                            // closing.
	                            if (touchX <= 400 || touchY >= 80) {
	                                if (touchX <= 300 || touchY <= 720)
	                                    break;
	                                playSound(1);
	                                break;
	                            }

	                            popupScene.timer = 5;
	                            popupScene.phase = 10;
	                            playSound(1);
	                            break;

	                        case 20:
	                        case 21:
	                        case 22:
	                        case 23:
	                            // Kinds 20–23, the ones autoAdvance opens, close from the box x
	                            // 320..420, y 180..260; the box x 140..340, y 520..680 only plays
	                            // the sound.
	                            if (touchX <= 320 || touchY <= 180 || touchX >= 420 || touchY >= 260) {
	                                if (touchX <= 140 || touchY <= 520 || touchX >= 340 || touchY >= 680)
	                                    break;
	                                playSound(1);
	                                break;
	                            }

	                            popupScene.timer = 5;
	                            popupScene.phase = 10;
	                            playSound(1);
	                            break;
	                    }
	                    break;

	                case 12:
	                    storyScene.onTouch(touchX, touchY);
	                    break;

	                case 13:
	                    stockScene.onTouch(touchX, touchY);
	                    break;

	                case 14:
	                    optionsScene.onTouch(touchX, touchY);
	                    break;

	                case 15:
	                    characterScene.onTouch(touchX, touchY);
	                    break;

	                case 16:
	                    levelScene.onTouch(touchX, touchY);
	                    break;

	                case 17:
	                    itemShopScene.onTouch(touchX, touchY);
	                    break;

	                case 20:
	                    playScene.onTouch(touchX, touchY);
	                    break;

	                case 25:
	                    pauseScene.onTouch(touchX, touchY);
	                    break;

	                case 30:
	                    shopScene.onTouch(touchX, touchY);
	                    break;

	                case 31:
	                    resultScene.onTouch(touchX, touchY);
	                    break;

	                case 35:
	                    rankScene.onTouch(touchX, touchY);
	                    break;
	            }
	            break;

	        // =====================================================
	        case MotionEvent.ACTION_UP:
	            // Releasing ends a drag in scenes 15 and 16 and calls onResume on the play scene.
	            switch (sceneId) {

	                case 15:
	                    characterScene.cancelDrag();
	                    break;

	                case 16:
	                    levelScene.endDrag();
	                    break;

	                case 20:
	                    playScene.onResume();
	                    break;
	            }
	            break;

	        // =====================================================
	        case MotionEvent.ACTION_MOVE:
	            // Moves feed only the x coordinate to the drag scenes and both coordinates to the
	            // play scene.
	            switch (sceneId) {

	                case 15:
	                    characterScene.dragTo(touchX);
	                    break;

	                case 16:
	                    levelScene.setTargetX(touchX);
	                    break;

	                case 20:
	                    playScene.dispatchTouch(touchX, touchY);
	                    break;
	            }
	            break;
	    }

	    // Every event is reported as handled, including unhandled actions and touches on scenes
	    // with no case.
	    return true;
	}
	
	public final void onDraw() {
         drawScene(sceneId);
	}

	/**
	 * Xử lý ứng với sự kiện nhấn nút cứng trên máy (Back).
	 * Với mỗi trạng thái chỉ định loại sự kiện sẽ xử lý.
	 * 
	 * @param keycode - Mã nút (KEYCODE_BACK).
	 */
	public final boolean onKeyDown(int keycode) {
		
		// Only Back is consumed; any other key returns false so the caller can handle it.
		boolean consumed = false;
		
		switch (keycode) {
			case KeyEvent.KEYCODE_BACK: // Back
				
				consumed = true;
				
				// Back is turned into a synthetic touch at a fixed point for each scene, reusing
				// that scene's touch handling; the point differs for play, pause and shop. Scenes
				// 5 and 11 have no case, so there Back is consumed and does nothing.
				switch (sceneId) {
					case 0:
										
						// Same rule as a tap: Back does nothing until the countdown reaches 0.
						if (introTimer<=0)
							menuScene.start();
						
						break;			
					
					case 9: // Hỏi trước khi thoát game.
						menuScene.onTouch(100, 400);
						break;
						
					case 10:
						menuScene.onTouch(100, 750);
						break;
					case 12:
						storyScene.onTouch(100, 750);
						break;						
					case 13:
						stockScene.onTouch(100, 750);
						break;					
					case 14:
						optionsScene.onTouch(100, 750);
						break;					
					case 15:
						characterScene.onTouch(100, 750);
						break;
					case 16:
						levelScene.onTouch(100, 750);
						break;
					case 17:
						itemShopScene.onTouch(100, 750);
						break;
					case 20:
						playScene.onTouch(470, 100);
						break;					
					case 25:
						pauseScene.onTouch(240, 417);					
						break;
					case 30:
						shopScene.onTouch(400, 200);
						break;	
					case 31:
						resultScene.onTouch(100, 750);
						break;	
					case 35:
						rankScene.onTouch(100, 750);
						break;
						
					default:
						break;
				}
				break;
		}
		
		return consumed;
	}
	
	/**
	 * Cập nhật.
	 */
	public final void update() {
	 
	    // While not running, nothing advances: no oscillators, no scene tick and no shake offset
	    // change.
	    if (!MID.running)
	        return;
	 
	    // ===== Pulse effect =====
	    pulseAlpha += pulseStep;
	 
	    // Clamps at 255 and 100 and flips the step so the pulse reverses.
	    if (pulseAlpha > 255) {
	        pulseAlpha = 255;
	        pulseStep = -Math.abs(pulseStep);
	    } else if (pulseAlpha < 100) {
	        pulseAlpha = 100;
	        pulseStep = Math.abs(pulseStep);
	    }
	 
	    // ===== Glow effect =====
	    glowAlpha += glowStep;
	 
	    // Glow bounces between 0 and 255; 235 + 20 clamps to 255 and turns the step negative.
	    if (glowAlpha > 255) {
	        glowAlpha = 255;
	        glowStep = -Math.abs(glowStep);
	    } else if (glowAlpha < 0) {
	        glowAlpha = 0;
	        glowStep = Math.abs(glowStep);
	    }
	 
	    // ================== SCENE UPDATE ==================
	    switch (sceneId) {
	 
	    case 0: // Scene trạng thái (splash)
	 
	        // Once introTimer reaches 0 the splash does nothing more here; leaving it needs a tap
	        // or Back.
	        if (introTimer > 0) {
	 
	            introTimer--;
	 
	            // ===== Init sound =====
	            if (introTimer == 5) {
	 
	                // Needed by playSoundId to read the music-stream volume.
	                audioManager = (AudioManager) MID.activity
	                        .getSystemService(Context.AUDIO_SERVICE);
	 
	                // ===== Music =====                
	                menuMusic = MediaPlayer.create(MID.activity, R.raw.menu_mp);
	                menuMusic.setLooping(true);
	 
	                gameMusic = MediaPlayer.create(MID.activity, R.raw.game_mp);
	                gameMusic.setLooping(true);
	 
	                bossMusic = MediaPlayer.create(MID.activity, R.raw.boss_mp);
	                bossMusic.setLooping(true);
	 
	                winMusic = MediaPlayer.create(MID.activity, R.raw.mp_win);
	                winMusic.setLooping(false);
	 
	                lostMusic = MediaPlayer.create(MID.activity, R.raw.mp_lost);
	                lostMusic.setLooping(false);
	 
	                // ===== SoundPool =====
	                soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
	 
	                // Load returns a sample id that playSoundId later passes to play. Example:
	                // playSound(11) plays soundIds[12]. Load priorities range from 1 to 3.
	                soundIds[0]  = soundPool.load(MID.activity, R.raw.s_b1, 1);
	                soundIds[1]  = soundPool.load(MID.activity, R.raw.s_b2, 1);
	                soundIds[2]  = soundPool.load(MID.activity, R.raw.s_an, 1);
	                soundIds[3]  = soundPool.load(MID.activity, R.raw.s_dj, 1);
	                soundIds[4]  = soundPool.load(MID.activity, R.raw.s_jb, 1);
	                soundIds[5]  = soundPool.load(MID.activity, R.raw.s_s, 1);
	                soundIds[6]  = soundPool.load(MID.activity, R.raw.s_bs, 1);
	                soundIds[7]  = soundPool.load(MID.activity, R.raw.s_xing, 1);
	                soundIds[8]  = soundPool.load(MID.activity, R.raw.s_zd1, 2);
	                soundIds[9]  = soundPool.load(MID.activity, R.raw.s_zd2, 2);
	                soundIds[10] = soundPool.load(MID.activity, R.raw.s_jg, 3);
	                soundIds[11] = soundPool.load(MID.activity, R.raw.s_huo, 3);
	                soundIds[12] = soundPool.load(MID.activity, R.raw.s_boss, 1);
	            }
	 
	            // ===== Load images =====
	            else if (introTimer == 8) {
	 
	                // Images load at 8, three frames before the audio objects are created at 5.
	                menuScene.overlay = TextureLoader.load("8qswblx.png");
	 
	                menuScene.frames[0] = TextureLoader.load("fvjsvjpcc.png");
	                menuScene.frames[1] = TextureLoader.load("y7hpvaqrc.png");
	                menuScene.frames[2] = TextureLoader.load("ivgknz0f6.png");
	                menuScene.frames[3] = TextureLoader.load("fdqfouez7.png");
	                menuScene.frames[4] = TextureLoader.load("enbcsjxrt.png");
	                menuScene.frames[5] = TextureLoader.load("gj4lawgzq.png");
	                menuScene.frames[6] = TextureLoader.load("bayzxxlk8.png");
	                menuScene.frames[7] = TextureLoader.load("vqiqkli81.png");
	                menuScene.frames[8] = TextureLoader.load("hozk0tzb1.png");
	                menuScene.frames[9] = TextureLoader.load("f6qnbcgto.png");
	                menuScene.frames[10] = TextureLoader.load("dhawqijpt.png");
	                menuScene.frames[11] = TextureLoader.load("xmuymnhmw.png");
	                menuScene.frames[12] = TextureLoader.load("swhin2hog.png");
	                menuScene.frames[13] = TextureLoader.load("hseugxd06.png");
	 
	                // Each scene loads its own textures here, on the same frame as the menu
	                // frames.
	                playScene.loadEffectImages();
	                characterScene.loadAssets();
	                levelScene.loadImages();
	                itemShopScene.loadImages();
	                pauseScene.loadImages();
	                optionsScene.loadImages();
	                shopScene.loadImages();
	                rankScene.loadImages();
	 
	                resultScene.headerImage   = TextureLoader.load("abc/nseqr.png");
	                resultScene.digitsImage   = TextureLoader.load("q7gd.png");
	                resultScene.badgeImage    = TextureLoader.load("abc/lrtnx3.png");
	                resultScene.zeroImage     = TextureLoader.load("abc/eaurwv.png");
	                resultScene.panelImage    = TextureLoader.load("abc/godjbp.png");
	                resultScene.starOn        = TextureLoader.load("abc/oxsorywa.png");
	                resultScene.starOff     = TextureLoader.load("abc/cjnnpyrz.png");
	 
	                resultScene.buttonImages[0] = TextureLoader.load("sanpham/mggqjl0.png");
	                resultScene.buttonImages[1] = TextureLoader.load("sanpham/elipajy.png");
	                resultScene.buttonImages[2] = TextureLoader.load("abc/hlbo.png");
	                resultScene.buttonImages[3] = TextureLoader.load("abc/vrs9.png");
	                resultScene.buttonImages[4] = TextureLoader.load("abc/upya.png");
	                resultScene.buttonImages[5] = TextureLoader.load("abc/iybv.png");
	 
	                stockScene.frameImage      = TextureLoader.load("abc/n3nfv.png");
	                stockScene.barImage        = TextureLoader.load("abc/t5vcbjdm.png");
	                stockScene.digitsImage     = TextureLoader.load("jrpq.png");
	                stockScene.counterBgImage  = TextureLoader.load("abc/cufftr.png");
	                stockScene.buyImage        = TextureLoader.load("abc/bpt0ficwo.png");
	                stockScene.topImage        = TextureLoader.load("abc/0q6fqbchz.png");
	 
	                stockScene.labelImages[0]  = TextureLoader.load("sanpham/mggqjl0.png");
	                stockScene.labelImages[1]  = TextureLoader.load("abc/zwir.png");
	                stockScene.labelImages[2]  = TextureLoader.load("sanpham/elipajy.png");
	                stockScene.labelImages[3]  = TextureLoader.load("abc/kmqt.png");
	 
	                stockScene.stockImages[0]  = TextureLoader.load("abc/kytpjvah.png");
	                stockScene.stockImages[1]  = TextureLoader.load("abc/fcwvj4ko.png");
	                stockScene.stockImages[2]  = TextureLoader.load("abc/lcehl9tz.png");
	 
	                stockScene.ropeImage       = TextureLoader.load("abc/euhm7pnt.png");
	                stockScene.iconImage       = TextureLoader.load("abc/op3hdx4q.png");
	 
	                storyScene.fillImage      = TextureLoader.load("abc/n3nfv.png");
	                storyScene.barImage       = TextureLoader.load("abc/t5vcbjdm.png");
	                storyScene.frameImage     = TextureLoader.load("fm5oy.png");
	 
	                storyScene.labelImages[0] = TextureLoader.load("sanpham/mggqjl0.png");
	                storyScene.labelImages[1] = TextureLoader.load("abc/zwir.png");
	                storyScene.labelImages[2] = TextureLoader.load("sanpham/elipajy.png");
	                storyScene.labelImages[3] = TextureLoader.load("abc/kmqt.png");
	 
	                storyScene.buttonImage    = TextureLoader.load("mgysv.png");
	                storyScene.iconImage      = TextureLoader.load("hivjx.png");
	 
	                tutorialScene.buttonImage     = TextureLoader.load("abc/qcqhx.png");
	 
	                images[0] = TextureLoader.load("abc/at0.png");
	                images[1] = TextureLoader.load("abc/suu.png");
	            }
	 
	            else if (introTimer == 3) {
	                // Settings load at 3, after the audio objects exist and one frame before menu
	                // music is started.
	                Settings.load();
	            }
	 
	            else if (introTimer == 2) {
	            	
	                // ===== Start music chỉ 1 lần duy nhất =====
	                if (GameScreen.soundEnabled) {
	                	// Music starts only if sound is enabled at this exact frame.
	                	GameScreen.menuMusic.start();                    
	                }
	                GameScreen.musicStarted = 1;
	            }
	        }
	 
	        break;
	 
	    case 5:
	        tutorialScene.update();
	        break;
	 
	    case 10:
	        menuScene.update();
	        break;
	 
	    case 11:
	        popupScene.update();
	        break;
	 
	    case 12:
	        storyScene.update();
	        break;
	 
	    case 13:
	        stockScene.update();
	        break;
	 
	    case 14:
	        optionsScene.update();
	        break;
	 
	    case 15:
	        characterScene.update();
	        break;
	 
	    case 16:
	        levelScene.update();
	        break;
	 
	    case 17:
	        itemShopScene.update();
	        break;
	 
	    case 20:
	        // The game scene is not advanced while playScene.touching is set.
	        if (!playScene.touching)
	            playScene.update();
	        break;
	 
	    case 25:
	        pauseScene.update();
	        break;
	 
	    // The shop scene advances through tick rather than update.
	    case 30:
	        shopScene.tick();
	        break;
	 
	    case 31: {
	        resultScene.update();
	        break;
	    }
	 
	    case 35:
	        rankScene.update();
	        break;
	    }
	 
	    // ================== SCREEN SHAKE ==================
	    if (shaking) {
	 
	        // A full left–right cycle takes four updates: two at +5, then two at -5.
	        switch (shakeStep) {
	            case 0:
	            case 1: ShapeRenderer.offsetX = 5; break;
	            case 2:
	            case 3: ShapeRenderer.offsetX = -5; break;
	        }
	 
	        if (++shakeStep > 3) shakeStep = 0;
	 
	    } else if (shakeTimer > 0) {
	 
	        // Decrements before the parity test. From 4 the offsets run +2, -2, +2, -2 as the
	        // timer goes 3, 2, 1, 0, and the next update resets the offset to 0.
	        switch ((--shakeTimer) % 2) {
	            case 0: ShapeRenderer.offsetX = -2; break;
	            case 1: ShapeRenderer.offsetX = 2; break;
	        }
	 
	    } else {
	        // Without shaking or jitter, the horizontal offset is cleared every tick.
	        ShapeRenderer.offsetX = 0;
	    }
	}
}

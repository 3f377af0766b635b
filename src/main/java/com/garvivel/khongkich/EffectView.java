/*
 * Runs a short full-screen effect between scenes. reset stores the effect kind and the scene to
 * return to, and switches the host to scene 11. update loads that kind's textures and steps
 * through timed phases, while draw places them with a shared alpha. Phase 0 loads on its first
 * frame and counts five frames, phase 1 only counts the timer down, and phase 10 counts down,
 * releases every texture and hands control back. Nothing in this class moves phase from 1 to 10;
 * phase and timer are package-visible fields.
 */
package com.garvivel.khongkich;

import com.garvivel.graphics.Texture;
import com.garvivel.graphics.TextureLoader;

public final class EffectView {
	
	Texture bottomImage;
	GameScreen owner;
	/**
	 * Selects both the textures loaded in update and the layout in draw.
	 */
	int kind;
	
	/**
	 * Only [0][0] (kinds 20 to 23) and [1][0], [1][1] (kind 1) are ever loaded.
	 */
	Texture[][] subImages = new Texture[2][2];
	
	Texture[] images = new Texture[2];
	
	public EffectView(GameScreen game) {
		owner = game;
	}
	
	/**
	 * Nulls each slot after releasing it, so the mainImage == null check in update reloads on the
	 * next effect.
	 */
	private void releaseImages() {
		TextureLoader.release(this.mainImage);
		this.mainImage = null;
		TextureLoader.release(this.bottomImage);
		this.bottomImage = null;
		for(int x = 0; x < this.images.length; x++) {
			TextureLoader.release(this.images[x]);
			this.images[x] = null;
			TextureLoader.release(this.subImages[x][0]);
			this.subImages[x][0] = null;
			TextureLoader.release(this.subImages[x][1]);
			this.subImages[x][1] = null;
		}
	}
	
	public final void update() {
		switch(phase) { 
		case 0:
			// Loading happens only while mainImage is null, so it runs on the first frame of phase
			// 0 even though the phase lasts five frames.
			if(mainImage == null) {
				switch(kind) {
				case 0:
					mainImage = TextureLoader.load("abc/bvikz.png");
					break;
				case 1:
					mainImage = TextureLoader.load("abc/3bjmc.png");
					subImages[1][0] = TextureLoader.load("abc/xivdc6d.png");
					subImages[1][1] = TextureLoader.load("abc/6zwgdiw.png");
					images[1] = TextureLoader.load("abc/odpdbi.png");
					bottomImage = TextureLoader.load("abc/dnt1pwq.png");
					break;
				case 10:
					mainImage = TextureLoader.load("abc/qmeehc.jpg");
					break;
				case 20:
					mainImage = TextureLoader.load("abc/wg8goc.png");
					images[0] = TextureLoader.load("abc/yvsgpqp.png");
					images[1] = TextureLoader.load("abc/xz3nou5fv.png");
					subImages[0][0] = TextureLoader.load("abc/bpt0ficwo.png");
					bottomImage = TextureLoader.load("abc/dnt1pwq.png");
					break;
				case 21:	
					mainImage = TextureLoader.load("abc/wg8goc.png");
					images[0] = TextureLoader.load("abc/amflqfo.png");
					images[1] = TextureLoader.load("abc/vvee0byhl.png");
					subImages[0][0] = TextureLoader.load("abc/bpt0ficwo.png");
					bottomImage = TextureLoader.load("abc/dnt1pwq.png");
					break;
				case 22:
					mainImage = TextureLoader.load("abc/wg8goc.png");
					images[0] = TextureLoader.load("abc/b5gcoco.png");
					images[1] = TextureLoader.load("abc/vgedagpdk.png");
					subImages[0][0] = TextureLoader.load("abc/bpt0ficwo.png");
					bottomImage = TextureLoader.load("abc/dnt1pwq.png");
					break;
				case 23:
					mainImage = TextureLoader.load("abc/wg8goc.png");
					images[0] = TextureLoader.load("abc/wszflxg.png");
					images[1] = TextureLoader.load("abc/lpi7uvp17.png");
					subImages[0][0] = TextureLoader.load("abc/bpt0ficwo.png");
					bottomImage = TextureLoader.load("abc/dnt1pwq.png");
					break;
				case 30:
					mainImage = TextureLoader.load("awmjj1.png");
					break;
				case 40:case 41:case 42:
					// Kinds 40 to 42 pick the file by number: kind 41 loads ts_tg1.png.
					mainImage = TextureLoader.load("abc/ts_tg"+(kind-40)+".png");
					break;
				}
			}
			// After five frames in phase 0 it moves to phase 1 with timer back at 0.
			timer++;
			if(timer>=5) {
				timer = 0;
				this.phase = 1;
			}
			return;
		case 1:
			// Counts down to 0 and stops there; the phase stays 1.
			if(this.timer > 0) this.timer--;
			return;
		case 10:
			this.timer--;
			if(this.timer <= 0) {
				// Textures are freed before any scene change, so the frame where the countdown
				// reaches 0 ends the effect.
				this.releaseImages();
				switch(kind) {
				// Kind 10 opens the menu until Settings.ready is set. After that it falls through
				// and, like the listed kinds, jumps to the scene held in previousScene. Kind 1
				// releases its textures without changing scene.
				case 10:
					if(!Settings.ready) {
						this.owner.menuScene.open();
						return;
					}
				case 0:case 20:case 21:case 22:case 23:case 30:case 40:case 41:case 42:
						// previousScene is an int and is truncated to a byte here.
						this.owner.sceneId = (byte)this.previousScene;
					return;
				}
			}
			return;
		}
	}
	
	public final void draw(int alpha) {
		switch(kind) {
		case 0:
			// OR with 0xffffff00 sets the top 24 bits and keeps alpha's low byte, so only the low
			// byte of the packed color varies; alpha values from 0 to 255 pass through unchanged.
			DrawHelper.drawAt(mainImage, 85f, 200f, alpha | 0xffffff00);
			return;
		case 10:
			DrawHelper.drawAt(mainImage, 0f, 0f, alpha | 0xffffff00);
			return;
		case 20:case 21:case 22:case 23:
			DrawHelper.drawAt(mainImage, 86f, 200f, alpha | 0xffffff00);
			// Centers images[0] on x = 240 by subtracting half its width.
			DrawHelper.drawAt(images[0], 240f - images[0].size.width/2.0f, 330f, alpha | 0xffffff00);
			DrawHelper.drawAt(images[1], 135f, 510f, alpha | 0xffffff00);
			DrawHelper.drawAt(subImages[0][0], 146f, 520f, alpha | 0xffffff00);
			DrawHelper.drawAt(bottomImage, 347f, 200f, alpha | 0xffffff00);
			return;
		case 30:
			DrawHelper.drawAt(mainImage, 130f, 300f, alpha | 0xffffff00);
			return;
		case 40:case 41:case 42:
			DrawHelper.drawAt(mainImage, 85f, 300f, alpha | 0xffffff00);
			return;
		}
	}
	
	/**
	 * timer is the shared frame counter for phases 0, 1 and 10.
	 */
	int timer, previousScene;
	Texture mainImage;
	int phase;
	
	/**
	 * Only stores state and switches scene. Textures are loaded later by update.
	 */
	public final void reset(int kind, int previousScene) {
		this.kind = kind;
		this.previousScene = previousScene;
		this.phase = 0;
		this.timer = 0;
		// Kinds 20 and 21 become 23 when their slot in LaneSelectScreen.slotUnlocked (index kind -
		// 20) is set. Kind 22 and the other kinds stay as given.
		if(kind >= 20 && kind < 22 && LaneSelectScreen.slotUnlocked[kind-20])
			this.kind = kind = 23;
		this.owner.sceneId = 11;
	}

}

/*
 * A scrollable tile for one level pack, with pack index -1 reserved for a store link. The
 * constructor picks a texture name from the index, builds a background sprite, and dims it while
 * the pack is locked. When the pack's final level is completed, it also adds a clock button that
 * starts timed mode and records it in the screen's shared clock array. Touch handlers use the
 * inherited touchX, touchY and touching fields, and do nothing while the tile is locked.
 */
package scrollView;

import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import prileRel.PrileRelScreen;
import prileRel.PressButton;
import prileRel.Settings;

import textureManager.TextureManager;

public class PrileRelItem extends ScrollViewItem  {
	private boolean locked = false;
        private Sprite back;
        private Sprite clock;
        int typer;
        private PrileRelScreen activity;
	private int packNumber;
	public PrileRelItem(int pt, TextureManager tm, TextureManager tm2, TextureManager tm3, TextureManager tm4, PrileRelScreen activity, Scene scene) {
		this.activity = activity;
                this.packNumber = pt;

                
                // Any pt outside -1..5 keeps this default, so it shows the first pack's art.
                String name = "pack1@2x";
                if(pt == -1){
                    name = "bikemania";
                }
                else if(pt == 0){
                    name = "pack1" + "@2x";
                }
                else if(pt == 1){
                    name = "pack2" + "@2x";
                }
                else if(pt == 2){
                    name = "pack3" + "@2x";
                }
                else if(pt == 3){
                    name = "pack4" + "@2x";
                }
                else if(pt == 4){
                    name = "pack5" + "@2x";
                }
                else if(pt == 5){
                    name = "pack6" + "@2x";
                }
                
                // The four texture managers are searched in order, and the first one holding the
                // name supplies the region.
                TextureRegion textureRegion = tm.getTextureRegion(name);
                if(textureRegion == null)
                    textureRegion = tm2.getTextureRegion(name);
                if(textureRegion == null)
                    textureRegion = tm3.getTextureRegion(name);
                if(textureRegion == null)
                    textureRegion = tm4.getTextureRegion(name);
                back = new Sprite(0,0, textureRegion) ;
                
                // (pt+1)*LEVELS_PER_PACK-1 is the pack's last level index; with 10 levels per
                // pack, pt 1 checks level 19.
                if(Settings.gameData.completedLevel((pt+1)*Settings.LEVELS_PER_PACK-1)){
                    clock = new PressButton(0,0, tm3.getTextureRegion("clock@2x")){
                        @Override
                        public void onClick(){
                            // Timers are reset before a timed run, and the level becomes
                            // pack*LEVELS_PER_PACK+1, so pack 2 with 10 per pack starts at 21;
                            // goToLevel asks the screen to switch.
                            Settings.time = 0;
                            Settings.timeScore = 0;
                            Settings.timedMode = true;
                            Settings.currentLevelPack =(pt);
                            Settings.currentLevel = Settings.currentLevelPack*Settings.LEVELS_PER_PACK+1;
                            PrileRelScreen.goToLevel = true;
                        }
                    };
                    scene.registerTouchArea(clock);
                    // clockCounter grows across every item built, so clockArray needs one slot per
                    // completed pack.
                    PrileRelScreen.clockArray[PrileRelScreen.clockCounter] = clock;
                    PrileRelScreen.clockCounter++;
                }
                
                
                // Packs -1 and 0 always open; any other pack opens once its first level,
                // pt*LEVELS_PER_PACK, is unlocked.
                if(pt == -1 || pt == 0 || Settings.gameData.unlockedLevel(pt*Settings.LEVELS_PER_PACK)){
			locked = false;
		}
		else
		{
			locked = true;
			back.setColor(0.5f,0.5f,0.5f);
		}
		
		this.attachChild(back);
                // The same check as above, so clock is non-null here; it is shifted 40 left and
                // placed at y 350.
                if(Settings.gameData.completedLevel((pt+1)*Settings.LEVELS_PER_PACK-1)){
                    this.attachChild(clock);
                    clock.setPosition(clock.getX() - 40f,350f);
                }
	}
	
	public void setState(boolean s)
	{
		// Passing true locks and greys the tile, while false unlocks it and restores full colour.
		locked = s;
		if(locked)
		{
			back.setColor(0.5f,0.5f,0.5f);
		}
		else
		{
			back.setColor(1,1,1);
		}
	}
	
	@Override
	public boolean contains(float x, float y) {
		return back.contains(x, y);
	}
	
	protected void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(!locked)
		{
			// Moving over 10 pixels on either axis cancels the tap and undoes the press dimming,
			// so a swipe never counts as a click.
			if(Math.abs(pSceneTouchEvent.getX() - touchX) > 10 || Math.abs(pSceneTouchEvent.getY() - touchY) > 10)
			{
				touching = false;
				back.setColor(1, 1, 1);
			}
		}
	}
	
	protected void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(!locked)
		{
                        Settings.justLoaded = false;
			// The store tile opens its listing through an ACTION_VIEW intent, and any other tile
			// leaves timed and arcade modes before choosing its pack.
			if(packNumber == -1){
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=com.example.moregames"));
				activity.startActivity(i);
			}
			else{
				Settings.timedMode = false;
				Settings.arcadeMode = false;
				Settings.currentLevelPack = (packNumber);
				activity.gotoLevelSelect();
			}
		}
	}
	
	protected void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if(!locked)
			back.setColor(0.5f,0.5f,0.5f);
	}
	
	protected void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if(!locked)
			back.setColor(1f,1f,1f);
	}
	
	public float getWidth()
	{
		// The width comes from the background only, so the clock does not affect it.
		return back.getWidth();
	}
}

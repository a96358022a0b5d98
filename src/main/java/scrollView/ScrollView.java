package scrollView;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Horizontal pager. Item i sits at local x = i*offSet, so a view x of -i*offSet centres it.
 */
public class ScrollView extends Entity implements Scene.ITouchArea {
	//variables for touching
	private float touchX, curTouchX ,startTouchX;
	private long touchStart;
        
	//array of other scrollview items
	private ArrayList<ScrollViewItem> contents;
	//array used to store default zooms of items
	private ArrayList<Float> defaultZooms;
	//variable storing touch state
	private boolean touching = false;
	//variable storing wow threshold (wow = min distance needed to swipe to change pack) 
	private int wt;
	//nearest item variables
        private int nearest;
	private int offSet;
	//countdown during which touch scrolling and snapping on release are suppressed
	private int override;
	
	
	public ScrollView(int off, int wt)
	{
            //store wt
            this.wt = wt;
            //instantiate arrays
            contents = new ArrayList<ScrollViewItem>(0);
            defaultZooms = new ArrayList<Float>(0);
            //store offset (distance between centres of items,
            //"item width")
            this.offSet = off;
	}
        
        
	/**
	 * Returning true makes every scene touch reach the view, so drags work anywhere.
	 */
	@Override
	public boolean contains(float pX, float pY) {
		//registers all touch events
		return true;
	}
	
	/**
	 * Only the upper end is clamped, and an empty list gives -1.
	 */
	public void setNearest(int n){
            //set nearest to n, clamped to the last item
            nearest = (n >= contents.size()) ? contents.size()-1 : n;
	}
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		//gets the id of current pack based on its position
            
		int currentPack = -(((int)(getX()-offSet/2))/offSet);
		// Only the item under the current position gets the event, and only if the touch is inside
		// its sprite.
		if(currentPack < contents.size() && contents.get(currentPack) != null)
			if(contents.get(currentPack).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				contents.get(currentPack).onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
                        // The view tracks the drag whether or not an item was hit.
                        switch (pSceneTouchEvent.getAction()){
                                case TouchEvent.ACTION_DOWN:
                                        //store touch location
                                        touchX = pSceneTouchEvent.getX();
                                        curTouchX = pSceneTouchEvent.getX();
                                        //store current x of item
                                        startTouchX = getX();
                                        //set touching to true
                                        touching = true;
                                        //store time (for speed calculations)
                                        touchStart = System.currentTimeMillis();
                                break;
                                case TouchEvent.ACTION_UP:
                                    //set touching flag to false
                                    touching = false;
                                    //get current time
                                    long touchEnd = System.currentTimeMillis();
                                    //store current touch event x
                                    float now = pSceneTouchEvent.getX();
                                    //calculate speed 
                                    float speed = (now - touchX)/((touchEnd - touchStart)/1000f);
                                    
                                    // While override counts down, releases do not change the
                                    // target item.
                                    if(override == 0){
                                        //calculate nearest
                                        nearest = -(int)((getX()-offSet/2)/offSet);

                                        // A flick must be faster than 6*wt px/s and longer than wt
                                        // px. It moves one item, and a leftward drag goes to the
                                        // next item.
                                        if(Math.abs(speed) > wt*6 && Math.abs(now-touchX) > wt){
                                            if(now - touchX < 0){
                                            	nearest++;
                                            }
                                            else if(now - touchX > 0){
                                            	nearest--;
                                            }
                                            	
                                        }
                                        else if(!(getX()%offSet < contents.get(0).getWidth())){
                                            if(getX() < contents.get(nearest).getX())
                                                nearest--;
                                            else
                                                nearest++;
                                        }
                                        // The target is clamped to a valid index after the flick
                                        // adjustment.
                                        if(nearest < 0)
                                            nearest = 0;
                                        else if(nearest > contents.size()-1){
                                            nearest = contents.size()-1;
                                        }
                                    }
                                        
                                break;
                                case TouchEvent.ACTION_MOVE:
                                        //store curTouchX
                                        curTouchX = pSceneTouchEvent.getX();
                                break;
                        }	
		return true;
	}
	//function that adds packs
	public void addPrileRelItem(ScrollViewItem pi){
            pi.setPosition(contents.size()*offSet,0);
            contents.add(pi);
            // defaultZooms stays index-aligned with contents.
            defaultZooms.add(pi.getScaleX());
            this.attachChild(pi);
	}
	//update function (for scrolling animation, may need to be called in different scenes)
	public void update(){	
            //get current relative touch position
            float currentTouchX = curTouchX - touchX;

            //clamp it to stop view from going out of "bounds"
            if(touching && override == 0){
                // Below 10 px nothing moves. Within [-((n-1)*offSet+10), 10] the view follows the
                // finger 1:1.
                if(Math.abs(currentTouchX) > 10 && startTouchX + currentTouchX <= 10 && startTouchX + currentTouchX >= -((contents.size() - 1)*offSet+10)){
                    this.setPosition(startTouchX + currentTouchX, this.getY());
                }
                else if(Math.abs(currentTouchX) > 10 && startTouchX + currentTouchX > 10){
                    // Past the first item the drag is damped to a third, e.g. raw 40 gives 13.3.
                    this.setPosition((startTouchX + currentTouchX)/3, this.getY());
                }
                else if(Math.abs(currentTouchX) > 10 && startTouchX + currentTouchX < -((contents.size() - 1)*offSet+10)){
                    // Overshoot past the last item is damped to a third. With n = 3 and offSet 400
                    // the bound is -810, so raw -870 gives -830.
                    float x = -((contents.size() - 1)*offSet+10)+(((startTouchX + currentTouchX) - -((contents.size() - 1)*offSet+10))/3);
                    this.setPosition(x, this.getY());
                }
		
            }

            //if not touching, set to nearest pack
		if(!touching && contents.size() > 0){
                    // The countdown runs only while not touching, one step per update.
                    if(override > 0)
                        override--;
                    float target = -nearest * offSet;
                    float margin = getX() - target;
                    // The view moves a seventh of the remaining gap per update, e.g. a 70 px gap
                    // moves 10, so it eases in without ever landing exactly.
                    this.setPosition(getX()-margin/7, this.getY());
		}
	}
	//unlock the nearest item
	public void updateNearest(){
            if(nearest < contents.size())
                contents.get(nearest).setState(false);
	}
	//suppress touch scrolling for the given number of updates
	public void setOverride(int o)
	{
		this.override = o;
		// Clearing touching lets the snap in update start at once.
		this.touching = false;
	}
        //set current item id
        public void setTo(int i){
            nearest = i;
            // This jumps with no easing, and i is not clamped.
            this.setPosition(-i*offSet, this.getY());
        }
	
}

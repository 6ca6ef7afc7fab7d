/*
 * Runs one play session of a side-scrolling ball game. The constructor builds the HUD and overlays
 * once. PrepareAndStartLevel then loads a TMX level, and the scheduled Update moves the ball,
 * checks it against nearby tiles and scrolls the map so the ball stays at a fixed screen spot.
 * MyPlayState drives the flow: PrepareAndStartLevel (0), MoveGetReadyIn (6),
 * GetReadyMoveInFinished (2), a touch ending in GetReadyMoveOutFinished (1), then
 * RunCollideAnimation (4) or LevelCompleted (3), whose callbacks reload a level or call
 * RunGameCompleted (5). Animation callbacks are named by string through CallFunc and
 * TargetSelector, so renaming those methods silently breaks the chain. Score, level, token and
 * pack progress live in the GameState singleton.
 */
package com.sylalor.games.fastball2;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.actions.ease.EaseBackIn;
import com.wiyun.engine.actions.ease.EaseBackOut;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class GameScene extends Scene{
	
	// MyPlayState = 0 : before play
	// MyPlayState = 1 : playing
	// MyPlayState = 2 : get ready, waiting for a touch
	// MyPlayState = 3 : completed level
	// MyPlayState = 4 : level failed
	// MyPlayState = 5 : game completed
	// MyPlayState = 6 : get ready logo moving in
	
	private int MyPlayState;
	
	// Game engine vars
	
	private WYPoint MyBallPosition = WYPoint.makeZero();
	/**
	 * 0 moves the ball toward larger x (right) and 1 toward smaller x (left); the level's
	 * StartDirection property sets it and direction-sign tiles switch it.
	 */
	private int MyBallMoveDirection;
	/**
	 * Scales both horizontal speed and ball spin; it rests at 1 and is eased between 1 and 2
	 * according to MyBallSpeedRampState.
	 */
	private float MyBallSpeedMultiplier;
	
	// MyBallState = 0 : stable
	// MyBallState = 1 : jump
	// MyBallState = 2 : long jump
	// MyBallState = 3 : fall
	
	private int MyBallState;
	/**
	 * Jump angle in degrees. It is advanced from 0 and reset once past 180, and its sine gives the
	 * height curve, so 90 is the top of the arc and anything above 90 means the ball is coming
	 * down.
	 */
	private float MyBallJumpSinus;
	/**
	 * Pixels the ball is raised above its row. It is subtracted from the ball's y for collision
	 * and from the map's y offset for drawing.
	 */
	private float MyBallJumpOffset;
	/**
	 * Pixels still to drop while falling (state 3); each fall starts at one tile height.
	 */
	private float MyBallFallCounter;
	/**
	 * Tiles set it and Update's clamping puts it back to 0 once the multiplier reaches its limit.
	 */
	private int MyBallSpeedRampState;
	
	// 0 - normal
	// 1 - ramp up
	// 2 - ramp down
	
	private Boolean MyTouchStatus = false;
	/**
	 * Touch point in GL coordinates, tested against MyPauseRect.
	 */
	private WYPoint MyTouchLocation;
	/**
	 * Score banked before this level. GameState's current score counts only this level's points,
	 * and the label shows their sum.
	 */
	private float MyLevelStartScore;
	/**
	 * Seconds of animation since the level was prepared; it drives star rotation and frame cycling
	 * in UpdateBlockAnimationsWithStartX.
	 */
	private float MyBlockAnimationCounter;	
	/**
	 * The four map cells tested each frame. Indexes 0 and 2 are the trailing column and 1 and 3
	 * the leading one; 0 and 1 are the ball's row and 2 and 3 the row below it.
	 */
	private WYPoint[] MyCollisionArray = new WYPoint[4];
	/**
	 * Scratch values filled per frame for CheckCollision and reused rather than allocated each
	 * time.
	 */
	private WYPoint MyScanSize = WYPoint.makeZero();
	private WYPoint MyStartPoint1 = WYPoint.makeZero();
	private WYPoint MyStartPoint2 = WYPoint.makeZero();
	
	/**
	 * Tiles per sheet row, recomputed before each block lookup: 256 / 32 = 8.
	 */
	float MySheetColumnCount = 0;
	/**
	 * Pixel origin of the hit block's tile inside the 256 by 256 tile sheet.
	 */
	private WYPoint MyBlockTilePoint = WYPoint.makeZero();
	/**
	 * Visible part of the map in top-down map pixels, used to limit tile animation to on-screen
	 * cells.
	 */
	private WYRect MyCurrentScreenRect = WYRect.makeZero();
	/**
	 * Map offset in base pixels, before the Utils.MyDP division and screen-rect shift applied when
	 * it is drawn.
	 */
	private WYPoint MyLevelMapPosition = WYPoint.makeZero();
	/**
	 * Ball's screen position in base pixels; only x is used for the sprite, whose y stays at 4.5
	 * tiles.
	 */
	private WYPoint MyBallSpritePosition = WYPoint.makeZero();
	
	/**
	 * Base layout size. Positions are computed in this 480 by 320 space and then passed through
	 * Utils.AdjustResolutionX/Y or divided by Utils.MyDP.
	 */
	private WYSize winSize = WYSize.make(480, 320);
	/**
	 * Tiles are 32 base pixels square, so one screen spans 15 columns and 10 rows.
	 */
	private WYSize MyTileSize = WYSize.make(32, 32);
	
	private FastBallActivity mainActivity;

	private Sprite MyGameBackground1;
	private Sprite MyGameBackground2;
	private Sprite MyGetReadyLogo;
	private Sprite MyFailedLogo;
	private Sprite MyLevelCompletedLogo;
	
	/**
	 * Full-screen black layer that covers the level during loads and result screens; it is faded
	 * in and out rather than removed.
	 */
	private ColorLayer MyFadeLayer;
	
	private BitmapFontLabel MyScoreLabel;
	private BitmapFontLabel MyLevelLabel;
	private BitmapFontLabel MyTokenLabel;
	
	private Sprite MyBallSprite;
	
	private Sprite MyPauseSprite;
	/**
	 * Touch area for pause: 60 by 30 base pixels from (110, 290), the top strip around the pause
	 * sprite centred at x 140.
	 */
	private WYRect MyPauseRect;
	
	/**
	 * Replaced, together with MyLevelLayer, by each PrepareAndStartLevel call.
	 */
	private TMXTileMap MyLevelMap;
	private TMXLayer MyLevelLayer;
	
	private Sprite MyGameCompletedImage;
	
	/**
	 * Collision mask text with one '1' or '0' character per 2 by 2 pixel cell of the tile sheet,
	 * read row by row.
	 */
	private String MyCollisionData;
	private WYPoint MyCollisionSize;
	/**
	 * Mask cells per sheet row, 256 / 2 = 128, used as the row stride in CheckCollision.
	 */
	private int MyCollisionColumnCount;
	private WYPoint MySheetSize;
	
	/**
	 * Current music volume; FadeInMusic lowers it on exit and then sets it back to 1.
	 */
	private float MyBackgroundMusicVolume;
	
	/**
	 * Timer that calls FadeInMusic; it is created in the constructor but scheduled only when
	 * leaving the game.
	 */
	private Timer FadeInMusic;
	
	/**
	 * 1 or 2, choosing which background is visible. It is rerolled only after a completed level,
	 * so a retry keeps the same background.
	 */
	private int MyRandomBackground;
	
	public GameScene(Activity activity) throws IOException{
				
		this.setTouchEnabled(true);
		
		mainActivity = (FastBallActivity)activity;
		
		mainActivity.changeAdViewVisibility(View.VISIBLE);
		
		// Cached textures are dropped before any sprite is made, so the sprites below load their
		// themed images afresh.
		TextureManager.getInstance().removeAllTextures();
		
		MyGameBackground1 = createSprite("level_background1");
		
		MyGameBackground2 = createSprite("level_background2");
		
		MyGetReadyLogo = createSprite("get_ready_logo");
		
		MyFailedLogo = createSprite("failed_logo");
		
		MyLevelCompletedLogo = createSprite("level_completed_logo");

		// Starts opaque black, so the scene opens covered until MoveGetReadyIn fades the layer
		// out.
		MyFadeLayer = ColorLayer.make(WYColor4B.make(0, 0, 0, 255));
		
		/*****	Setting sprite sizes and positions	*****/
			
		MyGameBackground1.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)));
		// Both backgrounds share the centre; PrepareAndStartLevel shows only the one picked by
		// MyRandomBackground.
		MyGameBackground2.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)));
		
		MyGetReadyLogo.setVisible(false);
		
		MyFailedLogo.setVisible(false);
		
		MyLevelCompletedLogo.setVisible(false);

		String score = "Score : " + Math.round(GameState.getInstance().getCurrentScore());
		MyScoreLabel = createBitmapFontAtlas(score, "game_font");
		MyScoreLabel.setAnchorPercent(0.0f, 0.5f);
		
		MyScoreLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(5), Utils.AdjustResolutionY(winSize.height - 20)));

		MyLevelLabel = createBitmapFontAtlas("Level : 1", "game_font");
		MyLevelLabel.setAnchorPercent(0.0f, 0.5f);
		// Labels are stacked down from the top-left: the level label sits below the score by the
		// score label's bounding-box height scaled by Utils.MyDP, and the token label sits below
		// both.
		MyLevelLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(5), Utils.AdjustResolutionY(winSize.height - 20 - MyScoreLabel.getBoundingBox().size.height * Utils.MyDP)));
		
		MyTokenLabel = createBitmapFontAtlas("Tokens : 1", "game_font");
		MyTokenLabel.setAnchorPercent(0.0f, 0.5f);
		MyTokenLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(5), Utils.AdjustResolutionY(winSize.height - 20 - MyScoreLabel.getBoundingBox().size.height * Utils.MyDP - MyLevelLabel.getBoundingBox().size.height * Utils.MyDP)));

		MyPauseSprite = createSprite("pause");
		// The pause sprite is centred at x 140 and placed half its height plus 3 below the top
		// edge.
		MyPauseSprite.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2 - 100), Utils.AdjustResolutionY(winSize.height - MyPauseSprite.getBoundingBox().size.height * Utils.MyDP / 2 - 3)));		
		
		MyPauseRect = WYRect.make(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2 - 130), Utils.AdjustResolutionY(winSize.height - 30)),WYSize.make(Utils.AdjustResolutionX(60),Utils.AdjustResolutionY(30)));
		
		MyGameCompletedImage = createSprite("congratulations");
		MyGameCompletedImage.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height / 2)));
		MyGameCompletedImage.setVisible(false);

		/*****	Adding sprites to the scene	*****/
		
		addChild(MyGameBackground1,0);
		// Z-order: backgrounds 0 and 1, map 10, ball and HUD 50 to 54, fade layer 99, and result
		// logos 100 to 102, so the logos show above the black layer.
		addChild(MyGameBackground2,1);
		
		addChild(MyScoreLabel,50);
		addChild(MyLevelLabel,51);
		addChild(MyTokenLabel,52);
		
		addChild(MyPauseSprite,53);
		
		addChild(MyGameCompletedImage,54);
		
		addChild(MyFadeLayer,99);
		
		addChild(MyGetReadyLogo,100);
		addChild(MyFailedLogo,101);
		addChild(MyLevelCompletedLogo,102);
		
		Context context = Director.getInstance().getContext();
		// Reads the raw collision resource into a String; the buffer is sized by isr.available()
		// and filled by one read call.
		InputStream isr = context.getResources().openRawResource(R.raw.collision);
		byte[] inputBuffer = new byte[isr.available()];
		isr.read(inputBuffer, 0, isr.available());
		MyCollisionData = new String(inputBuffer);
		isr.close();
		
		// These must match the collision resource's layout: 2-pixel cells over a 256-pixel sheet
		// give 128 cells per row.
		MyCollisionSize = WYPoint.make(2, 2);
		MyCollisionColumnCount = 128;
		MySheetSize = WYPoint.make(256, 256);
		
		/*****	Initializing vars	*****/
		
		for(int i=0;i<4;i++){
			
			// Entries are overwritten in place each frame by Update, so they must exist before the
			// first call.
			MyCollisionArray[i] = WYPoint.makeZero();
			
		}
		
		
		/*****	Preloading sounds	*****/
		if(GameState.getInstance().getPlaySound()){
			
			// Effects are preloaded only when sound is on; every playEffect call in this class is
			// guarded by the same flag.
			AudioManager.preloadEffect(R.raw.ball_jump);			
			AudioManager.preloadEffect(R.raw.star_collect);			
			AudioManager.preloadEffect(R.raw.ball_speed_up);			
			AudioManager.preloadEffect(R.raw.ball_speed_down);			
			AudioManager.preloadEffect(R.raw.direction_sign);			
			AudioManager.preloadEffect(R.raw.ball_collide);
			AudioManager.preloadEffect(R.raw.ball_long_jump);			
			
			AudioManager.setEffectVolume(0.5f);
			
		}
			
		if(GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()){
			 
			// Stops any music already playing, then starts the current theme's track looked up as
			// a raw resource.
			AudioManager.stopBackgroundMusic();
			
			AudioManager.playBackgroundMusic(Utils.getResourceIdForFile(GameState.getInstance().getCurrentTheme(),"raw"), 3, -1);
			
			MyBackgroundMusicVolume = 1.0f;
			
		}		
		
		/*****	Starting update	*****/
		
		TargetSelector update = new TargetSelector(this, "Update(float)", new Object[]{ 0.0f });
		
		// Update(float) now runs every frame; it only moves the ball in state 1.
		schedule(update);
		
		TargetSelector fade = new TargetSelector(this,"FadeInMusic(float)", new Object[]{ 0.0f });
		FadeInMusic = new Timer(fade,1);
		
		// nextInt(2) returns 0 or 1, so this yields background 1 or 2.
		MyRandomBackground = new Random().nextInt(2) + 1;
		
		// Loads the first level and starts the get-ready slide, so the constructor returns with
		// MyPlayState at 6.
		PrepareAndStartLevel();
		
		if(Utils.MyDP != 1)
		{
			// With scaling other than 1, drawing is clipped to Utils.MyScreenRect.
			setClipRect(Utils.MyScreenRect);
		}
		
		autoRelease(true);
		
	}
	
	//Create a sprite from the current theme's PNG file
    public Sprite createSprite(String image){
            
            // Image names are prefixed with the theme and an underscore, so with theme T, "pause"
            // loads "T_pause" through Utils.spriteFromPNGFile.
            String currentTheme = GameState.getInstance().getCurrentTheme() + "_"; 
            String imagePath = currentTheme.concat(image);
            return Utils.spriteFromPNGFile(imagePath);
    }
    
    //Easily create a BitmapFontLabel from a .fnt file
    public BitmapFontLabel createBitmapFontAtlas(String text,String font){

    	// Loads "<theme>_<font>.fnt"; every label in this scene uses "game_font".
    	BitmapFont bFont = BitmapFont.loadFont(GameState.getInstance().getCurrentTheme() + "_" + font + ".fnt", false, 1);
    	return BitmapFontLabel.make(bFont, text);

    }
	
	//Easily create a TileMap from a .tmx file
    public TMXTileMap createTileMapFromFile(String levelName,int currentLevel) {
            
            // Builds "<theme>_" + levelName + level number + ".tmx", so pack 2 level 7 loads
            // "<theme>_level2_7.tmx".
            return TMXTileMap.make(GameState.getInstance().getCurrentTheme() + "_" + levelName + currentLevel + ".tmx", false);
        
    }

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		
		// Touches matter only while playing (1), waiting at get ready (2) or on the completion
		// screen (5). In states 0, 3, 4 and 6 they are ignored but still consumed by returning
		// true.
		switch(MyPlayState){
		
		case 1:
		case 2:

			MyTouchLocation = Director.getInstance().convertToGL(event.getX(), event.getY());
			
			// The pause area is tested first, so a tap there never also starts a jump or dismisses
			// get ready.
			if(Utils.WYRectContainsPoint(MyPauseRect, MyTouchLocation)){
				
				ShowPauseMenu();
				
			}else{
			
				if(MyPlayState == 1){
					
					// Stays true until wyTouchesEnded. Update starts a jump on any frame this is
					// true while the ball rests, so holding the touch keeps jumping.
					MyTouchStatus = true;
					
				}else{
					
					// Skipping while the logo still has an action keeps a second tap from starting
					// another move-out before GetReadyMoveOutFinished runs.
					if (!MyGetReadyLogo.hasRunningAction()){
						
						float x = MyGetReadyLogo.getPositionX();
						float y = MyGetReadyLogo.getPositionY();
						
						// Slides the logo from its centre to x 720, off the right edge, with a
						// back-in ease over 0.5 s.
						IntervalAction MyMoveOutAction = MoveTo.make(0.5f, x, y,  Utils.AdjustResolutionX(winSize.width * 3 / 2),Utils.AdjustResolutionY(winSize.height / 2));
						
						IntervalAction MoveOutAction = (IntervalAction)EaseBackIn.make(MyMoveOutAction).autoRelease();
										
						CallFunc GetReadyMoveOutCompletedAction = (CallFunc)CallFunc.make(this, "GetReadyMoveOutFinished").autoRelease();
						FiniteTimeAction GetReadyMoveOutAction = (FiniteTimeAction)Sequence.make(MoveOutAction,GetReadyMoveOutCompletedAction).autoRelease();
		
						MyGetReadyLogo.runAction(GetReadyMoveOutAction);
						
					}
					
				}
				
			}
			
			break;
			
		case 5:
			
			// The fade layer is still running the fade-out started by RunGameCompleted; taps are
			// ignored until it ends.
			if(!MyFadeLayer.hasRunningAction()){
				
				// Finishing pack 1 or 2 opens an unlock dialog through the activity. Any other
				// pack fades straight to the menu from here.
				switch(GameState.getInstance().getLevelPack()){
					
				case 1:
					mainActivity.showUnlockDialog(this,"You have unlocked the new level pack,'Evolution'.");
					break;
				case 2:
					mainActivity.showUnlockDialog(this,"You have unlocked the new level pack,'Experience'.");
					break;
				default:
					
					FadeInGameFinished();
					break;
				}
				
			}
			
			break;
		
		}
		
		return true;
	}
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		
		// Only ends the touch; a jump already under way runs to completion.
		MyTouchStatus = false;
		
		return true;
		
	}
	
	public void FadeInGameFinished(){
		
		// The music volume is lowered only when this scene's own music is playing, matching the
		// condition used when it was started.
		if(GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()){
			
			Scheduler.getInstance().schedule(FadeInMusic);
			
		}
		
		fadeInScene(MyFadeLayer,"ExitGameFadeInFinished");
		
	}
	
	/**
	 * Called by the FadeInMusic timer with elapsed seconds. It lowers the volume by 2 per second,
	 * so from 1.0 it reaches the cut-off in about half a second, before the one-second black fade
	 * started with it ends.
	 */
	public void FadeInMusic(float time){
		
		if(MyBackgroundMusicVolume > 2 * time){
			
			MyBackgroundMusicVolume -= 2 * time;
			
			AudioManager.setBackgroundVolume(MyBackgroundMusicVolume);
			
		}else{
			
			// When the next step would reach zero or below, the music stops and the volume is set
			// back to 1 so later playback is not silent. The timer is then removed from the
			// scheduler.
			AudioManager.stopBackgroundMusic();
			
			AudioManager.setBackgroundVolume(1f);
			
			MyBackgroundMusicVolume = 1.0f;
			
			TargetSelector fade = new TargetSelector(this,"FadeInMusic(float)", new Object[]{ 0.0f });
			
			unschedule(fade);
			
			Scheduler.getInstance().unschedule(FadeInMusic);
			
		}
		
	}
	
	/**
	 * Shows node, fades it in over 0.5 s, waits another 0.5 s and then calls the method named by
	 * selector on this scene.
	 */
	public void fadeInScene(Node node,String selector) {
		
	    // z 1000 is above the logos at 100 to 102, so the black layer covers everything.
	    reorderChild(node, 1000);

	    node.setVisible(true);
	        
		FadeIn MyFadeInAction = (FadeIn)FadeIn.make(0.5f).autoRelease();
		DelayTime MyIntervalAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		CallFunc MyFadeInFinishedAction = (CallFunc)CallFunc.make(this,selector).autoRelease();	
	    FiniteTimeAction MyCombinedAction = (FiniteTimeAction)Sequence.make(MyFadeInAction,MyIntervalAction,MyFadeInFinishedAction).autoRelease();        
	    
	    node.runAction(MyCombinedAction);	
	    
	}
	
	public void ExitGameFadeInFinished(){
		
		// Runs once the screen is fully black, swapping this scene for a new MenuScene.
		Director.getInstance().replaceScene(new MenuScene(mainActivity));
		
	}
	
	public void GetReadyMoveOutFinished(){
		
		MyGetReadyLogo.setVisible(false);
		
		MyFadeLayer.setVisible(false);
		
		// Play starts only after the logo has left the screen, so the ball does not move during
		// the animation.
		MyPlayState = 1;
		
	}
	
	public void ShowPauseMenu()
	{
		
		mainActivity.showPauseMenu(this);
	}
	
	public void completeLevelUsingToken(){
		
		// Resumes the Director UI, spends one token and saves before finishing the level without
		// playing it.
		Director.getInstance().resumeUI();
		
		int tokenCount = GameState.getInstance().getTokenCount() - 1;
		
		GameState.getInstance().setTokenCount(tokenCount);
			
		GameState.getInstance().SaveSettings();
			
		// Outside state 1 the get-ready logo may still be on screen, so it is hidden before the
		// completed logo slides in.
		if(MyPlayState != 1){
				
			MyGetReadyLogo.setVisible(false);
				
		}
			
		LevelCompleted();
			
	}
		
	public void exitGame()
	{
		
		// State 0 stops both gameplay and tile animation in Update during the exit fade.
		MyPlayState = 0;
		
		Director.getInstance().resumeUI();
		
		if(GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()){
			
			Scheduler.getInstance().schedule(FadeInMusic);
			
		}
		
		fadeInScene(MyFadeLayer,"ExitGameFadeInFinished");
		
	}
	
	
	public void PrepareAndStartLevel(){

		// State 0 comes first so Update neither moves the ball nor animates tiles while the old
		// map is swapped out.
		MyPlayState = 0;
		
		//Cleaning up the scene
		
		if(MyLevelMap != null){
			
			// The old map and ball are removed so repeated attempts do not stack nodes.
			removeChild(MyLevelMap,true);
			
		}
		
		if(MyBallSprite != null){

			removeChild(MyBallSprite,true);
			
		}

		/*****	Loading new level	*****/
		
		mainActivity.ReleaseMemory();
		
		// The pack decides both the file prefix and which GameState level counter is used.
		switch(GameState.getInstance().getLevelPack()){
		
		case 1:
			
			MyLevelMap = createTileMapFromFile("level",GameState.getInstance().getCurrentLevel());
			
		break;
		
		case 2:
			
			MyLevelMap = createTileMapFromFile("level2_",GameState.getInstance().getCurrentLevel2());
			
		break;
		
		case 3:
			
			MyLevelMap = createTileMapFromFile("level3_",GameState.getInstance().getCurrentLevel3());
			
		break;
		
		}
		
		// Without a StartDirection property the ball starts moving right (0).
		String property = MyLevelMap.getProperty("StartDirection");
		
		if(property != null){
			
			MyBallMoveDirection = Integer.parseInt(property);
			
		}else{
			
			MyBallMoveDirection = 0;
			
		}
		
		/*****	Parsing map	*****/

		MyLevelLayer  = MyLevelMap.getTMXLayer("Level");
		
		int MyGid;
		
		// Scans every cell once, from the top row down. It places the ball at the start marker
		// (gid 1) and trims the texture of gids 3 and 20 to 23.
		for(int y=0;y<MyLevelMap.getMapHeight();y++){
			
			for(int x=0;x<MyLevelMap.getMapWidth();x++){

				MyGid = MyLevelLayer.getGidAt(x, y); 
				
				switch(MyGid){
				
					case 1:
						
						// The ball's image is the sheet's top-left tile, the cell gid 1 maps to.
						// CheckCollision's ball-side start points also index the mask from the
						// sheet origin.
						MyBallSprite = Sprite.make(MyLevelLayer.getTexture(),WYRect.make(WYPoint.make(0, 0), WYSize.make(MyTileSize.width / Utils.MyDP , MyTileSize.height / Utils.MyDP)));
						
						if(MyBallMoveDirection == 0){
							
							// Moving right, the ball starts half a tile left of column 0 (x = -16)
							// on the centre of its row. Its sprite starts just off the left screen
							// edge, 4.5 tiles up.
							MyBallPosition = WYPoint.make(-MyTileSize.width / 2,y * MyTileSize.height + MyTileSize.height / 2);
							MyBallSprite.setPosition(WYPoint.make(Utils.AdjustResolutionX(-MyTileSize.width / 2),Utils.AdjustResolutionY(4.5f * MyTileSize.height)));
							
						}else{
							
							// Mirrored for leftward travel: the ball starts half a tile past the
							// last column, with the sprite just off the right edge.
							MyBallPosition = WYPoint.make(MyLevelMap.getMapWidth() * MyTileSize.width + MyTileSize.width / 2,y * MyTileSize.height + MyTileSize.height / 2);							
							MyBallSprite.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width + MyTileSize.width / 2),Utils.AdjustResolutionY(4.5f * MyTileSize.height)));	
							
						}
													
						// The start marker is overwritten in the layer, so it no longer reads as
						// gid 1.
						MyLevelLayer.setTileAt(-7, x, y);
									
						addChild(MyBallSprite,50);
						
						if(MyBallMoveDirection == 0){
							
							MyLevelMapPosition.x = 0;
							// Puts the start row's top edge 5 tiles (160 px) above the map's
							// bottom screen position, so the row spans 128 to 160 and its centre,
							// 144, equals the ball sprite's 4.5-tile height.
							MyLevelMapPosition.y = -MyLevelMap.getMapHeight() * MyTileSize.height + y * MyTileSize.height + 5.0f * MyTileSize.height;
							
							MyLevelMap.setPosition(WYPoint.make(Utils.AdjustResolutionX(0), Utils.AdjustResolutionY(-MyLevelMap.getMapHeight() * MyTileSize.height + y * MyTileSize.height + 5.0f * MyTileSize.height)));
							
						}else{
							
							// Moving left, the map's right edge is aligned with the screen's right
							// edge: x = 480 - 32 * mapWidth.
							MyLevelMapPosition.x = -MyTileSize.width * MyLevelMap.getMapWidth() + winSize.width;
							MyLevelMapPosition.y = -MyLevelMap.getMapHeight() * MyTileSize.height + y * MyTileSize.height + 5.0f * MyTileSize.height;
							
							MyLevelMap.setPosition(WYPoint.make(Utils.AdjustResolutionX(-MyTileSize.width * MyLevelMap.getMapWidth() + winSize.width), Utils.AdjustResolutionY(-MyLevelMap.getMapHeight() * MyTileSize.height + y * MyTileSize.height + 5.0f * MyTileSize.height)));
							
						}

						break;
						
					case 20:
					case 21:
					case 22:
					case 23:
					case 3:

						// The texture rect is moved 2 units in and shrunk by 4, so a 32-wide rect
						// at x 64 becomes 28 wide at x 66.
						SpriteEx MySprite = MyLevelLayer.tileAt(x, y);
						
						WYRect MyStarRect = MySprite.getTextureRect();
						
						MyStarRect.origin.x = MyStarRect.origin.x + 2;
						MyStarRect.origin.y = MyStarRect.origin.y + 2;
						
						MyStarRect.size.width = MyStarRect.size.width - 4;
						MyStarRect.size.height = MyStarRect.size.height - 4;
						
						MySprite.setTextureRect(MyStarRect);
						
						break;						
				}
				
			}
			
		}
			
		/*****	Set a few vars and positions	*****/

		MyBlockAnimationCounter = 0;
		// Every attempt starts with the ball resting, not jumping or falling, at normal speed.
		MyBallState = 0;
		MyBallJumpSinus = 0;
		MyBallJumpOffset = 0;
		MyBallFallCounter = 0;
		MyBallSpeedMultiplier = 1;
		MyBallSpeedRampState = 0;
		
		//Updating the score
		
		MyLevelStartScore = GameState.getInstance().GetScoreTillCurrentLevel();
		GameState.getInstance().setCurrentScore(0);
		
		String score = "Score : " + Math.round(MyLevelStartScore);
		
		MyScoreLabel.setText(score);

		// Updating the level
		
		int currentLevel;
		String level = "Level : ";
		
		// Shows the level counter that belongs to the current pack.
		switch(GameState.getInstance().getLevelPack()){
		
		case 1:
			
			currentLevel = GameState.getInstance().getCurrentLevel();
			
			level+=currentLevel;
			
			MyLevelLabel.setText(level);
			
		break;
		
		case 2:
			
			currentLevel = GameState.getInstance().getCurrentLevel2();
			
			level+=currentLevel;
			
			MyLevelLabel.setText(level);
			
		break;
		
		case 3:
			
			currentLevel = GameState.getInstance().getCurrentLevel3();
			
			level+=currentLevel;
			
			MyLevelLabel.setText(level);
			
		break;
		
		}
		
		//Updating the tokens
		
		String tokens = "Tokens : " + GameState.getInstance().getTokenCount();
		
		MyTokenLabel.setText(tokens);
		
		// Adding the map to the screen
		
		addChild(MyLevelMap,10);
		
		// Setting background

		switch(MyRandomBackground){
		
		case 1:
			MyGameBackground1.setVisible(true);
			MyGameBackground2.setVisible(false);
			break;
		case 2:
			MyGameBackground1.setVisible(false);
			MyGameBackground2.setVisible(true);
			break;
		}

		// Clearing memory
		
		mainActivity.ReleaseMemory();

		// Preparing get ready animation
		
		MoveGetReadyIn();
		
	}
	
	public void MoveGetReadyIn()
	{
		
		// State 6 blocks touches until the logo has finished sliding in.
		MyPlayState = 6;
		
		// The logo starts half a screen off the left edge (x -240) and slides to the centre with a
		// back-out ease. Meanwhile the black layer fades out over 0.5 s to reveal the level.
		MyGetReadyLogo.setPosition(WYPoint.make(Utils.AdjustResolutionX(-winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)));
		
		MyGetReadyLogo.setVisible(true);
		
		float x = MyGetReadyLogo.getPositionX();
		float y = MyGetReadyLogo.getPositionY();
				
		IntervalAction MyMoveInAction = (IntervalAction)MoveTo.make(0.5f, x, y,  Utils.AdjustResolutionX(winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)).autoRelease();

		IntervalAction MoveInAction = (IntervalAction)EaseBackOut.make(MyMoveInAction).autoRelease();
						
		CallFunc GetReadyMoveInFinishedAction = (CallFunc)CallFunc.make(this, "GetReadyMoveInFinished").autoRelease();
		FiniteTimeAction GetReadyAction = (FiniteTimeAction)Sequence.make(MoveInAction,GetReadyMoveInFinishedAction).autoRelease();
		
		IntervalAction FadeOutAction = (FadeOut)FadeOut.make(0.5f).autoRelease();
		
		MyGetReadyLogo.runAction(GetReadyAction);
		
		MyFadeLayer.runAction(FadeOutAction);
		
		// A zero next delta keeps the time spent loading the level out of the next Update step.
		Director.getInstance().setNextDeltaTimeZero(true);		
		
	}
	
	public void GetReadyMoveInFinished(){
		
		mainActivity.ReleaseMemory();
		
		// State 2 now waits for a touch to slide the logo out.
		MyPlayState = 2;
		
	}

	/**
	 * Called every frame with the elapsed seconds. In state 1 it moves the ball and resolves
	 * collisions. In any state but 0 it animates the visible tiles.
	 */
	public void Update(float time) {
		
		// The ad countdown runs in every state, and the ad is reloaded once it reaches zero.
		if(mainActivity.AdTimer > 0){
			
			mainActivity.AdTimer -= time;
			
			if(mainActivity.AdTimer <= 0){
							
				mainActivity.AdTimer = 0;
				
				mainActivity.ReloadAd();
				
			}
			
		}
		
		float MyBallFallCounterMod = 0;
		
		if(MyPlayState == 1){
			
			// While playing, score accrues per second at a rate set by the difficulty value,
			// scaled by the frame time.
			AddToScore((GameState.getInstance().getGameDifficulty() / 5 + (GameState.getInstance().getGameDifficulty() - 208) / 3) * time);
			
			// A jump can start only from rest, and its angle restarts at 0.
			if(MyTouchStatus && MyBallState == 0){
				
				MyBallState = 1;
				
				MyBallJumpSinus = 0;
				
				if(GameState.getInstance().getPlaySound()){
					AudioManager.playEffect(R.raw.ball_jump);
				}
				
			}
			
			// Ramping changes the multiplier by 3 per second in either direction, so going from 1
			// to the cap of 2 takes about a third of a second.
			if(MyBallSpeedRampState == 1){
				
				MyBallSpeedMultiplier += 3 * time;
				
				if(MyBallSpeedMultiplier > 2){
					
					MyBallSpeedMultiplier = 2;
					MyBallSpeedRampState = 0;
					
				}
				
				
			}else if(MyBallSpeedRampState == 2){
				
				MyBallSpeedMultiplier -= 3 * time;
				
				if(MyBallSpeedMultiplier < 1){
					
					MyBallSpeedMultiplier = 1;
					MyBallSpeedRampState = 0;
					
				}
				
			}
			
			if(MyBallMoveDirection == 0){

				// Horizontal speed is the difficulty value in pixels per second times the
				// multiplier: at 272, with a multiplier of 2 and a 1/60 s frame, the ball moves
				// about 9.07 px.
				MyBallPosition.x = MyBallPosition.x +  GameState.getInstance().getGameDifficulty()  * time * MyBallSpeedMultiplier;
				
			}else{
				
				MyBallPosition.x = MyBallPosition.x -  GameState.getInstance().getGameDifficulty()  * time * MyBallSpeedMultiplier;
				
			}
	
			if(MyBallState == 1 || MyBallState == 2)
			{
					
				// At difficulty 272 the angle grows at 1.325 times the difficulty, about 6 degrees
				// per 1/60 s frame, so a jump ends after about 30 frames (0.5 s). Other
				// difficulties use 1.375 minus (272 - difficulty) / 640. Long jumps use 1.2.
				if(MyBallState == 1){
					
					if(GameState.getInstance().getGameDifficulty() == 272){
						
						MyBallJumpSinus +=  GameState.getInstance().getGameDifficulty() * time * 1.325;
						
					}else{
						
						MyBallJumpSinus +=  GameState.getInstance().getGameDifficulty() * time * (1.375 - (272 -  GameState.getInstance().getGameDifficulty()) / 640);
						
					}
					
						
				}else{
					
					MyBallJumpSinus +=  GameState.getInstance().getGameDifficulty() * time * 1.2;

				}
					
				// Past 180 degrees the ball is back at row height, so the jump ends.
				if(MyBallJumpSinus > 180){
					
					MyBallJumpSinus = 0;
					MyBallState = 0;
					MyBallJumpOffset = 0;
					
				}else{
					
					// Height is the sine times 88 times the ball state, so at 90 degrees the peak
					// is 88 px for a normal jump (state 1) and 176 px for a long jump (state 2),
					// rounded to whole pixels.
					MyBallJumpOffset = Math.round(Math.sin(Math.PI*MyBallJumpSinus/180)*88 * MyBallState);
					
				}

			}else if(MyBallState == 3){

				// A fall moves down at 1.5 times the difficulty value per second, and the counter
				// shrinks by the same amount.
				MyBallFallCounter = (float) (MyBallFallCounter -  GameState.getInstance().getGameDifficulty() * time * 1.5);
				MyBallPosition.y = MyBallPosition.y +  GameState.getInstance().getGameDifficulty() * time * 1.5f;
				
				// On overshoot the negative counter is kept in MyBallFallCounterMod and y snaps to
				// the centre of the row it is in: y 83 gives floor(83 / 32) * 32 + 16 = 80.
				if(MyBallFallCounter < 0){
					
					MyBallFallCounterMod = MyBallFallCounter;
					MyBallPosition.y = (float) (Math.floor(MyBallPosition.y / MyTileSize.height) * MyTileSize.height + MyTileSize.height / 2);
					MyBallFallCounter = 0;
					MyBallState = 0;
					
				}
			}
				
			// ModX is how far the ball's left edge reaches into its column, and ModY is the same
			// for its jump-raised top edge. Java's % keeps the sign of negative inputs.
			float MyModX = (MyBallPosition.x -  MyTileSize.width / 2) % MyTileSize.width;
			float MyModY = (MyBallPosition.y - MyBallJumpOffset - MyTileSize.height / 2) % MyTileSize.height;
					
			// For x = 100, (100 - 16) / 32 gives column 2 with ModX 20. Since 20 exceeds 4 (a
			// tile's eighth), the ball also covers column 3. An overlap of 4 px or less into the
			// next column is ignored.
			int CollideStartX = (int)Math.floor((MyBallPosition.x - MyTileSize.width / 2)  / MyTileSize.width);					
			int CollideEndX = CollideStartX;
			
			if(MyModX > MyTileSize.width / 8)
			{
				
				CollideEndX = CollideStartX + 1;
											
			}	
			
			// At rest on row r, y = 32r + 16 gives CollideStartY r, so CollideEndY is the row
			// under the ball.
			int CollideStartY = (int) Math.floor((MyBallPosition.y - MyBallJumpOffset - MyTileSize.height / 2) / MyTileSize.height);				
			int CollideEndY = CollideStartY + 1;

			// The ball is still entering the map from off screen, so nothing is tested.
			if((CollideStartX < 0 && MyBallMoveDirection == 0) || (CollideEndX > MyLevelMap.getMapWidth() - 1 && (MyBallMoveDirection == 1))){
				
				// ball is still entering the map, nothing to check
				
			}else{
				
				// The level is done once the ball's left edge has passed the far end of the map:
				// beyond the last column when moving right, or more than one column left of column
				// 0 when moving left.
				if((CollideStartX < -1 && (MyBallMoveDirection == 1)) || (CollideStartX > MyLevelMap.getMapWidth() - 1 && (MyBallMoveDirection == 0))){
					
					// level completed
					LevelCompleted();
					
				}else{
					
					// The row under the ball is past the map's bottom row, meaning the ball fell
					// off.
					if((CollideEndY > MyLevelMap.getMapHeight() - 1)){
						
						// level failed
						
						RunCollideAnimation();
						
					}else{
						
						// level going on
						if(!((CollideStartX < -1 && (MyBallMoveDirection == 1)) || (CollideStartX > MyLevelMap.getMapWidth() - 1 && (MyBallMoveDirection == 0)))){

							if(!((CollideEndY > MyLevelMap.getMapHeight() - 1))){
								
								// Collision detection against the surrounding tiles
								
								if(!(CollideStartX < 0 || CollideEndX >= MyLevelMap.getMapWidth() - 1)){
									
									// Moving right, the higher column leads; moving left, the
									// columns are listed in reverse so indexes 1 and 3 are still
									// the leading column.
									if(MyBallMoveDirection == 0){
										
										MyCollisionArray[0].x = CollideStartX;
										MyCollisionArray[0].y = CollideStartY;
										
										MyCollisionArray[1].x = CollideEndX;
										MyCollisionArray[1].y = CollideStartY;
										
										MyCollisionArray[2].x = CollideStartX;
										MyCollisionArray[2].y = CollideEndY;
										
										MyCollisionArray[3].x = CollideEndX;
										MyCollisionArray[3].y = CollideEndY;
										
									}else{
										
										MyCollisionArray[0].x = CollideEndX;
										MyCollisionArray[0].y = CollideStartY;
										
										MyCollisionArray[1].x = CollideStartX;
										MyCollisionArray[1].y = CollideStartY;
										
										MyCollisionArray[2].x = CollideEndX;
										MyCollisionArray[2].y = CollideEndY;
										
										MyCollisionArray[3].x = CollideStartX;
										MyCollisionArray[3].y = CollideEndY;
										
										
										// After this flip ModX measures how far the ball reaches
										// into the leading column in both directions.
										MyModX = MyTileSize.width - MyModX;
										
									}
									
									// Set when a crash, landing or long jump has been handled; it
									// stops testing the remaining cells.
									Boolean ShouldBreak = false;
									
									for(int i=0;i<4;i++){
										
										int MyBlockTile = MyLevelLayer.getGidAt((int)MyCollisionArray[i].x,(int)MyCollisionArray[i].y);
										
										// Gid 0 is an empty cell; it goes to the fall check below.
										if(MyBlockTile != 0){												

											switch(MyBlockTile){
												
											// Standard solid block collision
											case 4:
											case 5:
											case 6:
											case 7:
											case 8:
											case 9:
											case 10:
											case 11:
												
											case 15:
											case 16:
											case 17:
											case 18:
											case 19:
												
												// Moving blocks
												
												if(MyBlockTile > 11){
													
													if((MyModX >= MyTileSize.width / 2 && (i == 1 || i == 3)) || (MyModX <= MyTileSize.width / 2 && (i == 0 || i == 2))){													
																
														
														// got a collision !!!
														RunCollideAnimation();
														ShouldBreak = true;
														
													}								
													
												}else{
													
													// Standard solid block collision
													
													MySheetColumnCount = MySheetSize.x / MyTileSize.width;
													
													// Pixel position of the block tile in the sheet. For
													// example, gid 4 gives x = (3 % 8) * 32 = 96 and y =
													// floor(3 / 8) * 32 = 0.
													MyBlockTilePoint.x = ((MyBlockTile-1)%MySheetColumnCount*MyTileSize.width);
													MyBlockTilePoint.y = (float) (Math.floor((MyBlockTile-1) / MySheetColumnCount)*MyTileSize.height);
													
													if(MyBallMoveDirection == 0){
														
														// Going right
														
														switch(i){
															
														case 0:
															// Scan sizes count 2-pixel mask cells in the
															// overlap. Here the overlap is 32 - ModX wide and 32
															// - ModY high. With ModX 20, ModY 0 and gid 4, the
															// scan is 6 by 16, the ball mask starts at (0, 0)
															// and the block mask at ((96 + 32) / 2 - 6, (0 + 32)
															// / 2 - 16) = (58, 0).
															MyScanSize.x =(float) Math.floor((MyTileSize.width - MyModX) / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor((MyTileSize.height - MyModY) / MyCollisionSize.y);
															
															MyStartPoint1.x = 0;
															MyStartPoint1.y = 0;
															
															MyStartPoint2.x = (MyBlockTilePoint.x + MyTileSize.width) / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint2.y = (MyBlockTilePoint.y + MyTileSize.height) / MyCollisionSize.y - MyScanSize.y;
															
															break;
															
														case 1:
															// The leading column overlaps by ModX, so the scan
															// width is ModX / 2 cells.
															MyScanSize.x =(float) Math.floor(MyModX / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor((MyTileSize.height - MyModY) / MyCollisionSize.y);
															
															MyStartPoint1.x = MyTileSize.width / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint1.y = MyTileSize.height / MyCollisionSize.y - MyScanSize.y;
															
															MyStartPoint2.x = MyBlockTilePoint.x / MyCollisionSize.x + MyScanSize.x;
															MyStartPoint2.y = (MyBlockTilePoint.y + MyTileSize.height) / MyCollisionSize.y - MyScanSize.y;
															
															break;
															
														case 2:
															// The row below overlaps by ModY, so the scan height
															// is ModY / 2 cells.
															MyScanSize.x =(float) Math.floor((MyTileSize.width - MyModX) / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor(MyModY / MyCollisionSize.y);
															
															MyStartPoint1.x = 0;
															MyStartPoint1.y = MyTileSize.height / MyCollisionSize.y - MyScanSize.y;
															
															MyStartPoint2.x = (MyBlockTilePoint.x + MyTileSize.width) / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint2.y = MyBlockTilePoint.y / MyCollisionSize.y;
														
															break;
															
														case 3:
															MyScanSize.x =(float) Math.floor(MyModX / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor(MyModY / MyCollisionSize.y);
															
															MyStartPoint1.x = MyTileSize.width / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint1.y = MyTileSize.height / MyCollisionSize.y - MyScanSize.y;
															
															MyStartPoint2.x = MyBlockTilePoint.x / MyCollisionSize.x;
															MyStartPoint2.y = MyBlockTilePoint.y / MyCollisionSize.y;
														
															break;
															
														}														
														
													}else{
														
														// Going left
														
														switch(i){
														
														// The same overlap setup for leftward travel, with
														// the ball and block sides swapped per cell.
														case 0:
															MyScanSize.x =(float) Math.floor(MyModX / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor((MyTileSize.height - MyModY) / MyCollisionSize.y);
															
															MyStartPoint1.x = MyTileSize.width / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint1.y = MyTileSize.height / MyCollisionSize.y - MyScanSize.y;
															
															MyStartPoint2.x = MyBlockTilePoint.x / MyCollisionSize.x + MyScanSize.x;
															MyStartPoint2.y = (MyBlockTilePoint.y + MyTileSize.height) / MyCollisionSize.y - MyScanSize.y;
														
															break;
															
														case 1:
															MyScanSize.x =(float) Math.floor((MyTileSize.width - MyModX) / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor((MyTileSize.height - MyModY) / MyCollisionSize.y);
															
															MyStartPoint1.x = 0;
															MyStartPoint1.y = 0;
															
															MyStartPoint2.x = (MyBlockTilePoint.x + MyTileSize.width) / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint2.y = (MyBlockTilePoint.y + MyTileSize.height) / MyCollisionSize.y - MyScanSize.y;
														
															break;
															
														case 2:
															MyScanSize.x =(float) Math.floor((MyTileSize.width - MyModX) / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor(MyModY / MyCollisionSize.y);
															
															MyStartPoint1.x = MyTileSize.width / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint1.y = MyTileSize.height / MyCollisionSize.y - MyScanSize.y;
															
															MyStartPoint2.x = MyBlockTilePoint.x / MyCollisionSize.x;
															MyStartPoint2.y = MyBlockTilePoint.y / MyCollisionSize.y;
														
															break;
															
														case 3:
															MyScanSize.x =(float) Math.floor(MyModX / MyCollisionSize.x);
															MyScanSize.y =(float) Math.floor(MyModY / MyCollisionSize.y);
															
															MyStartPoint1.x = 0;
															MyStartPoint1.y = MyTileSize.height / MyCollisionSize.y - MyScanSize.y;
															
															MyStartPoint2.x = (MyBlockTilePoint.x + MyTileSize.width) / MyCollisionSize.x - MyScanSize.x;
															MyStartPoint2.y = MyBlockTilePoint.y / MyCollisionSize.y;
														
															break;
															
														}													
														
													}								
																
													// A crash needs at least one mask cell set in both
													// the ball's and the block's region.
													if(CheckCollision(MyScanSize,MyStartPoint1,MyStartPoint2)){
														
														RunCollideAnimation();
														ShouldBreak = true;												
																
													}												
												}
												
												break;	
											
											case 20: // Left direction sign - 1
											case 25:
											case 26:
											case 33: // Left direction sign - 4
											case 34:
											
												
												// The sound plays only when the sign actually
												// reverses the direction.
												if(MyBallMoveDirection == 0){
												
													MyBallMoveDirection = 1;
													
													if(GameState.getInstance().getPlaySound()){
														AudioManager.playEffect(R.raw.direction_sign);
													}
													
												}													
												
												break;
												
											case 21: // Right direction sign - 1
											case 27:
											case 28:
											case 35: // Right direction sign - 4
											case 36:
												
												if(MyBallMoveDirection == 1){
													
													MyBallMoveDirection = 0;
													
													if(GameState.getInstance().getPlaySound()){
														AudioManager.playEffect(R.raw.direction_sign);
													}
													
												}		
												
												break;
												
											case 22: // Ramp down - 1
											case 29:
											case 30:
											case 37: // Ramp down - 4
											case 38:
												
											case 41:
											case 42:
												
											case 49:
											case 50:
												
												// Only the target ramp state is set here; Update
												// then eases the multiplier toward 1 (state 2) or 2
												// (state 1).
												MyBallSpeedRampState = 2;
												
												if(GameState.getInstance().getPlaySound()){
													AudioManager.playEffect(R.raw.ball_speed_down);
												}
												
												break;
												
											case 23: // Ramp up - 1
											case 31:
											case 32:
											case 39: // Ramp up - 4
											case 40:
												
											case 43:
											case 44:
												
											case 51:
											case 52:
											
												
												MyBallSpeedRampState = 1;
												
												if(GameState.getInstance().getPlaySound()){
													AudioManager.playEffect(R.raw.ball_speed_up);
												}
												
												break;
												
											case 2:
											case 12: // Impact pad
											case 13:
											case 14:
												
												// Coming down (past 90 degrees), the ball lands on
												// top: y snaps to the centre of the row it is
												// visually in, and the jump ends.
												if(MyBallJumpSinus > 90){
													
													MyBallPosition.y = (float) (Math.floor((MyBallPosition.y - MyBallJumpOffset) / MyTileSize.height) * MyTileSize.height + MyTileSize.height / 2);
													
													MyBallState = 0;
													
													MyBallJumpSinus = 0;
													MyBallJumpOffset = 0;
													
													ShouldBreak = true;
													
												}else if(MyModY == 0 && CollideStartX != CollideEndX && i == 1){
													
													RunCollideAnimation();
													
													ShouldBreak = true;
													
												}else{

													// Touching it while rising, or early in a jump, is a
													// crash.
													if(MyBallJumpSinus > 0){
														
														RunCollideAnimation();
														
														ShouldBreak = true;														
														
													}		
												}
												
												// Resting on gid 12 to 14 launches a long jump,
												// which also fires right after landing on one. Gid 2
												// only supports the ball. The play-state check skips
												// this after a crash in the same step.
												if(MyBallState == 0 && MyPlayState == 1 && MyBlockTile != 2){
													
													MyBallState = 2;

													MyBallJumpSinus = 0;
													
													ShouldBreak = true;
													
													if(GameState.getInstance().getPlaySound()){
														AudioManager.playEffect(R.raw.ball_long_jump);
													}
													
												}
												
												break;	
											
											case 3: // Stars
												
												SpriteEx MyStarSprite = MyLevelLayer.tileAt((int)MyCollisionArray[i].x,(int)MyCollisionArray[i].y);
												
												// A scale of exactly 1 marks an uncollected star;
												// the collect action doubles it, so each star scores
												// once.
												if(MyStarSprite.getScaleX() == 1){

													ScaleBy MyScaleAction = (ScaleBy)ScaleBy.make(0.2f, 2).autoRelease();
													
													FadeOut MyFadeOutAction = (FadeOut)FadeOut.make(0.2f).autoRelease();
													
													float xStar = MyStarSprite.getPositionX();
													float yStar = MyStarSprite.getPositionY();
													
													// The star rises 1.5 tiles while doubling and fading
													// over 0.2 s, then StarFadeFinished hides it.
													MoveTo  MyMoveToAction = (MoveTo)MoveTo.make(0.2f, xStar, yStar, xStar,yStar + MyTileSize.height * 1.5f / Utils.MyDP).autoRelease();
													
													FiniteTimeAction MyCombinedAction = (FiniteTimeAction)Spawn.make(MyScaleAction,MyFadeOutAction,MyMoveToAction).autoRelease();
													
													CallFunc MyStarFadeFinishedAction = (CallFunc)CallFunc.make(new TargetSelector(this,"StarFadeFinished(Object)",new Object[]{ MyStarSprite })).autoRelease();
													
													FiniteTimeAction MySequenceAction = (FiniteTimeAction)Sequence.make(MyCombinedAction, MyStarFadeFinishedAction).autoRelease();
													
													MyStarSprite.runAction(MySequenceAction);												
													
													// 50 / 2 is integer division, so a star adds 25
													// points.
													AddToScore(50/2);
													
													if(GameState.getInstance().getPlaySound()){
														AudioManager.playEffect(R.raw.star_collect);
													}
													
												}
												
												// A star under the ball gives no support, so a
												// resting ball starts a one-tile fall.
												if(MyModY == 0 && ((i == 2 && MyModX <= MyTileSize.width / 2) || (i == 3 && MyModX >= MyTileSize.width / 2) )){
													
													if(MyBallState == 0){
														
														MyBallState = 3;
														MyBallFallCounter = MyTileSize.height;
														
													}									
													
												}	
												
												break;
												
											}
											
											
											
										}else{
											
											// An empty cell under the resting ball starts a fall
											// that carries any overshoot from a fall that just
											// ended: a counter that finished at -3 moves y down 3
											// and leaves 29 px to fall.
											if(MyModY == 0 && ((i == 2 && MyModX <= MyTileSize.width / 2) || (i == 3 && MyModX >= MyTileSize.width / 2) ) && MyBallState == 0){
												
												MyBallPosition.y = MyBallPosition.y - MyBallFallCounterMod;
												
												MyBallFallCounter = MyTileSize.height + MyBallFallCounterMod;
												
												MyBallState = 3;												
												
											}											
											
										}
										
										if(ShouldBreak){
											
											break;
											
										}
										
									}										
									
								}
								
							}
							
						}
						
					}
						
				}							
				
			}
			
			float MyTileMapX = 0;
			float MyTileMapY;
			
			// Moving right, once the ball is past 4 tiles (128 px) the map scrolls to hold the
			// ball at screen x 128, clamped so the map's right edge never leaves the screen's
			// right edge.
			if(MyBallMoveDirection == 0){
				
				if(MyBallPosition.x > 4 * MyTileSize.width){
					
					MyTileMapX = - MyBallPosition.x + 4 * MyTileSize.width;
					
				}
				
				if(MyTileMapX < -MyTileSize.width * MyLevelMap.getMapWidth() + winSize.width){
					
					MyTileMapX = -MyTileSize.width * MyLevelMap.getMapWidth() + winSize.width;
					
				}
				
			}else{
				
				// Moving left, the map stays right-aligned until the ball is more than 4 tiles
				// from the map's end. It then holds the ball at screen x 352 (11 tiles), clamped
				// at 0.
				MyTileMapX = -MyTileSize.width * MyLevelMap.getMapWidth() + winSize.width;
				
				if(MyBallPosition.x < MyTileSize.width * MyLevelMap.getMapWidth() - 4 * MyTileSize.width){
					

					MyTileMapX = - MyBallPosition.x + 11 * MyTileSize.width;
					
				}
				
				if(MyTileMapX > 0){
					
					MyTileMapX = 0;
					
				}					
				
			}
			
			// Places the ball's row centre at 4.5 tiles up the screen. Subtracting the jump offset
			// moves the map down, so the fixed-height sprite appears to rise.
			MyTileMapY = (float) (MyBallPosition.y - MyTileSize.height * MyLevelMap.getMapHeight() + 4.5 * MyTileSize.height);
			
			MyLevelMapPosition.x = Math.round(MyTileMapX);
			MyLevelMapPosition.y = Math.round(MyTileMapY) - MyBallJumpOffset;
	
			// Converts to screen units by dividing by Utils.MyDP and shifting by the screen rect's
			// x origin.
			MyLevelMap.setPosition(WYPoint.make(MyLevelMapPosition.x / Utils.MyDP  + Utils.MyScreenRect.origin.x, MyLevelMapPosition.y / Utils.MyDP));
			
			MyBallSpritePosition.x = Math.round(MyBallPosition.x + MyLevelMapPosition.x);
			MyBallSpritePosition.y = Math.round(MyBallPosition.y);
	
			// The sprite's y is fixed; vertical motion is shown by moving the map.
			MyBallSprite.setPosition(WYPoint.make(MyBallSpritePosition.x / Utils.MyDP + Utils.MyScreenRect.origin.x, (4.5f * MyTileSize.height / Utils.MyDP)));
			
			float rot = MyBallSprite.getRotation();
			
			// Spin is proportional to distance travelled, at 1.25 degrees per pixel, and its sign
			// follows the direction.
			float newVal = (float) (( GameState.getInstance().getGameDifficulty() * MyBallSpeedMultiplier * time) * 1.25);
			
			if(MyBallMoveDirection == 0){
								
				MyBallSprite.setRotation(rot + newVal);
				
			}else{
				
				MyBallSprite.setRotation(rot - newVal);
				
			}
			
		}
			
		// Tiles keep animating during get ready, failure and completion, and stop only in state 0.
		if(MyPlayState != 0){
			
			MyBlockAnimationCounter += time;
			
			// Updating animations
			
			MyCurrentScreenRect.origin.x = -MyLevelMapPosition.x;
			// Converts the map's bottom-up offset into the top-down pixel rect that is on screen.
			MyCurrentScreenRect.origin.y = MyTileSize.height * MyLevelMap.getMapHeight() + MyLevelMapPosition.y - winSize.height;
			
			MyCurrentScreenRect.size.width = winSize.width;
			MyCurrentScreenRect.size.height = winSize.height;
			
			int MyScreenStartX = (int) Math.floor(MyCurrentScreenRect.origin.x / MyTileSize.width);
			int MyScreenStartY = (int) Math.floor(MyCurrentScreenRect.origin.y / MyTileSize.height);
			
			// 14 and 9 extra cells make 15 columns (480 px) and 10 rows (320 px).
			int MyScreenEndX = MyScreenStartX + 14;
			int MyScreenEndY = MyScreenStartY + 9;
			
			if(MyScreenStartX < 0){
				
				MyScreenStartX = 0;
				
			}
			
			if(MyScreenEndX > MyLevelMap.getMapWidth() - 1){
				
				MyScreenEndX = MyLevelMap.getMapWidth() - 1;
				
			}
		
			if(MyScreenStartY < 0){
				
				MyScreenStartY = 0;
				
			}
			
			if(MyScreenEndY > MyLevelMap.getMapHeight() - 1){
				
				MyScreenEndY = MyLevelMap.getMapHeight() - 1;
				
			}
			
			UpdateBlockAnimationsWithStartX(MyScreenStartX,MyScreenEndX,MyScreenStartY,MyScreenEndY);
			
		}
	
	}
	
	/**
	 * Rewrites animated tiles within the inclusive cell range, which Update has already clamped to
	 * the map.
	 */
	public void UpdateBlockAnimationsWithStartX(int startX, int endX, int startY, int endY){
		
		int MyGid;
		
		for(int x=startX;x<=endX;x++){
			
			for(int y=startY;y<=endY;y++){

				MyGid = MyLevelLayer.getGidAt(x, y); 
				
				switch(MyGid){
				
				case 3: // Stars
					
					SpriteEx MySprite = MyLevelLayer.tileAt(x, y);
					
					// Stars turn one full revolution per second.
					MySprite.setRotation(MyBlockAnimationCounter * 360);
								
					break;
					
				case 12:
				case 13:
				case 14:
					
					// Cycles gids 12, 13, 14 at 5 frames per second: a counter of 0.5 gives 2.5 %
					// 3 = 2.5, and (int) 14.5 is 14.
					int MyNewGid = (int) (12 + (MyBlockAnimationCounter * 5)% 3);			
					MyLevelLayer.setTileAt(MyNewGid, x, y);
					
					break;
					
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					
					// Ping-pongs 15 to 19 and back: at a counter of 1.0, round(5) + 15 = 20 folds
					// to 19; at 1.4, 7 + 15 = 22 folds to 17.
					int MyNewGid2 = Math.round((MyBlockAnimationCounter * 5) % 9) + 15;
					
					if(MyNewGid2 > 19){
						
						MyNewGid2 = 19 - (MyNewGid2 - 20);
						
					}
					
					MyLevelLayer.setTileAt(MyNewGid2, x, y);
					
					break;
					
				}
				
			}
			
		}		
		
	}
	
	/**
	 * Tests the overlap region cell by cell in both masks. A scan size of 11 covers 11 cells, and
	 * a size of 0 covers none.
	 */
	public Boolean CheckCollision(WYPoint scanSize,WYPoint startPoint1,WYPoint startPoint2){
		
		int MyPos1;
		int MyPos2;
		
		for(int x=0;x<scanSize.x;x++){
			
			for(int y=0;y<scanSize.y;y++){
				
				// Both masks index one row-major string of 128 cells per row, so point (3, 2) is
				// index 3 + 2 * 128 = 259.
				MyPos1 = (int) (x+startPoint1.x+(startPoint1.y+y)*MyCollisionColumnCount);
				MyPos2 = (int) (x+startPoint2.x+(startPoint2.y+y)*MyCollisionColumnCount);
				
				// Returns at the first cell where both masks are set.
				if(MyCollisionData.charAt(MyPos1) == '1' && MyCollisionData.charAt(MyPos2) == '1'){
					
					return true;
					
				}
				
			}
			
		}
		
		return false;
		
	}
	
	public void RunCollideAnimation(){
		
		// State 4 stops ball movement from the next frame. It also blocks the long-jump start
		// later in the same step.
		MyPlayState = 4;
	
		MyBallSprite.stopAllActions();
		
		ScaleBy MyScaleAction = (ScaleBy)ScaleBy.make(0.5f, 2).autoRelease();
		
		FadeOut MyFadeOutAction = (FadeOut)FadeOut.make(0.5f).autoRelease();
		
		CallFunc MyBallCollideFinishedAction = (CallFunc)CallFunc.make(this,"BallCollideFinished").autoRelease();
								
		// The ball doubles in size and fades together over 0.5 s, then BallCollideFinished runs.
		FiniteTimeAction MyCombinedAction = (FiniteTimeAction)Spawn.make(MyScaleAction,MyFadeOutAction).autoRelease();
		FiniteTimeAction MySequenceAction = (FiniteTimeAction)Sequence.make(MyCombinedAction, MyBallCollideFinishedAction).autoRelease();	
		
		MyBallSprite.runAction(MySequenceAction);
		
		if(GameState.getInstance().getPlaySound()){
			AudioManager.playEffect(R.raw.ball_collide);
		}

	}	
	
	public void BallCollideFinished(){
		
		// The failed logo starts off the right edge (x 720), slides to the centre, holds 0.5 s and
		// leaves to x -240, and then FailedMoveFinished runs. The black layer fades in at the same
		// time to cover the level for the reload.
		MyFailedLogo.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width * 3 / 2),Utils.AdjustResolutionY(winSize.height / 2)));
		
		MyFailedLogo.setVisible(true);
		
		MyFadeLayer.setVisible(true);
		
		float x = MyFailedLogo.getPositionX();
		float y = MyFailedLogo.getPositionY();
				
		IntervalAction MyMoveInAction = (IntervalAction)MoveTo.make(0.5f, x, y,  Utils.AdjustResolutionX(winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)).autoRelease();
		IntervalAction MoveInAction = (IntervalAction)EaseBackOut.make(MyMoveInAction).autoRelease();
		
		DelayTime MyIntervalAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		
		// The move-out starts at the centre where the move-in ends, not from the logo's current
		// position.
		x = Utils.AdjustResolutionX(winSize.width / 2);
		y = Utils.AdjustResolutionY(winSize.height / 2);
		
		IntervalAction MyMoveOutAction = (IntervalAction)MoveTo.make(0.5f, x, y,  Utils.AdjustResolutionX(-winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)).autoRelease();
		
		IntervalAction MoveOutAction = (IntervalAction)EaseBackIn.make(MyMoveOutAction).autoRelease();
		
		CallFunc FailedMoveFinishedAction = (CallFunc)CallFunc.make(this, "FailedMoveFinished").autoRelease();
		FiniteTimeAction FailedLogoAction = (FiniteTimeAction)Sequence.make(MoveInAction,MyIntervalAction,MoveOutAction,FailedMoveFinishedAction).autoRelease();
		
		FadeIn FadeInAction = (FadeIn)FadeIn.make(0.5f).autoRelease();
		
		MyFailedLogo.runAction(FailedLogoAction);
		
		MyFadeLayer.runAction(FadeInAction);
		
	}
	
	public void AddToScore(float value){
		
		float currentScore = GameState.getInstance().getCurrentScore();
			
		// The label is redrawn only when the rounded total changes: 10.4 plus 0.3 still rounds to
		// 10, so nothing is updated.
		int MyBeforeScore = (int) (Math.round(currentScore) + MyLevelStartScore);

		GameState.getInstance().setCurrentScore(currentScore + value);
		
		int MyAfterScore = (int) (Math.round(GameState.getInstance().getCurrentScore()) + MyLevelStartScore);

		if(MyBeforeScore != MyAfterScore){
			String score = "Score : " + MyAfterScore;
			MyScoreLabel.setText(score);
		}
	}
	
	public void LevelCompleted(){
		
		// State 3 stops gameplay; the logo and fade run the same 1.5 s sequence as a failure,
		// ending in LevelCompletedFinished.
		MyPlayState = 3;
		
		MyLevelCompletedLogo.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width * 3 / 2),Utils.AdjustResolutionY(winSize.height / 2)));
		
		MyLevelCompletedLogo.setVisible(true);
		
		MyFadeLayer.setVisible(true);
		
		float x = MyLevelCompletedLogo.getPositionX();
		float y = MyLevelCompletedLogo.getPositionY();
				
		IntervalAction MyMoveInAction = (IntervalAction)MoveTo.make(0.5f, x, y,  Utils.AdjustResolutionX(winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)).autoRelease();
		
		IntervalAction MoveInAction = (IntervalAction)EaseBackOut.make(MyMoveInAction).autoRelease();
		
		DelayTime MyIntervalAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		
		x = Utils.AdjustResolutionX(winSize.width / 2);
		y = Utils.AdjustResolutionY(winSize.height / 2);
		
		IntervalAction MyMoveOutAction = (IntervalAction)MoveTo.make(0.5f, x, y,  Utils.AdjustResolutionX(-winSize.width / 2),Utils.AdjustResolutionY(winSize.height / 2)).autoRelease();
		
		IntervalAction MoveOutAction = (IntervalAction)EaseBackIn.make(MyMoveOutAction).autoRelease();
		
		CallFunc LevelCompletedMoveFinishedAction = (CallFunc)CallFunc.make(this, "LevelCompletedFinished").autoRelease();
		FiniteTimeAction LevelCompletedLogoAction = (FiniteTimeAction)Sequence.make(MoveInAction,MyIntervalAction,MoveOutAction,LevelCompletedMoveFinishedAction).autoRelease();
		
		FadeIn FadeInAction = (FadeIn)FadeIn.make(0.5f).autoRelease();
		
		MyLevelCompletedLogo.runAction(LevelCompletedLogoAction);
		
		MyFadeLayer.runAction(FadeInAction);
		
	}
	
	public void LevelCompletedFinished(){
		
		// Shared by the three pack branches below to reroll the background.
		Random generator = new Random();
		
		switch(GameState.getInstance().getLevelPack()){
		
		case 1:
			
			// Update achievements
			switch(GameState.getInstance().getCurrentLevel()){
			// Pack 1 unlocks an achievement through the activity when levels 10, 20, 30, 40, 50
			// and 60 are finished.
			case 10:
				
				mainActivity.unlockAchievementWithId("401944");
				
				break;
			case 20:
				
				mainActivity.unlockAchievementWithId("401954");
				
				break;
			case 30:
				
				mainActivity.unlockAchievementWithId("401964");
				
				break;
			case 40:
				
				mainActivity.unlockAchievementWithId("401974");
				
				break;
			case 50:
				
				mainActivity.unlockAchievementWithId("450994");
				
				break;
			case 60:
				
				mainActivity.unlockAchievementWithId("401984");
				
				break;
				
			}
			
			// Update current level score
			
			GameState.getInstance().SetCurrentLevelScore();
				
			// The level score is stored before the counter is advanced.
			int currentLevel = GameState.getInstance().getCurrentLevel();
				
			GameState.getInstance().setCurrentLevel(currentLevel + 1);
				
			if(GameState.getInstance().getHighestLevel() < GameState.getInstance().getCurrentLevel()){
					
				GameState.getInstance().setHighestLevel(GameState.getInstance().getCurrentLevel());

				// A token is granted when the new highest level minus one is a multiple of 5:
				// finishing level 10 makes it 11, and (11 - 1) % 5 is 0. Replays below the highest
				// level never grant one.
				if((GameState.getInstance().getCurrentLevel() - 1) % 5 == 0){
						
					int tokenCount = GameState.getInstance().getTokenCount();
						
					GameState.getInstance().setTokenCount(tokenCount+1);
						
				}
					
			}
				
			GameState.getInstance().SaveSettings();
				
			// Only completion rerolls the background, so the next level may look different.
			MyRandomBackground = generator.nextInt(2) + 1;
				
			// Update leaderboard score
			mainActivity.setScoreForLeaderboardWithId("347183", (long) GameState.getInstance().GetTotalScore());
				
			// Checking if last level is completed
				
			if(GameState.getInstance().getCurrentLevel() > GameState.getInstance().getTotalLevelCount()){
					
				// Moving past the pack's total level count ends the pack instead of loading
				// another level.
				RunGameCompleted();
					
			}else{
					
				PrepareAndStartLevel();						
					
			}
			
			break;
			
		case 2:
			
			// Update achievements
			switch(GameState.getInstance().getCurrentLevel2()){
			// Pack 2 follows the same steps with its own counters; one achievement is unlocked at
			// level 25.
			case 25:
				
				mainActivity.unlockAchievementWithId("616352");
				
				break;
				
			}
			
			// Update current level score
			
			GameState.getInstance().SetCurrentLevelScore();
				
			currentLevel = GameState.getInstance().getCurrentLevel2();
				
			GameState.getInstance().setCurrentLevel2(currentLevel + 1);
				
			if(GameState.getInstance().getHighestLevel2() < GameState.getInstance().getCurrentLevel2()){
					
				GameState.getInstance().setHighestLevel2(GameState.getInstance().getCurrentLevel2());

				if((GameState.getInstance().getCurrentLevel2() - 1) % 5 == 0){
						
					int tokenCount = GameState.getInstance().getTokenCount();
						
					GameState.getInstance().setTokenCount(tokenCount+1);
						
				}
					
			}
				
			GameState.getInstance().SaveSettings();
				
			MyRandomBackground = generator.nextInt(2) + 1;
				
			// Update leaderboard score
			mainActivity.setScoreForLeaderboardWithId("506274", (long) GameState.getInstance().GetTotalScore());
				
			// Checking if last level is completed
				
			if(GameState.getInstance().getCurrentLevel2() > GameState.getInstance().getTotalLevelCount2()){
					
				RunGameCompleted();
					
			}else{
					
				PrepareAndStartLevel();						
					
			}
			
			break;
			
		case 3:
			
			// Update achievements
			switch(GameState.getInstance().getCurrentLevel3()){
			// Pack 3 follows the same steps with its own counters; one achievement is unlocked at
			// level 20.
			case 20:
				
				mainActivity.unlockAchievementWithId("742362");
				
				break;
				
			}
			
			// Update current level score
			
			GameState.getInstance().SetCurrentLevelScore();
				
			currentLevel = GameState.getInstance().getCurrentLevel3();
				
			GameState.getInstance().setCurrentLevel3(currentLevel + 1);
				
			if(GameState.getInstance().getHighestLevel3() < GameState.getInstance().getCurrentLevel3()){
					
				GameState.getInstance().setHighestLevel3(GameState.getInstance().getCurrentLevel3());

				if((GameState.getInstance().getCurrentLevel3() - 1) % 5 == 0){
						
					int tokenCount = GameState.getInstance().getTokenCount();
						
					GameState.getInstance().setTokenCount(tokenCount+1);
						
				}
					
			}
				
			GameState.getInstance().SaveSettings();
				
			MyRandomBackground = generator.nextInt(2) + 1;
				
			// Update leaderboard score
			mainActivity.setScoreForLeaderboardWithId("588174", (long) GameState.getInstance().GetTotalScore());
				
			// Checking if last level is completed
				
			if(GameState.getInstance().getCurrentLevel3() > GameState.getInstance().getTotalLevelCount3()){
					
				RunGameCompleted();
					
			}else{
					
				PrepareAndStartLevel();						
					
			}
			
			break;			
		
		}		

	}
	
	public void FailedMoveFinished(){
		
		// PrepareAndStartLevel then sets the current score back to 0 and recomputes
		// MyLevelStartScore.
		GameState.getInstance().setCurrentScore(MyLevelStartScore);
		
		PrepareAndStartLevel();
		
	}
	
	public void StarFadeFinished(Object obj){
		
		// The star tile stays gid 3, so it keeps rotating and still counts as no support. Its
		// doubled scale stops it being collected again.
		SpriteEx MyStarSprite = (SpriteEx)obj;
		
		MyStarSprite.setVisible(false);
		
		MyStarSprite.stopAllActions();
		
	}
	
	public void RunGameCompleted(){
		
		// State 5 lets a touch leave once the fade ends. The level and HUD are hidden, and the
		// black layer left by LevelCompleted fades out to reveal the congratulations image.
		MyPlayState = 5;
		
		MyLevelMap.setVisible(false);
		
		MyBallSprite.setVisible(false);
		
		MyScoreLabel.setVisible(false);
		MyTokenLabel.setVisible(false);
		MyLevelLabel.setVisible(false);
		
		MyPauseSprite.setVisible(false);
		
		MyGameCompletedImage.setVisible(true);
		
		FadeOut FadeOutAction = (FadeOut)FadeOut.make(0.5f).autoRelease();
		
		MyFadeLayer.runAction(FadeOutAction);
		
	}
	
}

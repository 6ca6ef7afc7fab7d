/*
 * Builds and runs the game's animated main menu scene. A ball rolls in over a black cover layer,
 * the cover fades out, and the main menu slides up from below. Every sub-screen (options,
 * settings, help, credits, instructions, level pack and level select) is created once in the
 * constructor, placed off screen and hidden. Tap callbacks then slide one screen out and the next
 * in through MoveIn, MoveOut and the ball/logo helpers, and they read and write settings directly
 * on the GameState singleton. fadeInScene covers everything in black before the Director swaps
 * this scene for a GameScene or a freshly themed MenuScene.
 */
package com.sylalor.games.fastball2;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.openfeint.api.ui.Dashboard;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.actions.ease.EaseSineIn;
import com.wiyun.engine.actions.ease.EaseSineOut;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;

import java.io.IOException;

/**
 * Taps and animation ends reach this scene through method-name strings given to createMenuItem,
 * TargetSelector and CallFunc. Each public handler below must keep the exact name (and, for
 * FadeInMusic, the signature) used in those strings.
 */
public class MenuScene extends Scene {
	
	/**********************************************************************************************************
	 * Class Properties
	 **********************************************************************************************************/
	
	// Main Activity
	private FastBallActivity		mainActivity;
	
	// Screen dimensions
	private WYSize 					winSize = WYSize.make(480, 320);

	// Flag
	private Boolean					IsThemeChanged;
	
	// Sprites
	private Sprite					MyMenuBall;
	private Sprite					MyMenuBackground;
	private Sprite					MyMenuLogo;
	
	// Full screen black layer for fade in/out
	private ColorLayer				MyColorLayer;
	
	
	// Main Menu
	private MenuItemSprite			MyPlayButton;
	private MenuItemSprite			MyOptionsButton;
	private MenuItemSprite			MyHelpButton;
	private Menu					MyPlayMenu;
	private Menu					MyMainOptionsMenu;
	private Menu					MyMainHelpMenu;
	/**
	 * Screen height left under the logo, rounded. MoveOutMenuAndBallLogo also uses it to push the
	 * main menu layer down to this value times MyDP times 1.5 below zero.
	 */
	private int						MyMainMenuLayerHeight;
	/**
	 * Transparent container for the play, options and help menus, so the three slide and hide as
	 * one unit.
	 */
	private ColorLayer				MyMainMenuLayer;

	// Options Menu
	private Sprite					MyOptionsLabel;
	private MenuItemSprite			MySettingsButton;
	private MenuItemSprite			MyCreditsButton;
	private MenuItemSprite			MyOpenFeintButton;
	private MenuItemSprite			MyOptionsBackButton;
	private Menu					MyOptionsMenu;
	
	// Settings Menu
	private Sprite					MySettingsLabel;
	/**
	 * Height under the settings title. SettingsBackTapped and PlayBackTapped pass its negative to
	 * MoveOut as the off-screen y of a layer.
	 */
	private int						MySettingsLayerHeight;
	
	
	private Sprite					MySoundLabel;
	private Sprite					MyMusicLabel;
	private Sprite 					MyThemeLabel;
	private Sprite					MyDifficultyLabel;

	// Music yes/no buttons
	private MenuItemSprite			MyMusicYesButton;		
	private MenuItemSprite			MyMusicNoButton;
	// Sound yes/no buttons
	private MenuItemSprite			MySoundYesButton;		
	private MenuItemSprite			MySoundNoButton;
	
	private MenuItemSprite			MySettingsBackButton;
	private MenuItemSprite			MyCartoonButton;
	private MenuItemSprite			MyFuturisticButton;
	private MenuItemSprite			MyEasyButton;
	private MenuItemSprite			MyNormalButton;
	private MenuItemSprite			MyHardButton;
	
	/**
	 * Transparent container for the settings labels and toggle menus, so the whole settings page
	 * moves with one MoveIn or MoveOut.
	 */
	private ColorLayer				MySettingsLayer;

	/**
	 * Each toggle's selected index is the setting itself. Music and sound use 0 for on and 1 for
	 * off, theme uses 0 for cartoon and 1 for futuristic, and difficulty uses 0, 1 and 2 for the
	 * stored values 208, 240 and 272. The constructor sets the indices from GameState and the tap
	 * handlers read them back.
	 */
	private MenuItemToggle			MyMusicYesNoToggle;
	private MenuItemToggle			MySoundYesNoToggle;
	private MenuItemToggle			MyThemeToggle;
	private MenuItemToggle			MyDifficultyToggle;
	
	/**
	 * Each toggle sits in its own Menu so it can be positioned independently inside the settings
	 * layer.
	 */
	private Menu					MyMusicMenu;			// Music yes/no menu
	private Menu					MySoundMenu;			// Sound yes/no menu
	private Menu					MySettingsBackMenu;		// Back button
	private Menu					MyThemeMenu;
	private Menu					MyDifficultyMenu;
	
	// Help Menu
	private Sprite					MyHelpLabel;
	private MenuItemSprite			MyInstructionsButton;
	private MenuItemSprite 			MyMoreGamesButton;
	private MenuItemSprite			MyHelpBackButton;
	private Menu					MyHelpMenu;
	
	// Play Menu
	private Sprite					MyPlayLabel;
	private Sprite					MyLevelLabel;
	private BitmapFontLabel			MyLevelNoLabel;
	private MenuItemSprite			MyIncreaseButton;
	private MenuItemSprite			MyDecreaseButton;
	private MenuItemSprite			MyStartButton;
	private MenuItemSprite			MyPlayBackButton;

	/**
	 * Transparent container for the level select controls: level label, number, increase,
	 * decrease, start and back.
	 */
	private ColorLayer				MyPlayLayer;

	private Menu					MyIncreaseMenu;
	private Menu					MyDecreaseMenu;
	private Menu					MyStartMenu;
	private Menu					MyPlayBackMenu;
	
	// Credits
	private Sprite					MyCreditsLabel;
	private Sprite					MyCreditsText;
	
	// Instructions
	private Sprite					MyInstructionsLabel;
	private Sprite					MyInstructionsImage;
	
	// Level Pack Menu
	private Sprite 					MyLevelPackLabel;
	/**
	 * Height under the level pack title. LevelPackBackTapped and ShowLevelNoMenu pass its negative
	 * to MoveOut when the pack layer slides away.
	 */
	private int						MyLevelPackLayerHeight;
	
	private MenuItemSprite			MyBeginningButton;
	private MenuItemSprite			MyEvolutionButton;
	private MenuItemSprite			MyExperienceButton;
	private MenuItemSprite			MyLevelPackBackButton;
	
	/**
	 * Transparent container for the three pack buttons and the back button.
	 */
	private ColorLayer				MyLevelPackLayer;
		
	private Menu					MyBeginningMenu;
	private Menu					MyEvolutionMenu;
	private Menu					MyExperienceMenu;
	private Menu					MyLevelPackBackMenu;
	
	// Music fade related
	float	MyBackgroundMusicVolume;
	/**
	 * Timer that repeatedly calls FadeInMusic(float) once scheduled. It is built once, so the same
	 * object can later be given to unschedule.
	 */
	private Timer					FadeInMusic;
	
	// Is credits or instructions showing?
	private Boolean					IsCreditsShowing;
	/**
	 * These flags are set while credits or instructions are on screen. wyTouchesEnded uses them so
	 * that a tap anywhere returns to the screen before.
	 */
	private Boolean					IsInstructionsShowing;
	
	
	public MenuScene(Activity activity)
	{
		// The cast requires the activity to be a FastBallActivity, which is kept for building
		// GameScene, opening the browser and hiding the ad view.
		mainActivity = (FastBallActivity) activity;
		mainActivity.changeAdViewVisibility(View.INVISIBLE);
		
		// Let the touch events go through here
        setTouchEnabled(true);
        
        // This starts false on every build. ThemeTapped flips it, and SettingsBackTapped reads it
        // to choose between sliding back and rebuilding the scene.
        IsThemeChanged = false;
        
        // Runs before any sprite is created, so every texture this scene uses is loaded again
        // under the current theme's file names.
        TextureManager.getInstance().removeAllTextures();
        
		// Load resources
        MyMenuBall			=		createSprite("menu_ball");
        MyMenuBackground	=		createSprite("menu_background");
        MyMenuLogo			=		createSprite("menu_logo");

        // Full screen layer to fade in/out
        MyColorLayer	=	ColorLayer.make(WYColor4B.make(0, 0, 0, 255));
        		
		// Create menu items
        
        // Main menu
        MyPlayButton	=	createMenuItem("play_default", "play_pressed", "PlayTapped");
        // Each main button gets its own Menu, so play, options and help can be placed separately
        // inside the layer.
        MyOptionsButton	=	createMenuItem("options_default", "options_pressed", "OptionsTapped");
        MyHelpButton	=	createMenuItem("help_default", "help_pressed", "HelpTapped");

        MyPlayMenu		=	Menu.make(MyPlayButton);
        MyMainOptionsMenu	=	Menu.make(MyOptionsButton);
        MyMainHelpMenu	=	Menu.make(MyHelpButton);
        
        // Worked example: on the 320-high design screen, with a logo 100 high and MyDP of 1, this
        // is 320 minus 100, which is 220 before AdjustResolutionY and rounding.
        MyMainMenuLayerHeight	=	Math.round(Utils.AdjustResolutionY((winSize.height - (MyMenuLogo.getBoundingBox().size.height * Utils.MyDP))));
        MyMainMenuLayer	=	ColorLayer.make(WYColor4B.make(0, 0, 0, 0));
        
        // Play is centred at half the layer width and half MyMainMenuLayerHeight. Options and help
        // sit at a quarter and at three quarters of the width, at the layer height less half an
        // options button.
        MyPlayMenu.setPosition(WYPoint.make(Utils.AdjustResolutionY(MyMainMenuLayer.getBoundingBox().size.width * Utils.MyDP / 2), Utils.AdjustResolutionY(MyMainMenuLayerHeight * Utils.MyDP / 2)));
        MyMainOptionsMenu.setPosition(WYPoint.make(Utils.AdjustResolutionY(MyMainMenuLayer.getBoundingBox().size.width * Utils.MyDP / 4), Utils.AdjustResolutionY((MyMainMenuLayerHeight * Utils.MyDP) - (MyOptionsButton.getBoundingBox().size.height * Utils.MyDP / 2))));
        MyMainHelpMenu.setPosition(WYPoint.make(Utils.AdjustResolutionY(MyMainMenuLayer.getBoundingBox().size.width * Utils.MyDP * 3 / 4), Utils.AdjustResolutionY((MyMainMenuLayerHeight * Utils.MyDP) - (MyOptionsButton.getBoundingBox().size.height * Utils.MyDP / 2))));
        
        MyMainMenuLayer.addChild(MyPlayMenu);
        MyMainMenuLayer.addChild(MyMainOptionsMenu);
        MyMainMenuLayer.addChild(MyMainHelpMenu);
        
        // Options menu
        MyOptionsLabel			=	createSprite("options_text");
        MySettingsButton		=	createMenuItem("settings_default", "settings_pressed", "OptionsSettingsTapped");
        MyCreditsButton			=	createMenuItem("credits_default", "credits_pressed", "CreditsTapped");
        MyOpenFeintButton		=	createMenuItem("open_feint_default", "open_feint_pressed", "OpenFeintTapped");
        MyOptionsBackButton		=	createMenuItem("back_default", "back_pressed", "OptionsBackTapped");
        // One four-item Menu, in contrast to the main screen, because these buttons stack in a
        // single column.
        MyOptionsMenu			=	Menu.make(MySettingsButton, MyCreditsButton, MyOpenFeintButton, MyOptionsBackButton);
        
        // Stacks the four items in a column, passing -10 as the spacing argument.
        MyOptionsMenu.alignItemsVertically(-10);
        
        // Titles start at 320*3/2 = 480, above the 320-high screen, and menus start at -480, below
        // it. MoveIn later slides them to 280 and 120.
        MyOptionsLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3/2)));
        MyOptionsMenu.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(-winSize.height * 3/2)));
        
        // Settings menu
        MySettingsLabel			=	createSprite("settings_text");
        // Same idea as the main menu height: the 320 design height less the scaled title height,
        // rounded.
        MySettingsLayerHeight	=	Math.round((winSize.height - MySettingsLabel.getBoundingBox().size.height * Utils.MyDP));
        
        MySoundLabel			=	createSprite("sound_text");
        MyMusicLabel			=	createSprite("music_text");
        MyThemeLabel			=	createSprite("theme_text");
        MyDifficultyLabel		=	createSprite("difficulty_text");

        // These items have no callback of their own. The MenuItemToggle that wraps each pair
        // receives the tap instead.
        MyMusicYesButton		=	createMenuItem("yes_default", "yes_pressed");
        MyMusicNoButton			=	createMenuItem("no_default", "no_pressed");
        MySoundYesButton		=	createMenuItem("yes_default", "yes_pressed");
        MySoundNoButton			=	createMenuItem("no_default", "no_pressed");
        
        MySettingsBackButton	=	createMenuItem("back_default", "back_pressed", "SettingsBackTapped");
        
        MyCartoonButton			=	createMenuItem("cartoon_default", "cartoon_pressed", "SettingsBackTapped");
        MyFuturisticButton		=	createMenuItem("futuristic_default", "futuristic_pressed", "SettingsBackTapped");
        MyEasyButton			=	createMenuItem("easy_default", "easy_pressed", "SettingsBackTapped");
        MyNormalButton			=	createMenuItem("normal_default", "normal_pressed", "SettingsBackTapped");
        MyHardButton			=	createMenuItem("hard_default", "hard_pressed", "SettingsBackTapped");
        
        MySettingsLayer   		=	ColorLayer.make(WYColor4B.make(0, 0, 0, 0));
        
        // A MenuItemToggle shows one of its items at a time and calls the named method when
        // tapped. The order of the items fixes the index that each handler reads.
        MyMusicYesNoToggle		=	MenuItemToggle.make(null, new TargetSelector(this, "SettingsMusicYesNoTapped", null), MyMusicYesButton, MyMusicNoButton);
        MySoundYesNoToggle		=	MenuItemToggle.make(null, new TargetSelector(this, "SettingsSoundYesNoTapped", null), MySoundYesButton, MySoundNoButton);
        MyThemeToggle			=	MenuItemToggle.make(null, new TargetSelector(this, "ThemeTapped", null), MyCartoonButton, MyFuturisticButton);
        MyDifficultyToggle		=	MenuItemToggle.make(null, new TargetSelector(this, "DifficultyTapped", null), MyEasyButton, MyNormalButton, MyHardButton);
        
        
        MyMusicMenu		=	Menu.make(MyMusicYesNoToggle);
        MyMusicMenu.alignItemsVertically();
        
        MySoundMenu		=	Menu.make(MySoundYesNoToggle);
        MySoundMenu.alignItemsVertically();
        
        MySettingsBackMenu	=	Menu.make(MySettingsBackButton);
        MySettingsBackMenu.alignItemsVertically();
        
        MyThemeMenu		=	Menu.make(MyThemeToggle);
        MyThemeMenu.alignItemsVertically();
        
        MyDifficultyMenu	=	Menu.make(MyDifficultyToggle);
        MyDifficultyMenu.alignItemsVertically();
              
        MySettingsLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3/2)));
        
        // Two columns, at a quarter and three quarters of the 480 width (120 and 360). Rows step
        // down from MySettingsLayerHeight by multiples of the music label height: 0 and 1.5 for
        // music and difficulty, 3.0 and 4.5 for sound and theme, and 7.0 for the back button.
        MyMusicLabel.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight))));
        MyMusicMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 1.5f)))));

        MySoundLabel.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 3.0f)))));
        MySoundMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 4.5f)))));

        MyDifficultyLabel.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width * 3 / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight))));
        MyDifficultyMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width * 3 / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 1.5f)))));

        MyThemeLabel.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width * 3 / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 3.0f)))));
        MyThemeMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width * 3 / 4)), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 4.5f)))));
        
        MySettingsBackMenu.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Math.round(Utils.AdjustResolutionY(MySettingsLayerHeight - (MyMusicLabel.getBoundingBox().size.height * Utils.MyDP * 7.0f)))));
        
        // Labels and menus become children of the settings layer, so their positions are relative
        // to the layer and move with it.
        MySettingsLayer.addChild(MySoundLabel);
        MySettingsLayer.addChild(MyMusicLabel);
        MySettingsLayer.addChild(MyThemeLabel);
        MySettingsLayer.addChild(MyDifficultyLabel);
        MySettingsLayer.addChild(MySettingsBackMenu);
        MySettingsLayer.addChild(MyThemeMenu);
        MySettingsLayer.addChild(MySoundMenu);
        MySettingsLayer.addChild(MyMusicMenu);
        MySettingsLayer.addChild(MyDifficultyMenu);
        
        // Help menu
        MyHelpLabel				=	createSprite("help_text");
        
        MyInstructionsButton 	= createMenuItem("instructions_default", "instructions_pressed", "InstructionsTapped");
        MyMoreGamesButton = createMenuItem("more_games_default", "more_games_pressed", "MoreGamesTapped");
        MyHelpBackButton		=	createMenuItem("back_default", "back_pressed", "HelpBackTapped");
        
        // The help menu's three buttons are stacked by alignItemsVertically with default spacing,
        // then the menu is positioned as a whole.
        MyHelpMenu = Menu.make(MyInstructionsButton, MyMoreGamesButton, MyHelpBackButton);
        MyHelpMenu.alignItemsVertically();
        
        // Like options, the help title starts at y 480 and the help menu at -480, both off screen.
        MyHelpLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3/2)));
        MyHelpMenu.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(-winSize.height * 3/2)));
     
        // Play menu
        MyPlayLabel	=	createSprite("play_text");
        // A local value only: the play layer's offsets are computed once here, and PlayBackTapped
        // uses the settings height instead.
        int MyPlayLayerHeight	=	Math.round((winSize.height - MyPlayLabel.getBoundingBox().size.height * Utils.MyDP));
     
        MyLevelLabel	=	createSprite("level_text");
        // Starts as "01". ShowLevelNoMenu calls SetLevelNumber before the play layer is ever
        // shown, which replaces this text.
        MyLevelNoLabel	=	createBitmapFontAtlas("01", "menu_font");
        
             
        MyIncreaseButton	=	createMenuItem("increase_default", "increase_pressed", "IncreaseLevelNoTapped");
        MyDecreaseButton	=	createMenuItem("decrease_default", "decrease_pressed", "DecreaseLevelNoTapped");
        MyStartButton		=	createMenuItem("start_default", "start_pressed", "StartTapped");
        MyPlayBackButton	=	createMenuItem("back_default", "back_pressed", "PlayBackTapped");
        
        MyPlayLayer	=	ColorLayer.make(WYColor4B.make(0, 0, 0, 0));

        // Each control gets its own single-item Menu, so increase, decrease, start and back can be
        // placed freely in the play layer.
        MyIncreaseMenu	=	Menu.make(MyIncreaseButton);
        MyIncreaseMenu.alignItemsVertically();
        MyDecreaseMenu	=	Menu.make(MyDecreaseButton);
        MyDecreaseMenu.alignItemsVertically();
        MyStartMenu		=	Menu.make(MyStartButton);
        MyStartMenu.alignItemsVertically();
        MyPlayBackMenu		=	Menu.make(MyPlayBackButton);
        MyPlayBackMenu.alignItemsVertically();
        
        MyPlayLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3/2)));
        // The level label sits half a label height under the layer height. The number is two label
        // heights down, start is 4.5 down and back is 7 down.
        MyLevelLabel.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyPlayLayerHeight) - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP / 2))));
        MyLevelNoLabel.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyPlayLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 2)))));
        
        // Increase and decrease sit on the number's row, 64/MyDP to its right and left. With MyDP
        // of 1 that is x 304 and 176 around the 240 centre, before AdjustResolutionX.
        MyIncreaseMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)) + (64 / Utils.MyDP), Math.round(Utils.AdjustResolutionY(MyPlayLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 2)))));
        System.out.println(MyIncreaseMenu.getPositionY());
        MyDecreaseMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)) - (64 / Utils.MyDP), Math.round(Utils.AdjustResolutionY(MyPlayLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 2)))));
        MyStartMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyPlayLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 4.5f)))));
        MyPlayBackMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyPlayLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 7)))));
        
        MyPlayLayer.addChild(MyLevelLabel);
        MyPlayLayer.addChild(MyLevelNoLabel);
        MyPlayLayer.addChild(MyIncreaseMenu);
        MyPlayLayer.addChild(MyDecreaseMenu);
        MyPlayLayer.addChild(MyStartMenu);
        MyPlayLayer.addChild(MyPlayBackMenu);
        
        // Credits
        MyCreditsLabel 	= createSprite("credits_text");
        // Credits and instructions are single images paired with a title, rather than menus.
        MyCreditsText = createSprite("credits");
        
        MyCreditsLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3 / 2)));
        // These images start at -160, half a screen below, and MoveIn brings them up to 120 as it
        // does for menus.
        MyCreditsText.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(-winSize.height / 2)));
  
        // Instructions
        MyInstructionsLabel = createSprite("instructions_text");
        MyInstructionsImage = createSprite("instructions");
        
        MyInstructionsLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3 / 2)));
        MyInstructionsImage.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(-winSize.height / 2)));
        
        // Level Pack
        MyLevelPackLabel	=	createSprite("level_pack_text");
        // Computed from the pack title's scaled height, in the same way as the settings height.
        MyLevelPackLayerHeight	=	Math.round((winSize.height - MyLevelPackLabel.getBoundingBox().size.height * Utils.MyDP));
        
        // Evolution and experience are dimmed to alpha 128 by PlayTapped when locked, and their
        // handlers ignore taps at that alpha.
        MyBeginningButton		=	createMenuItem("beginning_default", "beginning_pressed", "LevelPackBeginningTapped");
        MyEvolutionButton		=	createMenuItem("evolution_default", "evolution_pressed", "LevelPackEvolutionTapped");
        MyExperienceButton	=	createMenuItem("experience_default", "experience_pressed", "LevelPackExperienceTapped");
        MyLevelPackBackButton	=	createMenuItem("back_default", "back_pressed", "LevelPackBackTapped");
        
        MyLevelPackLayer	=	ColorLayer.make(WYColor4B.make(0, 0, 0, 0));

        MyBeginningMenu	=	Menu.make(MyBeginningButton);
        MyBeginningMenu.alignItemsVertically();
        MyEvolutionMenu	=	Menu.make(MyEvolutionButton);
        MyEvolutionMenu.alignItemsVertically();
        MyExperienceMenu	=	Menu.make(MyExperienceButton);
        MyExperienceMenu.alignItemsVertically();
        MyLevelPackBackMenu		=	Menu.make(MyLevelPackBackButton);
        MyLevelPackBackMenu.alignItemsVertically();
        
        MyLevelPackLabel.setPosition(WYPoint.make(Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3/2)));
        // Rows sit 1, 3, 5 and 7 level-label heights below the pack layer height, reusing
        // MyLevelLabel's height as the row unit.
        MyBeginningMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyLevelPackLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 1)))));
        MyEvolutionMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyLevelPackLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 3)))));
        MyExperienceMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyLevelPackLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 5)))));
        MyLevelPackBackMenu.setPosition(WYPoint.make(Math.round(Utils.AdjustResolutionX(winSize.width / 2)), Math.round(Utils.AdjustResolutionY(MyLevelPackLayerHeight - (MyLevelLabel.getBoundingBox().size.height * Utils.MyDP * 7)))));
        
        MyLevelPackLayer.addChild(MyBeginningMenu);
        MyLevelPackLayer.addChild(MyEvolutionMenu);
        MyLevelPackLayer.addChild(MyExperienceMenu);
        MyLevelPackLayer.addChild(MyLevelPackBackMenu);
        
        // The logo's home spot (240, 260) and the background at the screen centre (240, 160).
        // MoveInMenuAndBallLogo returns the logo to the same spot.
        MyMenuLogo.setPosition(WYPoint.make(Utils.AdjustResolutionX(240), Utils.AdjustResolutionY(260)));
        
        MyMenuBackground.setPosition(WYPoint.make(Utils.AdjustResolutionX(240), Utils.AdjustResolutionY(160)));
        MyColorLayer.setPosition(WYPoint.make(Utils.AdjustResolutionX(0), Utils.AdjustResolutionY(0)));
        // The ball starts at x -25, left of the visible area. The centre anchor makes the
        // rotations spin it about its middle.
        MyMenuBall.setPosition(WYPoint.make(Utils.AdjustResolutionX(-25), Utils.AdjustResolutionY(220)));
        MyMenuBall.setAnchorPercent(0.5f, 0.5f);

        // Move menus out of screen
        MyMainMenuLayer.setPosition(WYPoint.make(Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-(MyMainMenuLayer.getBoundingBox().size.height * Utils.MyDP) * 1.5f)));
        MySettingsLayer.setPosition(WYPoint.make(Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-(MySettingsLayer.getBoundingBox().size.height * Utils.MyDP) * 1.5f)));
        MyPlayLayer.setPosition(WYPoint.make(Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-(MyPlayLayer.getBoundingBox().size.height * Utils.MyDP) * 1.5f)));
        MyLevelPackLayer.setPosition(WYPoint.make(Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-(MyLevelPackLayer.getBoundingBox().size.height * Utils.MyDP) * 1.5f)));
        
        // Hide menus
        MySettingsLabel.setVisible(false);
        MySettingsLayer.setVisible(false);
        
        MyOptionsLabel.setVisible(false);
        MyOptionsMenu.setVisible(false);
        
        MyHelpLabel.setVisible(false);
        MyHelpMenu.setVisible(false);

        MyPlayLabel.setVisible(false);
        MyPlayLayer.setVisible(false);

        MyCreditsLabel.setVisible(false);
        MyCreditsText.setVisible(false);
        
        MyInstructionsLabel.setVisible(false);
        MyInstructionsImage.setVisible(false);
        
        MyLevelPackLabel.setVisible(false);
        MyLevelPackLayer.setVisible(false);
        
        // Add to scene
        
        addChild(MyMenuBackground, 0);
        addChild(MyMenuLogo, 1);
        addChild(MyColorLayer, 2);
        addChild(MyMenuBall, 3);
        addChild(MyMainMenuLayer, 4);
        addChild(MySettingsLayer, 5);
        addChild(MyOptionsLabel, 6);
        addChild(MyOptionsMenu, 7);
        addChild(MyHelpLabel, 8);
        addChild(MyHelpMenu, 9);
        addChild(MySettingsLabel, 10);
        addChild(MyPlayLabel, 11);
        addChild(MyPlayLayer, 12);
        addChild(MyCreditsLabel, 13);
        addChild(MyCreditsText, 14);
        addChild(MyInstructionsLabel, 14);
        addChild(MyInstructionsImage, 15);
        addChild(MyLevelPackLabel, 16);
        addChild(MyLevelPackLayer, 17);
       
        // These blocks sync each toggle's index with the stored settings, before any callback can
        // fire.
        if (GameState.getInstance().getPlayMusic())
        	MyMusicYesNoToggle.setSelectedIndex(0);
        else
        	MyMusicYesNoToggle.setSelectedIndex(1);

        if (GameState.getInstance().getPlaySound())
        	MySoundYesNoToggle.setSelectedIndex(0);
        else
        	MySoundYesNoToggle.setSelectedIndex(1);
        
        // Any theme other than "cartoon" selects index 1, the futuristic item.
        String theme = GameState.getInstance().getCurrentTheme();
        if (theme.equals("cartoon"))
        	MyThemeToggle.setSelectedIndex(0);
        else
        	MyThemeToggle.setSelectedIndex(1);
        
        // Only the three exact values 208, 240 and 272 choose an index. Any other stored value
        // leaves the toggle at whatever index it starts with.
        final int diff = (int)GameState.getInstance().getGameDifficulty();
        switch (diff)
        {
        case 208:
        	MyDifficultyToggle.setSelectedIndex(0);
        	break;
        case 240:
        	MyDifficultyToggle.setSelectedIndex(1);
        	break;
        case 272:
        	MyDifficultyToggle.setSelectedIndex(2);
        	break;
        }
        
        // Initialize sound effects
        AudioManager.preloadEffect(R.raw.menu_click);
        AudioManager.setEffectVolume(1.0f);

        // Initialize music
        MyBackgroundMusicVolume	= 1.0f;
        
        // Roll-in animation for the ball
        EaseSineOut RollAction = (EaseSineOut)EaseSineOut.make((IntervalAction)RotateBy.make(1, 720).autoRelease()).autoRelease();
        
        // The ball's current spot is the start of the move. From (-25, 220) it travels to (360,
        // 220) in 1 second while spinning 720 degrees, both eased with a sine-out curve.
        float xPos = MyMenuBall.getPositionX();
        float yPos = MyMenuBall.getPositionY();
        
        EaseSineOut MoveAction = (EaseSineOut)EaseSineOut.make((IntervalAction)MoveTo.make(1, xPos, yPos, Utils.AdjustResolutionX(360), Utils.AdjustResolutionY(220)).autoRelease()).autoRelease(); 
        
		// Create action to clean up when animation completed
		CallFunc MyRollAnimationCompleted = (CallFunc)CallFunc.make(this, "RollAnimationFinished").autoRelease();
		         
        // Combine the actions
        FiniteTimeAction MyCombinedAction = (FiniteTimeAction)Spawn.make(RollAction, MoveAction).autoRelease();
        // Spawn runs the roll and the move together. Sequence then calls RollAnimationFinished by
        // name once both end, which starts the next stage.
        FiniteTimeAction MyCombinedAction2 = (FiniteTimeAction)Sequence.make(MyCombinedAction, MyRollAnimationCompleted).autoRelease();
                
        // Starts the menu track only when music is on, getPlaysIPodMusic is false and nothing is
        // already playing. This keeps a rebuilt menu from restarting a track that is still
        // running.
        if (GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic() && !AudioManager.isBackgroundPlaying())
        	AudioManager.playBackgroundMusic(R.raw.menu, 3, -1);

        // The TargetSelector binds FadeInMusic(float) by its signature string. The Timer does
        // nothing until a handler passes it to Scheduler.schedule.
        TargetSelector fade = new TargetSelector(this, "FadeInMusic(float)", new Object[] { 0.0f });
        FadeInMusic = new Timer( fade, 1 );
        
        // Neither credits nor instructions is showing at start, so taps are ignored by
        // wyTouchesEnded.
        IsCreditsShowing = false;
        IsInstructionsShowing = false;
        
        // Run our combined action
        MyMenuBall.runAction(MyCombinedAction2);
        
        // A clip rectangle is set only when MyDP differs from 1, using Utils.MyScreenRect.
        if (Utils.MyDP != 1)
        	setClipRect(Utils.MyScreenRect);
                
        autoRelease(true);
	}
	
	/**********************************************************************************************************
	 * Create a menu item
	 * Normal and selected images are assumed to be PNG's
	 **********************************************************************************************************/
	public MenuItemSprite createMenuItem(String normalImage, String selectedImage)
	{
		// Prefixes both file names with the current theme. For example, "cartoon_" plus
		// "yes_default" gives "cartoon_yes_default". No callback is attached, which suits items
		// wrapped in a MenuItemToggle.
		String currentTheme = GameState.getInstance().getCurrentTheme() + "_";
		
		normalImage = currentTheme.concat(normalImage);
		selectedImage = currentTheme.concat(selectedImage);
		
		Sprite normalSprite = Utils.spriteFromPNGFile(normalImage);
		Sprite selectedSprite = Utils.spriteFromPNGFile(selectedImage);
		
		return MenuItemSprite.make(normalSprite, selectedSprite, null);
	}
	
	/**********************************************************************************************************
	 * Create a menu item with a target selector
	 * Normal and selected images are assumed to be PNG's
	 **********************************************************************************************************/
	public MenuItemSprite createMenuItem(String normalImage, String selectedImage, String selector)
	{
		// Uses the same theme prefixing. The selector is the name of a method on this scene that
		// the item calls when tapped, so it must match a public method exactly.
		String currentTheme = GameState.getInstance().getCurrentTheme() + "_";
		
		normalImage = currentTheme.concat(normalImage);
		selectedImage = currentTheme.concat(selectedImage);
		
		Sprite normalSprite = Utils.spriteFromPNGFile(normalImage);
		Sprite selectedSprite = Utils.spriteFromPNGFile(selectedImage);
		
		return MenuItemSprite.make(normalSprite, selectedSprite, null, this, selector);
	}
	
	/**********************************************************************************************************
	 * Create a sprite based on the preference user picked on settings
	 **********************************************************************************************************/
	public Sprite createSprite(String image)
	{
		// Example: with theme "futuristic", "menu_logo" loads "futuristic_menu_logo" through
		// Utils.spriteFromPNGFile.
		String currentTheme = GameState.getInstance().getCurrentTheme() + "_";
		String imagePath = currentTheme.concat(image);
		
		return Utils.spriteFromPNGFile(imagePath);
	}
	
	/**********************************************************************************************************
	 * Create a bitmap font atlas
	 **********************************************************************************************************/
	public BitmapFontLabel createBitmapFontAtlas(String text, String font)
	{
		// The font file name is built as theme, underscore, font and ".fnt". For example,
		// "cartoon" and "menu_font" give "cartoon_menu_font.fnt".
		BitmapFont bFont = BitmapFont.loadFont(GameState.getInstance().getCurrentTheme() + "_" + font + ".fnt", false, 1);
		return BitmapFontLabel.make(bFont, text);
	}

	/**********************************************************************************************************
	 * Roll animation finished
	 **********************************************************************************************************/
	public void RollAnimationFinished()		
	{
		// After the entry roll, the ball keeps spinning at one turn every 5 seconds, with no end.
		RepeatForever RollAction2 = (RepeatForever)RepeatForever.make((IntervalAction)RotateBy.make(5, 360).autoRelease()).autoRelease();
		MyMenuBall.runAction(RollAction2);

		// Fades the black cover out over 0.5 seconds to reveal the background and logo.
		// FadeAnimationFinished then runs by name.
		FadeOut MyFadeOutAction = (FadeOut)FadeOut.make(0.5f).autoRelease();
		
		// Create action to clean up when animation completed
		CallFunc MyFadeAnimationCompleted = (CallFunc)CallFunc.make(this, "FadeAnimationFinished").autoRelease();
		         
        // Combine the actions
        FiniteTimeAction MyCombinedAction = (FiniteTimeAction)Sequence.make(MyFadeOutAction, MyFadeAnimationCompleted).autoRelease();
        
        MyColorLayer.runAction(MyCombinedAction);
	}
	
	/**********************************************************************************************************
	 * Fade out completed
	 **********************************************************************************************************/
	public void FadeAnimationFinished()
	{
		// Slides the main menu layer from its off-screen start up to (0, -40) in 0.5 seconds.
		// PlayTapped, OptionsTapped and HelpTapped ignore taps while this action runs.
		float x = MyMainMenuLayer.getPositionX();
		float y = MyMainMenuLayer.getPositionY();
        EaseSineOut MyMoveInAction = (EaseSineOut)EaseSineOut.make((IntervalAction)MoveTo.make(0.5f, x, y, Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-40)).autoRelease()).autoRelease();
        
		MyMainMenuLayer.runAction(MyMoveInAction);
	}
	
	/**********************************************************************************************************
	 * Tap
	 **********************************************************************************************************/
	@Override
	public boolean wyTouchesEnded(MotionEvent event)
	{
		// A tap does something here only while credits or instructions are shown, and only after
		// that image's slide has finished. Taps during the animation are dropped, and the method
		// always returns true.
		if (IsCreditsShowing)
		{
			if (!MyCreditsText.hasRunningAction())
				CreditsBackTapped();
		}
		else if (IsInstructionsShowing)
		{
			if(!MyInstructionsImage.hasRunningAction())
				InstructionsBackTapped();
		}

		return true;
	}
	
	/**********************************************************************************************************
	 * Play tapped
	 **********************************************************************************************************/
	public void PlayTapped()		
	{
		// Ignores taps while the main layer is still sliding, so a double tap cannot start two
		// transitions.
		if (!MyMainMenuLayer.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);

			// Check highest level to see if no levels are unlocked
			if (GameState.getInstance().getHighestLevel() == 1)
			{
				// A highest level of 1 means only the first level is open, so the pack and level
				// screens are skipped and the game starts at once. Menu music is faded out first
				// when this scene is the one playing it.
				if (GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic())
				{
					System.out.println("Schedule FadeInMusic");
					Scheduler.getInstance().schedule( FadeInMusic );
				}
				
				// Covers the screen in black. PlayFadeInFinished then replaces the scene once the
				// fade and hold are done.
				fadeInScene(MyColorLayer, "PlayFadeInFinished");
			}
			else	// show level pack menu
			{
				// Alpha 128 marks a locked pack. LevelPackEvolutionTapped and
				// LevelPackExperienceTapped compare against exactly 128 to refuse the tap.
				if (GameState.getInstance().IsEvolutionUnlocked())
					MyEvolutionButton.setAlpha(255);
				else
					MyEvolutionButton.setAlpha(128);
				
				if (GameState.getInstance().IsExperienceUnlocked())
					MyExperienceButton.setAlpha(255);
				else
					MyExperienceButton.setAlpha(128);
				
				// The main screen leaves at once, and the pack screen waits 0.5 seconds inside
				// MoveIn before it appears.
				MoveOutMenuAndBallLogo();
				MoveIn(MyLevelPackLabel, MyLevelPackLayer, true);
			}
		
		}
	}
	
	/**********************************************************************************************************
	 * Play Fade in finished
	 **********************************************************************************************************/
	public void PlayFadeInFinished()		
	{
		// Replace scene
		try
		{
			// GameScene's constructor can throw IOException. In that case the stack trace is
			// printed and this scene stays, with the black cover still fully opaque at the top.
			Director.getInstance().replaceScene(new GameScene(mainActivity));
		}
		catch (IOException ie)
		{
			ie.printStackTrace();
		}	
	}
	
	/**********************************************************************************************************
	 * Help tapped
	 **********************************************************************************************************/
	public void HelpTapped()		
	{
		// The same guard as PlayTapped: no transition while the main layer is moving.
		if (!MyMainMenuLayer.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
			
			MoveOutMenuAndBallLogo();
			// isLayer is false because the help menu is a plain Menu, so it lands at the centre,
			// (240, 120).
			MoveIn(MyHelpLabel, MyHelpMenu, false);
		}
	}
	
	/**********************************************************************************************************
	 * Instructions tapped
	 **********************************************************************************************************/
	public void InstructionsTapped()		
	{
		// The help menu's running action blocks repeat taps until the previous slide is over.
		if (!MyHelpMenu.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);

			// Help goes out and instructions come in. The yPos of 0 is ignored for non-layers.
			MoveOut(MyHelpLabel, MyHelpMenu, false, 0);
			MoveIn(MyInstructionsLabel, MyInstructionsImage, false);
			
			// This arms wyTouchesEnded, so the next tap after the image stops moving returns to
			// help.
			IsInstructionsShowing = true;
		}
	}
	
	
	/**********************************************************************************************************
	 * Help Back tapped
	 **********************************************************************************************************/
	public void HelpBackTapped()		
	{
		// The same guard as InstructionsTapped, on the help menu.
		if (!MyHelpMenu.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
			
			MoveOut(MyHelpLabel, MyHelpMenu, false, 0);
			MoveInMenuAndBallLogo();
		}
	}
	
	/**********************************************************************************************************
	 * Move in ball, logo and menu
	 **********************************************************************************************************/
	public void MoveInMenuAndBallLogo()		
	{
		
		// Logo, ball and menu each wait 0.5 seconds, matching the outgoing screen's 0.5-second
		// slide. Each then becomes visible and slides for 0.5 seconds to its home spot: logo (240,
		// 260), ball (360, 220), menu layer (0, -40).
		DelayTime MyLogoDelayAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		Show MyLogoVisibilityAction = Show.make();
		float xMenuLogo = MyMenuLogo.getPositionX();
        float yMenuLogo = MyMenuLogo.getPositionY();
        EaseSineOut MyLogoMoveIn = EaseSineOut.make(MoveTo.make(0.5f, xMenuLogo, yMenuLogo, Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(260)));
        FiniteTimeAction MyLogoCombinedAction = Sequence.make(MyLogoDelayAction, MyLogoVisibilityAction, MyLogoMoveIn);
        
        DelayTime MyBallDelayAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		Show MyBallVisibilityAction = Show.make();
        float xMenuBall = MyMenuBall.getPositionX();
        float yMenuBall = MyMenuBall.getPositionY();
        EaseSineOut MyBallMoveIn = EaseSineOut.make(MoveTo.make(0.5f, xMenuBall, yMenuBall, Utils.AdjustResolutionX(360), Utils.AdjustResolutionY(220)));
        FiniteTimeAction MyBallCombinedAction = Sequence.make(MyBallDelayAction, MyBallVisibilityAction, MyBallMoveIn);
        
        DelayTime MyMenuDelayAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		Show MyMenuVisibilityAction = Show.make();
        float xMenuLayer = MyMainMenuLayer.getPositionX();
        float yMenuLayer = MyMainMenuLayer.getPositionY();
        EaseSineOut MyMenuMoveInAction = EaseSineOut.make(MoveTo.make(0.5f, xMenuLayer, yMenuLayer, Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-40)));
        FiniteTimeAction MyMenuCombinedAction = Sequence.make(MyMenuDelayAction, MyMenuVisibilityAction, MyMenuMoveInAction);
        
        // The three sequences run at the same time, each on its own node.
        MyMenuLogo.runAction(MyLogoCombinedAction);
        MyMenuBall.runAction(MyBallCombinedAction);
        MyMainMenuLayer.runAction(MyMenuCombinedAction);
	}
	
	/**********************************************************************************************************
	 * Move out ball, logo and menu
	 **********************************************************************************************************/
	public void MoveOutMenuAndBallLogo()		
	{
		// There is no delay here, unlike MoveIn. The menu layer drops to MyMainMenuLayerHeight
		// times MyDP times 1.5 below zero, and each node is hidden once its move ends.
		float x = MyMainMenuLayer.getPositionX();
		float y = MyMainMenuLayer.getPositionY();
        EaseSineIn MyMainMoveOutAction = (EaseSineIn)EaseSineIn.make((IntervalAction)MoveTo.make(0.5f, x, y, Utils.AdjustResolutionY(0), Utils.AdjustResolutionY(-MyMainMenuLayerHeight * Utils.MyDP * 1.5f)).autoRelease()).autoRelease();
        Hide MyMainMenuVisibilityAction = (Hide)Hide.make().autoRelease();
        FiniteTimeAction MyMainMenuCombinedAction = (FiniteTimeAction)Sequence.make(MyMainMoveOutAction, MyMainMenuVisibilityAction).autoRelease();
        MyMainMenuLayer.runAction(MyMainMenuCombinedAction);

		
		// The logo rises to y 160 + 260 = 420 and the ball to 160 + 220 = 380, both above the
		// 320-high screen.
		x = MyMenuLogo.getPositionX();
		y = MyMenuLogo.getPositionY();
		EaseSineIn MyLogoMoveOut = (EaseSineIn)EaseSineIn.make((IntervalAction)MoveTo.make(0.5f, x, y, Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height / 2 + 260)).autoRelease()).autoRelease();
        Hide MyLogoVisibilityAction = (Hide)Hide.make().autoRelease();
        FiniteTimeAction MyLogoCombinedAcion = (FiniteTimeAction)Sequence.make(MyLogoMoveOut, MyLogoVisibilityAction).autoRelease();
        
        x = MyMenuBall.getPositionX();
		y = MyMenuBall.getPositionY();
        EaseSineIn MyBallMoveOut = (EaseSineIn)EaseSineIn.make((IntervalAction)MoveTo.make(0.5f, x, y, Utils.AdjustResolutionX(360), Utils.AdjustResolutionY(winSize.height / 2 + 220)).autoRelease()).autoRelease();
        Hide MyBallVisibilityAction = (Hide)Hide.make().autoRelease();
        FiniteTimeAction MyBallCombinedAcion = Sequence.make(MyBallMoveOut, MyBallVisibilityAction);
		
        MyMenuLogo.runAction(MyLogoCombinedAcion);
        MyMenuBall.runAction(MyBallCombinedAcion);
	}
	
	/**********************************************************************************************************
	 * Move in label and menu
	 **********************************************************************************************************/
	public void MoveIn(Node node1, Node node2, Boolean isLayer)		
	{
		// node1 is a title and node2 a menu, image or layer. Both wait 0.5 seconds so the outgoing
		// screen, which MoveOut slides for 0.5 seconds, leaves first. The title then lands at
		// (240, 320*7/8 = 280).
		DelayTime MyLabelDelayAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		Show MyLabelVisibilityAction = (Show)Show.make().autoRelease();
		float x1 = node1.getPositionX();
        float y1 = node1.getPositionY();
        EaseSineOut MyLabelMoveInAction = (EaseSineOut)EaseSineOut.make((IntervalAction)MoveTo.make(0.5f, x1, y1, Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 7/8)).autoRelease()).autoRelease();
        FiniteTimeAction MyLabelCombinedAction = (FiniteTimeAction)Sequence.make(MyLabelDelayAction, MyLabelVisibilityAction, MyLabelMoveInAction).autoRelease();
		node1.runAction(MyLabelCombinedAction);
		
        DelayTime MyDelayAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
		Show MyMenuVisibilityAction = (Show)Show.make().autoRelease();
		float x2 = node2.getPositionX();
		float y2 = node2.getPositionY();
		float finalXPos;
		
		// For a layer, the target x is its current x less Utils.MyScreenRect.origin.x, times MyDP,
		// before AdjustResolutionX. Other nodes go to x 240.
		if (isLayer)
			finalXPos = (x2 - Utils.MyScreenRect.origin.x) * Utils.MyDP;
		else
			finalXPos = winSize.width / 2;
		
		float yPos;
		// Layers land at y -20, and other nodes land at 320*3/8 = 120.
		if (isLayer)
			yPos = -20;
		else
			yPos = winSize.height * 3/8;
						
		EaseSineOut MyMenuMoveInAction = (EaseSineOut)EaseSineOut.make((IntervalAction)MoveTo.make(0.5f, x2, y2, Utils.AdjustResolutionX(finalXPos), Utils.AdjustResolutionY( yPos)).autoRelease()).autoRelease();
		FiniteTimeAction MyMenuCombinedAction = (FiniteTimeAction)Sequence.make(MyDelayAction, MyMenuVisibilityAction, MyMenuMoveInAction).autoRelease();
		node2.runAction(MyMenuCombinedAction);
	}
	
	/**********************************************************************************************************
	 * Move off label and menu
	 **********************************************************************************************************/
	public void MoveOut(Node node1, Node node2, Boolean isLayer, float yPos)		
	{
		// The title always returns to y 480 above the screen, with no delay, and is then hidden.
		float x1 = node1.getPositionX();
        float y1 = node1.getPositionY();
        EaseSineIn MyLabelMoveOutAction = EaseSineIn.make(MoveTo.make(0.5f, x1, y1, Utils.AdjustResolutionX(winSize.width / 2), Utils.AdjustResolutionY(winSize.height * 3/2)));
        Hide MyLabelMoveOutVisibilityAction = Hide.make();
        FiniteTimeAction MyLabelMoveOutCombinedAction = Sequence.make(MyLabelMoveOutAction, MyLabelMoveOutVisibilityAction);
		node1.runAction(MyLabelMoveOutCombinedAction);
		
		float x2 = node2.getPositionX();
		float y2 = node2.getPositionY();
		float finalXPos;
		
		// The x rule is the same as in MoveIn, so a layer leaves along the same column it arrived
		// in.
		if (isLayer)
			finalXPos = (x2 - Utils.MyScreenRect.origin.x) * Utils.MyDP;
		else
			finalXPos = winSize.width / 2;
		
		float newYPos;
		// The yPos argument is used only for layers, where callers pass a negative layer height.
		// Plain nodes go to -160 and the argument is ignored; their callers pass 0.
		if (isLayer)
			newYPos = yPos;
		else
			newYPos = -winSize.height / 2;
		
        EaseSineIn MyOldMenuMoveOutAction = EaseSineIn.make(MoveTo.make(0.5f, x2, y2, Utils.AdjustResolutionX(finalXPos), Utils.AdjustResolutionY(newYPos)));
        Hide MyOldMenuMoveOutVisibilityAction = Hide.make();
        FiniteTimeAction MyOldMenuMoveOutCombinedAction = Sequence.make(MyOldMenuMoveOutAction, MyOldMenuMoveOutVisibilityAction);
		node2.runAction(MyOldMenuMoveOutCombinedAction);
	}
	
	
	
	/**********************************************************************************************************
	 * Options tapped
	 **********************************************************************************************************/
	public void OptionsTapped()		
	{	
		// Options follows the same pattern as help: main screen out, options label and menu in,
		// guarded by the main layer's action.
		if (!MyMainMenuLayer.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
			
			MoveOutMenuAndBallLogo();
			MoveIn(MyOptionsLabel, MyOptionsMenu, false);			
		}
	}
	
	/**********************************************************************************************************
	 * Options Back tapped
	 **********************************************************************************************************/
	public void OptionsBackTapped()		
	{
		// The options menu's running action guards this handler, as well as CreditsTapped and
		// OptionsSettingsTapped.
		if (!MyOptionsMenu.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
			
			MoveOut(MyOptionsLabel, MyOptionsMenu, false, 0);
			MoveInMenuAndBallLogo();
		}
	}
	
	/**********************************************************************************************************
	 * Credits tapped
	 **********************************************************************************************************/
	public void CreditsTapped()		
	{
		// Swaps options for credits. IsCreditsShowing makes the next tap, after the slide, run
		// CreditsBackTapped.
		if (!MyOptionsMenu.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
			
			MoveOut(MyOptionsLabel, MyOptionsMenu, false, 0);
			MoveIn(MyCreditsLabel, MyCreditsText, false);
			
			IsCreditsShowing = true;
		}
	}

	/**********************************************************************************************************
	 * Credits Back tapped
	 **********************************************************************************************************/
	public void CreditsBackTapped()		
	{
		// There is no running-action guard here. Its only caller in this class is wyTouchesEnded,
		// which already waits for the credits image to stop.
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		
		MoveOut(MyCreditsLabel, MyCreditsText, false, 0);
		MoveIn(MyOptionsLabel, MyOptionsMenu, false);
		
		// Clearing the flag stops later taps from sliding the credits out again.
		IsCreditsShowing = false;
	}
	
	/**********************************************************************************************************
	 * Instructions Back tapped
	 **********************************************************************************************************/
	public void InstructionsBackTapped()		
	{
		// This mirrors CreditsBackTapped for the instructions screen, and wyTouchesEnded does the
		// timing check.
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		
		MoveOut(MyInstructionsLabel, MyInstructionsImage, false, 0);
		MoveIn(MyHelpLabel, MyHelpMenu, false);
		
		IsInstructionsShowing = false;
	}
	
	/**********************************************************************************************************
	 * Settings tapped
	 **********************************************************************************************************/
	public void OptionsSettingsTapped()		
	{
		// Options out, settings in. Here isLayer is true because settings is a ColorLayer.
		if (!MyOptionsMenu.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);


			MoveOut(MyOptionsLabel, MyOptionsMenu, false, 0);
			MoveIn(MySettingsLabel, MySettingsLayer, true);
		}
	}
	
	/**********************************************************************************************************
	 * Fade in the given sprite and call the selector when finished
	 **********************************************************************************************************/
	public void fadeInScene(Node n, String selector)
	{
		// Make sure it's on top
		this.reorderChild(n, 1000);
		// The cover is raised to z 1000, above every child, and made visible. It fades in over 0.5
		// seconds and holds for 0.5 seconds, then the method named by selector runs. The selector
		// must name a public no-argument method of this scene.
		n.setVisible(true);
		
		// Create Actions
        FadeIn MyFadeInAction = (FadeIn)FadeIn.make(0.5f).autoRelease();
        DelayTime MyIntervalAction = (DelayTime)DelayTime.make(0.5f).autoRelease();
        CallFunc MyFadeInFinishedAction = (CallFunc)CallFunc.make(this, selector).autoRelease();
         
        // Combine the actions
        FiniteTimeAction MyCombinedAction = (FiniteTimeAction)Sequence.make(MyFadeInAction, MyIntervalAction, MyFadeInFinishedAction).autoRelease();
      
        // Run our combined action
		n.runAction(MyCombinedAction);
	}
	
	/**********************************************************************************************************
	 * Settings back tapped
	 **********************************************************************************************************/
	public void SettingsBackTapped()		
	{	
		// The settings layer's running action blocks repeat taps while it slides.
		if (!MySettingsLayer.hasRunningAction())
		{
			if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
			// Two themes and a flag flipped on each theme tap mean true exactly when the saved
			// theme differs from the one this scene was built with. In that case the whole scene
			// is rebuilt behind the black cover instead of sliding back.
			if (IsThemeChanged)
			{
				if (GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()) Scheduler.getInstance().schedule( FadeInMusic );
				fadeInScene(MyColorLayer, "ThemeChangeFadeInFinished");
			}
			else
			{
				// The settings layer drops to minus its title-adjusted height, and the options
				// screen returns after MoveIn's delay.
				MoveOut(MySettingsLabel, MySettingsLayer, true, -MySettingsLayerHeight);
				MoveIn(MyOptionsLabel, MyOptionsMenu, false);
			}
		}
		
	}
	
	/**********************************************************************************************************
	 * Theme change fade in finished
	 * Reload the MenuScene to reflect the new theme
	 **********************************************************************************************************/
	public void ThemeChangeFadeInFinished()		
	{
		// A new MenuScene reloads every image under the newly saved theme prefix and starts with
		// its own opaque cover and roll-in.
		Director.getInstance().replaceScene(new MenuScene(mainActivity));
	}
	
	/**********************************************************************************************************
	 * Fade out the background music, then stop it
	 **********************************************************************************************************/
	 public void FadeInMusic( float dt )
     {
			// Update volume here
        	if (MyBackgroundMusicVolume > (dt * 2))
        	{
        		// Each call lowers the volume by twice dt. Starting at 1.0 with dt of 0.1, the
        		// volume goes to about 0.8, 0.6, 0.4 and 0.2. Once it is no longer above 0.2, the
        		// else branch ends the fade.
        		MyBackgroundMusicVolume -= (dt * 2);
            AudioManager.setBackgroundVolume(MyBackgroundMusicVolume);
        	}
        	else
        	{
        		System.out.println("just stop it" + dt);
                // The music stops rather than staying at zero. The volume and the field are reset
                // to 1.0 so the next playBackgroundMusic starts at full volume, and the timer
                // unschedules itself.
                AudioManager.stopBackgroundMusic();
                AudioManager.setBackgroundVolume(1.0f);
                MyBackgroundMusicVolume = 1.0f;

                Scheduler.getInstance().unschedule(FadeInMusic);
        	}
     }
	 
	/**********************************************************************************************************
	 * Theme changed
	 **********************************************************************************************************/
	 public void ThemeTapped()
	 {
		 // Index 0 stores "cartoon" and index 1 stores "futuristic". The new images appear only
		 // after SettingsBackTapped rebuilds the scene.
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		 
		 if (MyThemeToggle.getSelectedIndex() == 0)
			 GameState.getInstance().setCurrentTheme("cartoon");
		 else
			 GameState.getInstance().setCurrentTheme("futuristic");
		 
		 // Example: built as cartoon, one tap gives futuristic and true; a second tap gives
		 // cartoon again and false, so back then just slides out.
		 IsThemeChanged = !IsThemeChanged;
		 // Saved at once, so the choice survives even if the scene is left without pressing back.
		 GameState.getInstance().SaveSettings();
	 }
	 
	 /**********************************************************************************************************
	 * Difficulty Changed
	 **********************************************************************************************************/
	 public void DifficultyTapped()
	 {
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		
		 // Toggle index 0, 1 and 2 store 208, 240 and 272, the same values the constructor maps
		 // back to indices.
		 switch (MyDifficultyToggle.getSelectedIndex())
		 {
			 case 0:
				 GameState.getInstance().setGameDifficulty(208.0f);
				 break;
			 case 1:
				 GameState.getInstance().setGameDifficulty(240.0f);
				 break;
			 case 2:
				 GameState.getInstance().setGameDifficulty(272.0f);
				 break;
		 }
		 
		 GameState.getInstance().SaveSettings();
	 }
	 
	 /**********************************************************************************************************
	 * More Games tapped
	 **********************************************************************************************************/
	 public void MoreGamesTapped()
	 {
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		 // Delegates to the activity's openBrowser with a fixed address. The scene itself does not
		 // change.
		 mainActivity.openBrowser("http://www.gamestudio.example/");
	 }
	 
	 /**********************************************************************************************************
	 * Settings Music Yes/No tapped
	 **********************************************************************************************************/
	 public void SettingsMusicYesNoTapped()
	 {
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		// Index 0 is yes. It starts the menu track unless getPlaysIPodMusic is set, in which case
		// playback is left alone. The setting is stored and saved either way.
		if (MyMusicYesNoToggle.getSelectedIndex() == 0)
		{
			if (!GameState.getInstance().getPlaysIPodMusic()) AudioManager.playBackgroundMusic(R.raw.menu, 3, -1);
			GameState.getInstance().setPlayMusic(true);
		}
		else
		{
			if (!GameState.getInstance().getPlaysIPodMusic()) AudioManager.stopBackgroundMusic();
			GameState.getInstance().setPlayMusic(false);
		}
		
		GameState.getInstance().SaveSettings();
	 }

	 /**********************************************************************************************************
	 * Settings Sound Yes/No tapped
	 **********************************************************************************************************/
	 public void SettingsSoundYesNoTapped()
	 {
		// The new setting is stored and saved before the click check. Switching sound off is
		// therefore silent, and switching it on clicks.
		if (MySoundYesNoToggle.getSelectedIndex() == 0)
			GameState.getInstance().setPlaySound(true);
		else
			GameState.getInstance().setPlaySound(false);
		
		GameState.getInstance().SaveSettings();
		
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
	 }

	 /**********************************************************************************************************
	 * OpenFeint tapped
	 **********************************************************************************************************/
	 public void OpenFeintTapped()
	 {
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);

        // Dashboard.open shows the dashboard from the imported library. The menu stays as it is
        // underneath.
        Dashboard.open();
		 
	 }
	 
	 /**********************************************************************************************************
	 * Increase Level Number tapped
	 **********************************************************************************************************/
	 public void IncreaseLevelNoTapped()
	 {
		// The click plays even when the button is dimmed, because the alpha check comes after it.
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		
		// Alpha 128 is the disabled marker set by ShowLevelNoMenu and by this method. Any other
		// alpha counts as enabled.
		if (MyIncreaseButton.getAlpha() == 128) return;
		
		// Example for pack 1, with highest level 5 and current level 4: current becomes 5, the
		// label reads "05", and increase dims because current equals the highest unlocked level.
		switch (GameState.getInstance().getLevelPack())
		{
			case 1:
				GameState.getInstance().setCurrentLevel(GameState.getInstance().getCurrentLevel() + 1);
				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel() == GameState.getInstance().getHighestLevel() || GameState.getInstance().getCurrentLevel() == GameState.getInstance().getTotalLevelCount())
					MyIncreaseButton.setAlpha(128);
				else
					MyIncreaseButton.setAlpha(255);
				break;
			case 2:
				GameState.getInstance().setCurrentLevel2(GameState.getInstance().getCurrentLevel2() + 1);
				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel2() == GameState.getInstance().getHighestLevel2() || GameState.getInstance().getCurrentLevel2() == GameState.getInstance().getTotalLevelCount2())
					MyIncreaseButton.setAlpha(128);
				else
					MyIncreaseButton.setAlpha(255);
				break;
			case 3:
				GameState.getInstance().setCurrentLevel3(GameState.getInstance().getCurrentLevel3() + 1);
				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel3() == GameState.getInstance().getHighestLevel3() || GameState.getInstance().getCurrentLevel3() == GameState.getInstance().getTotalLevelCount3())
					MyIncreaseButton.setAlpha(128);
				else
					MyIncreaseButton.setAlpha(255);
				break;	
		}
		
		// After moving up one level, going back down is always possible, so decrease is
		// re-enabled. This also runs for a pack value outside 1 to 3, where the switch changes
		// nothing.
		MyDecreaseButton.setAlpha(255);
	 }
	 
	 /**********************************************************************************************************
	 * Decrease Level Number tapped
	 **********************************************************************************************************/
	 public void DecreaseLevelNoTapped()
	 {
		// The click plays before the disabled check, as in the increase handler.
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		
		if (MyDecreaseButton.getAlpha() == 128) return;

		// Example: with current level 2, it drops to 1, the label reads "01" and decrease dims.
		// Level 1 is the floor for every pack.
		switch (GameState.getInstance().getLevelPack())
		{
			case 1:
				GameState.getInstance().setCurrentLevel(GameState.getInstance().getCurrentLevel() - 1);
				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel() == 1)
					MyDecreaseButton.setAlpha(128);
				else
					MyDecreaseButton.setAlpha(255);
				break;
			case 2:
				GameState.getInstance().setCurrentLevel2(GameState.getInstance().getCurrentLevel2() - 1);
				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel2() == 1)
					MyDecreaseButton.setAlpha(128);
				else
					MyDecreaseButton.setAlpha(255);
				break;
			case 3:
				GameState.getInstance().setCurrentLevel3(GameState.getInstance().getCurrentLevel3() - 1);
				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel3() == 1)
					MyDecreaseButton.setAlpha(128);
				else
					MyDecreaseButton.setAlpha(255);
				break;
		}
		
		// After moving down one level there is always a level above, so increase is re-enabled.
		MyIncreaseButton.setAlpha(255);
	 }
	 
	 
	 /**********************************************************************************************************
	 * Start tapped
	 **********************************************************************************************************/
	 public void StartTapped()
	 {
		 // Saves first, so the chosen pack and level are stored before the game scene is built.
		 GameState.getInstance().SaveSettings();
		 
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);

		 // Music is faded out only when this menu is the one playing it. The black cover then
		 // leads to PlayFadeInFinished.
		 if (GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()) Scheduler.getInstance().schedule( FadeInMusic );
		 fadeInScene(MyColorLayer, "PlayFadeInFinished");
	 }
	 
	 /**********************************************************************************************************
	 * Play Back tapped
	 **********************************************************************************************************/
	 public void PlayBackTapped()
	 {
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		 
		 // The play layer leaves toward minus the settings height and the pack screen comes back.
		 // There is no running-action guard.
		 MoveOut(MyPlayLabel, MyPlayLayer, true, -MySettingsLayerHeight);
		 MoveIn(MyLevelPackLabel, MyLevelPackLayer, true);
	 }
	 
	 /**********************************************************************************************************
	 * Level Pack Beginning tapped
	 **********************************************************************************************************/
	 public void LevelPackBeginningTapped()
	 {
		 // Beginning has no lock check and always opens level select.
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		 
		 GameState.getInstance().setLevelPack(1);

		 ShowLevelNoMenu();
	 }
	 
	 /**********************************************************************************************************
	 * Level Pack Evolution tapped
	 **********************************************************************************************************/
	 public void LevelPackEvolutionTapped()
	 {
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		 
		 // A dimmed (locked) Evolution button still clicks but does nothing else.
		 if (MyEvolutionButton.getAlpha() == 128) return;
		 
		 GameState.getInstance().setLevelPack(2);
		 
		 // When only the first level of this pack is open, level select is skipped and the game
		 // starts directly, as PlayTapped does for pack 1.
		 if (GameState.getInstance().getHighestLevel2() == 1)
		 {
			if (GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()) Scheduler.getInstance().schedule( FadeInMusic );
			fadeInScene(MyColorLayer, "PlayFadeInFinished");
		 }
		 else
			 ShowLevelNoMenu();
	 }
	 
	 /**********************************************************************************************************
	 * Level Pack Experience tapped
	 **********************************************************************************************************/
	 public void LevelPackExperienceTapped()
	 {
		if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		
		if (MyExperienceButton.getAlpha() == 128) return;
		
		GameState.getInstance().setLevelPack(3);
		
		// Same rule as Evolution: a single open level goes straight to the game.
		if (GameState.getInstance().getHighestLevel3() == 1)
		{
			if (GameState.getInstance().getPlayMusic() && !GameState.getInstance().getPlaysIPodMusic()) Scheduler.getInstance().schedule( FadeInMusic );
			fadeInScene(MyColorLayer, "PlayFadeInFinished");
		}
	    else
	    	ShowLevelNoMenu();
	 }
	 
	 /**********************************************************************************************************
	 * Level Pack Back tapped
	 **********************************************************************************************************/
	 public void LevelPackBackTapped()
	 {
		 if (GameState.getInstance().getPlaySound()) AudioManager.playEffect(R.raw.menu_click);
		 
		 // The pack layer slides down by its height and the main screen, logo and ball return.
		 MoveOut(MyLevelPackLabel, MyLevelPackLayer, true, -MyLevelPackLayerHeight);
		 MoveInMenuAndBallLogo();
	 }
	 
	 /**********************************************************************************************************
	 * Set the level number label based on current level
	 **********************************************************************************************************/
	 public void SetLevelNumber()
	 {
		// Packs 2 and 3 read their own counters. Pack 1 and any other pack value use
		// getCurrentLevel.
		int levelPack = GameState.getInstance().getLevelPack();
		int tempLevel = GameState.getInstance().getCurrentLevel();
		
		switch (levelPack)
		{
			case 2: tempLevel = GameState.getInstance().getCurrentLevel2(); break;
			case 3: tempLevel = GameState.getInstance().getCurrentLevel3(); break;
		}
		
		String tempString;
		
		// Values up to 9 get one leading zero: 7 becomes "07", and 12 stays "12".
		if (tempLevel <= 9)
			tempString = "0" + tempLevel;
		else
			tempString = Integer.toString(tempLevel);
		
		MyLevelNoLabel.setText(tempString);
	 }
	 
	/**********************************************************************************************************
	 * Show the Level No Menu based on the selected level pack
	 **********************************************************************************************************/
	 public void ShowLevelNoMenu()
	 {
		// Prepares the level select controls for the chosen pack, then swaps the pack screen for
		// the play screen.
		switch (GameState.getInstance().getLevelPack())
		{
			case 1:
				// A stored level above the pack's total is clamped down to the total before it is
				// shown.
				if (GameState.getInstance().getCurrentLevel() > GameState.getInstance().getTotalLevelCount())
					GameState.getInstance().setCurrentLevel(GameState.getInstance().getTotalLevelCount());
				
				SetLevelNumber();
				
				// Level 1 enables only increase. A level at or past the highest unlocked level or
				// the total enables only decrease. Anything in between enables both. Example:
				// highest 4, current 3 enables both buttons.
				if (GameState.getInstance().getCurrentLevel() == 1)
				{
					MyIncreaseButton.setAlpha(255);
					MyDecreaseButton.setAlpha(128);
				}
				else if (GameState.getInstance().getCurrentLevel() >= GameState.getInstance().getHighestLevel() || GameState.getInstance().getCurrentLevel() >= GameState.getInstance().getTotalLevelCount())
				{
					MyIncreaseButton.setAlpha(128);
					MyDecreaseButton.setAlpha(255);
				}
				else
				{
					MyIncreaseButton.setAlpha(255);
					MyDecreaseButton.setAlpha(255);
				}
				break;
			case 2:
				// Same clamp and button rules as pack 1, using the second pack's counters.
				if (GameState.getInstance().getCurrentLevel2() > GameState.getInstance().getTotalLevelCount2())
					GameState.getInstance().setCurrentLevel2(GameState.getInstance().getTotalLevelCount2());

				SetLevelNumber();

				if (GameState.getInstance().getCurrentLevel2() == 1)
				{
					MyIncreaseButton.setAlpha(255);
					MyDecreaseButton.setAlpha(128);
				}
				else if (GameState.getInstance().getCurrentLevel2() >= GameState.getInstance().getHighestLevel2() || GameState.getInstance().getCurrentLevel2() >= GameState.getInstance().getTotalLevelCount2())
				{
					MyIncreaseButton.setAlpha(128);
					MyDecreaseButton.setAlpha(255);
				}
				else
				{
					MyIncreaseButton.setAlpha(255);
					MyDecreaseButton.setAlpha(255);
				}
				break;
			case 3:
				// Same clamp and button rules again, using the third pack's counters.
				if (GameState.getInstance().getCurrentLevel3() > GameState.getInstance().getTotalLevelCount3())
					GameState.getInstance().setCurrentLevel3(GameState.getInstance().getTotalLevelCount3());

				SetLevelNumber();
				
				if (GameState.getInstance().getCurrentLevel3() == 1)
				{
					MyIncreaseButton.setAlpha(255);
					MyDecreaseButton.setAlpha(128);
				}
				else if (GameState.getInstance().getCurrentLevel3() >= GameState.getInstance().getHighestLevel3() || GameState.getInstance().getCurrentLevel3() >= GameState.getInstance().getTotalLevelCount3())
				{
					MyIncreaseButton.setAlpha(128);
					MyDecreaseButton.setAlpha(255);
				}
				else
				{
					MyIncreaseButton.setAlpha(255);
					MyDecreaseButton.setAlpha(255);
				}
				break;
		}

		// Both layers use isLayer true. The pack layer leaves toward minus its height while the
		// play layer waits 0.5 seconds and rises to y -20.
		MoveOut(MyLevelPackLabel, MyLevelPackLayer, true, -MyLevelPackLayerHeight);
		MoveIn(MyPlayLabel, MyPlayLayer, true);
	 }
    
    
}

/*
 * Runs a tri-peaks solitaire game on AndEngine. It sizes cards and icons to the screen, deals a
 * shuffled 52-card deck into the stacked layers of the chosen puzzle, and routes touches to card
 * moves, the stock, the menus, undo and hint. Face-up puzzle cards and stock draws go onto
 * mDeckAnchor, the waste pile, whose isCanAppendCard decides each move; every move stores one Undo
 * and may turn up cards in the layer below, with the scene-graph changes queued through
 * runOnUpdateThread. The engine calls onLoadEngine, onLoadResources and onLoadScene in that order.
 * Clearing a puzzle adds bonuses, submits the score to Scoreloop and unlocks achievements, and the
 * puzzle number and sound setting persist in SharedPreferences.
 */
package com.beltetra.android.tripeak;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.beltetra.android.advertisement.BeltetraAdView;
import com.beltetra.android.advertisement.BeltetraAdvertisement;
import com.beltetra.android.advertisement.BeltetraLocalAdView;
import com.beltetra.android.gamebox.Box;
import com.beltetra.android.util.Stopwatch;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

public class GameActivity extends BaseGameActivity implements
		Scene.IOnSceneTouchListener, Stopwatch.OnIntervalListener, MenuScene.IOnMenuItemClickListener, OnStartGamePlayRequestObserver, OnScoreSubmitObserver{
	/**
	 * Screen size in pixels, set in onLoadEngine; the camera spans the whole display, so scene
	 * coordinates are screen pixels.
	 */
	public  static int CAMERA_HEIGHT ;
	private static int CAMERA_WIDTH  ;
	private static float CAMERA_CENTER_X;
	private static float CAMERA_CENTER_Y;
	
	/**
	 * Screen size relative to a 320 by 240 base: SPRITE_X_SCALE picks SCALE, and SPRITE_Y_SCALE
	 * places the score and time texts.
	 */
	private static float SPRITE_X_SCALE;
	public static float SPRITE_Y_SCALE;	
	
	/**
	 * Card size in pixels. onLoadEngine overwrites these defaults by screen width, and they must
	 * match the card sheet loaded in onLoadResources, because initAllCard cuts the cards from it
	 * in steps of this size.
	 */
	public static int CARDWIDTH = 30 ;
	public static int CARDHEIGHT = 41;

	private static final int CARDCOUNT = 52;

	private Camera mCamera;

	private Scene mMainScene;
	private Layer mBottomLayer = new Layer();

	public static Layer mTopLayer;


	private Sprite mMenuButton;
	private ChangeableText mScoreText;
	/**
	 * Factor scaleSprite applies to menu items, buttons and texts; onLoadEngine lowers it to 1 or
	 * 0.5 on smaller screens.
	 */
	private float SCALE = 1.5f;
	public static final String PREFERENCE_NAME = "tripeak";
	private static final int WELCOME_BACK_TOAST_DELAY = 2000;
	private Stopwatch stopwatch = null;
	private ChangeableText mTimeText;
	/**
	 * Cards moved to the waste pile in a row without a stock draw or undo; it sets the points of
	 * the next card and the combo display.
	 */
	private int runs = 0;
	private static ChangeableText mRunsText;
	/**
	 * Counts down through mHintList: hint shows the entry at hintCount - 1, and getHintList resets
	 * it to the list size.
	 */
	private static int hintCount = 0;
	private static ArrayList<Card> mHintList = new ArrayList<Card>();
	private MenuScene menu;
	private MenuScene options;
	/**
	 * IDs given to menu items and matched in onMenuItemClicked; both menus' close buttons share
	 * MENU_CLOSE.
	 */
	private static final int MENU_CLOSE = 1;
    private static final int MENU_NEWGAME = 2;
    private static final int MENU_CHOOSEPUZZLE = 3;
    private static final int MENU_REPLAY = 4;
    private static final int MENU_OPTIONS = 5;
    private static final int MENU_EXIT = 6;
    private static final int MENU_SOUND = 7;
    private static final int MENU_HOWTOPLAY =8;
    private static final int MENU_ACHIEVEMENT =9;
    private static final int MENU_LEADERBOARD =10;
    private static final int MENU_COLLECTION =11;  
    /**
     * Request code for the result overlay opened from onScoreSubmit.
     */
    private static final int SHOW_RESULT = 0;   
    
	/**
	 * Puzzle number, 1-based, used as the key into Puzzle.mPuzzleMap; Scoreloop calls and the
	 * leaderboard get mode - 1.
	 */
	private int mode= 1;  
	private int mScore = 0;
	Random random = new Random();   
	private Texture mCardTexture;
	public static TextureRegion mCardGroundTextureRegion;

	private TextureRegion mMenuBackgroundTextureRegion;

	private TextureRegion mMainSceneBackgroundTextureRegion;

	private TextureRegion mMainSceneMenuButtonTextureRegion;
	private TextureRegion mMainSceneHintButtonTextureRegion;
	private TextureRegion mMainSceneUndoButtonTextureRegion;
	private TiledTextureRegion collectionTextureRegion;

	private TiledTextureRegion mLeaderboardTextureRegion;
	private TiledTextureRegion mMenuCloseTextureRegion;
	private TiledTextureRegion mMenuNewgameTextureRegion;
	private TiledTextureRegion mMenuChooseGameTextureRegion;
	private TiledTextureRegion mMenuReplayTextureRegion;
	private TiledTextureRegion mMenuOptionsTextureRegion;
	private TiledTextureRegion mOptionsSoundTextureRegion;
	private TiledTextureRegion mOptionsAchievementTextureRegion;
	private TiledTextureRegion mOptionsHowToPlayTextureRegion;

	private TiledTextureRegion mMenuExitTextureRegion;
	/**
	 * Indices drawn by shuffle, kept so a replay can deal the same order again.
	 */
	private ArrayList<Integer> mRandomList = new ArrayList<Integer>();

	// Joker
	public static TextureRegion mCardJokerTextureRegion;

	private Font mFont;
	private ChangeableText mComboText;
	private Sound mComboSound0;
	private Sound mComboSound1;
	private Sound winSound;
	private Sound moveSound;
	private Sound undoSound;
	private Sound hintSound;
	private Sound newgameSound;
	private Sound menuclickSound;
	private Sound mForbiddenSound;
	private ChangeableText mCongratulationsText;
	/**
	 * The one move undo can revert; each move replaces it, and undo sets it to null once reverted.
	 */
	private Undo mUndo;
	private Card joker;
	/**
	 * True while the joker sits on the waste pile; it removes the 50-point bonus in win and counts
	 * in checkGameOver.
	 */
	private static boolean jokerUsed = false ;
	/**
	 * Set when the last puzzle card is taken; stock draws and undo are refused while it holds.
	 */
	public static boolean isFinished = false;	
	private static Sound noMoreMovesSound;
	private static ChangeableText mNoMoreText;
	
	/**
	 * Sound on or off, read from and saved to preferences; every play call checks it.
	 */
	private static boolean isNeedSound;

	private SoundClickStates sound;

	/**
	 * Waste pile: the face-up pile played cards land on; its isCanAppendCard decides which moves
	 * are legal.
	 */
	private static DeckAnchor mDeckAnchor = new DeckAnchor();

	/**
	 * Stock: the cards left after dealing, drawn from the last one and shown face down.
	 */
	private static TripeakAnchor mTripeakAnchor = new TripeakAnchor();

	/**
	 * Puzzle cards still in the layers; reaching zero wins the game.
	 */
	private int puzzleCardCount ;

	/**
	 * Layout of the current puzzle as [layer][card][x or y], with positions in card widths and
	 * heights from the screen centre; the last layer is dealt face up.
	 */
	public static float[][][] puzzle;


	private static int mGameLayerCount ;
	/**
	 * One layer per puzzle layer; a card's layer index finds the layer below it.
	 */
	private static TripeakLayer[] mLayerCollection;



	private  ArrayList<Card> mAllCards = new ArrayList<Card>();
	private  ArrayList<Card> shuffleList = new ArrayList<Card>();
	private  ArrayList<Card>  shuffleListOver = new ArrayList<Card>();

	/**
	 * When true, shuffle reads mRandomList back instead of drawing new indices.
	 */
	private boolean isSame = false;
	private int randomIndex = 0;
	/**
	 * Cards turned up by the latest puzzle move; this same list object is handed to mUndo, so the
	 * next move clears it rather than making a new one.
	 */
	private ArrayList<Card> turnOnCards = new ArrayList<Card>(); 

	/**
	 * Snapshot of one move: the card, the layer it was on, where to put it back and the cards that
	 * move turned up. cCenterX and cCenterY hold puzzle units for puzzle and stock cards but pixel
	 * coordinates for the joker.
	 */
	static class Undo{
		private ArrayList<Card> onTurnOnCards;
		public ArrayList<Card> getOnTurnOnCards() {
			return onTurnOnCards;
		}

		public void setOnTurnOnCards(ArrayList<Card> onTurnOnCards) {
			this.onTurnOnCards = onTurnOnCards;
		}
		private IEntity parentLayer;
		public float getcCenterX() {
			return cCenterX;
		}

		public void setcCenterX(float cCenterX) {
			this.cCenterX = cCenterX;
		}

		public float getcCenterY() {
			return cCenterY;
		}

		public void setcCenterY(float cCenterY) {
			this.cCenterY = cCenterY;
		}
		private float cCenterX;
		private float cCenterY;
		private Card card;
		public Card getCard() {
			return card;
		}

		public void setCard(Card card) {
			this.card = card;
		}

		public IEntity getParentLayer() {
			return parentLayer;
		}

		public void setParentLayer(IEntity parentLayer) {
			this.parentLayer = parentLayer;
		}
	}

	/**
	 * Derives all size values from the display before the engine exists, because onLoadResources
	 * picks assets and onLoadScene places sprites from them.
	 */
	@Override
	public Engine onLoadEngine() {
		DisplayMetrics mDM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDM);
		CAMERA_WIDTH = mDM.widthPixels;
		// Integer halving happens before the float store, so an odd width loses half a pixel: 801
		// gives 400.
		CAMERA_CENTER_X = CAMERA_WIDTH/2;

		CAMERA_HEIGHT = mDM.heightPixels;
		CAMERA_CENTER_Y = CAMERA_HEIGHT/2;
		

		SPRITE_X_SCALE = CAMERA_WIDTH/320f;
		SPRITE_Y_SCALE = CAMERA_HEIGHT/240f;
		
		// Three card sizes, one per card sheet loaded in onLoadResources: below 480 pixels wide,
		// 480 to 853, and 854 and up.
		if(CAMERA_WIDTH < 480){
			CARDWIDTH = 22 ;
			CARDHEIGHT = 31;
		}
		else if(CAMERA_WIDTH < 854 && CAMERA_WIDTH>=480){
			CARDWIDTH = 39 ;
			CARDHEIGHT = 54;
		}
		else if(CAMERA_WIDTH >= 854){	
			CARDWIDTH = 58 ;
			CARDHEIGHT = 81;
		}
		
		// SCALE falls in two steps: a width of 800 gives SPRITE_X_SCALE 2.5 and keeps 1.5, 480
		// gives 1.5 and sets 1, and 320 gives 1.0 and sets 0.5 because the second test also
		// passes.
		if(SPRITE_X_SCALE < 1.6){
			SCALE  = 1f;
		}
		if(SPRITE_X_SCALE <= 1f){
			SCALE  = 0.5f;
		}
		
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Full-screen landscape engine with sound enabled; the ratio policy keeps the display's
		// own width to height ratio.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// Puzzle.mPuzzleMap must be filled before the saved mode is looked up in it.
		Puzzle.init();
		SharedPreferences pref = getSharedPreferences(
				PREFERENCE_NAME, MODE_PRIVATE);
		mode = pref.getInt("mode",1);
		isNeedSound = pref.getBoolean("isNeedSound",true);
		
		GameActivity.puzzle = Puzzle.mPuzzleMap.get(mode);
		String cardBackgroundName = "";
		String cardJokerName = "";
		int fontSize = 12;
		// The field texture holds the whole card sheet at its origin; initAllCard later cuts the
		// 52 cards from it, so the sheet's size tier must match CARDWIDTH and CARDHEIGHT.
		mCardTexture = new Texture(1024, 512, TextureOptions.DEFAULT);
		if (CAMERA_WIDTH < 480) {
			TextureRegionFactory.createFromAsset(mCardTexture, this,
					"gfx/card320.png", 0, 0);
			cardBackgroundName = "gfx/card_background320.png";
			cardJokerName = "gfx/joker320.png";
		} else if (CAMERA_WIDTH < 854 && CAMERA_WIDTH >= 480) {
			TextureRegionFactory.createFromAsset(mCardTexture, this,
					"gfx/card480.png", 0, 0);
			cardBackgroundName = "gfx/card_background480.png";
			cardJokerName = "gfx/joker480.png";
		} else if (CAMERA_WIDTH >= 854) {
			TextureRegionFactory.createFromAsset(mCardTexture, this,
					"gfx/card854.png", 0, 0);
			cardBackgroundName = "gfx/card_background854.png";
			cardJokerName = "gfx/joker854.png";

			fontSize = 16;
		}
		Texture mBackgroundTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMainSceneBackgroundTextureRegion = TextureRegionFactory
				.createFromAsset(mBackgroundTexture, this, "gfx/background.png",
						0, 0);
		// This local texture hides the field of the same name and holds the card background at x 0
		// and the joker one card width to its right.
		Texture mCardTexture = new Texture(256, 128, TextureOptions.DEFAULT);
		mCardGroundTextureRegion = TextureRegionFactory.createFromAsset(
				mCardTexture, this, cardBackgroundName, 0, 0);

		mCardJokerTextureRegion = TextureRegionFactory.createFromAsset(
				mCardTexture, this, cardJokerName, CARDWIDTH, 0);
		Texture mMenuBackgroundTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuBackgroundTextureRegion = TextureRegionFactory.createFromAsset(
				mMenuBackgroundTexture, this, "gfx/menu.png", 0, 0);
		Texture mMenuIconTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mCollectionTexture = new Texture(512, 512,
		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Menu icons share one 512 by 512 atlas; each tiled region has two frames in a row, and
		// each icon sits at its own offset given here.
		this.mMenuCloseTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/close.png", 160, 234, 2, 1);
		this.mMenuNewgameTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/newgame.png", 0, 0, 2, 1);
		this.mMenuChooseGameTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/choosepuzzle.png", 156, 0, 2, 1);
		this.mMenuReplayTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/replace.png", 312, 0, 2, 1);


		this.mMenuOptionsTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/options.png", 0, 78, 2, 1);
		this.mMenuExitTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/exit.png", 156, 78, 2, 1);
			
		
		this.collectionTextureRegion = TextureRegionFactory
		.createTiledFromAsset(mCollectionTexture, this,
				"gfx/collection.png", 0, 0, 2, 1);
		
	
		
		this.mOptionsSoundTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/sound.png", 312, 78, 2, 1);
		this.mOptionsAchievementTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/achivement.png", 156, 156, 2, 1);
		this.mOptionsHowToPlayTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/howtoplay.png", 312, 156, 2, 1);
		mMainSceneMenuButtonTextureRegion = TextureRegionFactory
				.createFromAsset(mMenuIconTexture, this,
						"gfx/menubutton.png", 0, 234);
		mMainSceneUndoButtonTextureRegion = TextureRegionFactory
				.createFromAsset(mMenuIconTexture, this,
						"gfx/undobutton.png", 41, 234);
		mMainSceneHintButtonTextureRegion = TextureRegionFactory
				.createFromAsset(mMenuIconTexture, this,
						"gfx/hintbutton.png", 82, 234);
		this.mLeaderboardTextureRegion = TextureRegionFactory
				.createTiledFromAsset(mMenuIconTexture, this,
						"gfx/leaderboard.png", 248, 234, 2, 1);
		Texture mFontTexture = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = FontFactory.createFromAsset(mFontTexture, this,
				"font/amrtypeb.ttf", fontSize, true, Color.WHITE);
		// All sounds load in one try block, so an IOException is logged and the loads after the
		// failing file are skipped.
		try{
			this.mComboSound0 = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/combo0.mp3");
			this.mComboSound1 = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/combo1.mp3");
			this.winSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/win.mp3");
			this.moveSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/move.mp3");
			this.undoSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/undo.mp3");
			this.hintSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/hint.wav");
			this.newgameSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/gamenew.mp3");
			this.menuclickSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/menuclick.mp3");
			this.mForbiddenSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/forbiden.mp3");
			noMoreMovesSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "mfx/nomoremoves.mp3");
		}catch (IOException e) {
			Debug.e("Error", e);
		}

		// Both card textures are loaded: the field's full sheet and the local one with background
		// and joker.
		mEngine.getTextureManager().loadTextures(mCardTexture, this.mCardTexture,
				mBackgroundTexture, mFontTexture, mMenuIconTexture,mMenuBackgroundTexture,mCollectionTexture);
		mEngine.getFontManager().loadFont(this.mFont);

	}

	/**
	 * Builds the main scene: the bottom layer with background and status texts, the buttons, both
	 * menus and the first deal, then starts the clock.
	 */
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		// One scene layer per puzzle layer.
		final int mLayerCount = puzzle.length;
		

		mMainScene = new Scene(mLayerCount);
		Sprite mMainSceneBackgroundSprite = new Sprite(0, 0,
				mMainSceneBackgroundTextureRegion.clone());
		
		mMainSceneBackgroundSprite.setWidth(CAMERA_WIDTH);
		mMainSceneBackgroundSprite.setHeight(CAMERA_HEIGHT);
		
		mBottomLayer.attachChild(mMainSceneBackgroundSprite);
		// ChangeableText reserves room for as many characters as its sample string, so the score
		// can grow to that length.
		mScoreText = new ChangeableText(0, 0, this.mFont, "Score: 0",
				"Score: XXXXXXX".length());
		
		scaleSprite(mScoreText);
		// The texts sit 48 base pixels down, scaled by screen height: on a 480-high screen, 2
		// times 48 is 96.
		mScoreText.setPosition(10,SPRITE_Y_SCALE * 48);
		mBottomLayer.attachChild(mScoreText);
		
		mTimeText= new ChangeableText(0, 0, this.mFont, "Time: 00:00",
				"Time: XXXXXXX".length());
		scaleSprite(mTimeText);
		mTimeText.setPosition(CAMERA_WIDTH - mTimeText.getWidth(), SPRITE_Y_SCALE * 48);
		mBottomLayer.attachChild(mTimeText);	
		// Room for eight characters, enough for the label and a two-digit run.
		mRunsText = new ChangeableText(0, 0, this.mFont, "Runs: 0",
				"Time: XX".length());
		
		scaleSprite(mRunsText);
		mRunsText.setPosition(mScoreText.getX(), mScoreText.getY()+ mRunsText.getHeight());
		mBottomLayer.attachChild(mRunsText);	
			

		mMenuButton = new Sprite(0, 0, mMainSceneMenuButtonTextureRegion);
		scaleSprite(mMenuButton);
		mMenuButton.setPosition(10, CAMERA_HEIGHT - mMenuButton.getHeight());

		mHintButton = new Sprite(0, 0, mMainSceneHintButtonTextureRegion);
		scaleSprite(mHintButton);
		mHintButton.setPosition(CAMERA_WIDTH - mHintButton.getWidth() - 10 ,
				CAMERA_HEIGHT - mHintButton.getHeight());
		
		mUndoButton = new Sprite(0, 0, mMainSceneUndoButtonTextureRegion);
		scaleSprite(mUndoButton);
		mUndoButton.setPosition(mHintButton.getX() - mUndoButton.getWidth() - 10 ,
				CAMERA_HEIGHT - mUndoButton.getHeight() );
		
		// The three buttons are shown only from 480 pixels wide.
		if (CAMERA_WIDTH >= 480) {
			mBottomLayer.attachChild(mMenuButton);
			mBottomLayer.attachChild(mUndoButton);
			mBottomLayer.attachChild(mHintButton);
		}
		mMainScene.attachChild(mBottomLayer);

		// startNewgame writes to mScoreText and mRunsText, so they must exist first; the combo,
		// no-moves and congratulations texts made below are only used by later touches.
		createMenu();
		startNewgame();
		mComboText = new ChangeableText(0, 0, this.mFont, "Combo ",
				"Combo XX".length());
		mComboText.setPosition(CAMERA_WIDTH / 2 - mComboText.getWidth() / 2,
				CAMERA_HEIGHT / 2 - mComboText.getHeight() / 2);

		mNoMoreText = new ChangeableText(0, 0, this.mFont, "No More Moves!",
				"No More Moves!".length());
		mNoMoreText.setPosition(CAMERA_WIDTH / 2 - mNoMoreText.getWidth() / 2,
				CAMERA_HEIGHT / 2 - mNoMoreText.getHeight() / 2);

		mCongratulationsText = new ChangeableText(0, 0, this.mFont,
				"Congratulations!", "Congratulations!".length());
		mCongratulationsText.setPosition(CAMERA_WIDTH / 2
				- mCongratulationsText.getWidth() / 2, CAMERA_HEIGHT / 2
				- mCongratulationsText.getHeight() / 2);

		// Touch areas are tried from the last registered back to the first, so cards of upper
		// layers, registered later in startNewgame, get a touch before cards beneath them.
		mMainScene.setOnAreaTouchTraversalFrontToBack();
		mMainScene.setOnSceneTouchListener(this);

		// Starts the game clock shown in mTimeText.
		resetWatch();
		

		return mMainScene;
	}

	/**
	 * Builds two overlay menus: the main menu with new game, choose puzzle, replay, options, exit
	 * and collection, and the options menu with sound, close, how to play, leaderboard and
	 * achievements. Each item is scaled before it is placed, because placement reads its scaled
	 * size.
	 */
	private void createMenu() {
		menu = new MenuScene(mCamera);
		Sprite mMenuBackgroundSprite = new Sprite(0, 0,
				mMenuBackgroundTextureRegion.clone());
		
		scaleSprite(mMenuBackgroundSprite);

		mMenuBackgroundSprite.setPosition(
				CAMERA_WIDTH/2 - mMenuBackgroundSprite.getWidth()/2, 
				CAMERA_HEIGHT/2 - mMenuBackgroundSprite.getHeight()/2
				);

		menu.getFirstChild().attachChild(mMenuBackgroundSprite);

		final ButtonClickStates mCloseMenuItem = new ButtonClickStates(GameActivity.MENU_CLOSE,
				this.mMenuCloseTextureRegion.clone());
		scaleSprite(mCloseMenuItem);

		// The close button sits near the top right of the background: one and a half button widths
		// plus 20 pixels in from its right edge and half a button height down.
		mCloseMenuItem.setPosition(
				mMenuBackgroundSprite.getX() +mMenuBackgroundSprite.getWidth() - mCloseMenuItem.getWidth() - mCloseMenuItem.getWidth()/2 - 20,
				mMenuBackgroundSprite.getY() + mCloseMenuItem.getHeight() /2);
		menu.addMenuItem(mCloseMenuItem);

		final ButtonClickStates newgameMenuItem = new ButtonClickStates(GameActivity.MENU_NEWGAME,
				this.mMenuNewgameTextureRegion);
		scaleSprite(newgameMenuItem);
		// Main menu items form two rows of three centred on screen; the upper row ends at the
		// centre line and the lower row starts there, with columns starting a button and a half
		// left, a half left and a half right of centre.
		newgameMenuItem.setPosition(
				CAMERA_WIDTH/2 - newgameMenuItem.getWidth()/2  - newgameMenuItem.getWidth(),
				CAMERA_HEIGHT/2 - newgameMenuItem.getHeight()
				);

		menu.addMenuItem(newgameMenuItem);

		final ButtonClickStates choosePuzzleMenuItem = new ButtonClickStates(GameActivity.MENU_CHOOSEPUZZLE,
				this.mMenuChooseGameTextureRegion);
		scaleSprite(choosePuzzleMenuItem);
		choosePuzzleMenuItem.setPosition(
				CAMERA_WIDTH/2  - choosePuzzleMenuItem.getWidth()/2,
				CAMERA_HEIGHT/2 - choosePuzzleMenuItem.getHeight()
				);

		menu.addMenuItem(choosePuzzleMenuItem);

		final ButtonClickStates replayMenuItem = new ButtonClickStates(GameActivity.MENU_REPLAY,
				this.mMenuReplayTextureRegion);
		scaleSprite(replayMenuItem);
		replayMenuItem.setPosition(
				CAMERA_WIDTH/2  +replayMenuItem.getWidth()/2,
				CAMERA_HEIGHT/2 - replayMenuItem.getHeight()
				);

		menu.addMenuItem(replayMenuItem);

		final ButtonClickStates optionsMenuItem = new ButtonClickStates(GameActivity.MENU_OPTIONS,
				this.mMenuOptionsTextureRegion);
		
		scaleSprite(optionsMenuItem);
		optionsMenuItem.setPosition(CAMERA_WIDTH/2 - optionsMenuItem.getWidth()/2 - optionsMenuItem.getWidth(), CAMERA_HEIGHT/2);

		menu.addMenuItem(optionsMenuItem);
		
		final ButtonClickStates exitMenuItem = new ButtonClickStates(GameActivity.MENU_EXIT,
				this.mMenuExitTextureRegion);
		scaleSprite(exitMenuItem);
		
		exitMenuItem.setPosition(CAMERA_WIDTH/2 - exitMenuItem.getWidth()/2 , CAMERA_HEIGHT/2);

		menu.addMenuItem(exitMenuItem);
		
		final ButtonClickStates collectionButton = new ButtonClickStates(GameActivity.MENU_COLLECTION,
				this.collectionTextureRegion);
		scaleSprite(collectionButton);
		
		collectionButton.setPosition(CAMERA_WIDTH/2 + collectionButton.getWidth()/2 , CAMERA_HEIGHT/2);

		menu.addMenuItem(collectionButton);
						
		menu.setOnMenuItemClickListener(this);
		// Background drawing is off so the game stays visible behind the menu.
		menu.setBackgroundEnabled(false);

		options = new MenuScene(mCamera);
		Sprite mOptionsBackgroundSprite = new Sprite(0, 0, mMenuBackgroundTextureRegion.clone());
		scaleSprite(mOptionsBackgroundSprite);
		mOptionsBackgroundSprite.setPosition(CAMERA_WIDTH/2 - mOptionsBackgroundSprite.getWidth()/2, CAMERA_HEIGHT/2 - mOptionsBackgroundSprite.getHeight()/2);
		options.getFirstChild().attachChild(mOptionsBackgroundSprite);
		// The sound item shows the saved setting from the start; onMenuItemClicked flips it.
		sound = new SoundClickStates(GameActivity.MENU_SOUND ,this.mOptionsSoundTextureRegion);
		scaleSprite(sound);
	
		sound.setStatus(isNeedSound);		
		sound.setPosition(CAMERA_WIDTH/2 - sound.getWidth(), CAMERA_HEIGHT/2 - sound.getHeight());
		options.addMenuItem(sound);

		final ButtonClickStates optionsCloseMenuItem = new ButtonClickStates(GameActivity.MENU_CLOSE,
				this.mMenuCloseTextureRegion.clone());
		scaleSprite(optionsCloseMenuItem);
		// Placed from the main menu's background sprite, which has the same region and scale as
		// the options background, so both close buttons land in the same spot.
		optionsCloseMenuItem.setPosition(
				mMenuBackgroundSprite.getX() + mMenuBackgroundSprite.getWidth() - optionsCloseMenuItem.getWidth() - optionsCloseMenuItem.getWidth()/2 - 20,
				mMenuBackgroundSprite.getY() + optionsCloseMenuItem.getHeight() /2);
		options.addMenuItem(optionsCloseMenuItem);
		
		final ButtonClickStates howtoplay = new ButtonClickStates(GameActivity.MENU_HOWTOPLAY,
				this.mOptionsHowToPlayTextureRegion);
		scaleSprite(howtoplay);
		howtoplay.setPosition(CAMERA_WIDTH/2  , CAMERA_HEIGHT/2 - howtoplay.getHeight());
		options.addMenuItem(howtoplay);		
		
		final ButtonClickStates leaderboard = new ButtonClickStates(GameActivity.MENU_LEADERBOARD,
				this.mLeaderboardTextureRegion.clone());
		scaleSprite(leaderboard);
		
		leaderboard.setPosition(CAMERA_WIDTH/2 - leaderboard.getWidth() , CAMERA_HEIGHT/2);		
		options.addMenuItem(leaderboard);	
		
		
		final ButtonClickStates achievement = new ButtonClickStates(GameActivity.MENU_ACHIEVEMENT,
				this.mOptionsAchievementTextureRegion);
		scaleSprite(achievement);
		
		achievement.setPosition(CAMERA_WIDTH/2, CAMERA_HEIGHT/2);		
		options.addMenuItem(achievement);
		
		options.setOnMenuItemClickListener(this);
		options.setBackgroundEnabled(false);

	}

	/**
	 * Resizes by width and height rather than by a scale factor, so getWidth and getHeight report
	 * the scaled size that the positioning after each call relies on.
	 */
	private void scaleSprite(RectangularShape sprite) {
		sprite.setWidth(sprite.getWidth() * SCALE);
		sprite.setHeight(sprite.getHeight() * SCALE);

	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Uses its own layout so the render surface, found by id, shares the screen with the ad views.
	 */
	@Override
	protected void onSetContentView() {
		setContentView(R.layout.main);
		this.mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.flip_render);
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		//scoreloop
		manager = ScoreloopManagerSingleton.get();
		if (!manager.hasLoadedAchievements()) {
			manager.loadAchievements(false, new Runnable() {

				public void run() {
					achievements = manager.getAchievements();		
				}
			});
		} else {
			achievements = manager.getAchievements();
		}		
		initScoreLoopInfo();		
		// advertisement
		BeltetraAdvertisement ad = new BeltetraAdvertisement(this, PREFERENCE_NAME);
		BeltetraAdView dView = (BeltetraAdView) findViewById(R.id.ad);
		BeltetraLocalAdView lView = (BeltetraLocalAdView) findViewById(R.id.lad);
		ad.setBeltetraAdView(this, dView, lView);

		// The ad request runs on a new thread rather than the UI thread.
		new Thread(ad.requestRunnable).start();
	}

	/**
	 * Rebuilds the 52 cards in a fixed order, 13 values per row of the sheet, so the same
	 * mRandomList indices always deal the same cards.
	 */
	private void initAllCard() {
		mAllCards.clear();
		int cardColor = 1;
		int cardValue = 1;		
		for (int i = 1; i <= CARDCOUNT; i++) {
			// Each card is cut by value and row: card 14 is value 1 in row 2, cut at x 0 and y one
			// card height; card 13 is value 13 at x twelve card widths in row 1.
			final TextureRegion t = TextureRegionFactory
					.extractFromTexture(this.mCardTexture,
							(cardValue - 1) * GameActivity.CARDWIDTH,
							(cardColor - 1) * GameActivity.CARDHEIGHT,
							GameActivity.CARDWIDTH, GameActivity.CARDHEIGHT);
	
			Card card = new Card(0, 0, GameActivity.CARDWIDTH,
					GameActivity.CARDHEIGHT, t) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {

					// Only face-up cards still in a layer react to a press; the touch is consumed
					// either way.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (isFace() && getParent() != null) {
							touchedCardMethod(this);

						}
					}
					return true;
				}
			};
			card.setmCardValue(cardValue);
			mAllCards.add(card);
			// After every 13th card the value restarts at 1 on the next row.
			if (i % 13 == 0) {
				cardValue = 1;
				cardColor++;
			} else {
				cardValue++;
			}
		}
	}

	/**
	 * Fills shuffleListOver with all 52 cards in random order, or in the order last recorded in
	 * mRandomList when isSame is set.
	 */
	private void shuffle() {
		shuffleList.clear();
		shuffleListOver.clear();
	
		// Works on a copy so mAllCards keeps its order.
		shuffleList = (ArrayList<Card>) mAllCards.clone();
		Random random = new Random();
		if (!isSame) {
			mRandomList.clear();
		}

		// Each step picks an index into the cards still left, so the bounds shrink: the first
		// index is below 52 and the last is always 0. Reading the same indices back rebuilds the
		// same order.
		for (int i = 0; i < CARDCOUNT; i++) {
			int index = 0;
			if (isSame) {
				index = mRandomList.get(randomIndex++);
			} else {
				index = random.nextInt(shuffleList.size());
				mRandomList.add(index);
			}
			Card card = shuffleList.get(index);
			shuffleListOver.add(card);
			shuffleList.remove(card);
		}
		// Reset so the next replay starts from the first recorded index.
		randomIndex = 0;
	}

	/**
	 * Deals a new game from freshly built cards. The caller must detach the old layers first; this
	 * resets scores and counters, shuffles, lays the puzzle layers, fills the stock, adds the
	 * joker and opens the waste pile with the last stock card.
	 */
	private void startNewgame() {
		initAllCard();
		if(isNeedSound){
			newgameSound.play();
		}
		// Resets the per-game values read by touch handling, win and unlockAchievements.
		canUnlockAchievements = true;
		mScore = 0;
		runs = 0;
		maxCombo = 0;
		undoClickCount = 0;
		hintClickCount = 0;
		mScoreText.setText("Score: " + mScore);
		mRunsText.setText("Runs: " + runs);
		// A new top layer holds the stock, waste pile and joker, drawn above the puzzle layers
		// because it is attached after them.
		mTopLayer = new Layer();
		mDeckAnchor.clear();
		mTripeakAnchor.clear();
		this.shuffle();
		isFinished = false;	
		puzzleCardCount = 0;
		mGameLayerCount = puzzle.length;
		this.mMainScene.clearTouchAreas();
		mLayerCollection = new TripeakLayer[mGameLayerCount];

		for (int i = 0; i < mGameLayerCount; i++) {
			mLayerCollection[i] = new TripeakLayer();
			mLayerCollection[i].setIndex(i);
			// Positions are in card units from the screen centre, shifted by half a card so the
			// card centres there: with centre x 400, CARDWIDTH 39 and x 1, 400 + 39 - 19 gives
			// 420.
			for (int j = 0; j < puzzle[i].length; j++) {
				float[] position = puzzle[i][j];
				float mCardX = CAMERA_CENTER_X + (position[0] * CARDWIDTH)
						- (CARDWIDTH / 2);
				float mCardY = CAMERA_CENTER_Y + (position[1] * CARDHEIGHT)
						- (CARDHEIGHT / 2);
				Card card = shuffleListOver.get(0);
				shuffleListOver.remove(card);
				card.setPosition(mCardX, mCardY);
				// The puzzle-unit centre is kept for undo and for the removed marker of 100.
				card.setmCenterPointX(position[0]);
				card.setmCenterPointY(position[1]);
				puzzleCardCount++;
				// Only the last layer is dealt face up; lower layers turn up as touchedCardMethod
				// uncovers them.
				if(i == puzzle.length -1){
					card.onTurnOn();
				}else{
					card.onTurnOff();
				}
				mLayerCollection[i].attachChild(card);
				this.mMainScene.registerTouchArea(card);
			}
			this.mMainScene.attachChild(mLayerCollection[i]);

		}

		// The stock spreads left of the waste pile by an eighth of a card per card. With 24 cards
		// left, an 800-wide screen and CARDWIDTH 39, 24 * 39 / 8 is 117, the anchor is 400 - 19 -
		// (117 + 39) = 225 and the touch zone ends at 225 + 117 + 19 = 361, left of the waste pile
		// at 381.
		mTripeakAnchor.setmAnchorX(CAMERA_WIDTH / 2 - CARDWIDTH/2
				- (shuffleListOver.size() * CARDWIDTH / 8 + CARDWIDTH ));

		mTripeakAnchorStartX = mTripeakAnchor.getmAnchorX();
		mTripeakAnchorEndX = mTripeakAnchorStartX
				+ (shuffleListOver.size() * CARDWIDTH / 8 + CARDWIDTH / 2);

		// Both piles sit a card and a third above the bottom edge.
		mTripeakAnchor.setmAnchorY(CAMERA_HEIGHT -  CARDHEIGHT - CARDHEIGHT/3);

		GameActivity.mDeckAnchor.setmAnchorX(CAMERA_WIDTH / 2 - CARDWIDTH/2);

		GameActivity.mDeckAnchor.setmAnchorY(mTripeakAnchor.getmAnchorY());

		for (int i = 0; i < shuffleListOver.size(); i++) {
			Card card = shuffleListOver.get(i);
			mTripeakAnchor.appendCard(card);
			card.onTurnOff();
			mTopLayer.attachChild(card);
		}


		// The joker starts a card and a third right of the waste pile. A press puts it on the
		// waste pile as value 14 and records an Undo with its pixel position; its touch area is
		// then dropped, so only undo brings it back into play.
		this.joker = new Card((mDeckAnchor.getmAnchorX() +  CARDWIDTH/3) + CARDWIDTH	,
				mTripeakAnchor.getmAnchorY(), CARDWIDTH, CARDHEIGHT, mCardJokerTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(isNeedSound){
						moveSound.play();
					}
					jokerUsed = true;
					mDeckAnchor.appendCard(joker);					
					mUndo = new Undo();
					mUndo.setCard(joker);
					mUndo.setcCenterX(joker.getX());
					mUndo.setcCenterY(joker.getY());
					mUndo.setParentLayer(joker.getParent());
					mMainScene.unregisterTouchArea(joker);
				}
				
				return true;
			}
		};
		jokerUsed = false;
		joker.setmCardValue(14);
		mTopLayer.attachChild(joker);
		this.mMainScene.attachChild(mTopLayer);
		this.mMainScene.registerTouchArea(joker);
		// The last stock card opens the waste pile, giving the first puzzle move a card to follow.
		Card lastCard = mTripeakAnchor.getLastCard();
		mTripeakAnchor.removeCard(lastCard);
		mDeckAnchor.appendCard(lastCard);
		mTopLayer.attachChild(lastCard);

	}

	/**
	 * Plays a touched face-up puzzle card onto the waste pile if allowed, scoring it and recording
	 * an Undo, or wobbles it if refused. Scene changes are queued to the update thread; the card's
	 * touch area and the puzzle count change at once.
	 */
	private void touchedCardMethod(final Card card){
		final TripeakLayer mCurrentCardParent = (TripeakLayer) card.getParent();
		final int mLayerIndex = mCurrentCardParent.getIndex();	
		
		// The waste pile decides whether the card may follow its top card.
		if (GameActivity.mDeckAnchor
				.isCanAppendCard(card)) {
			if(isNeedSound){
				moveSound.play();
			}
			// Each card of a run earns 10 more than the one before: the first gives 10, the third
			// 30, so three in a row total 60.
			mScore += (runs + 1) * 10;				
			mScoreText.setText("Score: " + mScore);
			runs++;
			mRunsText.setText("Runs: " + runs);
			combo(runs);
			if(maxCombo < runs){
				maxCombo = runs;
			}				
			
			mUndo = new Undo();
			mUndo.setCard(card);
			// Undo keeps the card's puzzle units and recomputes pixels from them.
			mUndo.setcCenterX(card.getmCenterPointX());
			mUndo.setcCenterY(card.getmCenterPointY());

			mUndo.setParentLayer(mCurrentCardParent);
			// A centre point of 100 marks the card as gone from the puzzle; isUncovered skips cards
			// with this marker.
			card.setmCenterPointX(100f);
			card.setmCenterPointY(100f);
			// Dropped from touch handling now, so a second tap cannot play it again before the
			// queued move runs.
			mMainScene.unregisterTouchArea(card);

			puzzleCardCount--;		

			// The queued task moves the card onto the top layer above the waste pile, then checks
			// the layer below for cards this move uncovered.
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					GameActivity.mDeckAnchor.appendCard(card);
					mCurrentCardParent.detachChild(card);
					GameActivity.mTopLayer.attachChild(card);	
					// Layer 0 has nothing below it, so nothing is turned up there.
					if(mLayerIndex - 1 >= 0){
						turnOnCards.clear();

						TripeakLayer mBelowLayer = mLayerCollection[mLayerIndex - 1];
						for (int i = 0; i < mBelowLayer.getChildCount(); i++) {
							Card mBelowCard = (Card) mBelowLayer.getChild(i);
							// A face-down card below is turned up when isUncovered finds no
							// remaining card of this layer overlapping it.
							if (!mBelowCard.isFace()
									&& isUncovered(mBelowCard, mCurrentCardParent)) {
								mBelowCard.onTurnOn();
								turnOnCards.add(mBelowCard);
							}
						}

						mUndo.setOnTurnOnCards(turnOnCards);							
					}
				}
			});


			// The count reaches 0 once every puzzle card has been played; win runs now, before the
			// queued move.
			if (puzzleCardCount == 0) {
				GameActivity.isFinished = true;	
				win();
			}
		}	 
		else {
			
			if(isNeedSound){
				mForbiddenSound.play();
			}
			// A refused card wobbles 20 degrees each way over 0.3 seconds.
			SequenceEntityModifier shapeModifier = new SequenceEntityModifier(
					new RotationModifier(0.1f, 0, 20),
					new RotationModifier(0.1f, 20, -20),
					new RotationModifier(0.1f, -20, 0)					
					);
			card.registerEntityModifier(shapeModifier);
		}
	}
	/**
	 * Ends a cleared game: adds the bonuses, shows the congratulations text, stops the clock,
	 * submits the score and unlocks achievements.
	 */
	private void win(){		
		if(isNeedSound){
			winSound.play();
		}
		// Each card left in the stock is worth 10 and an unused joker adds 50: 5 stock cards with
		// no joker used give 100 more points.
		this.mScore +=mTripeakAnchor.size() * 10;
		if(!jokerUsed){
			this.mScore += 50;				
		}
		this.mScoreText.setText("Score: " + mScore);	
		this.mMainScene.unregisterTouchArea(joker);
		SequenceEntityModifier shapeModifier = new SequenceEntityModifier(
				new ScaleModifier(0.3f, 5, 2),
				new AlphaModifier(2, 1, 1)
				);
		mCongratulationsText.registerEntityModifier(shapeModifier);			
		mTopLayer.attachChild(mCongratulationsText);
		if (stopwatch != null) {
			stopwatch.cancel();
		}
		// Scoreloop takes 0-based modes, hence mode - 1.
		SLDemoUIApplication.setGamePlaySessionMode(mode-1);
		ScoreloopManagerSingleton.get().onGamePlayEnded((double) mScore, mode-1);
		// Runs after the bonuses, so the score award sees the final score.
		unlockAchievements();	
	
	}
	/**
	 * Shown from the third card of a run, with one of two combo sounds at random. The text zooms
	 * from 5 to 2 times over 0.3 seconds, holds for 0.5 seconds, and the modifier listener then
	 * detaches it on the update thread.
	 */
	private void combo(int runs) {
		if (runs >= 3) {
			if(isNeedSound){
				Random random = new Random();
				if (random.nextBoolean()) {
					mComboSound0.play();
				} else {
					mComboSound1.play();				
				}				
			}
			mComboText.setText("Combo " + runs);
			SequenceEntityModifier shapeModifier = new SequenceEntityModifier(
					new ScaleModifier(0.3f, 5, 2),
					new AlphaModifier(0.5f, 1, 1)
					);
			mTopLayer.attachChild(mComboText);
			mComboText.registerEntityModifier(shapeModifier);	
			shapeModifier.setModifierListener(new IModifier.IModifierListener<IEntity>() {			
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					runOnUpdateThread(new Runnable() {					
						public void run() {							
							mTopLayer.detachChild(mComboText);					
						}
					});

				}
			});

		}
	}

	/**
	 * Returns true when no remaining card of the layer above overlaps the given card, including
	 * when that layer is empty.
	 */
	private boolean isUncovered(Card card , TripeakLayer mAboveLayer) {
		boolean isUncovered = true;
		for (int i = 0;i < mAboveLayer.getChildCount(); i++) {
			Card currentCard = (Card) mAboveLayer.getChild(i);
			if (currentCard.getmCenterPointX() != 100f && currentCard.getmCenterPointY() != 100f) {
				if (collidesWith(card, currentCard)) {
					isUncovered = false;
					break;
				}
			}
		}
		return isUncovered;
	}

	/**
	 * Overlap is judged on top-left corners within half a card each way: with CARDWIDTH 39 and
	 * CARDHEIGHT 54, cards 19 pixels apart across and 27 down collide, while 20 across do not.
	 */
	private boolean collidesWith(Card fCard, Card sCard) {
		return Math.abs(fCard.getX() - sCard.getX()) <= CARDWIDTH / 2f
				&& Math.abs(fCard.getY() - sCard.getY()) <= CARDHEIGHT / 2f;
	}

	/**
	 * Horizontal bounds of the stock's touch zone, set in startNewgame.
	 */
	private float mTripeakAnchorStartX;
	private float mTripeakAnchorEndX;
	private Sprite mUndoButton;
	private Sprite mHintButton;
	 
	/**
	 * Draws the top stock card onto the waste pile when a press lands in the stock zone, one card
	 * height tall, and the game is not won. A draw ends the run, so the next card earns 10 again;
	 * the Undo's parent is the top layer, which tells undo to put the card back in the stock.
	 */
	private void touchedTripeakAnchor(float x, float y) {

		float startY = mTripeakAnchor.getmAnchorY();
		float endY = mTripeakAnchor.getmAnchorY() + CARDHEIGHT;
		if (!isFinished && x >= mTripeakAnchorStartX
				&& x <= mTripeakAnchorEndX && y >= startY && y <= endY) {

			Card lastCard = mTripeakAnchor.getLastCard();

			if (lastCard != null) {
				if(isNeedSound){
					moveSound.play();
				}
				runs = 0;				
				mRunsText.setText("Runs: " + runs);

				mUndo = new Undo();
				mUndo.setCard(lastCard);
				mUndo.setcCenterX(lastCard.getmCenterPointX());
				mUndo.setcCenterY(lastCard.getmCenterPointY());
				
				mUndo.setParentLayer(lastCard.getParent());
				mTripeakAnchor.removeCard(lastCard);
				mDeckAnchor.appendCard(lastCard);
			}
		}
	}

	/**
	 * Card presses are handled by each card's own touch area; this handles presses on the stock
	 * zone and the on-screen buttons.
	 */
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {		
			touchedTripeakAnchor(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			touchedMainSceneButton(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());

		}
		return true;
	}

	/**
	 * Hit-tests the three bottom buttons by their rectangles: the menu button toggles the main
	 * menu, undo is refused after a win, and hint works at any time.
	 */
	private void touchedMainSceneButton(float x, float y) {
		if (x >= mMenuButton.getX()
				&& x <= mMenuButton.getX() + mMenuButton.getWidth()
				&& y >= mMenuButton.getY()
				&& y <= mMenuButton.getY() + mMenuButton.getHeight()) {
			if(mMainScene.hasChildScene()) {
				this.mMainScene.back();
			} else {

				if(isNeedSound){
					menuclickSound.play();
				}
				mMainScene.setChildScene(menu, false, true, true);
			}

		}else if(x >= mUndoButton.getX()
				&& x <= mUndoButton.getX() + mUndoButton.getWidth()
				&& y >= mUndoButton.getY()
				&& y <= mUndoButton.getY() + mUndoButton.getHeight()){
			if(!isFinished){
				undo();
			}
		}else if(x >= mHintButton.getX()
				&& x <= mHintButton.getX() + mHintButton.getWidth()
				&& y >= mHintButton.getY()
				&& y <= mHintButton.getY() + mHintButton.getHeight()){
			hint();
		}

	}

	/**
	 * The menu key toggles the main menu; the back key closes any open menu and otherwise undoes
	 * the last move unless the game is won. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_MENU
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if(isNeedSound){
				menuclickSound.play();
			}
			if(this.mMainScene.hasChildScene()) {
				this.mMainScene.back();
			} else {
			
				this.mMainScene.setChildScene(this.menu);
			}
			return true;
		}else if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if(this.mMainScene.hasChildScene()) {
				this.mMainScene.back();
			}else{
				if(!isFinished){
					undo();
				}
			}
			return true;
		}else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}
	/**
	 * Pulses one playable card per press, walking mHintList from its end to its first entry and
	 * then starting over: with three entries, presses show entries 2, 1, 0, then 2 again. Each
	 * press counts against the no-help achievement; nothing happens while hintCount is 0.
	 */
	private void hint(){
		if(hintCount > 0){
			if(isNeedSound){
				hintSound.play();
			}
			hintClickCount++;
			Card card = mHintList.get(hintCount-1);
			SequenceEntityModifier shapeModifier = new SequenceEntityModifier(
					new ScaleModifier(0.3f, 1, 1.2f , 1f ,1.2f),
					new ScaleModifier(0.3f, 1.2f, 1 , 1.2f ,1f)
					);
			card.registerEntityModifier(shapeModifier);
			hintCount--;
			if(hintCount == 0){
				hintCount = mHintList.size();
			}

		}
	}

	/**
	 * Reverts only the last move, as one Undo is kept and cleared afterwards. The score is lowered
	 * by what the last card of the current run earned, and the run resets.
	 */
	private void undo() {
		if (mUndo != null) {
			if(isNeedSound){
				undoSound.play();
			}
			undoClickCount++;
			// runs times 10 is what the last card of the run earned: with runs 3, 30 comes off.
			// After a stock draw or joker runs is 0 and the score stays.
			this.mScore -= runs * 10;
			this.mScoreText.setText("Score: " + mScore);
			runs = 0;				
			this.mRunsText.setText("Runs: " + runs);
			final Card card = mUndo.getCard();
			final IEntity mParentLayer = mUndo.getParentLayer();
			// The top layer as parent marks a stock draw or the joker; any other parent is a
			// puzzle layer.
			if (mParentLayer == mTopLayer) {
				if(card == joker){
					jokerUsed = false;
					mDeckAnchor.remove(card);
					// The joker's Undo holds its pixel position, so it is set back directly.
					joker.setPosition(mUndo.getcCenterX(), mUndo.getcCenterY());
					this.mMainScene.registerTouchArea(joker);
				}else{
					// A drawn card goes back onto the stock face down.
					mTripeakAnchor.appendCard(card);
					mDeckAnchor.remove(card);		
					card.onTurnOff();
				}

				mUndo = null;
				getHintList();
			} else {
				puzzleCardCount++;
				// A puzzle card gets its pixels back from the stored units, as in startNewgame,
				// and counts toward the puzzle again.
				float mCardX = CAMERA_CENTER_X
						+ (mUndo.getcCenterX() * CARDWIDTH) - (CARDWIDTH / 2);
				float mCardY = CAMERA_CENTER_Y
						+ (mUndo.getcCenterY() * CARDHEIGHT) - (CARDHEIGHT / 2);
				card.setmCenterPointX(mUndo.getcCenterX());
				card.setmCenterPointY(mUndo.getcCenterY());
				card.setPosition(mCardX, mCardY);
				this.mMainScene.registerTouchArea(card);
				// Moving the card back to its layer and turning down the cards it had uncovered
				// run on the update thread; mUndo is cleared only there, after it has been read.
				runOnUpdateThread(new Runnable() {					
					public void run() {
						mDeckAnchor.remove(card);
						mTopLayer.detachChild(card);
						mParentLayer.attachChild(card);
						if(mUndo.getOnTurnOnCards()!= null){
							ArrayList<Card> turnOnCards = mUndo.getOnTurnOnCards();
							for(int i = 0;i<turnOnCards.size(); i++){
								Card c = turnOnCards.get(i);
								c.onTurnOff();
							}
						}
						mUndo = null;
						getHintList();
					}
				});


			}

		}
	}
	/**
	 * Collects every face-up card in the puzzle layers that the waste pile would take, and points
	 * the hint cursor at the list's end. Static, so it reads the static layers and waste pile of
	 * the current game.
	 */
	public static void getHintList(){
		mHintList.clear();
		for(int i = 0 ; i < mGameLayerCount ; i++){
			TripeakLayer layer = mLayerCollection[i];
			for(int j = 0 ; j < layer.getChildCount() ; j++){
				IEntity card = layer.getChild(j);
				if(card instanceof Card){
					if(((Card) card).isFace() && mDeckAnchor.isCanAppendCard(((Card) card))){
						mHintList.add(((Card) card));
					}
				}
			}
		}
		hintCount = mHintList.size();
	}
	/**
	 * Returns false once a face-up puzzle card exists that is playable, or any face-up card while
	 * the stock has cards or the joker is unused; returns true otherwise, including when no
	 * face-up card remains.
	 */
	public static boolean checkGameOver(){
		boolean isOver = true;
		for(int i = 0 ; i < mGameLayerCount ; i++){
			TripeakLayer layer = mLayerCollection[i];
			for(int j = 0 ; j < layer.getChildCount() ; j++){
				IEntity card = layer.getChild(j);
				if(card instanceof Card){
					if(((Card) card).isFace() && 
							(mDeckAnchor.isCanAppendCard(((Card) card)) ||
									(mTripeakAnchor.size()>0 || !jokerUsed )
									)
							){
						isOver = false;
						break;
					}
				}
			}
		}
		return isOver;
	}
	/**
	 * Plays the no-moves sound and zooms the message from 5 to 2 times, holds it 2 seconds, then
	 * shrinks it to nothing at once.
	 */
	public static void  lose(){
		if(isNeedSound){
			noMoreMovesSound.play();
		}
		SequenceEntityModifier shapeModifier = new SequenceEntityModifier(
				new ScaleModifier(0.3f, 5, 2),
				new AlphaModifier(2, 1, 1),
				new ScaleModifier(0.0f, 2 , 0)
				);
		mNoMoreText.registerEntityModifier(shapeModifier);
		mTopLayer.attachChild(mNoMoreText);
	}

	/**
	 * Menu item whose tile shows the sound setting, tile 0 when on and 1 when off. Both selecting
	 * and releasing end on the tile for the current setting, so a press leaves its look unchanged.
	 */
	class SoundClickStates extends AnimatedSpriteMenuItem  {
		private boolean isPlay;
		public SoundClickStates(int pID,
				TiledTextureRegion pTiledTextureRegion) {
			super(pID, pTiledTextureRegion);
		
		}
		@Override
		public void onSelected() {
			this.setCurrentTileIndex(1);
			if(isPlay){
				this.setCurrentTileIndex(0);
			}else{
				this.setCurrentTileIndex(1);
			}
		}
		@Override
		public void onUnselected() {
			this.setCurrentTileIndex(0);
			if(isPlay){
				this.setCurrentTileIndex(0);
			}else{
				this.setCurrentTileIndex(1);
			}	
		}
		public void setStatus(boolean isPlay) {
			this.isPlay = isPlay;
			if(isPlay){
				this.setCurrentTileIndex(0);
			}else{
				this.setCurrentTileIndex(1);
			}	
		}
		

	}
	
	/**
	 * Stops the clock and ends the app's own process outright.
	 */
	private void killMyProcess(){
		if(stopwatch != null){
			stopwatch.cancel();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
	 * The clock is paused and resumed together with the activity.
	 */
	@Override
	protected void onPause() {		
		super.onPause();
		if (stopwatch != null) {
			stopwatch.pause();
		}

	}

	@Override
	protected void onResume() {		
		super.onResume();
		if (stopwatch != null) {
			stopwatch.resume();
		}

	}
	/**
	 * Cancels any running clock and starts a new one with this activity as listener; used at scene
	 * load and for each new game, replay or puzzle change.
	 */
	private void resetWatch() {
		if (stopwatch != null) {
			stopwatch.cancel();
		}
		stopwatch = new Stopwatch(1000, 0);
		stopwatch.setListener(this);
		stopwatch.start();
	}

	/**
	 * Shows the stopwatch's used time in minute form.
	 */
	public void onInterval(long gone, long used, long idle, long remaining) {
		mTimeText.setText("Time: " + Stopwatch.toMinuteStyle(used));
	}

	/**
	 * Longest run this game; decides the two combo achievements.
	 */
	private int maxCombo = 0;

	/**
	 * Handles items from both menus by ID. New game, replay and a chosen puzzle all tear down the
	 * old layers on the update thread before startNewgame deals again.
	 */
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case GameActivity.MENU_CLOSE:
			if(isNeedSound){
				menuclickSound.play();
			}
			if(this.mMainScene.hasChildScene()) {
				this.mMainScene.back();
			}	
			return true;


		case GameActivity.MENU_NEWGAME:	
			if(isNeedSound){
				menuclickSound.play();
			}	
			// A fresh deal: shuffle draws new indices.
			isSame = false;
			resetWatch();
			// The old top layer and puzzle layers are detached before startNewgame builds new
			// ones, then the menu closes.
			runOnUpdateThread(new Runnable() {
				public void run() {

					mMainScene.detachChild(mTopLayer);
					for (int i = 0; i < mLayerCollection.length; i++) {
						mLayerCollection[i].detachChildren();						
						mMainScene.detachChild(mLayerCollection[i]);
					}
					// After a win the congratulations text is still on the old top layer.
					mTopLayer.detachChild(mCongratulationsText);
					startNewgame();
					GameActivity.this.mMainScene.back();
				}
			});

			return true;

			case GameActivity.MENU_CHOOSEPUZZLE:
				if(isNeedSound){
					menuclickSound.play();
				}			
				// The current mode is the request code; the result code that comes back is read as
				// the new puzzle in onActivityResult.
				mMainScene.back();
				this.startActivityForResult(new Intent(GameActivity.this, ModeListActivity.class) ,mode);
				return true;
			
		case GameActivity.MENU_REPLAY:				
			if(isNeedSound){
				menuclickSound.play();
			}
			// Replay: shuffle reuses mRandomList, so the same deal comes back.
			isSame = true;
			resetWatch();
			runOnUpdateThread(new Runnable() {
				public void run() {
					mMainScene.detachChild(mTopLayer);

					for (int i = 0; i < mLayerCollection.length; i++) {
						mLayerCollection[i].detachChildren();
						mMainScene.detachChild(mLayerCollection[i]);
					}
					mTopLayer.detachChild(mCongratulationsText);
					startNewgame();
					GameActivity.this.mMainScene.back();
				}
			});

			return true;


		case GameActivity.MENU_OPTIONS:
			if(isNeedSound){
				menuclickSound.play();
			}
			// The main menu closes before the options menu opens in its place.
			mMainScene.back();
			mMainScene.setChildScene(options,false,true,true);
			return true;
			
		

		case GameActivity.MENU_EXIT:
			if(isNeedSound){
				menuclickSound.play();
			}
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setMessage("Do you want to exit?");

			// Yes ends the process through killMyProcess; no only closes the dialog.
			alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				  	killMyProcess();
				}
			});

			alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});

			alert.show();			
			return true;

		case GameActivity.MENU_SOUND:		
			// The click plays under the old setting, then the setting flips, the item's tile
			// follows and the new value is saved.
			if(isNeedSound){
				menuclickSound.play();
			}
			isNeedSound = !isNeedSound;
			sound.setStatus(isNeedSound);
			SharedPreferences pref = getSharedPreferences(
					PREFERENCE_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isNeedSound", isNeedSound);
			editor.commit();
			
			return true;
		case GameActivity.MENU_HOWTOPLAY:		
			if(isNeedSound){
				menuclickSound.play();
			}
			Intent howtoplay = new Intent(GameActivity.this,HowToPlayActivity.class);
			startActivity(howtoplay);
			return true;	
		case GameActivity.MENU_ACHIEVEMENT:		
			if(isNeedSound){
				menuclickSound.play();
			}	
			Intent achievementsIntent = new Intent(this, AchievementsScreenActivity.class);
			startActivity(achievementsIntent);
			return true;
		case GameActivity.MENU_LEADERBOARD:		
			if(isNeedSound){
				menuclickSound.play();
			}
			Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
			// The leaderboard gets the 0-based mode, like the score submission in win.
			intent.putExtra("mode", mode -1);
			intent.putExtra("leaderboard", 0);
			
			startActivity(intent);

			return true;			
		case GameActivity.MENU_COLLECTION:
			// Opens the Box activity with this app's package name as an extra.
			Intent collection = new Intent(this, Box.class);
			Bundle bundle = new Bundle();
		 		
			bundle.putString("packageName", getPackageName());
			collection.putExtras(bundle);
			
			collection.addCategory(Intent.CATEGORY_HOME);
			startActivity(collection);
		
		default:
			break;
		}
		return false;
	}
	/**
	 * A result code of 0, the platform's cancel code, means no puzzle was chosen; any other code
	 * is taken as the puzzle number, which is loaded, saved and dealt fresh on the update thread.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode != 0){


			isSame = false;
			GameActivity.puzzle = Puzzle.mPuzzleMap.get(resultCode);
			mode = resultCode;	
			SharedPreferences pref = getSharedPreferences(
					PREFERENCE_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("mode", mode);	
			editor.commit();
			resetWatch();		
			runOnUpdateThread(new Runnable() {
				public void run() {
					mMainScene.detachChild(mTopLayer);
					for (int i = 0; i < mLayerCollection.length; i++) {
						mLayerCollection[i].detachChildren();
						mMainScene.detachChild(mLayerCollection[i]);
					}
					mTopLayer.detachChild(mCongratulationsText);
					startNewgame();

				}
			});
		}

	}

	private ScoreloopManager manager;
	private List<Achievement> achievements;
	/**
	 * Cleared once win has run the awards, so a second pass does nothing until startNewgame sets
	 * it again.
	 */
	private boolean canUnlockAchievements = true;
	/**
	 * Registers this activity for Scoreloop's challenge-start and score-submit callbacks, shows
	 * the welcome-back toast after WELCOME_BACK_TOAST_DELAY, and starts a normal session with mode
	 * 0.
	 */
	private void initScoreLoopInfo(){

		ScoreloopManagerSingleton.get().setOnStartGamePlayRequestObserver(this);
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		ScoreloopManagerSingleton.get().showWelcomeBackToast(WELCOME_BACK_TOAST_DELAY);
		SLDemoUIApplication.setGamePlaySessionStatus(SLDemoUIApplication.GamePlaySessionStatus.NORMAL);
		SLDemoUIApplication.setGamePlaySessionMode(0);
		if (SLDemoUIApplication.getGamePlaySessionStatus() == SLDemoUIApplication.GamePlaySessionStatus.NORMAL) {
			System.out.println("NORMAL");
		} else {
			System.out.println("NOT NORMAL");
		}
		if (SLDemoUIApplication.getGamePlaySessionMode() == null) {
			throw new IllegalStateException("no mode received");
		}		
	}
	/**
	 * for OnStartGamePlayRequestObserver	
	 */
	public void onStartGamePlayRequest(Integer mode) {
		// A challenge request switches the session to challenge status for the given mode.
		SLDemoUIApplication.setGamePlaySessionStatus(SLDemoUIApplication.GamePlaySessionStatus.CHALLENGE);
		SLDemoUIApplication.setGamePlaySessionMode(mode);

	}

	/**
	 * for OnScoreSubmitObserver
	 */
	public void onScoreSubmit(int status, Exception error) {
		// After a submit the session returns to normal and the result overlay opens under
		// SHOW_RESULT.
		SLDemoUIApplication.setGamePlaySessionStatus(SLDemoUIApplication.GamePlaySessionStatus.NORMAL);
		startActivityForResult(new Intent(this, ShowResultOverlayActivity.class), SHOW_RESULT);
	}
	/**
	 * Undo and hint uses this game; both at 0 earn the no-help award.
	 */
	private int undoClickCount = 0;
	private int hintClickCount = 0;

	/**
	 * Awards achievements for the current puzzle. Modes 1 to 6 each own five ids starting at (mode
	 * - 1) * 5: clear, clear without undo or hint, score 1100 or more, longest run 10 to 13, and
	 * longest run 14 or more. Mode 3, for example, uses id10 to id14. Nothing happens until
	 * achievements have loaded.
	 */
	private void unlockAchievements() {
		if (achievements==null ||!canUnlockAchievements) {
			return;
		}

		for(int i = 0;i<6;i++){
			if(mode == i+1){
				ScoreloopManagerSingleton.get().achieveAward(
						manager.getAchievement("id"+i*5).getAward().getIdentifier(), true, true);
				canUnlockAchievements = false;	
				
				if ( undoClickCount == 0 && hintClickCount == 0) {
					ScoreloopManagerSingleton.get().achieveAward(
							manager.getAchievement("id"+(i*5+1)).getAward().getIdentifier(), true, true);
					canUnlockAchievements = false;					
					
				}
				if (mScore >= 1100) {
					ScoreloopManagerSingleton.get().achieveAward(
							manager.getAchievement("id"+(i*5+2)).getAward().getIdentifier(), true, true);
					canUnlockAchievements = false;					
					
				}
				if (maxCombo >= 10 && maxCombo < 14) {
					ScoreloopManagerSingleton.get().achieveAward(
							manager.getAchievement("id"+(i*5+3)).getAward().getIdentifier(), true, true);
					canUnlockAchievements = false;					
				}
				if ( maxCombo >= 14) {
					ScoreloopManagerSingleton.get().achieveAward(
							manager.getAchievement("id"+(i*5+4)).getAward().getIdentifier(), true, true);
					canUnlockAchievements = false;					
				}
			}
		}
	}	
}

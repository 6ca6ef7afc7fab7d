/*
 * Holds the game's progress and options in one shared instance and persists part of them in the
 * default SharedPreferences, reached through the Director's context. LoadSettings and SaveSettings
 * move the sound options, the highest and current levels of the three level packs, the token
 * count, the theme and the difficulty; the other fields stay in memory only. Per-level scores live
 * under separate preference keys, written by SetCurrentLevelScore and summed by the two score
 * getters. LevelPack chooses which pack's keys and counters those methods use.
 */
package com.sylalor.games.fastball2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wiyun.engine.nodes.Director;

public class GameState {
	private int LevelPack = 1;
	private int CurrentLevel = 1;
	private int CurrentLevel2 = 1;
	private int CurrentLevel3 = 1;
	private int HighestLevel = 1;
	private int HighestLevel2 = 1;
	private int HighestLevel3 = 1;
	private float CurrentScore = 0;
	/**
	 * These start values apply until a save exists; after that, a missing key loads as the getter
	 * default (0 or 0.0) instead.
	 */
	private int TokenCount = 1;
	private String CurrentTheme = "cartoon";
	private Boolean PlayMusic = true;
	private Boolean PlaySound = true;
	private Boolean PlaysIPodMusic = false;
	private float GameDifficulty = 240;
	
	private int LastPlayedLevel;
	private int LastPlayedLevel2;
	private int LastPlayedLevel3;
	
	
	/**
	 * Level counts per pack (60, 25 and 20) bound the loops in GetTotalScore and set the unlock
	 * thresholds.
	 */
	private int TotalLevelCount = 60;
	private int TotalLevelCount2 = 25;
	private int TotalLevelCount3 = 20;
	
	
	protected GameState() {
		// Exists only to defeat instantiation.
	}

	private static GameState instance = null;

	/**
	 * The instance is created on the first call and shared after that, and nothing resets it.
	 */
	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	public void LoadSettings() {
		SharedPreferences MySettings = PreferenceManager
				.getDefaultSharedPreferences(Director.getInstance()
						.getContext());
		float SettingsVersion = MySettings.getFloat("SettingsVersion", 0.0f);
		// SaveSettings always writes 1.0 here, so preferences that were never saved read as 0.0
		// and the field defaults are kept.
		if (SettingsVersion > 0) {
			PlayMusic = MySettings.getBoolean("PlayMusic", true);
			PlaySound = MySettings.getBoolean("PlaySound", true);
			HighestLevel = MySettings.getInt("HighestLevel", 0);
			HighestLevel2 = MySettings.getInt("HighestLevel2", 0);
			HighestLevel3 = MySettings.getInt("HighestLevel3", 0);
			TokenCount = MySettings.getInt("TokenCount", 0);
			int CurrentThemeIndex = MySettings.getInt("CurrentThemeIndex", 0);

			// Index 0 maps to cartoon and 1 to futuristic; any other index leaves CurrentTheme as
			// it was.
			switch (CurrentThemeIndex) {
			case 0:
				CurrentTheme = "cartoon";
				break;
			case 1:
				CurrentTheme = "futuristic";
				break;

			}

			GameDifficulty = MySettings.getFloat("GameDifficulty", 0.0f);
			CurrentLevel = MySettings.getInt("CurrentLevel", 0);
			// Current levels are raised to at least 1 because level numbers start at 1; highest
			// levels are not raised and may load as 0.
			if (CurrentLevel <= 0)
				CurrentLevel = 1;

			CurrentLevel2 = MySettings.getInt("CurrentLevel2", 0);
			if (CurrentLevel2 <= 0)
				CurrentLevel2 = 1;

			CurrentLevel3 = MySettings.getInt("CurrentLevel3", 0);
			if (CurrentLevel3 <= 0)
				CurrentLevel3 = 1;
		}
	}

	public void SaveSettings() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(Director.getInstance()
						.getContext());
		SharedPreferences.Editor MySettings = preferences.edit();
		MySettings.putFloat("SettingsVersion", 1.0f);
		MySettings.putBoolean("PlayMusic", PlayMusic);
		MySettings.putBoolean("PlaySound", PlaySound);
		MySettings.putInt("HighestLevel", HighestLevel);
		MySettings.putInt("HighestLevel2", HighestLevel2);
		MySettings.putInt("HighestLevel3", HighestLevel3);
		
		MySettings.putInt("TokenCount", TokenCount);

		int CurrentThemeIndex = 0;
		// Any theme other than futuristic is saved as index 0, so it reloads as cartoon.
		if (CurrentTheme.equals("futuristic"))
			CurrentThemeIndex = 1;

		MySettings.putInt("CurrentThemeIndex", CurrentThemeIndex);

		MySettings.putFloat("GameDifficulty", GameDifficulty);
		MySettings.putInt("CurrentLevel", CurrentLevel);
		MySettings.putInt("CurrentLevel2", CurrentLevel2);
		MySettings.putInt("CurrentLevel3", CurrentLevel3);

		// commit writes synchronously and returns only after storage is updated.
		MySettings.commit();

	}

	/**
	 * Sums the stored scores of the levels before the current one in the active pack. For pack 2
	 * with CurrentLevel2 = 4 it adds ProgressiveLevel1Score2 through ProgressiveLevel3Score2, and
	 * on level 1 the result is 0. A level never scored counts as 0, and any LevelPack other than 1
	 * or 2 uses the pack 3 keys.
	 */
	public float GetScoreTillCurrentLevel() {
		float MyTotalScore = 0;
		SharedPreferences MySettings = PreferenceManager
				.getDefaultSharedPreferences(Director.getInstance()
						.getContext());
		
		if (LevelPack == 1) {
			for (int i = 1; i < CurrentLevel; i++) {
				String keyName = "ProgressiveLevel" + i + "Score";
				MyTotalScore += MySettings.getFloat(keyName, 0.0f);
			}
		} else if (LevelPack == 2) { 
			for (int i = 1; i < CurrentLevel2; i++) {
				String keyName = "ProgressiveLevel" + i + "Score2";
				MyTotalScore += MySettings.getFloat(keyName, 0.0f);
			}
		} else {
			for (int i = 1; i < CurrentLevel3; i++) {
				String keyName = "ProgressiveLevel" + i + "Score3";
				MyTotalScore += MySettings.getFloat(keyName, 0.0f);
			}
		}
	
		return MyTotalScore;
	}

	/**
	 * Works like GetScoreTillCurrentLevel but over every level of the pack, from 1 to its total
	 * inclusive, e.g. 60 keys for pack 1.
	 */
	public float GetTotalScore() {
		float MyTotalScore = 0;
		SharedPreferences MySettings = PreferenceManager
				.getDefaultSharedPreferences(Director.getInstance()
						.getContext());
		if (LevelPack == 1) {
			for (int i = 1; i <= TotalLevelCount; i++) {
				String keyName = "ProgressiveLevel" + i + "Score";
				MyTotalScore += MySettings.getFloat(keyName, 0.0f);
			}
		} else if (LevelPack == 2) { 
			for (int i = 1; i <= TotalLevelCount2; i++) {
				String keyName = "ProgressiveLevel" + i + "Score2";
				MyTotalScore += MySettings.getFloat(keyName, 0.0f);
			}
		} else  {
			for (int i = 1; i <= TotalLevelCount3; i++) {
				String keyName = "ProgressiveLevel" + i + "Score3";
				MyTotalScore += MySettings.getFloat(keyName, 0.0f);
			}
		}
		return MyTotalScore;
	}

	/**
	 * Stores CurrentScore under the current level's key in the active pack, replacing any earlier
	 * score for that level. The key suffixes match those read by the two sums.
	 */
	public void SetCurrentLevelScore() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(Director.getInstance()
						.getContext());
		SharedPreferences.Editor MySettings = preferences.edit();
		if (LevelPack == 1) {
			String keyName = "ProgressiveLevel" + CurrentLevel + "Score";
			MySettings.putFloat(keyName, CurrentScore);
		} else   if (LevelPack == 2) {
			String keyName = "ProgressiveLevel" + CurrentLevel2 + "Score2";
			MySettings.putFloat(keyName, CurrentScore);
		} else {
			String keyName = "ProgressiveLevel" + CurrentLevel3 + "Score3";
			MySettings.putFloat(keyName, CurrentScore);
		}
		MySettings.commit();

	}
	
	/**
	 * True once HighestLevel passes the pack's last level, e.g. 61 with the default count of 60.
	 */
	public Boolean IsEvolutionUnlocked() {
		return (HighestLevel>TotalLevelCount)?true:false;
	}
	
	/**
	 * The same rule applies to pack 2: HighestLevel2 must reach 26 or more with the default count
	 * of 25.
	 */
	public Boolean IsExperienceUnlocked() {
		return (HighestLevel2>TotalLevelCount2)?true:false;
	}

	public int getLevelPack() {
		return LevelPack;
	}

	public void setLevelPack(int levelPack) {
		LevelPack = levelPack;
	}

	public int getCurrentLevel() {
		return CurrentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		CurrentLevel = currentLevel;
	}

	public int getCurrentLevel2() {
		return CurrentLevel2;
	}

	public void setCurrentLevel2(int currentLevel2) {
		CurrentLevel2 = currentLevel2;
	}
	
	public int getCurrentLevel3() {
		return CurrentLevel3;
	}

	public void setCurrentLevel3(int currentLevel3) {
		CurrentLevel3 = currentLevel3;
	}

	public int getTokenCount() {
		return TokenCount;
	}

	public void setTokenCount(int tokenCount) {
		TokenCount = tokenCount;
	}

	public int getHighestLevel() {
		return HighestLevel;
	}

	public void setHighestLevel(int highestLevel) {
		HighestLevel = highestLevel;
	}

	public int getHighestLevel2() {
		return HighestLevel2;
	}

	public void setHighestLevel2(int highestLevel2) {
		HighestLevel2 = highestLevel2;
	}
	
	public int getHighestLevel3() {
		return HighestLevel3;
	}

	public void setHighestLevel3(int highestLevel3) {
		HighestLevel3 = highestLevel3;
	}

	public float getCurrentScore() {
		return CurrentScore;
	}

	public void setCurrentScore(float currentScore) {
		CurrentScore = currentScore;
	}

	public String getCurrentTheme() {
		return CurrentTheme;
	}

	public void setCurrentTheme(String currentTheme) {
		CurrentTheme = currentTheme;
	}

	public Boolean getPlaySound() {
		return PlaySound;
	}

	public void setPlaySound(Boolean playSound) {
		PlaySound = playSound;
	}

	public Boolean getPlayMusic() {
		return PlayMusic;
	}

	public void setPlayMusic(Boolean playMusic) {
		PlayMusic = playMusic;

	}

	public Boolean getPlaysIPodMusic() {
		return PlaysIPodMusic;
	}

	public void setPlaysIPodMusic(Boolean playsIPodMusic) {
		PlaysIPodMusic = playsIPodMusic;
	}

	public float getGameDifficulty() {
		return GameDifficulty;
	}

	public void setGameDifficulty(float gameDifficulty) {
		GameDifficulty = gameDifficulty;
	}

	public int getTotalLevelCount() {
		return TotalLevelCount;
	}

	public void setTotalLevelCount(int totalLevelCount) {
		TotalLevelCount = totalLevelCount;
	}

	public int getLastPlayedLevel() {
		return LastPlayedLevel;
	}

	public void setLastPlayedLevel(int lastPlayedLevel) {
		LastPlayedLevel = lastPlayedLevel;
	}

	public int getTotalLevelCount2() {
		return TotalLevelCount2;
	}

	public void setTotalLevelCount2(int totalLevelCount2) {
		TotalLevelCount2 = totalLevelCount2;
	}

	public int getLastPlayedLevel2() {
		return LastPlayedLevel2;
	}

	public void setLastPlayedLevel2(int lastPlayedLevel2) {
		LastPlayedLevel2 = lastPlayedLevel2;
	}

	public int getTotalLevelCount3() {
		return TotalLevelCount3;
	}

	public void setTotalLevelCount3(int totalLevelCount3) {
		TotalLevelCount3 = totalLevelCount3;
	}

	public int getLastPlayedLevel3() {
		return LastPlayedLevel3;
	}

	public void setLastPlayedLevel3(int lastPlayedLevel3) {
		LastPlayedLevel3 = lastPlayedLevel3;
	}
}

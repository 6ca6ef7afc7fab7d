// Stand-in for the OpenFeint SDK's Score (the SDK is not served by any registry; there is no
// server): the best score of each leaderboard is kept in memory.
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

public class Score {
	private static final Map<String, Long> best = new HashMap<String, Long>();
	private final long score;

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Log.i("OpenFeint", "submit score " + score + " to leaderboard " + leaderboard.id);
		if (!OpenFeint.isInitialized()) {
			cb.onFailure("OpenFeint is not initialized");
			return;
		}
		Long previous = best.get(leaderboard.id);
		boolean newHighScore = previous == null || score > previous;
		if (newHighScore)
			best.put(leaderboard.id, score);
		cb.onSuccess(newHighScore);
	}
}

package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs onPreExecute, then doInBackground on one background thread shared by all tasks, in the order they
 * were started, then onPostExecute on the main thread.
 */
public abstract class BaseAsyncTask {
	public enum Status {
		RUNNING, FINISHED
	}

	/**
	 * A single thread for all tasks, so each task waits behind every task started before it.
	 * Forum.settle relies on this.
	 */
	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

	public volatile Status status;

	public final void execute(Void... params) {
		status = Status.RUNNING;
		// onPreExecute runs on the calling thread before anything is queued.
		onPreExecute();
		final Handler mainThread = new Handler(Looper.getMainLooper());
		BACKGROUND.execute(new Runnable() {
			public void run() {
				final Object result = doInBackground();
				mainThread.post(new Runnable() {
					public void run() {
						onPostExecute(result);
						// FINISHED is set only after onPostExecute returns. If doInBackground
						// throws, nothing is posted and status stays RUNNING.
						status = Status.FINISHED;
					}
				});
			}
		});
	}

	protected abstract Object doInBackground();

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}
}
